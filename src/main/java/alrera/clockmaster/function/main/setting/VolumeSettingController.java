/*
 * Binds the ring-volume SeekBar in a settings view to the audio volume and to the stored ringtone
 * volume setting. The constructor builds the audio, config and ring helpers and picks the system
 * default ringtone for previews. Dragging the bar sets the volume, saves it, and starts the
 * preview ring if none is playing. The owner stops that preview with stopRing, and can restore the
 * bar from the stored value with recoveryVolume.
 */
package alrera.clockmaster.function.main.setting;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.function.alarm.ringtone.ClockAudioManager;
import alrera.clockmaster.function.alarm.ringtone.ClockRingManager;
import alrera.clockmaster.function.alarm.ringtone.SystemRingtoneManager;

/**
 * 闹钟音量设置类
 */
public class VolumeSettingController {

    Context context;
    private View mView;

    private ClockAudioManager mAudioManager;
    private ClockRingManager mRingManager;
    private CommonConfig mConfig;
    private Uri mSettingRingUri;//用于试听的铃声uri

    private SeekBar mRingSeekBar;

    /**
     * initView runs here, so the view must already contain setting_ring_bar.
     */
    public VolumeSettingController(Context context,View view){
        this.context=context;
        mView=view;
        initView();
    }



    private void initView(){

        mAudioManager=new ClockAudioManager(context);
        mConfig=new CommonConfig(context);
        mRingManager=ClockRingManager.create(context);
        mSettingRingUri=new SystemRingtoneManager(context).getDefaultRingtoneUri();

        mRingSeekBar= mView.findViewById(R.id.setting_ring_bar);
        // The bar range is the audio manager's volume steps, so progress is a volume step and not
        // a percentage.
        mRingSeekBar.setMax(mAudioManager.getMaxVolume());
        // Progress is set before the listener is attached, so this first value does not write back
        // to the volume or the config.
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
        mRingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic changes such as recoveryVolume also set the
                // volume and save it.
                mAudioManager.setVolume(progress);
                recordVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The preview starts only when nothing is playing, so repeated drags do not
                // restart it; it plays until stopRing is called.
                if(!mRingManager.isPlaying()){
                    mRingManager.playRing(mSettingRingUri,false);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public void stopRing(){
        mRingManager.stopRing();
    }

    public void previewVibrate(){
        // Vibrates for 200 ms as a preview.
        mRingManager.startVibrate(200L);
    }

    public void cancelVibrate() {
        mRingManager.cancelVibrate();
    }

    public void recoveryVolume(){
        // Because the listener is attached, this also applies the stored value to the audio volume
        // and saves it again.
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
    }

    private void recordVolume(int progress){
        mConfig.setRingtoneVolume(progress);
    }


}
