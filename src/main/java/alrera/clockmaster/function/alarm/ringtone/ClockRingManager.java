/*
 * Plays an alarm ringtone through one lazily created MediaPlayer on the alarm stream, and drives
 * the device vibrator. playRing stops any earlier ring, loads the uri and prepares it
 * asynchronously. onPrepared then takes transient audio focus and starts playback, and
 * onCompletion or stopRing gives focus back. A caller's completion listener is kept in a field and
 * is called when playback ends or when loading fails. destroy must be the last call, because the
 * released player stays in the field and is never recreated.
 */
package alrera.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;

public class ClockRingManager implements IClockRingManager, MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener {
    public static final int STREAM_TYPE = AudioManager.STREAM_ALARM;
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private ClockAudioManager mAudioManager;
    private Vibrator mVibrator;
    /**
     * Listener for the ring now playing. It is replaced on each playRing call and may be null.
     */
    private MediaPlayer.OnCompletionListener listener;

    private ClockRingManager(Context context) {
        mContext = context;
        mAudioManager = new ClockAudioManager(context);
    }

    public static ClockRingManager create(Context context) {
        return new ClockRingManager(context);
    }

    /**
     * Created on first use with this object as the completion, seek and prepared listener, so all
     * player callbacks come back here.
     */
    private MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(STREAM_TYPE);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }
        return mMediaPlayer;
    }

    private Vibrator getVibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    public void playRing(Uri uri, boolean isLoop) {
        playRing(uri, isLoop, null);
    }

    public void playRing(@NonNull Uri uri, boolean isLoop, MediaPlayer.OnCompletionListener listener) {
        // Stopping and resetting first returns the player to the idle state that setDataSource
        // requires, so a second playRing can load a new uri.
        stopRing();
        try {
            getMediaPlayer().setDataSource(mContext, uri);
            getMediaPlayer().setLooping(isLoop);
            this.listener = listener;
            // Playback begins only in onPrepared, so isPlaying stays false until preparation
            // finishes.
            getMediaPlayer().prepareAsync();

        } catch (Exception e) {
            // Failures such as an unreadable uri are printed; nothing plays and the ring is
            // reported over at once.
            e.printStackTrace();
            if (listener != null) {
                listener.onCompletion(getMediaPlayer());
            }
        }
    }

    public void stopRing() {
        getMediaPlayer().stop();
        getMediaPlayer().reset();
        mAudioManager.abandonAudioFocus(this);
    }

    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    public void startVibrate(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    public void loopVibrate() {
        // The pattern waits 500 ms, vibrates 1500 ms, waits 500 ms and vibrates 1500 ms. Repeat
        // index 0 restarts it from the beginning until cancelVibrate is called.
        getVibrator().vibrate(new long[]{500, 1500, 500, 1500}, 0);
    }

    public void cancelVibrate() {
        // Checks the field rather than calling getVibrator, so cancelling before any vibration
        // does not look up the service.
        if (mVibrator != null)
            mVibrator.cancel();
    }

    public void destroy() {
        getMediaPlayer().reset();
        getMediaPlayer().release();
    }

    /**
     * Focus changes are ignored, so playback continues when another app takes focus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Audio focus is given back here, when playback completes, and in stopRing.
        mAudioManager.abandonAudioFocus(this);
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // After a seek on a non-looping ring, playback is stopped and focus is abandoned. Looping
        // rings carry on.
        if (!mp.isLooping()) stopRing();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Focus is requested only once the data is ready. The result is not checked, so playback
        // starts even if focus is refused.
        mAudioManager.requestAudioFocus(this);
        mp.start();
    }
}
