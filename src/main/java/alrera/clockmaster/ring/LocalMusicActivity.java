/*
 * Screen that lists audio files for picking a local ringtone. On create it reads a stored list and
 * shows it. If that list is null or empty, it runs ScanMusicTask in the background; the task's
 * running counts and final list reach the views only through RefreshCountHandler, which replaces
 * localMisicData and calls showLocalMusicList. The toolbar refresh icon starts a rescan that
 * animates the icon itself, and isScanning links that animation to the task. Tapping a row
 * previews the file; finish posts the adapter's selected Music, or an empty Music, on the default
 * EventBus.
 */
package alrera.clockmaster.ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.function.alarm.ringtone.ClockRingManager;
import alrera.clockmaster.proto.Music;
import alrera.clockmaster.ring.adapter.LocalMusicAdapter;
import alrera.clockmaster.utils.LocalStorageUtils;
import alrera.clockmaster.utils.ScanFileUtils;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicActivity extends AppCompatActivity implements View.OnClickListener, LocalMusicAdapter.OnItemClickListener {

    public static final String TAG = "alrera.clockmaster.ring.LocalMusicActivity";

    private View loadingView;
    private View nullLocalMusicLayout;
    private RecyclerView localMuscRecyclerView;
    /**
     * The list on screen: read from storage in initData, replaced by each scan result in the
     * handler, and saved back in showLocalMusicList.
     */
    private List<Music> localMisicData;
    private ImageView loadingImg;
    private ImageView refreshImg;
    private TextView scanMusicNumTxt;
    private AnimationDrawable loadingDrawable;
    private LocalMusicAdapter localMusicAdapter;

    /**
     * Handler codes: the plain pair belongs to the first scan, run when no stored list exists, and
     * the _FOR_TITLE pair to a rescan from the refresh icon. Both pairs set the same count text;
     * at completion they differ only in which animation they stop.
     */
    private static final int REFRESH_LOCAL_MUSIC_COUNT = 1000;
    private static final int REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE = 1001;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE = 1002;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE = 1003;

    public static final String SELECTED_LOCAL_MUSIC = "selected_local_music";
    /**
     * Arrives through SELECTED_LOCAL_MUSIC; showLocalMusicList finds it in the list with indexOf,
     * which compares using Music.equals.
     */
    private Music selectedLocalMusic;
    private TextView localMusicNumTxt;
    /**
     * Assigned only in startRotationAnimation; stopRescanLoadingAnimation declares a local of the
     * same name, so its grow-back set is never stored here.
     */
    AnimatorSet rotationSet;
    private long mStartTime;

    /**
     * True from refreshData until onPostExecute. It is checked when the 200 ms shrink ends, so the
     * endless rotation does not start if the scan has already finished.
     */
    private boolean isScanning;
    private ClockRingManager mRingManager;
    private ScanMusicTask mScanTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        mRingManager = ClockRingManager.create(ClockApplication.getApplication());
        // Start point for the stay time sent from onDestroy.
        mStartTime = System.currentTimeMillis();
        // Order matters: initData can call showLocalMusicList, which reads selectedLocalMusic from
        // the intent, refreshImg from the toolbar, and the adapter and layouts from initView.
        initIntent();
        initToolbar();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedLocalMusic = (Music) intent.getSerializableExtra(SELECTED_LOCAL_MUSIC);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.toobar_title);
        title.setText(R.string.my_music);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanMusicNumTxt = toolbar.findViewById(R.id.scan_num_txt);
        refreshImg = toolbar.findViewById(R.id.refresh_img);


        scanMusicNumTxt.setVisibility(View.VISIBLE);
        refreshImg.setVisibility(View.VISIBLE);

        refreshImg.setOnClickListener(this);
    }

    private void initView() {
        localMuscRecyclerView = findViewById(R.id.local_music_list);
        nullLocalMusicLayout = findViewById(R.id.music_null_layout);
        loadingView = findViewById(R.id.music_loading_layout);
        loadingImg = findViewById(R.id.loading_view);
        localMusicNumTxt = findViewById(R.id.loading_num_txt);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        localMuscRecyclerView.setLayoutManager(layoutManager);
        localMusicAdapter = new LocalMusicAdapter(this);
        localMusicAdapter.setOnItemClickListener(this);
    }


    /**
     * Null and empty both count as no stored list. In that case the full loading layout appears
     * and the refresh icon stays unclickable until showLocalMusicList turns it back on.
     */
    private void initData() {
        localMisicData = LocalStorageUtils.readMusicFromLocal();
        if (localMisicData != null && localMisicData.size() != 0) {
            showLocalMusicList();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            refreshImg.setClickable(false);
            startLoadingAnimation();
            // false means the task's constructor starts no animation of its own; the frame
            // animation was already started on the line above.
            mScanTask = new ScanMusicTask(false);
            mScanTask.execute();
        }
    }

    /**
     * Progress for a rescan appears on the toolbar icon, not the full loading layout. isScanning
     * is set before the shrink starts so that startRotationAnimation sees it when the shrink ends.
     */
    private void refreshData() {
        loadingView.setVisibility(View.GONE);
        refreshImg.setClickable(false);
        isScanning = true;
        startRescanLoadingAnimation();
        mScanTask = new ScanMusicTask(true);
        mScanTask.execute();
    }

    /**
     * Turns the refresh icon back on in both branches. With a stored list of 3 where the passed-in
     * Music is the second entry, indexOf gives 1, so row 1 is marked, flagged selected and
     * scrolled into view.
     */
    private void showLocalMusicList() {
        refreshImg.setClickable(true);
        loadingView.setVisibility(View.GONE);
        if (localMisicData != null && localMisicData.size() != 0) {

            scanMusicNumTxt.setText("" + localMisicData.size());

            // Runs each time the list is shown, so a scan result replaces the stored list, and a
            // list read in initData is written back as read.
            LocalStorageUtils.saveMusicToLocal(localMisicData);
            nullLocalMusicLayout.setVisibility(View.GONE);
            localMuscRecyclerView.setVisibility(View.VISIBLE);
            localMusicAdapter.setData(localMisicData);
            localMuscRecyclerView.setAdapter(localMusicAdapter);
            CommonLog.d(TAG, "====selectedLocalMusic2222===" + selectedLocalMusic);
            if (selectedLocalMusic != null) {

                int selectedPosition = localMisicData.indexOf(selectedLocalMusic);

                CommonLog.d(TAG, "====selectedPosition===" + selectedPosition);
                // indexOf returns -1 when the Music is not in the new list; then no row is marked.
                if (selectedPosition >= 0 && selectedPosition < localMisicData.size()) {
                    localMusicAdapter.setPosition(selectedPosition);
                    localMisicData.get(selectedPosition).setSelected(true);

                    localMuscRecyclerView.scrollToPosition(selectedPosition);

                    localMusicAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A null or empty scan result shows the empty layout in place of the list.
            nullLocalMusicLayout.setVisibility(View.VISIBLE);
            localMuscRecyclerView.setVisibility(View.GONE);
        }


    }


    /**
     * 启动加载动画
     */
    private void startLoadingAnimation() {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
        loadingDrawable.start();
    }

    /**
     * 停止加载动画
     */
    private void stopLoadingAnimation() {
        // Null-guarded because onStop calls it even when no loading animation was started.
        if (loadingImg != null) {
            loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        }
    }

    /**
     * Shrinks the refresh icon to scale 0 over 200 ms, then hands over to startRotationAnimation.
     */
    private void startRescanLoadingAnimation() {


        ObjectAnimator scaleToNarrowX = ObjectAnimator.ofFloat(refreshImg, "scaleX", 1.0f, 0f);
        ObjectAnimator scaleToNarrowY = ObjectAnimator.ofFloat(refreshImg, "scaleY", 1.0f, 0f);

        AnimatorSet scaleToNarrowSet = new AnimatorSet();
        scaleToNarrowSet.play(scaleToNarrowX).with(scaleToNarrowY);

        scaleToNarrowSet.setDuration(200);
        scaleToNarrowSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                startRotationAnimation();

            }
        });
        scaleToNarrowSet.start();
    }

    /**
     * Swaps in the rescan image and grows it over 50 ms, then spins it 3600 degrees every 5000 ms,
     * which is two turns a second, repeating until stopRotationAnimation ends the set.
     */
    private void startRotationAnimation() {
        if (isScanning) {
            refreshImg.setImageResource(R.drawable.ic_rescan);

            ObjectAnimator scaleToWideX = ObjectAnimator.ofFloat(refreshImg, "scaleX", 0f, 1.0f);
            ObjectAnimator scaleToWideY = ObjectAnimator.ofFloat(refreshImg, "scaleY", 0f, 1.0f);

            scaleToWideX.setDuration(50);
            scaleToWideY.setDuration(50);

            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(refreshImg, "rotation", 0f, 360f * 10);

            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(5000);


            rotationSet = new AnimatorSet();
            rotationSet.play(scaleToWideX).with(scaleToWideY).before(rotationAnimator);
            CommonLog.d("candyTest", "=====rotationSet.start");
            rotationSet.start();
        }

    }

    /**
     * Does nothing to the view if no rescan rotation has started yet.
     */
    private void stopRotationAnimation() {
        if (rotationSet != null) {
            rotationSet.end();
        }
        CommonLog.d("candyTest", "=====rotationSet.stop");
    }

    /**
     * Restores the normal icon and grows it back from scale 0 over 200 ms, because the shrink at
     * the start of the rescan left it at 0.
     */
    private void stopRescanLoadingAnimation() {
        stopRotationAnimation();
        refreshImg.setImageResource(R.drawable.ic_rescan_img);
        ObjectAnimator scaleToWideX = ObjectAnimator.ofFloat(refreshImg, "scaleX", 0, 1.f);
        ObjectAnimator scaleToWideY = ObjectAnimator.ofFloat(refreshImg, "scaleY", 0, 1.f);

        AnimatorSet rotationSet = new AnimatorSet();
        rotationSet.play(scaleToWideX).with(scaleToWideY);
        rotationSet.setDuration(200);
        rotationSet.start();
        CommonLog.d("candyTest", "=====rotationSet22222.start");
    }

    /**
     * Only refresh_img is handled: it sends an analytics event, then starts a rescan.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_img:
                Analytics.getEventSender("Localmusic_scan_button_click")
                        .sendEvent();
                refreshData();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The second argument to playRing is false. finish and onPause read the choice from the
        // adapter's getSelectPosition, not from selectedLocalMusic.
        mRingManager.playRing(Uri.parse(localMisicData.get(position).getPath()), false);
        selectedLocalMusic = localMisicData.get(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Handled here, so the key release does not run the default back handling and finish
            // again.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Reached from the toolbar back button and the back key. A negative adapter position, a null
     * list or a null adapter all lead to posting an empty Music, not the list entry.
     */
    @Override
    public void finish() {
        super.finish();
        if (localMisicData != null && localMusicAdapter != null && localMusicAdapter.getSelectPosition() >= 0)
            EventBus.getDefault().post(localMisicData.get(localMusicAdapter.getSelectPosition()));
        else EventBus.getDefault().post(new Music());

    }

    /**
     * Copies the adapter's selection into selectedLocalMusic so that a later showLocalMusicList
     * marks the same entry. It reads localMisicData whenever the position is 0 or more.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (localMusicAdapter.getSelectPosition() >= 0)
            selectedLocalMusic = localMisicData.get(localMusicAdapter.getSelectPosition());
    }

    /**
     * Stops the frame animation and any ringtone preview once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLoadingAnimation();
        if (mRingManager != null) {
            mRingManager.stopRing();
        }
        if (refreshImg != null) {
            refreshImg.clearAnimation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still running shows and saves nothing for this closed screen.
        if (mScanTask != null) {
            // cancel(true) keeps onPostExecute from running and may interrupt the scan thread; the
            // next line drops counts and completion messages already queued on the handler.
            mScanTask.cancel(true);
            mScanTask.handler.removeCallbacksAndMessages(null);
        }

        // Milliseconds from onCreate to onDestroy; a 90 second visit sends "90000".
        Analytics.getEventSender("localmusic_stay_time")
                .addParam("time", "" + (System.currentTimeMillis() - mStartTime))
                .sendEvent();
    }

    /**
     * Each task builds its own RefreshCountHandler as a field initializer; it runs on the UI
     * thread, where the task is created, so the handler is bound to the main looper.
     */
    private class ScanMusicTask extends AsyncTask<Object, String, List<Music>> {

        Handler handler = new RefreshCountHandler();
        boolean isRefreshFromTitle;

        public ScanMusicTask(boolean isRefreshFromTitle) {
            this.isRefreshFromTitle = isRefreshFromTitle;
            // A rescan also starts the frame animation on loadingImg, even though refreshData has
            // hidden the layout that contains it.
            if (this.isRefreshFromTitle)
                startLoadingAnimation();
        }

        @Override
        protected List<Music> doInBackground(Object[] objects) {


            // Runs off the UI thread, so count updates reach the views only through the handler,
            // and the list the screen shows is replaced only there, together with its rows.
            List<Music> music = ScanFileUtils.getInstance().scanSdcardMusic(new ScanFileUtils.OnCountChangeListener() {
                @Override
                public void onCountChange(int count) {
                    // arg1 carries the running file count shown in the toolbar.
                    Message msg = new Message();
                    if (isRefreshFromTitle) {
                        msg.what = REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE;
                    } else {
                        msg.what = REFRESH_LOCAL_MUSIC_COUNT;
                    }
                    msg.arg1 = count;
                    handler.sendMessage(msg);
                }
            });
            // Reports how many files the scan found.
            Analytics.getEventSender("localmusic_scan_music_count")
                    .addParam("count", music.size())
                    .sendEvent();
            return music;
        }

        @Override
        protected void onPostExecute(List<Music> music) {
            super.onPostExecute(music);
            isScanning = false;
            Message msg = new Message();
            if (isRefreshFromTitle) {
                msg.what = SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE;
            } else {
                msg.what = SCAN_LOCAL_MUSIC_COMPLETE;
            }
            msg.obj = music;
            handler.sendMessage(msg);

        }

    }


    /**
     * The two count codes act the same. The two completion codes both take the scanned List<Music>
     * from obj, with an unchecked cast, and differ only in which loading animation they stop.
     */
    private class RefreshCountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE:
                    scanMusicNumTxt.setText("" + msg.arg1);
                    break;
                case REFRESH_LOCAL_MUSIC_COUNT:
                    scanMusicNumTxt.setText("" + msg.arg1);
                    break;
                case SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE:
                    stopRescanLoadingAnimation();
                    localMisicData = (List<Music>) msg.obj;
                    showLocalMusicList();
                    break;

                case SCAN_LOCAL_MUSIC_COMPLETE:
                    stopLoadingAnimation();
                    localMisicData = (List<Music>) msg.obj;
                    showLocalMusicList();
                    break;
            }

        }
    }
}
