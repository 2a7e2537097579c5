/*
 * Kinds of change carried by AlarmChangeMessage; ADD, DELETE and UPDATE are posted here.
 */
package alrera.clockmaster.database;

public enum DataChangeType {
    ADD,
    DELETE,
    UPDATE,
    ALARM,
    NOTIFY
}
