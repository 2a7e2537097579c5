/*
 * Drives page turns from a main-looper Handler: startScroll posts mScrollTask, which turns one
 * page and reposts itself, and stopScroll removes it. mScrolling records whether auto-scroll was
 * started, so a release after a press resumes it only then. initData must be called before page
 * selections reach the listener.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every few seconds between startScroll and
 * stopScroll, back to the first after the last, and waits while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScrolling;
    private OnPageSelectLister mOnPageSelectLister;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps to the start: with 4 pages, item 3 goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with no adapter or no pages, so the loop keeps running until stopScroll
            // or a press removes it.
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands each selected page on to the listener given by setPageChangeListener.
     */
    public void initData() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageSelectLister != null) {
                    mOnPageSelectLister.onSelect(position);
                }
            }
        });
    }

    public void setPageChangeListener(OnPageSelectLister onPageSelectLister) {
        mOnPageSelectLister = onPageSelectLister;
    }

    public void startScroll() {
        mScrolling = true;
        // Removing first keeps a second startScroll from queuing a second task, which would double
        // the turn rate.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL);
    }

    public void stopScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only the pending task is dropped; mScrolling stays true, so the release restarts a
            // full interval.
            mHandler.removeCallbacks(mScrollTask);
        } else if (mScrolling
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnPageSelectLister {
        void onSelect(int position);
    }
}
