/*
 * Front end for alarm storage. Queries read through the DbHelper singleton and are filtered or
 * ordered with each alarm's IRepeatTimeParser. Add, update and delete write through DbHelper, then
 * post an AlarmChangeMessage on the default EventBus. init must run once before any other call,
 * because DbHelper rejects queries until its session exists. getAllRingAlarmInfo writes a computed
 * next ring time back onto each entity it examines.
 */
package alrera.clockmaster.database;

import android.app.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.database.parser.IRepeatTimeParser;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据条件查询闹钟信息<br/>
 * 应用初始化时调用{@link #init(Application)}
 */
public class AlarmInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static AlarmInfoManager mInstance = new AlarmInfoManager();

    private AlarmInfoManager() {

    }

    public static AlarmInfoManager getInstance() {
        return mInstance;
    }

    /**
     * Must come before every other method here, because each one reaches DbHelper.getSession,
     * which throws IllegalStateException until a session exists.
     */
    public void init(Application application) {
        DbHelper.getInstance().init(application);
    }

    /**
     * 获取某日的日程
     *
     * @param calendar      时间戳
     * @param ignoreExpired 是否忽略过期判断，true时过期日程也会返回
     * @return 某日的闹钟信息，按照{@code comparator}排序
     */
    public TreeSet<AlarmDbInfo> getAlarmInfo(Calendar calendar, Comparator<AlarmDbInfo> comparator,
                                             boolean ignoreExpired) {
        // A null comparator makes the TreeSet fall back to natural ordering. Two alarms that the
        // ordering calls equal are stored once, so the result can hold fewer alarms than matched.
        TreeSet<AlarmDbInfo> alarmInfoSet = new TreeSet<>(comparator);
        List<AlarmDbInfo> alarmDbInfoList = DbHelper.getInstance().getAllAlarmInfo();

        for (AlarmDbInfo alarmDbInfo : alarmDbInfoList) {
            // The parser is chosen per alarm from its type and repeat mask, so alarms of different
            // kinds are tested by different date rules.
            if (AlarmTimeParserManager.getTimeParser(alarmDbInfo).isAlarmOnDate(alarmDbInfo,
                    calendar, ignoreExpired)) {
                alarmInfoSet.add(alarmDbInfo);
            }
        }

        return alarmInfoSet;
    }

    public TreeSet<AlarmDbInfo> getAlarmInfo(Calendar calendar, boolean ignoreExpired) {
        return getAlarmInfo(calendar, null, ignoreExpired);
    }

    /**
     * 根据{@link IRepeatTimeParser#getRecentRingTime(AlarmDbInfo, Calendar)}计算出的铃声时间排序
     *
     * @param ignoreOff 是否忽略没有开启的
     * @return 闹钟的信息list对象
     */
    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean ignoreOff, Comparator<AlarmDbInfo> comparator) {
        List<AlarmDbInfo> alarmDbInfoList = getAllAlarmDbInfo();
        // The default order reads recentRingTimestamp, which the loop below fills in before each
        // add. It never returns 0, so alarms that share a ring time are all kept rather than
        // merged.
        Comparator<AlarmDbInfo> comparatorIn = null == comparator ? new Comparator<AlarmDbInfo>() {
            @Override
            public int compare(AlarmDbInfo lhs, AlarmDbInfo rhs) {
                return lhs.getRecentRingTimestamp() - rhs.getRecentRingTimestamp() > 0 ? 1 : -1;
            }
        } : comparator;

        Set<AlarmDbInfo> alarmDbInfoSet = new TreeSet<>(comparatorIn);
        for (AlarmDbInfo alarmDbInfo : alarmDbInfoList) {
            // 是否忽略未开启的闹钟
            if (ignoreOff || alarmDbInfo.getSwitchOn()) {
                IRepeatTimeParser timeParser = AlarmTimeParserManager.getTimeParser(alarmDbInfo);

                // The next ring time is measured from the current moment. It has to be stored on
                // the entity before add, because the comparator sorts by that field.
                Calendar recentRingTime = timeParser.getRecentRingTime(alarmDbInfo, Calendar.getInstance());
                alarmDbInfo.setRecentRingTimestamp(recentRingTime.getTimeInMillis());

                // Alarms whose next ring time DateUtils reports as expired are left out of the
                // result, even though their timestamp was already written above.
                if (!DateUtils.isExpired(recentRingTime)) {
                    alarmDbInfoSet.add(alarmDbInfo);
                }
            }
        }

        // Copies the set into a list so callers get the comparator order with index access.
        return new ArrayList<>(alarmDbInfoSet);
    }


    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean ignoreOff) {
        return getAllRingAlarmInfo(ignoreOff, null);
    }

    public List<AlarmDbInfo> getAllAlarmDbInfo() {
        return DbHelper.getInstance().getAllAlarmInfo();
    }

    public List<AlarmDbInfo> getAllAlarmDbInfo(AlarmType alarmType) {
        return DbHelper.getInstance().getAllAlarmInfo(alarmType);
    }

    public List<AlarmDbInfo> getAlarmDbInfo(int year, int month, int day) {
        return DbHelper.getInstance().getAlarmInfo(year, month, day);
    }

    public AlarmDbInfo getAlarmDbInfo(long id) {
        return DbHelper.getInstance().getAlarmInfo(id);
    }

    /**
     * 添加闹钟事件，会发送通知
     *
     * @return 闹钟ID
     */
    public long addAlarmInfo(AlarmDbInfo alarmDbInfo) {
        // insertOrReplace overwrites the row when the id already exists, and subscribers still
        // receive ADD. Unlike delete and update, exceptions propagate here, and no event is sent
        // then.
        long id = DbHelper.getInstance().addAlarmInfo(alarmDbInfo);
        EventBus.getDefault().post(new AlarmChangeMessage(alarmDbInfo, DataChangeType.ADD));
        return id;
    }

    /**
     * 批量添加日程，会发送通知
     */
    public void addAlarmInfo(List<AlarmDbInfo> list) {
        DbHelper.getInstance().addAlarmInfo(list);
        // A batch insert posts a single ADD event with a null alarm, so subscribers must reload
        // instead of reading getAlarmDbInfo.
        EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.ADD));
    }

    /**
     * 删除闹钟事件，会发送通知
     */
    public void deleteAlarmInfo(AlarmDbInfo alarmDbInfo) {
        // The event is posted only after the delete returns. A failure is logged and swallowed, so
        // the caller gets no signal and no event is sent.
        try {
            DbHelper.getInstance().deleteAlarmInfo(alarmDbInfo);
            EventBus.getDefault().post(new AlarmChangeMessage(
                    alarmDbInfo, DataChangeType.DELETE));
        } catch (Exception e) {
            CommonLog.e(e.getMessage());
        }
    }

    /**
     * 更新闹钟事件，会发送通知
     */
    public void updateAlarmInfo(AlarmDbInfo alarmDbInfo) {
        // Same pattern as delete: UPDATE is posted only when the write succeeds, and errors are
        // only logged.
        try {
            DbHelper.getInstance().updateAlarmInfo(alarmDbInfo);
            EventBus.getDefault().post(new AlarmChangeMessage(
                    alarmDbInfo, DataChangeType.UPDATE));
        } catch (Exception e) {
            CommonLog.e(e.getMessage());
        }
    }
}
