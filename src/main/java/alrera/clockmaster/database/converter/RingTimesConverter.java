/*
 * greenDAO calls convertToDatabaseValue when saving an entity and convertToEntityProperty when
 * loading one, so the two must stay inverse. Joining [0, 1800] gives "0,1800", and splitting that
 * gives back [0, 1800].
 */
package alrera.clockmaster.database.converter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores the ring times (seconds) as one comma-separated string, e.g. "0,1800". The empty list is
 * stored as "".
 */
public class RingTimesConverter implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> list = new ArrayList<>();
        // null and "" both read as an empty list; without this check, splitting "" would give one
        // empty part that cannot be parsed.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return list;
        }
        for (String time : databaseValue.split(",")) {
            // Each part must be a plain integer with no spaces; anything else throws
            // NumberFormatException.
            list.add(Integer.valueOf(time));
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        StringBuilder builder = new StringBuilder();
        for (Integer time : entityProperty) {
            // A comma goes only between values, so [1800] is stored as "1800".
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(time);
        }
        return builder.toString();
    }
}
