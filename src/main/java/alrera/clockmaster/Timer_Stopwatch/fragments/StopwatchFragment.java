/*
 * Drives the stopwatch screen. initView binds to StopwatchService, and onServiceConnected stores
 * the service and registers this fragment as its listener. After that, clicks are forwarded to the
 * service and each time update copies its formatted time into the text view. Buttons follow three
 * states: idle shows only play; running shows pause, stop and lap; paused shows play, stop and
 * lap. Laps appear in a RecyclerView whose adapter is created on the first lap and refreshed on
 * later ones.
 */
package alrera.clockmaster.Timer_Stopwatch.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.adapters.ListLapAdapter;
import alrera.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;
import alrera.clockmaster.Timer_Stopwatch.services.AbstractStopwatchTimerService;
import alrera.clockmaster.Timer_Stopwatch.services.StopwatchService;
import alrera.clockmaster.Timer_Stopwatch.utils.TimeUtils;

/**
 * This fragment binds to StopwatchService and mirrors its state. The service pushes time updates
 * through IStopwatch.onElapsedTimeChanged.
 */
public class StopwatchFragment extends BaseFragment implements View.OnClickListener,IStopwatch {

    private RecyclerView mListLap;
    /**
     * Created lazily by the first lap click and stays null until then.
     */
    private ListLapAdapter mListLapAdapter;

    private ImageView mBtnImgStopwatchStop;
    private ImageView mBtnImgStopwatchLap;
    private FloatingActionButton mBtnImgStopwatchPause;
    private FloatingActionButton mBtnImgStopwatchPlay;

    private StopwatchServiceConnection stopwatchServiceConn;
    /**
     * Null before onServiceConnected and after onServiceDisconnected, so every use below checks it
     * first.
     */
    private AbstractStopwatchTimerService stopwatchService;

    private TextView textElapsedTime;

      private ProgressBar progressBarCircle;

