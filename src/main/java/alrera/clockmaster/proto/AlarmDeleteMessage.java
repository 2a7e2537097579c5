/*
 * Immutable holder pairing a dialog action code (edit, delete or cancel) with a code for how a
 * cancel happened; the constructor sets both ints and nothing changes them afterwards.
 */
package alrera.clockmaster.proto;

public class AlarmDeleteMessage {

    public static final int DIALOG_ALARM_EDIT = 0;
    public static final int DIALOG_ALARM_DELETE = 1;
    public static final int DIALOG_ALARM_CANCEL = 2;

    /**
     * Cancel codes reuse the values 0 and 1, so a value means something only together with the
     * getter it came from.
     */
    public static final int DIALOG_CANCEL_FROM_OUTSIDE = 0;
    public static final int DIALOG_CANCEL_FROM_BUTTON = 1;

    private int type;
    private int cancelType;

    public AlarmDeleteMessage(int type, int cancelType) {
        this.type = type;
        this.cancelType = cancelType;
    }

    public int getEditType() {
        return type;
    }

    public int getEditCancleType() {return cancelType;}
}
