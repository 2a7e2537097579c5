/*
 * Immutable carrier of one long id, set in the constructor and read through getId.
 */
package alrera.clockmaster.proto;

/**
 * 开始播放闹钟铃声
 */

public class AlarmStartMessage {

    private long id;

    public AlarmStartMessage(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
