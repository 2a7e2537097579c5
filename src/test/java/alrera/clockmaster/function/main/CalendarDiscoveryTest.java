/*
 * Checks MainActivity's discovery tab: each preset entry and each banner page should open
 * ClockManageActivity with the matching AlarmType ordinal in ALARM_TYPE_FLAG. The @Before method
 * opens the tab, finds DiscoveryFragment's view by its class name used as tag, and clears started
 * activities. That way each assertion reads only the intent its own click produced. The banner
 * test also moves the looper clock to watch AutoScrollViewPager turn pages by itself.
 */
package alrera.clockmaster.function.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.view.AutoScrollViewPager;

@RunWith(RobolectricTestRunner.class)
public class CalendarDiscoveryTest {

    private MainActivity mActivity;
    private View mRoot;

    @Before
    public void openDiscoveryTab() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mActivity.findViewById(R.id.discovery_entrance).performClick();
        // Lets the tab's fragment transaction commit; otherwise findFragmentByTag would return
        // null.
        shadowOf(getMainLooper()).idle();
        mRoot = mActivity.getSupportFragmentManager()
                .findFragmentByTag(DiscoveryFragment.class.getName()).getView();
        shadowOf(mActivity).clearNextStartedActivities();
    }

    private void assertOpensEditorFor(AlarmType type) {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ClockManageActivity.class.getName(), intent.getComponent().getClassName());
        // A -1 default never equals an ordinal, so a missing extra fails.
        assertEquals(type.ordinal(), intent.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
    }

    @Test
    public void eachPresetOpensTheEditorForItsKind() {
        // Parallel to types below: entry i of one pairs with entry i of the other, so both must
        // keep the same order and length.
        int[] ids = {R.id.discovery_custom, R.id.discovery_health_sleep, R.id.discovery_getup,
                R.id.discovery_schedule, R.id.discovery_drink, R.id.discovery_medicine,
                R.id.discovery_relax_eyes, R.id.discovery_sit_too_long,
                R.id.discovery_best_dining, R.id.discovery_exercise, R.id.discovery_greenting,
                R.id.discovery_creditcard_pay};
        AlarmType[] types = {AlarmType.CUSTOM, AlarmType.SLEEP, AlarmType.WAKE,
                AlarmType.SCHEDULE, AlarmType.DRINK, AlarmType.MEDICINE, AlarmType.RELAXEYES,
                AlarmType.SEDENTARY, AlarmType.DINING, AlarmType.EXERCISE, AlarmType.GREETING,
                AlarmType.CREDITCARDPAY};
        for (int i = 0; i < ids.length; i++) {
            mRoot.findViewById(ids[i]).performClick();
            assertOpensEditorFor(types[i]);
        }
    }

    /** Clicks the banner page now in view: pages are laid side by side, a pager width apart. */
    private void tapBanner(AutoScrollViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page sits at currentItem × width: for item 1 in a 480 px pager, that is
            // the child whose left is 480.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page.performClick();
            }
        }
    }

    @Test
    public void bannerTurnsByItselfAndATapOpensItsKind() {
        AutoScrollViewPager pager = mRoot.findViewById(R.id.discovery_viewpager);
        TextView title = mRoot.findViewById(R.id.banner_title);
        assertEquals(mActivity.getString(R.string.banner_for_birthday), title.getText().toString());
        tapBanner(pager);
        assertOpensEditorFor(AlarmType.BIRTHDAY);

        // Three seconds on, the pager has moved to item 1 and the title to the wedding banner.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(mActivity.getString(R.string.banner_for_wedding), title.getText().toString());
        tapBanner(pager);
        assertOpensEditorFor(AlarmType.ANNIVERSARY);

        // Seven more seconds bring the pager back to item 0, so it wraps around.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, pager.getCurrentItem());
    }
}
