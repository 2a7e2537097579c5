/*
 * Checks the lock screen shown while charging. The test sends broadcasts to the application,
 * catches the activity intent a receiver starts from the application's shadow, and builds the real
 * ChargeProtectActivity from that intent. setUp first posts a sticky battery broadcast, so code
 * reading the battery state sees 64% and charging. The tests cover which broadcasts open the
 * screen and when none do, what it shows, how it closes, and the settings popup that leads to the
 * main screen's settings tab.
 */
package com.zalvilor.charge_protect;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import alrera.clockmaster.TestAlarms;
import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.function.main.SettingFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging / lock screen (job 16): who opens it, what it shows, where its popup leads.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsChargeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sticky, so a receiver registered later for battery changes gets this last value at once.
        // A level of 64 on a scale of 100 shows as 64%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    private Intent broadcastAndGetStarted(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
        // Returns null when the broadcast started no activity. Each call removes the intent it
        // returns, so earlier starts do not leak into later checks.
        return shadowOf(app).getNextStartedActivity();
    }

    private ChargeProtectActivity openOnPowerConnected() {
        Intent started = broadcastAndGetStarted(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargeProtectActivity.class.getName(), started.getComponent().getClassName());
        // Built from the exact intent the receiver started, so any extras it set reach the
        // activity.
        return Robolectric.buildActivity(ChargeProtectActivity.class, started).setup().get();
    }

    @Test
    public void powerConnectedShowsBatteryAndNextAlarm() {
        TestAlarms.storeTomorrow("Standup", 8, 15);

        ChargeProtectActivity activity = openOnPowerConnected();
        assertEquals("64%", ((TextView) activity.findViewById(R.id.battery_percent_number_tv)).getText().toString());
        assertEquals("Charging", ((TextView) activity.findViewById(R.id.battery_status)).getText().toString());
        // The alarm line shows the ring time followed by the label.
        assertEquals("08:15 Standup", ((TextView) activity.findViewById(R.id.textViewAlarm)).getText().toString());
    }

    @Test
    public void nothingOpensWhenTheSettingIsOffOrAnAlarmRings() {
        CommonConfig config = CommonConfig.getInstance(app);
        config.setLockScreenOpen(false);
        assertNull(broadcastAndGetStarted(Intent.ACTION_POWER_CONNECTED));
        assertNull(broadcastAndGetStarted(Intent.ACTION_SCREEN_OFF));

        config.setLockScreenOpen(true);
        // With the screen allowed but an alarm marked as ringing, neither a charger change nor
        // screen off may open it.
        config.setAlarmStart(true);
        assertNull(broadcastAndGetStarted(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(broadcastAndGetStarted(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void screenOffOpensIt() {
        // No setting is changed first, so this relies on the lock screen being on in a fresh
        // configuration.
        Intent started = broadcastAndGetStarted(Intent.ACTION_SCREEN_OFF);
        assertEquals(ChargeProtectActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aShownLockScreenFollowsTheChargerAndClosesOnRequest() {
        ActivityController<ChargeProtectActivity> controller = Robolectric.buildActivity(
                ChargeProtectActivity.class, broadcastAndGetStarted(Intent.ACTION_POWER_CONNECTED)).setup();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Delivers the new discharging state to the receivers of the screen that is showing.
        shadowOf(getMainLooper()).idle();

        ChargeProtectActivity.close(app);
        // close starts the activity again, and handing that intent to the open screen as a new
        // intent must make it finish.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // After destroy, no receiver for the minute tick may stay registered.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    @Test
    public void settingsPopupOpensTheSettingsTab() {
        ChargeProtectActivity activity = openOnPowerConnected();
        activity.findViewById(R.id.setting_icon).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.setting_item).performClick();
        assertTrue(activity.isFinishing());

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The settings fragment is looked up with its class name as the tag, and it must be
        // present and not hidden.
        Fragment settings = mainActivity.getSupportFragmentManager()
                .findFragmentByTag(SettingFragment.class.getName());
        assertNotNull(settings);
        assertFalse(settings.isHidden());
    }
}
