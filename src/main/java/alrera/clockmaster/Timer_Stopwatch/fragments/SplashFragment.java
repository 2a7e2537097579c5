/*
 * Shows the splash layout and, 1500 ms after the view is created, asks the host activity to show a
 * new MainFragment. The handler posts ChangeFragmentRunnable once on the thread that created it.
 * onDestroy removes the pending callback, so the switch does not fire after this fragment is gone.
 */
package alrera.clockmaster.Timer_Stopwatch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.R;

public class SplashFragment extends BaseFragment {
    private Handler changeFragmentHandler;
    private  Runnable changeFragmentRunnable;

    public static Fragment newInstance(){
        return new SplashFragment();
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_fragment, null);
        initView();
        return rootView;
    }

     void initView(){
        changeFragmentHandler = new Handler();
        changeFragmentRunnable = new ChangeFragmentRunnable();
        // The delay is in milliseconds, and the runnable runs a single time unless it is removed
        // first.
        changeFragmentHandler.postDelayed(changeFragmentRunnable, 1500);
        setStyle();
    }

    private void setStyle(){


    }
    class ChangeFragmentRunnable implements Runnable {

        @Override
        public void run() {
            hostActivity.showFragment(MainFragment.newInstance());
        }
    }
    @Override
    public void onDestroy() {

        // The handler is null if onCreateView never ran, in which case nothing was posted and
        // there is nothing to remove.
        if(changeFragmentHandler!=null) {
            changeFragmentHandler.removeCallbacks(changeFragmentRunnable);
        }
        super.onDestroy();
    }
}
