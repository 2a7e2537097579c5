/*
 * Plays an alarm's ringtone and optional vibration. setConfig must run before play: it resolves
 * the ringtone uri, reads the vibration and gradual-volume settings, and turns the stored duration
 * code into milliseconds. play either starts the sound directly or goes through GradualTask, which
 * raises the volume one step per second up to the configured level. When a duration is set, the
 * ring loops and CancelTask calls stopPlay once that time is up. stopPlay stops sound and
 * vibration, drops pending callbacks and restores the volume GradualTask captured; destroy
 * releases the ring manager.
 */
package alrera.clockmaster.function.alarm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.alarm.ringtone.ClockAudioManager;
import alrera.clockmaster.function.alarm.ringtone.ClockRingManager;
import alrera.clockmaster.function.alarm.ringtone.SystemRingtoneManager;

class AlarmRingtoneController {

    /**
     * One minute in milliseconds, the unit for the durations in getPlayRingTime.
     */
    private static final int ALARM_MINUTE = 60*1000;

    private Uri ringtoneUri;

    private boolean vibrate;

    /**
     * Milliseconds to ring before CancelTask stops it. 0 means play without looping and with no
     * automatic stop.
     */
    private int playDuration;

    /**
     * Shared with GradualTask, so both the cancel callback and the volume steps sit in one queue
     * that stopPlay clears.
     */
    private Handler mHandler = new Handler();

    private CancelTask cancelTask;

    /**
     * Stays null unless setConfig ran with gradual volume enabled; play then starts at the current
     * volume.
     */
    private GradualTask gradualTask;

    private final ClockRingManager mRingManager;

    private final SystemRingtoneManager mRingtoneManager;

    private Context context;

    public AlarmRingtoneController(Context context) {
        this.context=context;
        mRingManager= ClockRingManager.create(context);
        mRingtoneManager=new SystemRingtoneManager(context);
    }

    public void setConfig(AlarmDbInfo info, CommonConfig config){
        ringtoneUri=getRingtoneUri(info);
        vibrate=config.isVibration();
        boolean adjustVolume=config.isAdjustRingtone();
        playDuration=getPlayRingTime(info);
        if (adjustVolume){
            gradualTask=new GradualTask(new ClockAudioManager(context),config,mHandler);
        }
    }

    /**
     * With no custom name, the system ringtone at the stored value minus one is used, so a stored
     * 1 becomes index 0; a missing entry falls back to the default. A custom path that no longer
     * exists on disk also falls back to the default.
     */
    private Uri getRingtoneUri(AlarmDbInfo info) {
        String ringtoneName = info.getCustomRingtone();
        if (TextUtils.isEmpty(ringtoneName)) {
            Uri uri = mRingtoneManager.getRingtoneUri(info.getRingtone() - 1);
            if (uri == null) {
                uri = mRingtoneManager.getDefaultRingtoneUri();
            }
            return uri;
        } else {
            File file = new File(ringtoneName);
            if (file.exists()) {
                return Uri.fromFile(file);
            } else {
                return mRingtoneManager.getDefaultRingtoneUri();
            }
        }
    }

    private void playRingtone(boolean loop){
        // Vibration is tied to the sound: once the player reports completion, vibration stops as
        // well.
        mRingManager.playRing(ringtoneUri, loop, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVibrate();
            }
        });
    }

    private void stopRingtone(){
        mRingManager.stopRing();
    }

    private void playVibrate(){
        if (vibrate){
            mRingManager.loopVibrate();
        }
    }

    private void stopVibrate(){
        if (vibrate){
            mRingManager.cancelVibrate();
        }
    }


    public void play(){
        // Example: duration code 2 gives 180000 ms, so the ring loops and stopPlay runs three
        // minutes later. Code 0 gives 0, so the ring is not looped and nothing stops it
        // automatically.
        boolean loop= playDuration > 0;
        if (gradualTask!=null){
            gradualTask.start(loop);
        }else{
            playRingtone(loop);
            playVibrate();
        }
        if (loop){
            // getCancelTask always hands back the same instance, so stopPlay's removeCallbacks
            // finds and removes it.
            mHandler.postDelayed(getCancelTask(),playDuration);
        }
    }

    /**
     * Reached from a user stop or from CancelTask. Removing the pending cancel keeps a manual stop
     * from leaving a late stopPlay queued, and gradualTask.cancel puts the system volume back.
     */
    public void stopPlay(){
        stopRingtone();
        stopVibrate();
        if (cancelTask!=null){
            mHandler.removeCallbacks(cancelTask);
        }
        if (gradualTask!=null){
            gradualTask.cancel();
        }
    }

    /**
     * Maps the stored duration code: 1, 2 and 3 give 1, 3 and 5 minutes, 0 gives 0 (no limit), and
     * any other code falls back to one minute.
     */
    private int getPlayRingTime(AlarmDbInfo alarmDbInfo) {
        switch (alarmDbInfo.getAlarmDuration()) {
            case 1:
                return ALARM_MINUTE;
            case 2:
                return 3 * ALARM_MINUTE;
            case 3:
                return 5 * ALARM_MINUTE;
            case 0:
                return 0;
            default:
                return ALARM_MINUTE;
        }
    }

    private class CancelTask implements Runnable{

        @Override
        public void run() {
            stopPlay();
        }
    }

    /**
     * Created lazily on first use and then kept.
     */
    private Runnable getCancelTask(){
        if (cancelTask==null){
            cancelTask=new CancelTask();
        }
        return cancelTask;
    }

    public void destroy(){
        mRingManager.destroy();
    }

    private class GradualTask implements Runnable{

        /**
         * Delay between volume steps, in milliseconds.
         */
        private static final int GRADUAL_FREQUENT=1000;

        private int currentVolume=0;

        /**
         * Target volume from config, derived from the system volume read when this task was built.
         */
        private int settingVolume;

        /**
         * Volume in effect before ringing started; cancel restores it.
         */
        private final int systemVolume;

        private ClockAudioManager mAudioManager;

        private Handler handler;

        public GradualTask(ClockAudioManager audioManager,CommonConfig config,Handler handler){
            mAudioManager =audioManager;
            systemVolume = audioManager.getCurrentVolume();
            settingVolume=config.getRingtoneVolume(systemVolume);
            this.handler=handler;
        }

        @Override
        public void run() {
            // Example: with settingVolume 5, the volume steps through 1, 2, 3, 4 and 5 over about
            // five seconds. After that the task stops rescheduling itself.
            if (currentVolume<settingVolume){
                currentVolume++;
                mAudioManager.setVolume(currentVolume);
                handler.postDelayed(this,GRADUAL_FREQUENT);
            }
        }

        public void start(boolean loop){
            // Sets the volume to currentVolume before the sound starts, so the first ring begins
            // at 0 and rises from there.
            mAudioManager.setVolume(currentVolume);
            playRingtone(loop);
            playVibrate();
            handler.postDelayed(this,GRADUAL_FREQUENT);
        }

        public void cancel(){
            handler.removeCallbacks(this);
            // Undoes the stepped volume changes once ringing ends.
            mAudioManager.setVolume(systemVolume);

        }
    }
}
