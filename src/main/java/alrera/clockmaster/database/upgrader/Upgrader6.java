/*
 * Adds the TEXT column CUSTOM_RINGTONE to ALARM_DB_INFO; existing rows read NULL, and SQLite
 * rejects a second run.
 */
package alrera.clockmaster.database.upgrader;

import org.greenrobot.greendao.database.Database;

public class Upgrader6
{

    public static void upgrade(Database db)
    {
        //添加自定义铃声的字段
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN CUSTOM_RINGTONE TEXT;");
    }

}
