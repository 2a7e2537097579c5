/*
 * Feeds a RecyclerView with one row per stored alarm, followed by one extra row offering to turn
 * on the notification tool when that tool is off. getItemCount and getItemViewType together set
 * the layout: positions below the list size are alarm rows and the position after them is the
 * notify row. Alarm rows show title, time, repeat days and an on/off switch; tapping the row opens
 * the edit screen, and tapping the switch flips and saves the alarm. The notify row opens a dialog
 * whose confirm stores the setting, shows the tool and posts a NOTIFY change on EventBus.
 */
package alrera.clockmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.holder.CalendarEventsHolder;
import alrera.clockmaster.adapter.holder.NotifyEventHolder;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmChangeMessage;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.DataChangeType;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.event.CalendarEvent;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.DoubleClickUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件列表的适配器
 * ClassName: CalendarEventsAdapter
 */

public class CalendarEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CalendarEventsAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int ITEM_ALARM = 0;
    private static final int ITEM_NOTIFY = 1;
    private Context mContext;
    private List<AlarmDbInfo> mAlarmInfoList ;

    private final CommonConfig mConfig;

    /**
     * Passed unchanged into the edit screen intent when an alarm row is opened.
     */
    private String mCreateSource;


    public CalendarEventsAdapter(Context context){
        this.mContext = context;
        mConfig =  new CommonConfig(context);
    }

    public void setCreateSource(String createSource){
        this.mCreateSource = createSource;
    }

    /**
     * 设置数据
     * @param infoList
     */
    public void setItems(List<AlarmDbInfo> infoList){
        // infoList must not be null, because its size is logged before the refresh. An empty list
        // still yields the notify row unless the tool is open.
        this.mAlarmInfoList = infoList;
        CommonLog.e(TAG,"infoList size:"+infoList.size());
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // A null list makes every position a notify row. With 3 alarms, positions 0 to 2 are alarm
        // rows and position 3 is the notify row.
        if (mAlarmInfoList != null && position < mAlarmInfoList.size()){
            return ITEM_ALARM;
        }
        return ITEM_NOTIFY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_ALARM){
            return new CalendarEventsHolder(View.inflate(mContext, R.layout.item_alarm_event,null));
        }else if (viewType == ITEM_NOTIFY){
            return new NotifyEventHolder(View.inflate(mContext,R.layout.item_notify_event,null));
        }else{
            // Any unknown view type falls back to an alarm row.
            return  new CalendarEventsHolder(View.inflate(mContext, R.layout.item_alarm_event,null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarEventsHolder){
            final CalendarEventsHolder viewHolder = (CalendarEventsHolder) holder;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mShadowItem.getLayoutParams();
            // Only the last alarm gets a 12dp bottom margin, and only when no notify row follows
            // it. With 3 alarms and the tool open, count is 3 and position 2 gets 12dp; with the
            // tool closed, count is 4 and position 2 gets 0. The else branch resets margins on
            // recycled holders.
            if (position == mAlarmInfoList.size() - 1  && mAlarmInfoList.size() == getItemCount()){
                params.bottomMargin = DimensionUtils.dpToPx(12);
                viewHolder.mShadowItem.setLayoutParams(params);
            }else{
                params.bottomMargin = 0;
                viewHolder.mShadowItem.setLayoutParams(params);
            }
            AlarmDbInfo model = mAlarmInfoList.get(position);

            viewHolder.mEventNameView.setText(model.getTitle());

            Calendar cal = DateUtils.getCalendar(model.getRingTimeStamp());
            CommonLog.e(TAG,"time："+DateUtils.formatDate(cal));
            // These five types show the time from getRecentRingTimestamp; every other type shows
            // the time from getRingTimeStamp.
            if(model.getType() == AlarmType.DRINK || model.getType() == AlarmType.MEDICINE
              || model.getType() == AlarmType.RELAXEYES || model.getType() == AlarmType.SEDENTARY
              ||model.getType() == AlarmType.DINING ){
                Calendar recentCal = DateUtils.getCalendar(model.getRecentRingTimestamp());
                viewHolder.mEventTimeView.setText(DateUtils.formatTimeByAMP(recentCal,mContext));
            }else {
                viewHolder.mEventTimeView.setText(DateUtils.formatTimeByAMP(cal,mContext));
            }

            viewHolder.mEventStartView.setText(RepeatType.weekStringOfRepeatType(mContext,model.getRepeatType()));

            CommonLog.e(TAG,"pos:"+position+" boolean:"+model.getSwitchOn());
            // Runs before setDescByAlarmType, which sets mItem's background again. The final
            // background therefore comes from the description check, while the alpha values set
            // here remain.
            setStatusOfSwitch(viewHolder, model.getSwitchOn());

            // 设置描述
            setDescByAlarmType(viewHolder,model);

            // Listeners are attached again on every bind, so a recycled holder acts on the model
            // now at its position.
            setOpenEditorListener(viewHolder,model);

            onSwitchClick(viewHolder,model);
        } else if (holder instanceof NotifyEventHolder) {
            ((NotifyEventHolder) holder).mNotifyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.getEventSender("notifi_dialog_show").sendEvent();
                    final CommonDialog dialog = new CommonDialog(mContext,mContext.getResources().getString(R.string.dialog_notify_title),
                            mContext.getResources().getString(R.string.dialog_notify_content));
                    dialog.setConfirmClickListner(mContext.getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mConfig.setNotifyOpen(true);
                            NotifyUtils.showNotifyTool(mContext);
                            EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.NOTIFY));
                            Analytics.getEventSender("notifi_dialog_confirm_click").sendEvent();
                            dialog.disMiss();
                        }
                    });
                    dialog.setCancleClickListner(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NotifyUtils.cancelNotify(mContext);
                            Analytics.getEventSender("notifi_dialog_concel_click").sendEvent();
                            dialog.disMiss();
                        }
                    });
                    dialog.dialogShow();
                }
            });
        }
    }

    private void onSwitchClick(final CalendarEventsHolder holder,final AlarmDbInfo info){
        holder.mEventSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model in place, logs the new state as "1" or "0" with the alarm's
                // event type, then saves it through AlarmInfoManager.
                info.setSwitchOn(!info.getSwitchOn());

                Analytics.getEventSender(CalendarEvent.SwitchEvent.getValue())
                        .addParam("Status", info.getSwitchOn() ? "1" : "0")
                        .addParam("Type", info.getType().getProcessor().getAlarmEventType())
                        .sendEvent();

                AlarmInfoManager.getInstance().updateAlarmInfo(info);
                // The toast appears only when switching on, never on a click that DoubleClickUtils
                // flags as repeated, and only while the config's increaseEventsToastCount returns
                // true.
                if (info.getSwitchOn() && !DoubleClickUtils.isDoubleClickToast()) {
                    if (mConfig.increaseEventsToastCount()) {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.tip_alarm_on),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void setImgByInfoType(CalendarEventsHolder holder, AlarmDbInfo model) {
    }

    private void setDescByAlarmType(CalendarEventsHolder holder, AlarmDbInfo model) {
        // Only SCHEDULE alarms with a non-empty description show it, on the short_bg1 background.
        // All others hide the description and use short_bg.
        if(!TextUtils.isEmpty(model.getDesc()) && model.getType() == AlarmType.SCHEDULE){
            holder.mEventDesc.setVisibility(View.VISIBLE);
            holder.mEventDesc.setText(model.getDesc());
            holder.mItem.setBackgroundResource(R.drawable.short_bg1);
        }else {
            holder.mItem.setBackgroundResource(R.drawable.short_bg);
            holder.mEventDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开关的状态
     * @param holder 对应的holder
     * @param switchOn 开关的状态
     */
    private void setStatusOfSwitch(CalendarEventsHolder holder,boolean switchOn){
        // On rows are fully opaque. Off rows fade the item to 0.6 and its texts to 0.4, keeping
        // the switch at 1. The shadow's alpha is set only in the on branch.
        if (switchOn){
            holder.mItem.setBackgroundResource(R.drawable.discovry_item_bg);
            holder.mEventSwitch.setImageResource(R.drawable.ic_switch_on);
            holder.mItem.setAlpha(1f);
            holder.mShadowItem.setAlpha(1f);
            holder.mEventDesc.setAlpha(1f);
            holder.mEventNameView.setAlpha(1f);
            holder.mEventStartView.setAlpha(1f);
            holder.mEventTimeView.setAlpha(1f);
            holder.mEventSwitch.setAlpha(1f);
        }else{
            holder.mItem.setBackgroundResource(R.drawable.canlendar_item_close_bg);
            holder.mEventSwitch.setImageResource(R.drawable.ic_switch_off);
            holder.mItem.setAlpha(0.6f);
            holder.mEventDesc.setAlpha(0.4f);
            holder.mEventNameView.setAlpha(0.4f);
            holder.mEventStartView.setAlpha(0.4f);
            holder.mEventTimeView.setAlpha(0.4f);
            holder.mEventSwitch.setAlpha(1f);
        }
    }

    /**
     * Sets the row click to open the alarm's edit screen, the same for every alarm type.
     * @param holder
     * @param info
     */
    private void setOpenEditorListener(CalendarEventsHolder holder,final AlarmDbInfo info){

        // Opens the edit screen by alarm id and carries mCreateSource along.
        holder.mEventContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonLog.e(TAG,"type:"+info.getType().ordinal());
                mContext.startActivity(ClockManageActivity.getEditIntent(mContext,info.getId(), mCreateSource));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives its size with the tool open, or size plus 1 for the notify row
        // with it closed. A null or empty list gives 0 with the tool open, else 1 (the notify row
        // alone). For example, 5 alarms with the tool closed give 6.
        int count = 1;
        if (mAlarmInfoList != null && mAlarmInfoList.size() > 0){
            if (mConfig.isNotifyToolOpen()){
                count = mAlarmInfoList.size();
            }else{
                count = 1 + mAlarmInfoList.size();
            }
        }else{
            if (mConfig.isNotifyToolOpen()){
                count = 0;
            }else{
                count = 1 ;
            }
        }
        return count;
    }
}
