/*
 * Builds a discovery screen with an auto-scrolling banner of three images, a row of dot indicators
 * and a title under them. It also has buttons that each open the alarm-creation page for one alarm
 * type. onViewCreated first builds the banner images in initData. initView then finds the views,
 * wires the page listener and the adapter, and marks the starting dot and title. The banner
 * scrolls only while the fragment is started and not hidden.
 */
package alrera.clockmaster.function.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.AutoScrollViewPagerAdapter;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.view.AutoScrollViewPager;
import alrera.clockmaster.view.DiscoveryItemView;

public class DiscoveryFragment extends EventFullScreenFragment implements View.OnClickListener {

       private AutoScrollViewPager bannerPager;
       private TextView bannerTitle;
       private DiscoveryItemView customBtn; // 自定义
       private DiscoveryItemView healthSleepBtn; // 健康睡眠
       private DiscoveryItemView getUpBtn; // 起床闹钟
       private DiscoveryItemView scheduleBtn; // 日程

       private List<ImageView> images; //banner 的视图

       /**
        * Dots are indexed by banner page position, in the same order as drawableIds.
        */
       private List<ImageView> dotImageList;

       /**
        * Banner images in display order. Indexes 0 to 2 must stay in step with the three dots
        * found in initView and the three titles in refreshBannerTitle.
        */
       private int[] drawableIds = new int[]{
                       R.drawable.img_for_birthday, // 生日
                       R.drawable.img_for_wedding, // 结婚
                       R.drawable.img_for_card // 电子请帖
       };

       /**
        * Lets the page listener clear the previous dot. It is seeded in initView from the pager's
        * current item.
        */
       private int oldPosition; // 上一次的位置

       private AutoScrollViewPager.OnPageSelectLister onPageSelectLister = new AutoScrollViewPager.OnPageSelectLister() {

              @Override
              public void onSelect(int position) {
                     // Selects the new dot, clears the previous one, and records the position for
                     // the next page change.
                     dotImageList.get(position).setBackgroundResource(R.drawable.banner_selected);
                     dotImageList.get(oldPosition).setBackgroundResource(R.drawable.banner_unselected);
                     oldPosition = position;
                     refreshBannerTitle(position);
              }
       };

