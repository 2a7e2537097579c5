/*
 * Extends greenDAO's generated open helper so that upgrading an existing database runs every step
 * from its old schema version forward. For oldVersion 5, Upgrader5 and then Upgrader6 run. For 6,
 * only Upgrader6 runs. Any other version runs neither.
 */
package alrera.clockmaster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import alrera.clockmaster.database.proto.DaoMaster;
import alrera.clockmaster.database.upgrader.Upgrader5;
import alrera.clockmaster.database.upgrader.Upgrader6;

import org.greenrobot.greendao.database.Database;

public class OpenHelper extends DaoMaster.OpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 更新数据库版本
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 这里使用switch有穿透，千万别加break，旧版本需要依次执行之后各版本的upgrade
        switch (oldVersion) {
            case 5:
                Upgrader5.upgrade(db);
            case 6:
                Upgrader6.upgrade(db);
            default:
                break;
        }
    }
}
