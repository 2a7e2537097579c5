/*
 * Callback contract for objects told about alarm changes.
 */
package alrera.clockmaster;

import alrera.clockmaster.database.AlarmChangeMessage;

public interface IEventReceiver {

    void onAlarmChanged(AlarmChangeMessage message);
}
