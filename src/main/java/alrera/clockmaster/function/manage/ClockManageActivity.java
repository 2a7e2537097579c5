/*
 * Screen for creating or editing one alarm. Create intents carry an AlarmType ordinal that selects
 * an IAlarmManageProcessor, while edit intents carry a stored id; the stored alarm's type then
 * replaces that processor. The processor supplies the item rows, the default alarm, validation,
 * tips and save analytics, and DiscoveryAdapter holds the data being edited. On leaving, quit
 * either saves the data or compares it with initialAlarmInfo to decide whether to ask about
 * saving. The activity listens on EventBus for ringtone and delete messages from onCreate until
 * onDestroy, and loads an interstitial ad on each resume.
 */
package alrera.clockmaster.function.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.SourceEvent;
import alrera.clockmaster.function.manage.item.ItemType;
import alrera.clockmaster.function.manage.processor.IAlarmManageProcessor;
import alrera.clockmaster.proto.AlarmDeleteMessage;
import alrera.clockmaster.proto.AttentionDialogMessage;
import alrera.clockmaster.proto.RateDialogMessage;
import alrera.clockmaster.proto.RingtoneMessage;
import alrera.clockmaster.utils.DialogShowUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;
import alrera.clockmaster.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置闹钟Activity
 * 添加闹钟，Intent包含key:ALARM_TYPE_FLAG
 * 编辑闹钟，Intent包含key:ALARM_DB_INFO_ID
 */
public class ClockManageActivity extends AppCompatActivity{

    /**
     * Extra holding the creation source string sent with every analytics event as
     * alarm_create_source.
     */
    public static final String ALARM_CREATE_SOURCE="source";
    public static final String ALARM_DB_INFO_ID = "alarm_db_info_id";
    public static final String ALARM_TYPE_FLAG="alarm_type";
    private static final String NOTIFY_EVENT="notify_event";


    /**
     * Baseline compared with adapter.getData() in quit to tell whether the user changed anything.
     */
    protected AlarmDbInfo initialAlarmInfo;
    protected DiscoveryAdapter adapter;
    protected Button saveBtn;
    protected RecyclerView recyclerview;
    protected String mCreateSource;
    private IAlarmManageProcessor mProcessor;

    Handler handler = new Handler();
    /**
     * Gate for the delayed runnable: set by the save click, cleared when the ad is dismissed.
     */
    boolean fbshow = false;
    /**
     * Posted 3 s after each resume and 4 s after a save click; shows the ad only when fbshow is
     * set and an ad has loaded.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (fbshow){
                showFBInterstitial();
            }
        }
    };


    /**
     * Index of the RING row in the item list, used to refresh only that row after a ringtone is
     * chosen; indexOf gives -1 when there is none.
     */
    protected int  ringTonePosition = 0;
    /**
     * Written by statisticsAlarmCountByType and read by statisticsAlarmCount, so within save the
     * first must run before the second.
     */
    private boolean isShowRateDialog=false;

    protected View.OnClickListener saveBtnListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fbshow = true;
            // Schedules the ad check before saving; quit(true) below may finish the activity or
            // keep it open when validation fails.
            handler.postDelayed(runnable,4*1000);

