/*
 * Holds the greenDAO session for the AlarmDbInfo table. The constructor clones that DAO's config
 * from the map, gives it an identity scope of the requested type and registers a DAO with it.
 */
package alrera.clockmaster.database.proto;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmDbInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        alarmDbInfoDaoConfig = daoConfigMap.get(AlarmDbInfoDao.class).clone();
        alarmDbInfoDaoConfig.initIdentityScope(type);

        registerDao(AlarmDbInfo.class, new AlarmDbInfoDao(alarmDbInfoDaoConfig, this));
    }
    
    public void clear() {
        alarmDbInfoDaoConfig.clearIdentityScope();
    }

    public AlarmDbInfoDao getAlarmDbInfoDao() {
        // Builds a new DAO on each call, but all of them share one config and so one identity
        // scope, which clear() empties.
        return new AlarmDbInfoDao(alarmDbInfoDaoConfig, this);
    }

}
