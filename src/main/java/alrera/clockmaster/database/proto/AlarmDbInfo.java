/*
 * Holds one alarm's stored settings and its computed next ring time, and is the entity the DAO
 * reads and writes. Timestamps given to the setters pass through DateUtils.parseAlarmTimeMillion.
 * The custom ringtone is kept URI-encoded and handed out decoded. Ordering follows
 * recentRingTimestamp, equality and hashing follow the database id, and clone copies the ring-time
 * list so the copy can be edited independently.
 */
package alrera.clockmaster.database.proto;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.StringUtils;

/**
 * 数据库信息类.
 */
public class AlarmDbInfo implements Comparable<AlarmDbInfo>, Cloneable {
    private Long id;
    private String title = "";
    private String desc = "";
    private long ringTimeStamp;//时间戳
    private long endTimeStamp;//时间戳
    /**
     * This field has no column in the DAO; it is set at runtime and drives compareTo.
     */
    private long recentRingTimestamp;//最近一次响铃时间戳
    private int repeatType;
    private AlarmType type;//闹钟类型
    private List<Integer> ringTimes;//闹钟各时段相对启用时间的秒数(针对多时段)
    private int ringtone;//铃声id
    private String customRingtone;//自定义铃声
    private long delay;//稍后提醒延迟设置, 默认5分钟, ms为单位
    private long ringDelay;//响铃延时
    private long before;//提前响铃
    private boolean switchOn = true;//铃响控制开关
    private int alarmDuration = 1;//响铃时长

    public AlarmDbInfo() {
        // The default is 300000 ms, five minutes; the full constructor takes delay as given
        // instead.
        delay = 5 * 60 * 1000L;
    }

    /**
     * The DAO's row reader uses this constructor. It assigns fields directly, so unlike the
     * setters it applies neither parseAlarmTimeMillion nor URI encoding, and ringTimes may be null
     * until getRingTimes fills it.
     */
    public AlarmDbInfo(Long id, String title, String desc, long ringTimeStamp, long endTimeStamp,
                       int repeatType, AlarmType type, List<Integer> ringTimes, int ringtone, String customRingtone,
                       long delay, long ringDelay, long before, boolean switchOn, int alarmDuration) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.ringTimeStamp = ringTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.repeatType = repeatType;
        this.type = type;
        this.ringTimes = ringTimes;
        this.ringtone = ringtone;
        this.customRingtone = customRingtone;
        this.delay = delay;
        this.ringDelay = ringDelay;
        this.before = before;
        this.switchOn = switchOn;
        this.alarmDuration = alarmDuration;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getRingTimeStamp() {
        return ringTimeStamp;
    }

    public void setRingTimeStamp(long ringTimeStamp) {
        // The stored value can differ from the argument, so reading it back may not return what
        // was passed.
        this.ringTimeStamp = DateUtils.parseAlarmTimeMillion(ringTimeStamp);
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setType(AlarmType type) {
        this.type = type;
    }

    public AlarmType getType() {
        return type;
    }

    public long getRecentRingTimestamp() {
        return recentRingTimestamp;
    }

    public void setRecentRingTimestamp(long recentRingTimestamp) {
        this.recentRingTimestamp = recentRingTimestamp;
    }

    /**
     * Two different alarms with the same recentRingTimestamp compare as 0 even when equals is
     * false, so a TreeSet using this order keeps only one of them.
     */
    @Override
    public int compareTo(@NonNull AlarmDbInfo o) {
        if (recentRingTimestamp > o.getRecentRingTimestamp()) {
            return 1;
        } else if (recentRingTimestamp == o.getRecentRingTimestamp()) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An alarm not yet saved has no id and equals only itself.
        return this == obj || obj instanceof AlarmDbInfo && getId() != null
                && getId().equals(((AlarmDbInfo) obj).getId());
    }

    /**
     * This matches equals: saved alarms hash by id, unsaved ones by identity. An id assigned after
     * the object is placed in a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }

    public boolean getSwitchOn() {
        return this.switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public long getBefore() {
        return this.before;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRingtone() {
        return this.ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = DateUtils.parseAlarmTimeMillion(endTimeStamp);
    }

    /**
     * super.clone copies every field shallowly. Because the class implements Cloneable it does not
     * throw here, so the InternalError is not reached.
     */
    @Override
    public AlarmDbInfo clone() {
        try {
            AlarmDbInfo info = (AlarmDbInfo) super.clone();
            info.setType(getType());
            // getRingTimes never returns null, so the clone always owns a new list.
            info.setRingTimes(new ArrayList<Integer>(getRingTimes()));
            return info;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        throw new InternalError();
    }

    public int getAlarmDuration() {
        return this.alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    /**
     * ringTimes, customRingtone and ringDelay are left out of this text.
     */
    @Override
    public String toString() {
        return "AlarmDbInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", ringTimeStamp=" + ringTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                ", recentRingTimestamp=" + recentRingTimestamp +
                ", repeatType=" + repeatType +
                ", type=" + type +
                ", ringtone=" + ringtone +
                ", delay=" + delay +
                ", before=" + before +
                ", switchOn=" + switchOn +
                ", alarmDuration=" + alarmDuration +
                '}';
    }

    /**
     * Compares the user-editable settings. id, type, ringDelay and recentRingTimestamp are left
     * out, so alarms that differ only in those count as the same.
     */
    public boolean sameContent(AlarmDbInfo update) {
        return update != null
                && StringUtils.sameString(getTitle(), update.getTitle())
                && StringUtils.sameString(getDesc(), update.getDesc())
                && getRingTimeStamp() == update.getRingTimeStamp()
                && getEndTimeStamp() == update.getEndTimeStamp()
                && getRepeatType() == update.getRepeatType()
                && getRingtone() == update.getRingtone()
                && StringUtils.sameString(getCustomRingtone(), update.getCustomRingtone())
                && getDelay() == update.getDelay()
                && getBefore() == update.getBefore()
                && getSwitchOn() == update.getSwitchOn()
                && getAlarmDuration() == update.getAlarmDuration()
                && sameRingTimes(update);
    }

    /**
     * This check ignores order, comparing size and then containment; update must be non-null.
     * Duplicates are not counted, so [1, 1, 2] and [1, 2, 2] are reported equal.
     */
    public boolean sameRingTimes(AlarmDbInfo update) {
        if (getRingTimes().size() != update.getRingTimes().size()) {
            return false;
        }
        for (Integer ringTime : getRingTimes()) {
            if (!update.getRingTimes().contains(ringTime)) {
                return false;
            }
        }
        return true;
    }

    public long getRingDelay() {
        return this.ringDelay;
    }

    public void setRingDelay(long ringDelay) {
        this.ringDelay = ringDelay;
    }

    public List<Integer> getRingTimes() {
        // Lazily creates a missing list so callers and the DAO never see null.
        if (ringTimes == null) {
            ringTimes = new ArrayList<>();
        }
        return ringTimes;
    }

    public void setRingTimes(List<Integer> ringTimes) {
        this.ringTimes = ringTimes;
    }

    public String getCustomRingtone() {
        // Decodes what the setter encoded; a value from the full constructor is decoded as it was
        // stored.
        return Uri.decode(this.customRingtone);
    }

    public void setCustomRingtone(String customRingtone) {
        this.customRingtone = Uri.encode(customRingtone);
    }
}