    public static Fragment newInstance(){
        return new StopwatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stopwatch_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {
        stopwatchServiceConn = new StopwatchServiceConnection();
        // BIND_AUTO_CREATE starts the service for this binding if it is not already running. The
        // binding is held until onDestroy, not onDestroyView.
        hostActivity.bindService(new Intent(hostActivity, StopwatchService.class), stopwatchServiceConn,
                Context.BIND_AUTO_CREATE);

        textElapsedTime = rootView.findViewById(R.id.text_elapsed_time);
        // Shows zero until the connected service pushes its first update.
        textElapsedTime.setText(TimeUtils.formatElapsedTime(0));

        mBtnImgStopwatchPlay = rootView.findViewById(R.id.btn_img_stopwatch_start);
        mBtnImgStopwatchPlay.setOnClickListener(this);
        mBtnImgStopwatchPause = rootView.findViewById(R.id.btn_img_stopwatch_pause);
        mBtnImgStopwatchPause.setOnClickListener(this);
        mBtnImgStopwatchStop = rootView.findViewById(R.id.btn_img_stopwatch_stop);
        mBtnImgStopwatchStop.setOnClickListener(this);
        mBtnImgStopwatchLap = rootView.findViewById(R.id.btn_img_stopwatch_lap);
        mBtnImgStopwatchLap.setOnClickListener(this);


        mListLap = rootView.findViewById(R.id.list_lap);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack-from-end draws the last list entry at the top, so the newest
        // lap appears first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mListLap.setLayoutManager(layoutManager);



        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        // The circle is two thirds of the screen width. For example, a 1080 px display gives
        // (int)(1080 / 1.5) = 720 px.
        int circleSize = (int) (width / 1.5);

        progressBarCircle = rootView.findViewById(R.id.progressBarCircle);
        // The params are edited before the view is attached, so the first layout pass already uses
        // the square size.
        progressBarCircle.getLayoutParams().height = circleSize;
        progressBarCircle.getLayoutParams().width = circleSize;
        setStyle();
    }
    private void setStyle(){


        textElapsedTime.setTextColor(getResources().getColor(R.color.black));

    }
    @Override
    public void onDestroy() {
        if (stopwatchService != null) {
            // Only while connected: the notification is hidden and foreground state dropped
            // before unbinding.
            stopwatchService.hideNotification();
            stopwatchService.stopForeground(true);
        }
        // The bind made in initView is released even when it never connected or has disconnected.
        if (stopwatchServiceConn != null) {
            hostActivity.unbindService(stopwatchServiceConn);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_img_stopwatch_lap:
                // Without a connected service there is no lap to take or list.
                if (stopwatchService == null) {
                    break;
                }
                // The lap is recorded in the service first, so the list fetched next already
                // contains it.
                stopwatchService.lapStopwatch();
                if (mListLapAdapter == null) {
                    mListLapAdapter = new ListLapAdapter(getContext(), stopwatchService
                            .getListLapString());
                    mListLap.setAdapter(mListLapAdapter);
                } else {
                    mListLapAdapter.setListLap(stopwatchService
                            .getListLapString());
                    mListLapAdapter.notifyDataSetChanged();
                    // Scrolls to index size - 1. With three laps that is position 2, the newest
                    // entry. The first lap takes the other branch and does not scroll.
                    mListLap.smoothScrollToPosition(stopwatchService
                            .getListLapString().size() - 1);
                }
                mListLap.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_img_stopwatch_pause:
                if (stopwatchService != null) {
                    stopwatchService.pauseStopwatch();
                }
                // Buttons switch to the paused set even when no service is connected yet.
                showButtons(View.VISIBLE, View.GONE, View.VISIBLE,
                        View.GONE);
                break;
            case R.id.btn_img_stopwatch_start:
                if (stopwatchService != null) {
                    stopwatchService.startStopwatch();
                }

                showButtons(View.GONE, View.VISIBLE, View.VISIBLE,
                        View.VISIBLE);
                break;
            case R.id.btn_img_stopwatch_stop:
                if (stopwatchService != null) {
                    // The stopwatch is paused, its laps dropped and then its time reset. The text
                    // is zeroed here as well, because a paused service may push no further update.
                    stopwatchService.pauseStopwatch();
                    stopwatchService.destroyLap();
                    stopwatchService.resetStopwatch();
                }
                mListLap.setVisibility(View.GONE);

                textElapsedTime.setText(TimeUtils.formatElapsedTime(0));
                showButtons(View.VISIBLE, View.GONE, View.GONE,
                        View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Called on connect, so a stopwatch already running in the service shows the running buttons.
     * Otherwise, including a paused stopwatch with time on it, the idle set is shown.
     */
    private void showCorrectButtons() {
        if (stopwatchService == null) {
            return;
        }
        if (stopwatchService.isStopwatchRunning()) {
            showButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        } else {
            showButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        }
    }
    /**
     * Takes View visibility constants in the fixed order play, pause, stop, lap.
     */
    private void showButtons(int visibilityPlay, int visibilityPause,
                             int visibilityStop, int visibilityLap) {
        mBtnImgStopwatchPlay.setVisibility(visibilityPlay);
        mBtnImgStopwatchPause.setVisibility(visibilityPause);
        mBtnImgStopwatchStop.setVisibility(visibilityStop);
        mBtnImgStopwatchLap.setVisibility(visibilityLap);

    }
    @Override
    public void onElapsedTimeChanged() {
        if (stopwatchService != null) {
            textElapsedTime.setText(stopwatchService.getFormattedElapsedTime());
        }
    }

    class StopwatchServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast expects the service to return a LocalBinder, and any other IBinder type
            // throws ClassCastException.
            AbstractStopwatchTimerService.LocalBinder binder = (AbstractStopwatchTimerService.LocalBinder) iBinder;
            stopwatchService = binder.getService();

            stopwatchService.setIStopwatch(StopwatchFragment.this);

            showCorrectButtons();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Dropping the reference turns later clicks and updates into no-ops toward the
            // service. The listener registered on the service is not cleared here.
            stopwatchService = null;
        }
    }
}
