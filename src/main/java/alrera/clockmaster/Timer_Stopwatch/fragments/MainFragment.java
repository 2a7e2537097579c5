/*
 * Builds the tabbed main screen. It hides the action bar's up arrow and the activity's share
 * button, then feeds a ViewPager from PagerAdapter and links it to the TabLayout so tabs and pages
 * stay in step. Each page scroll or selection calls MainActivity.showAdmobInterstitial. Tab text
 * is grey when unselected and white when selected.
 */
package alrera.clockmaster.Timer_Stopwatch.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.activities.MainActivity;
import alrera.clockmaster.Timer_Stopwatch.adapters.PagerAdapter;

public class MainFragment extends BaseFragment {
    private TabLayout tabLayout;


    public static Fragment newInstance(){
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getSupportActionBar returns null when the activity has no action bar, so the up arrow is
        // only changed when one exists.
        if(hostActivity.getSupportActionBar()!=null){
            hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        rootView = inflater.inflate(R.layout.main_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        // The share button is looked up in the activity's layout, not in rootView, because it
        // belongs to the host rather than to this fragment.
        View btnShare = getActivity().findViewById(R.id.btn_share);
        btnShare.setVisibility(View.GONE);
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), hostActivity);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so neighbouring tabs are
        // not destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a single swipe, so this call runs many
                // times for each page change, not once.
                MainActivity.showAdmobInterstitial();
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.showAdmobInterstitial();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setStyle();
    }

    @SuppressLint("ResourceType")
    private void setStyle(){


        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(android.R.color.darker_gray), getResources().getColor(android.R.color.white));

    }


}
