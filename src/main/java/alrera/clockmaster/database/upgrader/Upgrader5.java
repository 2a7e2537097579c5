/*
 * Adds the TEXT column RING_TIMES to ALARM_DB_INFO; existing rows read NULL, and SQLite rejects a
 * second run.
 */
package alrera.clockmaster.database.upgrader;

import org.greenrobot.greendao.database.Database;

public class Upgrader5
{

    public static void upgrade(Database db)
    {
        //添加时间列表字段
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN RING_TIMES TEXT;");
    }

}
