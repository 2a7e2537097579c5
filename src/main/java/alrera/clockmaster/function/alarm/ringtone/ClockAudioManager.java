/*
 * Wraps the system AudioManager so that volume reads and changes and audio-focus requests all act
 * on the alarm stream. ClockRingManager uses it to take focus when playback starts and to give
 * focus back when playback stops or completes.
 */
package alrera.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;

public class ClockAudioManager {
    /**
     * Every volume method uses this stream, and the shorter focus overloads default to it.
     */
    private static final int STREAM_TYPE = AudioManager.STREAM_ALARM;
    private AudioManager audioManager;

    public ClockAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolume(int value) {
        // FLAG_ALLOW_RINGER_MODES lets this change also switch the ringer mode. Values are meant
        // to lie between 0 and getMaxVolume().
        audioManager.setStreamVolume(STREAM_TYPE, value, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    public int getMaxVolume(){
        return audioManager.getStreamMaxVolume(STREAM_TYPE);
    }
    public int getCurrentVolume(){
        return audioManager.getStreamVolume(STREAM_TYPE);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener, int streamType, int durationHint) {
        return audioManager.requestAudioFocus(focusChangeListener, streamType, durationHint);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener, int durationHint) {
        return requestAudioFocus(focusChangeListener, STREAM_TYPE, durationHint);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        // With no duration given, focus is requested as transient gain, so other apps are told
        // that their loss is temporary.
        return requestAudioFocus(focusChangeListener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
