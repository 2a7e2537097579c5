/*
 * Supplies a fixed three-page banner pager whose pages are ImageViews handed in through setDatas.
 * Tapping a page logs the tap and opens the create screen for the special-date alarm tied to that
 * position. setDatas must be called with at least three views before the pager asks for pages,
 * since getCount is fixed and instantiateItem indexes the list directly.
 */
package alrera.clockmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.ClockManageActivity;

/**
 * 自动滚屏的viewpager的适配器
 */

public class AutoScrollViewPagerAdapter extends PagerAdapter {
    private static final int VIEW_PAGER_COUNT = 3;
    public static final int POSITION_BIRTHDAY_DAY = 0;
    public static final int POSITION_WEDDING_DAY = 1;
    public static final int POSITION_CAR_INSPECTION_DAY = 2;
    private Context mContext;
    private List<ImageView> imageViewList;
    private String EVENT_BANNER_CLICK_ID = "discover_banna_click";

    public AutoScrollViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return VIEW_PAGER_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The listener captures position, so each page maps to a fixed type: 0 is BIRTHDAY, 1 is
        // ANNIVERSARY, 2 is DRIVE_ANNUAL_INSPECTION.
        imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSpecialClock(position);
            }
        });
        container.addView(imageViewList.get(position));
        return imageViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same list view that instantiateItem added, so that view can be added again
        // when the page comes back.
        container.removeView(imageViewList.get(position));
    }

    public void setDatas(List<ImageView> imageViewList) {
        this.imageViewList = imageViewList;
    }

    /**
     * 跳转到对应的特殊日期添加界面
     * @param position
     */
    private void toSpecialClock(int position) {
        // ANNIVERSARY is the fallback for any position outside 0 to 2. For example, position 2
        // switches it to DRIVE_ANNUAL_INSPECTION.
        AlarmType type = AlarmType.ANNIVERSARY;
        switch (position) {
            case POSITION_BIRTHDAY_DAY:
                type = AlarmType.BIRTHDAY;
                break;
            case POSITION_WEDDING_DAY:
                type = AlarmType.ANNIVERSARY;
                break;
            case POSITION_CAR_INSPECTION_DAY:
                type = AlarmType.DRIVE_ANNUAL_INSPECTION;
                break;
            default:
                break;
        }
        addBannerClickAnalytics(position);
        Intent intent = ClockManageActivity.getCreateIntent(mContext, type);
        mContext.startActivity(intent);
    }

    /**
     * banner 被点击上报
     * @param position
     */
    private void addBannerClickAnalytics(int position) {
        // The page position, not the alarm type, is sent as the type parameter.
        Analytics.getEventSender(EVENT_BANNER_CLICK_ID)
                .addParam("type", position)
                .sendEvent();
    }
}
