/*
 * Maps AlarmDbInfo to the ALARM_DB_INFO SQLite table for greenDAO. It defines the fifteen columns,
 * creates and drops the table, and moves values between entities and statements or cursors. Column
 * order is shared everywhere: Properties ordinals 0 to 14, the CREATE TABLE order and the cursor
 * offsets all match, and each bind index is the ordinal plus one. The alarm type and the ring-time
 * list go through converter instances the DAO holds, and the database id is the key, filled in
 * after insert.
 */
package alrera.clockmaster.database.proto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import alrera.clockmaster.database.converter.AlarmTypeConverter;
import alrera.clockmaster.database.converter.RingTimesConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_DB_INFO".
 */
public class AlarmDbInfoDao extends AbstractDao<AlarmDbInfo, Long> {

    public static final String TABLENAME = "ALARM_DB_INFO";
    /**
     * Both bindValues overloads and both readEntity forms use these converters; RingTimesConverter
     * defines the list's text format.
     */
    private final RingTimesConverter ringTimesConverter = new RingTimesConverter();
    private final AlarmTypeConverter typeConverter = new AlarmTypeConverter();

    /**
     * Properties of entity AlarmDbInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property RingTimeStamp = new Property(3, long.class, "ringTimeStamp", false, "RING_TIME_STAMP");
        public final static Property EndTimeStamp = new Property(4, long.class, "endTimeStamp", false, "END_TIME_STAMP");
        public final static Property RepeatType = new Property(5, int.class, "repeatType", false, "REPEAT_TYPE");
        /**
         * Declared Integer because the type is stored as its enum ordinal, not its name.
         */
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        /**
         * A text column holding the converted ring-time list.
         */
        public final static Property RingTimes = new Property(7, String.class, "ringTimes", false, "RING_TIMES");
        public final static Property Ringtone = new Property(8, int.class, "ringtone", false, "RINGTONE");
        public final static Property CustomRingtone = new Property(9, String.class, "customRingtone", false, "CUSTOM_RINGTONE");
        public final static Property Delay = new Property(10, long.class, "delay", false, "DELAY");
        public final static Property RingDelay = new Property(11, long.class, "ringDelay", false, "RING_DELAY");
        public final static Property Before = new Property(12, long.class, "before", false, "BEFORE");
        public final static Property SwitchOn = new Property(13, boolean.class, "switchOn", false, "SWITCH_ON");
        public final static Property AlarmDuration = new Property(14, int.class, "alarmDuration", false, "ALARM_DURATION");
    }

    public AlarmDbInfoDao(DaoConfig config) {
        super(config);
    }

    public AlarmDbInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // reports an error if the table is there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL, while the object-typed id, text, type and ring-time
        // columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_DB_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"RING_TIME_STAMP\" INTEGER NOT NULL ," + // 3: ringTimeStamp
                "\"END_TIME_STAMP\" INTEGER NOT NULL ," + // 4: endTimeStamp
                "\"REPEAT_TYPE\" INTEGER NOT NULL ," + // 5: repeatType
                "\"TYPE\" INTEGER," + // 6: type
                "\"RING_TIMES\" TEXT," + // 7: ringTimes
                "\"RINGTONE\" INTEGER NOT NULL ," + // 8: ringtone
                "\"CUSTOM_RINGTONE\" TEXT," + // 9: customRingtone
                "\"DELAY\" INTEGER NOT NULL ," + // 10: delay
                "\"RING_DELAY\" INTEGER NOT NULL ," + // 11: ringDelay
                "\"BEFORE\" INTEGER NOT NULL ," + // 12: before
                "\"SWITCH_ON\" INTEGER NOT NULL ," + // 13: switchOn
                "\"ALARM_DURATION\" INTEGER NOT NULL );"); // 14: alarmDuration
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_DB_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmDbInfo entity) {
        // The statement is reused, so clearing first makes any nullable field skipped below end up
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns a rowid on insert.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getRingTimeStamp());
        stmt.bindLong(5, entity.getEndTimeStamp());
        stmt.bindLong(6, entity.getRepeatType());

        AlarmType type = entity.getType();
        if (type != null) {
            // Stores the ordinal, so reordering AlarmType constants changes what existing rows
            // mean.
            stmt.bindLong(7, typeConverter.convertToDatabaseValue(type));
        }

        List<Integer> ringTimes = entity.getRingTimes();
        // getRingTimes never returns null, so this column is always written, even for an empty
        // list.
        if (ringTimes != null) {
            stmt.bindString(8, ringTimesConverter.convertToDatabaseValue(ringTimes));
        }
        stmt.bindLong(9, entity.getRingtone());

        // getCustomRingtone decodes, so the column receives the decoded form.
        String customRingtone = entity.getCustomRingtone();
        if (customRingtone != null) {
            stmt.bindString(10, customRingtone);
        }
        stmt.bindLong(11, entity.getDelay());
        stmt.bindLong(12, entity.getRingDelay());
        stmt.bindLong(13, entity.getBefore());
        // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
        stmt.bindLong(14, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(15, entity.getAlarmDuration());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmDbInfo entity) {
        // Binds the same values as the DatabaseStatement overload, index for index, so the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getRingTimeStamp());
        stmt.bindLong(5, entity.getEndTimeStamp());
        stmt.bindLong(6, entity.getRepeatType());

        AlarmType type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, typeConverter.convertToDatabaseValue(type));
        }

        List<Integer> ringTimes = entity.getRingTimes();
        if (ringTimes != null) {
            stmt.bindString(8, ringTimesConverter.convertToDatabaseValue(ringTimes));
        }
        stmt.bindLong(9, entity.getRingtone());

        String customRingtone = entity.getCustomRingtone();
        if (customRingtone != null) {
            stmt.bindString(10, customRingtone);
        }
        stmt.bindLong(11, entity.getDelay());
        stmt.bindLong(12, entity.getRingDelay());
        stmt.bindLong(13, entity.getBefore());
        stmt.bindLong(14, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(15, entity.getAlarmDuration());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row at offset; NULL maps to a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AlarmDbInfo readEntity(Cursor cursor, int offset) {
        // Builds through the full constructor, so stored timestamps and the custom ringtone are
        // taken as they are, without the setters' processing. A stored type ordinal outside
        // AlarmType's range throws from the converter.
        AlarmDbInfo entity = new AlarmDbInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
                cursor.getLong(offset + 3), // ringTimeStamp
                cursor.getLong(offset + 4), // endTimeStamp
                cursor.getInt(offset + 5), // repeatType
                cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 6)), // type
                cursor.isNull(offset + 7) ? null : ringTimesConverter.convertToEntityProperty(cursor.getString(offset + 7)), // ringTimes
                cursor.getInt(offset + 8), // ringtone
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customRingtone
                cursor.getLong(offset + 10), // delay
                cursor.getLong(offset + 11), // ringDelay
                cursor.getLong(offset + 12), // before
                cursor.getShort(offset + 13) != 0, // switchOn
                cursor.getInt(offset + 14) // alarmDuration
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AlarmDbInfo entity, int offset) {
        // Fills an existing entity through its setters, so unlike the constructor path the
        // timestamps pass through parseAlarmTimeMillion and the custom ringtone is URI-encoded
        // again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRingTimeStamp(cursor.getLong(offset + 3));
        entity.setEndTimeStamp(cursor.getLong(offset + 4));
        entity.setRepeatType(cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        // A NULL column sets ringTimes to null, which getRingTimes later replaces with an empty
        // list.
        entity.setRingTimes(cursor.isNull(offset + 7) ? null : ringTimesConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setRingtone(cursor.getInt(offset + 8));
        entity.setCustomRingtone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDelay(cursor.getLong(offset + 10));
        entity.setRingDelay(cursor.getLong(offset + 11));
        entity.setBefore(cursor.getLong(offset + 12));
        entity.setSwitchOn(cursor.getShort(offset + 13) != 0);
        entity.setAlarmDuration(cursor.getInt(offset + 14));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(AlarmDbInfo entity, long rowId) {
        // Copies the SQLite rowid into the entity so it gains an id, and with it id-based equals
        // and hashCode.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AlarmDbInfo entity) {
        // Accepts a null entity, unlike hasKey, which dereferences it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmDbInfo entity) {
        // True only when id is set, which updateKeyAfterInsert and both readers do.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that stored entities of this type may be updated in place.
        return true;
    }

}
