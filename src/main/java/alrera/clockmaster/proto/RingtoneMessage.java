/*
 * Mutable set of ringtone choice values: a list position, an int time, a name, a local file path
 * and a flag for local music. The no-argument constructor leaves the ints at 0, the strings null
 * and the flag false. The two-argument constructor sets only position and time, so name, path and
 * flag must come from setters.
 */
package alrera.clockmaster.proto;

/**
 * 铃声选择消息
 */

public class RingtoneMessage {

    private int ringtonePos;
    private int ringtoneTime;
    private String ringtoneName;
    private String localRingPath;
    private boolean isLocalMusic;

    public RingtoneMessage() {

    }

    public RingtoneMessage(int ringtonePos, int ringtoneTime) {
        this.ringtonePos = ringtonePos;
        this.ringtoneTime = ringtoneTime;
    }

    public void setRingtonePos(int ringtonePos) {
        this.ringtonePos = ringtonePos;
    }

    public void setRingtoneTime(int ringtoneTime) {
        this.ringtoneTime = ringtoneTime;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getLocalRingPath() {
        return localRingPath;
    }

    public void setLocalRingPath(String localRingPath) {
        this.localRingPath = localRingPath;
    }

    public boolean isLocalMusic() {
        return isLocalMusic;
    }

    /**
     * Bean naming for a boolean with an is-getter, so the setter drops the "is" prefix.
     */
    public void setLocalMusic(boolean localMusic) {
        isLocalMusic = localMusic;
    }

    public int getRingtonePos() {
        return ringtonePos;
    }

    public int getRingtoneTime() {
        return ringtoneTime;
    }


}