       @Nullable
       @Override
       public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
              return inflater.inflate(R.layout.fragment_discovery, container, false);
       }

       @Override
       public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
              super.onViewCreated(view, savedInstanceState);
              // initData runs before initView because initView hands the images list to the banner
              // adapter.
              initData();
              initView(view);
       }

       private void initData() {
              images = new ArrayList<ImageView>();

              for (int drawableId : drawableIds) {
                     // Creates one ImageView per drawable, with the drawable set as its
                     // background.
                     ImageView image = new ImageView(getContext());
                     image.setBackgroundResource(drawableId);
                     images.add(image);
              }

       }

       @Override
       public void onStart() {
              super.onStart();
              // A fragment started while hidden does not scroll; onHiddenChanged starts the
              // scrolling once it is shown.
              if (isVisible()) {
                     bannerPager.startScroll();
              }
       }

       @Override
       public void onHiddenChanged(boolean hidden) {
              // Calling super first lets EventFullScreenFragment report or restart its stay timer;
              // the banner then follows the visibility change.
              super.onHiddenChanged(hidden);
              if (hidden) {
                     bannerPager.stopScroll();
              } else {
                     bannerPager.startScroll();
              }

       }

       @Override
       public void onStop() {
              super.onStop();
              // Scrolling stops whenever the fragment stops, whether it was visible or not.
              bannerPager.stopScroll();
       }

       private void initView(View view) {
              bannerPager = view.findViewById(R.id.discovery_viewpager);
              customBtn = view.findViewById(R.id.discovery_custom);
              healthSleepBtn = view.findViewById(R.id.discovery_health_sleep);
              getUpBtn = view.findViewById(R.id.discovery_getup);
              scheduleBtn = view.findViewById(R.id.discovery_schedule);
              bannerTitle = view.findViewById(R.id.banner_title);

              dotImageList = new ArrayList<ImageView>();
              dotImageList.add((ImageView) view.findViewById(R.id.point_img_1));
              dotImageList.add((ImageView) view.findViewById(R.id.point_img_2));
              dotImageList.add((ImageView) view.findViewById(R.id.point_img_3));

              AutoScrollViewPagerAdapter adapter = new AutoScrollViewPagerAdapter(getContext());

              // The pager is put on page 0 and given its listener before the adapter and the
              // images are attached.
              bannerPager.setCurrentItem(0);
              bannerPager.initData();
              bannerPager.setPageChangeListener(onPageSelectLister);

              bannerPager.setAdapter(adapter);
              adapter.setDatas(images);
              // Seeds the previous-position tracker, the selected dot and the title from the
              // pager's current page, which was set to 0 above.
              oldPosition = bannerPager.getCurrentItem();
              dotImageList.get(bannerPager.getCurrentItem()).setBackgroundResource(R.drawable.banner_selected);
              refreshBannerTitle(bannerPager.getCurrentItem());
              customBtn.setOnClickListener(this);
              healthSleepBtn.setOnClickListener(this);
              getUpBtn.setOnClickListener(this);
              scheduleBtn.setOnClickListener(this);
              // These tiles are not kept in fields; they only need the shared click listener.
              view.findViewById(R.id.discovery_drink).setOnClickListener(this);
              view.findViewById(R.id.discovery_medicine).setOnClickListener(this);
              view.findViewById(R.id.discovery_relax_eyes).setOnClickListener(this);
              view.findViewById(R.id.discovery_sit_too_long).setOnClickListener(this);
              view.findViewById(R.id.discovery_best_dining).setOnClickListener(this);
              view.findViewById(R.id.discovery_exercise).setOnClickListener(this);
              view.findViewById(R.id.discovery_greenting).setOnClickListener(this);
              view.findViewById(R.id.discovery_creditcard_pay).setOnClickListener(this);

       }

       // 滚动的时候也要改变图片标题
       private void refreshBannerTitle(int position) {
              // Positions 0 to 2 map to the birthday, wedding and card titles, in the same order
              // as drawableIds. Any other position leaves the title as it was.
              switch (position) {
                     case 0:
                            bannerTitle.setText(getString(R.string.banner_for_birthday));
                            break;
                     case 1:
                            bannerTitle.setText(getString(R.string.banner_for_wedding));
                            break;
                     case 2:
                            bannerTitle.setText(getString(R.string.banner_for_card));
                            break;
              }

       }

       @Override
       public void onClick(View v) {
              // Each tile sends its own analytics event and opens the creation page for one alarm
              // type. The schedule tile sends no event, and unknown ids are ignored.
              switch (v.getId()) {
                     case R.id.discovery_best_dining:
                            Analytics.getEventSender("discover_dinning_click").sendEvent();
                            toManagePage(AlarmType.DINING);
                            break;
                     case R.id.discovery_creditcard_pay:
                            Analytics.getEventSender("discover_credit_card_click").sendEvent();
                            toManagePage(AlarmType.CREDITCARDPAY);
                            break;
                     case R.id.discovery_custom:
                            Analytics.getEventSender("discover_custon_click").sendEvent();
                            toManagePage(AlarmType.CUSTOM);
                            break;
                     case R.id.discovery_drink:
                            Analytics.getEventSender("discover_drink_click").sendEvent();
                            toManagePage(AlarmType.DRINK);
                            break;
                     case R.id.discovery_exercise:
                            Analytics.getEventSender("discover_exercise_click").sendEvent();
                            toManagePage(AlarmType.EXERCISE);
                            break;
                     case R.id.discovery_getup:
                            Analytics.getEventSender("discover_getup_click").sendEvent();
                            toManagePage(AlarmType.WAKE);
                            break;
                     case R.id.discovery_greenting:
                            Analytics.getEventSender("discover_greeting_click").sendEvent();
                            toManagePage(AlarmType.GREETING);
                            break;
                     case R.id.discovery_health_sleep:
                            Analytics.getEventSender("discover_sleep_click").sendEvent();
                            toManagePage(AlarmType.SLEEP);
                            break;
                     case R.id.discovery_medicine:
                            Analytics.getEventSender("discover_medicine_click").sendEvent();
                            toManagePage(AlarmType.MEDICINE);
                            break;
                     case R.id.discovery_relax_eyes:
                            Analytics.getEventSender("discover_eyes_click").sendEvent();
                            toManagePage(AlarmType.RELAXEYES);
                            break;
                     case R.id.discovery_schedule:
                            toManagePage(AlarmType.SCHEDULE);
                            break;
                     case R.id.discovery_sit_too_long:
                            Analytics.getEventSender("discover_sedentary_click").sendEvent();
                            toManagePage(AlarmType.SEDENTARY);
                            break;
                     default:
                            break;
              }
       }

       private void toManagePage(AlarmType alarmType) {
              // ClockManageActivity builds the intent for creating an alarm of the given type, and
              // the host activity starts it.
              Intent intent = ClockManageActivity.getCreateIntent(getActivity(), alarmType);
              getActivity().startActivity(intent);
       }

       @Override
       protected String getEventName() {
              // Event name that EventFullScreenFragment uses for this screen's stay-time report.
              return "view_discovery_stay";
       }
}
