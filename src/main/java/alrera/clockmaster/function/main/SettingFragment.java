/*
 * Shows the settings screen as a column of on/off switch images, each backed by a flag in
 * CommonConfig. initView reads every flag once to draw the switches. A click flips the flag,
 * stores it, redraws the image and, for some switches, pushes the change to the notification, the
 * widgets or EventBus subscribers. VolumeSettingController is created in onViewCreated. Hiding or
 * stopping the fragment tells it to stop ringing, and showing or starting it tells it to recover
 * the volume.
 */
package alrera.clockmaster.function.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import alrera.clockmaster.R;
import alrera.clockmaster.activity.AttentionActivity;
import alrera.clockmaster.activity.WidgetGuideActivity;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmChangeMessage;
import alrera.clockmaster.database.DataChangeType;
import alrera.clockmaster.function.analytics.event.SettingEvent;
import alrera.clockmaster.function.main.setting.VolumeSettingController;
import alrera.clockmaster.proto.TimeFormatChangeMessage;
import alrera.clockmaster.utils.LanguageUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends EventFullScreenFragment implements View.OnClickListener {
    private static final String TAG = "SettingFragment";

    private ImageView mVibrationSwitch;
    private ImageView mNotifySwitch;
    private ImageView mLockScreenSwitch;

    private ImageView mTwelveSwitch;
    private ImageView mRingAdjustSwitch;
    private RelativeLayout mTwelveLayout;

    private VolumeSettingController mVolumeController;
    private CommonConfig mConfig;
    /**
     * Set in onAttach, then replaced in onCreateView by the container's context. It is used for
     * the volume controller and the notification and widget calls in onClick.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Leaving the screen ends any preview ring. Coming back restores the volume the
            // controller manages.
            mVolumeController.stopRing();
        } else {
            mVolumeController.recoveryVolume();
            // Only the notify and lock screen switches are redrawn on showing again. The other
            // switches keep the image set in initView or by their last click.
            setNotifyImgByState(mConfig.isNotifyToolOpen());
            setLockScreenImgByState(mConfig.isLockScreenOpen());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the context kept by onAttach with the one from the view container.
        mContext = container.getContext();
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before initView hooks up the click listeners, because the vibration case in
        // onClick calls this controller.
        mVolumeController = new VolumeSettingController(mContext, view);
        initView(view);
    }

    private void initView(View view) {
        // mConfig exists only from here on, so every set...ImgByState call and every onClick case
        // depends on initView having run first.
        mConfig = new CommonConfig(view.getContext());
        mVibrationSwitch = view.findViewById(R.id.setting_vibration_switch);
        mVibrationSwitch.setOnClickListener(this);
        setVibrationImgByState(mConfig.isVibration());

        mRingAdjustSwitch = view.findViewById(R.id.setting_ring_adjust_switch);
        mRingAdjustSwitch.setOnClickListener(this);
        setRingAdjustImgByState(mConfig.isAdjustRingtone());

        mNotifySwitch = view.findViewById(R.id.setting_notify_switch);
        mNotifySwitch.setOnClickListener(this);
        setNotifyImgByState(mConfig.isNotifyToolOpen());

        // The whole twelve-hour row is hidden for Arabic and German, but the switch inside it
        // still gets its listener and initial image.
        mTwelveLayout = view.findViewById(R.id.setting_normal_setting);
        mTwelveSwitch = view.findViewById(R.id.setting_twelve_hours_switch);
        //if it is arab or german get time hex view gone;
        if (LanguageUtils.isArab() || LanguageUtils.isGerman()) {
            mTwelveLayout.setVisibility(View.GONE);
        } else {
            mTwelveLayout.setVisibility(View.VISIBLE);
        }
        mTwelveSwitch.setOnClickListener(this);
        setTwelveHoursImgByState(mConfig.isTwelveHours());

        mLockScreenSwitch = view.findViewById(R.id.setting_lockscreen_switch);
        // Unlike the other switches, the image is drawn before the listener is attached; either
        // order gives the same result.
        setLockScreenImgByState(mConfig.isLockScreenOpen());
        mLockScreenSwitch.setOnClickListener(this);

        view.findViewById(R.id.setting_item_issue_feedback).setOnClickListener(this);
        view.findViewById(R.id.setting_item_rate_us).setOnClickListener(this);
        view.findViewById(R.id.setting_item_issue_attention).setOnClickListener(this);
        view.findViewById(R.id.setting_clockwidget_container).setOnClickListener(this);
    }

    /**
     * Along with the vibration and twelve-hour setters, this sends an analytics event with the
     * state as "1" or "0" every time it runs. That includes the initView call, so opening the
     * screen sends one event per such switch even without a click.
     */
    private void setRingAdjustImgByState(boolean state) {
        Analytics.getEventSender(SettingEvent.SettingsRingFadeEvent.getValue())
                .addParam("ring_fade_in_state", state ? "1" : "0")
                .sendEvent();
        mRingAdjustSwitch.setBackgroundResource(state ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    /**
     * No analytics here; the notify state event is sent only from onClick through analyticsNotify.
     */
    private void setNotifyImgByState(boolean state) {
        mNotifySwitch.setBackgroundResource(state ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    private void setLockScreenImgByState(boolean state) {
        mLockScreenSwitch.setBackgroundResource(state ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    private void setVibrationImgByState(boolean state) {
        //add analytics event
        Analytics.getEventSender(SettingEvent.SettingsVibrationEvent.getValue())
                .addParam("vibration_state", state ? "1" : "0")
                .sendEvent();

        mVibrationSwitch.setBackgroundResource(state ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    private void setTwelveHoursImgByState(boolean state) {
        Analytics.getEventSender(SettingEvent.SettingsHoursEvent.getValue())
                .addParam("hours_state", state ? "1" : "0")
                .sendEvent();
        mTwelveSwitch.setBackgroundResource(state ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, the controller's volume is restored each time the fragment becomes
        // visible.
        mVolumeController.recoveryVolume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mVolumeController.stopRing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each toggle case reads the stored flag, negates it, saves it and redraws from the new
        // value. For example, vibration stored true gives isOpen false, which draws ic_switch_off
        // and cancels the vibration.
        switch (v.getId()) {
            case R.id.setting_vibration_switch:
                boolean isOpen = !mConfig.isVibration();
                mConfig.setVibration(isOpen);
                setVibrationImgByState(isOpen);
                if (isOpen) {
                    // Turning vibration on plays previewVibrate as a sample; turning it off cancels
                    // any vibration still running.
                    mVolumeController.previewVibrate();
                } else {
                    mVolumeController.cancelVibrate();
                }
                break;
            case R.id.setting_ring_adjust_switch:
                // This case re-reads the flag after saving instead of keeping a local, so the
                // image shows whatever CommonConfig returns after the set.
                mConfig.setAdjustRingtone(!mConfig.isAdjustRingtone());
                setRingAdjustImgByState(mConfig.isAdjustRingtone());
                break;
            case R.id.setting_notify_switch:
                boolean newNotify = !mConfig.isNotifyToolOpen();
                mConfig.setNotifyOpen(newNotify);
                setNotifyImgByState(newNotify);
                // AlarmFragment.onAlarmChanged subscribes to AlarmChangeMessage and refreshes the
                // notification, widgets and alarm list. The message carries no alarm, only the
                // NOTIFY change type.
                EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.NOTIFY));
                if (newNotify) {
                    NotifyUtils.showNotifyTool(mContext);
                } else {
                    NotifyUtils.cancelNotify(mContext);
                }
                // The event is sent after the notification has been shown or cancelled, with the
                // new state.
                analyticsNotify(newNotify);
                break;
            case R.id.setting_lockscreen_switch:
                boolean isLockScreenOpen = !mConfig.isLockScreenOpen();
                mConfig.setLockScreenOpen(isLockScreenOpen);
                setLockScreenImgByState(isLockScreenOpen);
                break;
            case R.id.setting_twelve_hours_switch:
                boolean isTwelveHour = !mConfig.isTwelveHours();
                mConfig.setTwelveHours(isTwelveHour);
                setTwelveHoursImgByState(isTwelveHour);
                //update home notify and widget
                NotifyUtils.showNotifyTool(mContext);
                WidgetUtils.sendUpdateWidgetBroadcast(mContext);
                // AlarmFragment.onTimeFormatChanged receives this and redraws its alarm list and
                // dial in the chosen format.
                EventBus.getDefault().post(new TimeFormatChangeMessage(isTwelveHour));
                break;
            case R.id.setting_item_issue_attention:
                // Both item clicks send a plain click event and then open their activity from the
                // hosting activity.
                Analytics.getEventSender("settings_attention_click").sendEvent();
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            case R.id.setting_clockwidget_container:
                Analytics.getEventSender("settings_widget_click").sendEvent();
                startActivity(new Intent(getActivity(), WidgetGuideActivity.class));
                break;
        }
    }

    /**
     * Sends the notify switch state as "1" or "0" under the SettingsNotifyEvent name.
     */
    private void analyticsNotify(boolean state) {
        Analytics.getEventSender(SettingEvent.SettingsNotifyEvent.getValue())
                .addParam("notify_state", state ? "1" : "0")
                .sendEvent();
    }

    @Override
    protected String getEventName() {
        // Event name this fragment reports through its EventFullScreenFragment base.
        return "view_setting_stay";
    }
}
