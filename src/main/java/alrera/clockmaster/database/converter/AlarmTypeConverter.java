/*
 * Maps the AlarmType enum to its ordinal integer for storage in the database, and back again.
 */
package alrera.clockmaster.database.converter;

import alrera.clockmaster.database.proto.AlarmType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AlarmTypeConverter implements PropertyConverter<AlarmType, Integer> {
    @Override
    public AlarmType convertToEntityProperty(Integer databaseValue) {
        // Null input or an out-of-range ordinal throws.
        return AlarmType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(AlarmType entityProperty) {
        return entityProperty.ordinal();
    }
}