            Analytics.getEventSender("clock_edit_save_click")
                    .addParam("Type",mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source",mCreateSource)
                    .sendEvent();

            quit(true);

        }
    };


    public static Intent getCreateIntent(Context context,AlarmType alarmType) {
        Intent intent=new Intent(context,ClockManageActivity.class);
        // The ordinal is read back by getAlarmManageProcessor through AlarmType.values(), so both
        // sides depend on the same enum order.
        intent.putExtra(ALARM_TYPE_FLAG,alarmType.ordinal());
        intent.putExtra(ALARM_CREATE_SOURCE, SourceEvent.getSource(alarmType.name()));

        return intent;
    }

    public static Intent getCreateWindowIntent(Context context,AlarmType alarmType, int source) {
        Intent intent=new Intent(context,ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG,alarmType.ordinal());
        // The int source is stored as a string so every create path reads ALARM_CREATE_SOURCE the
        // same way.
        intent.putExtra(ALARM_CREATE_SOURCE, ""+source);

        return intent;
    }
    /**
     * alarmType must already be a valid AlarmType ordinal; event is logged once on opening by
     * statisticsNotify.
     */
    public static Intent getCreateNotifyIntent(Context context,int alarmType,String event, int source) {
        Intent intent=new Intent(context,ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG,alarmType);
        intent.putExtra(ALARM_CREATE_SOURCE, ""+source);
        intent.putExtra(NOTIFY_EVENT,event);
        return intent;
    }

    public static Intent getCreateWidgetIntent(Context context,int alarmType,String source) {
        Intent intent=new Intent(context,ClockManageActivity.class);
        intent.putExtra(ALARM_TYPE_FLAG,alarmType);
        intent.putExtra(ALARM_CREATE_SOURCE, source);
        return intent;
    }

    /**
     * No type flag is set; getInitialAlarmInfo takes the processor from the stored alarm's type.
     */
    public static Intent getEditIntent(Context context, long id, String source) {
        Intent intent=new Intent(context,ClockManageActivity.class);
        intent.putExtra(ALARM_DB_INFO_ID, id);
        intent.putExtra(ALARM_CREATE_SOURCE, source);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStare) {
        super.onCreate(savedInstanceStare);

        setContentView(R.layout.activity_discovery_base);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getEventSender("clock_edit_back_click")
                        .addParam("Type",mProcessor.getAlarmEventType())
                        .addParam("alarm_create_source",mCreateSource)
                        .sendEvent();
                quit(false);
            }

        });

        // Registered before initData so that ringtone and delete messages reach the adapter;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        // initData must run first because initView attaches the adapter it builds, and
        // startAnimtion needs the RecyclerView found here.
        initView();

        startAnimtion();

        statisticsNotify();

    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);


    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void  statisticsNotify(){
        String event=getIntent().getStringExtra(NOTIFY_EVENT);
        if(!TextUtils.isEmpty(event)){
            Analytics.getEventSender(event).sendEvent();
        }
    }

    private void initData() {
        mCreateSource=getIntent().getStringExtra(ALARM_CREATE_SOURCE);
        mProcessor = getAlarmManageProcessor();
        // May replace mProcessor with the stored alarm's processor, so initItems, called next,
        // uses the item types of the edited alarm.
        initialAlarmInfo = getInitialAlarmInfo();
        initItems();
    }

    protected IAlarmManageProcessor getAlarmManageProcessor() {
        // A missing flag falls back to CUSTOM; an index outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        int alarmTypeIndex = getIntent().getIntExtra(ALARM_TYPE_FLAG,AlarmType.CUSTOM.ordinal());
        return AlarmType.values()[alarmTypeIndex].getProcessor();
    }

    /*配置条目，编辑已有闹钟时加入删除项*/
    private void initItems() {
        List<ItemType> types = mProcessor.getItemTypes();
        // A null id means the alarm is not yet stored, so the delete row is offered only when
        // editing.
        if (initialAlarmInfo.getId() != null) {
            types.add(ItemType.DELETE);
        }
        // DELETE is appended at the end, so adding it never shifts the RING position.
        ringTonePosition=types.indexOf(ItemType.RING);
        adapter = new DiscoveryAdapter(types,initialAlarmInfo);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRingstoneSelect(RingtoneMessage message) {
        CommonLog.d("candyMusic","=====select.islocal=="+message.isLocalMusic());
        // A local file clears nothing and sets the path; a built-in tone clears the custom path so
        // the built-in position takes effect. Both cases then set the duration.
        if(message.isLocalMusic()){
            adapter.getData().setCustomRingtone(message.getLocalRingPath());

        }else{
            adapter.getData().setCustomRingtone("");
            adapter.getData().setRingtone(message.getRingtonePos());
        }
        adapter.getData().setAlarmDuration(message.getRingtoneTime());
        adapter.notifyItemChanged(ringTonePosition);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDeleteAlarm(AlarmDeleteMessage message) {
        String event="";
        // Edit types 0, 1 and 2 map to click, confirm and cancel; any other value leaves the event
        // name empty.
        switch (message.getEditType()) {
            case 0:
                event = "clock_edit_delete_click";
                break;
            case 1:
                event = "clock_edit_delete_dialog_confirm";
                break;
            case 2:
                event = "clock_edit_delete_dialog_cancel";
                break;
        }

        // The reference comparison matches because event was assigned this same interned literal
        // in case 2; only cancel also reports cancel_type.
        if(event=="clock_edit_delete_dialog_cancel"){
            Analytics.getEventSender(event)
                    .addParam("Type",mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source",mCreateSource)
                    .addParam("cancel_type",message.getEditCancleType())
                    .sendEvent();
        }else{
            Analytics.getEventSender(event)
                    .addParam("Type",mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source",mCreateSource)
                    .sendEvent();
        }

    }

    protected AlarmDbInfo getInitialAlarmInfo() {
        // 0 is the default when the extra is absent, so 0 means create mode.
        long id=getIntent().getLongExtra(ALARM_DB_INFO_ID, 0);

        if (id == 0) {//添加闹钟
            return mProcessor.createDefault(this);
        } else {//编辑更新闹钟
            AlarmDbInfo alarmDbInfo=AlarmInfoManager.getInstance().getAlarmDbInfo(id).clone();
            // Editing switches to the processor of the stored alarm's type, whatever the type flag
            // said.
            mProcessor = alarmDbInfo.getType().getProcessor();
            return alarmDbInfo;
        }

    }

    private void initView() {
        saveBtn= findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(saveBtnListener);

        recyclerview = findViewById(R.id.base_recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

    }


    private void startAnimtion()
    {
        /* load the animation */
        recyclerview.setLayoutAnimation(AnimationUtils
                .loadLayoutAnimation(this,
                        R.anim.item_in_from_bottom));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The system back key is handled like the toolbar back button: it is logged, then
            // passed to quit(false).
            Analytics.getEventSender("clock_phone_back_click")
                    .addParam("Type",mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source",mCreateSource)
                    .sendEvent();
            quit(false);
            //返回键已由quit处理，不再交给系统关闭页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void quit(boolean isSave) {
        // Saving is decided by isSave; without it, leaving waits for the dialog whenever the
        // content differs from the baseline.
        AlarmDbInfo editedAlarmInfo=adapter.getData();

        if (isSave) {
            save(editedAlarmInfo);
            NotifyUtils.showNotifyTool(this);
            // The notification tool and widget update run after save whether save accepted the
            // alarm or kept the screen open.
            WidgetUtils.sendUpdateWidgetBroadcast(this);//更新小部件，保证显示新加入的闹钟
        } else {
            if (!initialAlarmInfo.sameContent(editedAlarmInfo)) {
                quitToSaveDialogShow();
            } else {
                finish();
            }
        }
    }


    private void save(AlarmDbInfo alarmDbInfo) {
        // The alarm is switched on before validation, so a rejected edit stays switched on in the
        // adapter data.
        alarmDbInfo.setSwitchOn(true);
        // -1 means the alarm may be saved; any other value is a string resource id for the refusal
        // message.
        int tipMsg=mProcessor.isAbleToAddAlarm(alarmDbInfo);

        if (tipMsg == -1) {//可用闹钟，保存
            // The creation counter increases for updates as well as for new alarms.
            CommonConfig.getInstance(this).setAlarmCreateCount();

            if (alarmDbInfo.getId() != null) {//更新闹钟
                // An update clears any ring delay, so the edited alarm rings at its set time.
                alarmDbInfo.setRingDelay(0);
                AlarmInfoManager.getInstance().updateAlarmInfo(alarmDbInfo);
                mProcessor.tipModified(this,null);

                Analytics.getEventSender("clock_edit_modifi_dialog")
                        .addParam("Type",mProcessor.getAlarmEventType())
                        .addParam("alarm_create_source",mCreateSource)
                        .sendEvent();

            } else {//新加闹钟

                AlarmInfoManager.getInstance().addAlarmInfo(alarmDbInfo);
                mProcessor.tipAddSuccess(this, alarmDbInfo.getRecentRingTimestamp());

                Analytics.getEventSender("clock_edit_modifi_dialog")
                        .addParam("Type",mProcessor.getAlarmEventType())
                        .addParam("alarm_create_source",mCreateSource)
                        .sendEvent();

                // The rate dialog check runs only for new alarms; for updates isShowRateDialog
                // keeps its earlier value.
                statisticsAlarmCountByType(alarmDbInfo.getType());

            }

            //用户满意度弹窗，关注弹窗
            statisticsAlarmCount();
            // Analytics come from the processor and use the saved data; finish closes the screen
            // only on this accepted path.
            addSaveAnalytics(alarmDbInfo);
            finish();

        } else {//不可用闹钟，弹窗提示
            mProcessor.tipModified(this,getResources().getString(tipMsg));
            Analytics.getEventSender("clock_edit_earller_dialog")
                    .addParam("Type",mProcessor.getAlarmEventType())
                    .addParam("alarm_create_source",mCreateSource)
                    .sendEvent();
        }
    }

    private void statisticsAlarmCountByType(AlarmType alarmType) {

        // SCHEDULE posts RateDialogMessage(1), the listed types post 2, and any other type posts
        // nothing.
        switch (alarmType){
            case WAKE:
            case SLEEP:
            case EXERCISE:
            case MEDICINE:
            case RELAXEYES:
            case BIRTHDAY:
            case CUSTOM:
            case ANNIVERSARY:
            case DRIVE_ANNUAL_INSPECTION:
            case DRINK:
            case SEDENTARY:
            case DINING:
            case GREETING:
            case CREDITCARDPAY:
                //闹钟评分弹窗
                 isShowRateDialog= DialogShowUtils.isAlarmRateDialog();
                if(isShowRateDialog){
                    EventBus.getDefault().post(new RateDialogMessage(2));
                }
                break;
            case SCHEDULE:
                //日程评分弹窗
                isShowRateDialog=DialogShowUtils.isScheduleShowDialog();
                if(isShowRateDialog){
                    EventBus.getDefault().post(new RateDialogMessage(1));
                }
                break;
            default:
                break;
        }

    }

    private void statisticsAlarmCount(){
        //未弹评分窗时，满足条件弹关注提示
        boolean isShowAttentionDialog=DialogShowUtils.isAttentionDialog();
        // The follow prompt is posted only when the rate dialog was not shown in this save.
        if(isShowAttentionDialog&&!isShowRateDialog){
            EventBus.getDefault().post(new AttentionDialogMessage());
        }

    }

    private void addSaveAnalytics(AlarmDbInfo alarmDbInfo) {
        mProcessor.getSaveAnalytics(alarmDbInfo,mCreateSource).sendEvent();
    }

    protected void quitToSaveDialogShow() {//用户修改了闹钟设定，退出可让用户选择是否保存

        // Yes saves through quit(true) and then dismisses; No finishes without saving.
        final CommonDialog quitToSaveDialog=new CommonDialog(this,R.string.quit_dialog_title,R.string.quit_dialog_msg);
        quitToSaveDialog.setConfirmClickListner(getString(R.string.quit_dialog_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation fails, quit(true) shows the tip and keeps the screen open while
                // the dialog is dismissed.
                quit(true);
                quitToSaveDialog.disMiss();
            }
        });
        quitToSaveDialog.setCancleClickListner(getString(R.string.quit_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        quitToSaveDialog.dialogShow(mProcessor.getAlarmEventType());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }
    private InterstitialAd interstitialAdFB;
    /**
     * Runs on every resume, so each resume destroys the previous ad object and loads a new one.
     */
    private void loadFBInterstitialAd() {
        // A new ad object is created on every resume; the previous one is destroyed.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing fbshow and removing the pending runnable stop a second display; the
                // next ad is then loaded.
                fbshow = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });


        // Load a new interstitial.
        interstitialAdFB.loadAd();
    }


    private void showFBInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (null == interstitialAdFB || !interstitialAdFB.isAdLoaded()) {
            return;
        }
        // Show the ad
        interstitialAdFB.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        // This check shows an ad only if a save click has already set fbshow.
        handler.postDelayed(runnable,3*1000);
    }
}
