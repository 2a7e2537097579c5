/*
 * Gives the pager one page per title, reading the titles from the activity's strings once at
 * construction. getCount equals the number of titles. Every position yields a new
 * StopwatchFragment, and with a single title that makes one stopwatch page.
 */
package alrera.clockmaster.Timer_Stopwatch.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.activities.MainActivity;
import alrera.clockmaster.Timer_Stopwatch.fragments.StopwatchFragment;

/**
 * The pages of MainFragment's pager and their tab titles: the stopwatch page.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public PagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        titles = new String[]{activity.getString(R.string.stopwatch_title)};
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        return StopwatchFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
