/*
 * Owns the single greenDAO session for the "alarm" database and wraps the alarm DAO's insert,
 * delete, update and query calls. init opens a writable database through OpenHelper, which applies
 * schema upgrades, and stores the session. Every other method fetches that session through
 * getSession, so each one throws IllegalStateException until init has run.
 */
package alrera.clockmaster.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmDbInfoDao;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.database.proto.DaoMaster;
import alrera.clockmaster.database.proto.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据操作助手
 */
public class DbHelper {
    private static DbHelper mDbHelper;
    /**
     * Null until init runs. Calling init again replaces it with a session on a newly opened
     * database.
     */
    private DaoSession mSession;

    private DbHelper() {

    }

    public final void init(Application context) {
        // Opening the writable database here runs OpenHelper's create or upgrade steps before the
        // session is built.
        OpenHelper openHelper = new OpenHelper(context, "alarm", null);
        SQLiteDatabase database = openHelper.getWritableDatabase();
        mSession = new DaoMaster(database).newSession();
    }

    private DaoSession getSession() {
        if (mSession == null) {
            throw new IllegalStateException("the database has not be initialed");
        }
        return mSession;
    }

    public static DbHelper getInstance() {
        if (mDbHelper == null) {
            synchronized (DbHelper.class) {
                if (mDbHelper == null) {
                    mDbHelper = new DbHelper();
                }
            }
        }
        return mDbHelper;
    }

    public long addAlarmInfo(AlarmDbInfo alarmDbInfo) {
        // Returns the row id. An entity whose id already exists replaces that row.
        return getSession().getAlarmDbInfoDao().insertOrReplace(alarmDbInfo);
    }

    public void addAlarmInfo(List<AlarmDbInfo> list) {
        // Inserts the whole list inside one transaction.
        getSession().getAlarmDbInfoDao().insertInTx(list);
    }

    public void deleteAlarmInfo(AlarmDbInfo alarmDbInfo) {
        getSession().getAlarmDbInfoDao().delete(alarmDbInfo);
    }

    public void updateAlarmInfo(AlarmDbInfo alarmDbInfo) {
        getSession().getAlarmDbInfoDao().update(alarmDbInfo);
    }

    public List<AlarmDbInfo> getAllAlarmInfo() {
        // Sorted by the stored ring timestamp, ascending, not by the next computed ring time.
        return getSession().getAlarmDbInfoDao().queryBuilder().orderAsc(AlarmDbInfoDao.Properties.RingTimeStamp).list();
    }

    public List<AlarmDbInfo> getAllAlarmInfo(AlarmType alarmType) {
        // The Type column holds the enum ordinal, so reordering the AlarmType constants would
        // change which rows match.
        return getSession().getAlarmDbInfoDao().
                queryBuilder().where(AlarmDbInfoDao.Properties.Type.eq(alarmType.ordinal())).list();
    }

    public AlarmDbInfo getAlarmInfo(long id) {
        // unique() yields null when no row has this id.
        return getSession().getAlarmDbInfoDao().queryBuilder()
                .where(AlarmDbInfoDao.Properties.Id.eq(id)).unique();
    }

    public List<AlarmDbInfo> getAlarmInfo(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is Calendar's zero-based month, so 0 selects January. The window starts at local
        // midnight of that day.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startStamp = calendar.getTimeInMillis();
        // The range is half-open: start inclusive, end exclusive and one DAY_MILLIONS later, so a
        // ring stamp exactly at the next midnight belongs to the next day.
        long endStamp = startStamp + TimeMillions.DAY_MILLIONS;

        QueryBuilder<AlarmDbInfo> queryBuilder = getSession().getAlarmDbInfoDao().queryBuilder();
        return queryBuilder.where(queryBuilder.and(AlarmDbInfoDao.Properties.RingTimeStamp.
                ge(startStamp), AlarmDbInfoDao.Properties.RingTimeStamp.lt(endStamp))).list();
    }
}
