/*
 * Shows a full-screen panel over the keyguard while the lock-screen setting is on, with the time,
 * the next alarm, the battery level and camera and alarm shortcuts. open and close start it from
 * other contexts, and a close request travels as an intent extra that checkAction reads in
 * onCreate and onNewIntent. BatteryPartController reads battery broadcasts and calls back
 * chargedStatusSwitch, which picks which of two TimeController views shows the time.
 * ChargeWindowController gets every touch and ends the activity through finishWithEvent when the
 * panel is swiped up. Because finish is overridden, every exit goes through finishWithEvent and
 * fades out.
 */
package com.zalvilor.charge_protect;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilor.charge_protect.controller.BatteryPartController;
import com.zalvilor.charge_protect.controller.ChargeWindowController;
import com.zalvilor.charge_protect.controller.TimeController;
import com.zalvilor.charge_protect.utils.ChargeUtils;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.NotifyUtils;

/**
 * Implements the battery callback so BatteryPartController can switch the time layout when
 * charging starts or stops.
 */
public class ChargeProtectActivity extends Activity implements BatteryPartController.IBatteryStatusChanged {

	/**
	 * Intent extra key and its close value; close() sends them, and checkAction finishes the
	 * activity when it finds them.
	 */
	public static final String ACTION = "action";
	public static final String ACTION_CLOSE = "close";

	private BatteryPartController mBatteryInfoController;
	private ViewGroup mTimeInfoLt;
	private ViewGroup mTimeInfoC;
	private ChargeWindowController mRootViewController;

	private TimeController mTimeControllerLt;
	private TimeController mTimeControllerC;
	/**
	 * Whichever of the two time controllers is currently shown; null until the first
	 * chargedStatusSwitch, which initBatteryInfo triggers during onCreate.
	 */
	private TimeController mTimeController;
	private IndicatorRunnable mIndicatorRunnable;
	/**
	 * Static, so one Handler serves every instance; onDestroy removes only this instance's
	 * runnable from it.
	 */
	private static Handler mHandler = new Handler();



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Runs before the layout is built, so a close intent finishes the activity at launch;
		// onCreate still goes on to build the views.
		checkAction();
		// Window flags are set before setContentView so the panel can appear over the keyguard and
		// under a translucent status bar.
		initWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_protect);
		mRootViewController = new ChargeWindowController(
				findViewById(R.id.root_view), findViewById(R.id.root_bg_mask));

		// Order matters: initBatteryInfo calls chargedStatusSwitch right away, which uses both
		// time controllers, so initTimeInfo must run first. showBatteryInfoView needs
		// mBatteryInfoController, so it comes after initBatteryInfo.
		initTimeInfo();
		initBg();
		initOtherView();
		startIndicatorAnimation();
		initBatteryInfo();
		showBatteryInfoView();
		// Records whether the screen opened while charging ("0") or not ("1").
		String state = ChargeUtils.isCharging(getApplicationContext()) ? "0" : "1";
		Analytics.getEventSender("settings_lock_screen_type").addParam("state", state).sendEvent();

	}


	private void showBatteryInfoView() {
		// The end listener does nothing; the info view simply fades in while scaling up and
		// settling back to normal size.
		mBatteryInfoController.doAppearAnimation(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent keeps the launch intent unless replaced, so a close request would go unseen.
		setIntent(intent);
		checkAction();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shows the next alarm's time and title with its full date; with no alarm set, a no-alarm
		// text and today's date instead.
		AlarmDbInfo nextAlarm = NotifyUtils.getFirstAlarmInfo();
		TextView alarm = findViewById(R.id.textViewAlarm);
		TextView date = findViewById(R.id.textViewDate);
		if (nextAlarm != null) {
			alarm.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(nextAlarm.getRecentRingTimestamp()), this.getApplicationContext()) + " " + nextAlarm.getTitle());
			date.setText(DateUtils.getFullCalendarTime(this, nextAlarm.getRecentRingTimestamp()));
		} else {
			alarm.setText(R.string.notify_no_alarm);
			date.setText(TimeController.getFormatDate(getApplication()));
		}

	}

	private void showTimePart() {
		mTimeController.setTimePartVisible(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus, the current time part is shown again.
		if (hasFocus) {
			showTimePart();
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initOtherView() {
		OtherIconClickListener listener = new OtherIconClickListener();
		View iconCamera = findViewById(R.id.camera_icon);
		iconCamera.setOnClickListener(listener);

		// The ad icon is hidden and gets no listener.
		View iconAd = findViewById(R.id.ad_icon);
		iconAd.setVisibility(View.GONE);
		View iconAlarmPanel = findViewById(R.id.alarmPanel);
		iconAlarmPanel.setOnClickListener(listener);
	}

	/**
	 * @param status battery status; charging or full selects the time part shown while plugged in
	 */

	@Override
	public void chargedStatusSwitch(int status) {
		// Charging and full both count as plugged; every other status, including -1 when the extra
		// is missing, selects the unplugged layout.
		boolean isPlugged = false;

		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			isPlugged = true;
		} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
			isPlugged = true;
		} else {
			isPlugged = false;
		}
		// Both parts are hidden first so that only the chosen one ends up visible, whichever was
		// shown before.
		mTimeControllerC.setTimePartVisible(false);
		mTimeControllerLt.setTimePartVisible(false);
		// The part no longer shown drops its time-tick receiver, so onDestroy, which unregisters
		// only mTimeController's, leaves none behind.
		if (isPlugged) {
			mTimeControllerLt.unregisterTimeTickReceiver();
			mTimeController = mTimeControllerC;
		} else {
			mTimeControllerC.unregisterTimeTickReceiver();
			mTimeController = mTimeControllerLt;
		}
		// This runs on every battery broadcast, not only on a change, so the chosen part
		// re-registers and refreshes its time each time.
		mTimeController.registerTimeTickReceiver();
		mTimeController.updateTimeInfo();
		mTimeController.setTimePartVisible(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only one permission is requested, so only the first result is read. The array is
			// empty if the request was interrupted.
			case OtherIconClickListener.CAMERA_PERMISSION_CODE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// As in openCamera, a device without a camera app only logs the failure.
					try {
						startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, R.string.Please_grant_camera_permission_to_Open_Camera, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * If the indicator image is animatable, it replays every 3000 ms through IndicatorRunnable; a
	 * non-animatable drawable leaves mIndicatorRunnable null.
	 */
	private void startIndicatorAnimation() {
		ImageView indicator = findViewById(R.id.close_indicator);
		Drawable drawable = indicator.getDrawable();
		if (drawable instanceof Animatable) {
			mIndicatorRunnable = new IndicatorRunnable((Animatable) drawable);
			mHandler.postDelayed(mIndicatorRunnable, 3000L);
		}
	}

	private void initBg() {
		View rootBg = findViewById(R.id.root_bg);
		FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) rootBg.getLayoutParams();
		// The background and the root view both get the screen height plus the shadow dimension,
		// e.g. 1920 px plus 30 px gives 1950 px.
		bgLp.height = DimentionUtils.getScreenHeight(this) + getResources().getDimensionPixelSize(R.dimen.charge_bg_out_shadow_height);
		rootBg.setLayoutParams(bgLp);

		View rootView = findViewById(R.id.root_view);
		FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
		rootLp.height = DimentionUtils.getScreenHeight(this) + getResources().getDimensionPixelSize(R.dimen.charge_bg_out_shadow_height);
		rootView.setLayoutParams(rootLp);

		View content = findViewById(R.id.content_view);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Below KitKat, initWindow does not make the status bar translucent, so the content leaves
		// room for it; from KitKat on, it spans the whole screen height.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			layoutParams.height = DimentionUtils.getScreenHeight(this) - DimentionUtils.getStatusBarHeight(this);
		} else {
			layoutParams.height = DimentionUtils.getScreenHeight(this);
		}
		content.setLayoutParams(layoutParams);

		// The system wallpaper is drawn behind the panel only when the keyguard is locked. When
		// unlocked, or with no keyguard service, the background is transparent, and a null
		// wallpaper leaves the layout's own background. Any exception is only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				if (null == keyguardManager) {
					rootBg.setBackgroundResource(R.color.transparent);
				} else {
					boolean locked = keyguardManager.isKeyguardLocked();
					if (!locked) {

						rootBg.setBackgroundResource(R.color.transparent);
					} else {

						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						Drawable wallpaperDrawable = wallpaperManager.getDrawable();

						if (wallpaperDrawable != null) {
							rootBg.setBackgroundDrawable(wallpaperDrawable);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by the camera icon and the alarm panel; it dispatches on the clicked view's id.
	 */
	private class OtherIconClickListener implements View.OnClickListener {
		/**
		 * The request code that onRequestPermissionsResult matches on.
		 */
		private static final int CAMERA_PERMISSION_CODE = 1;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.camera_icon) {
				openCamera();
			} else if (v.getId() == R.id.ad_icon) {
				openMVAd();
			} else if (v.getId() == R.id.alarmPanel) {
				gotoMainActivity();
			}

		}

		private void gotoMainActivity() {
			Intent intent = new Intent(ChargeProtectActivity.this, MainActivity.class);
			// Because of the finish() below, the lock screen does not stay under MainActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			// Tells MainActivity whether it was entered while charging or from the plain lock
			// screen.
			if (ChargeUtils.isCharging(getApplicationContext())) {
                intent.putExtra(MainActivity.ENTER_MAIN_SOURCE, MainActivity.ENTER_MAIN_FROM_CHARGING);
            } else {
                intent.putExtra(MainActivity.ENTER_MAIN_SOURCE, MainActivity.ENTER_MAIN_FROM_LOCKSCREEN);
            }
			startActivity(intent);
			finish();
		}

		/**
		 * Without camera permission it requests it, and the flow continues in
		 * onRequestPermissionsResult; with permission, the capture intent starts directly. A
		 * missing camera app only logs the exception.
		 */
		private void openCamera() {
			try {
				if (ContextCompat.checkSelfPermission(ChargeProtectActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ChargeProtectActivity.this,
							new String[]{Manifest.permission.CAMERA},
							CAMERA_PERMISSION_CODE);
				} else {
					startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void openMVAd() {
		}

	}

	/**
	 * Does nothing when the lock-screen setting is off. A service has no activity task, so
	 * FLAG_ACTIVITY_NEW_TASK is needed to start from one; a failed start is only logged.
	 */
	public static void open(Context context, boolean fromService) {

		CommonConfig config = new CommonConfig(context);
		if(config.isLockScreenOpen()) {
			Intent intent = new Intent(context, ChargeProtectActivity.class);
			if (fromService)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the activity with the close extra; the instance that receives it runs checkAction in
	 * onCreate or onNewIntent and finishes. Unlike open, the start is not wrapped in a try.
	 */
	public static void close(Context context) {
		Intent intent = new Intent(context, ChargeProtectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ACTION, ACTION_CLOSE);
		context.startActivity(intent);
	}

	private void checkAction() {
		// equals is called on the constant, so an intent without the extra gives null here and no
		// exception.
		if (ACTION_CLOSE.equals(getIntent().getStringExtra(ACTION))) {
			finish();
		}
	}

	private void initWindow() {
		Window window = getWindow();
		// The translucent status flag exists from KitKat on, and initBg sizes the content to
		// match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// FLAG_SHOW_WHEN_LOCKED lets the panel appear on top of the keyguard.
		window.addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	private void initTimeInfo() {
		// Both stay hidden until chargedStatusSwitch picks one.
		mTimeControllerC = new TimeController(findViewById(R.id.time_info_c));
		mTimeControllerLt = new TimeController(findViewById(R.id.time_info_lt));
		mTimeControllerC.setTimePartVisible(false);
		mTimeControllerLt.setTimePartVisible(false);
	}

	private void initBatteryInfo() {
		// The activity serves as both the context and the status listener.
		mBatteryInfoController = new BatteryPartController(this,
				findViewById(R.id.battery_wave_view),
				findViewById(R.id.battery_info), this);
		mBatteryInfoController.initBatteryInfo();
		// Registering for the sticky battery broadcast delivers the current state again at once,
		// so chargedStatusSwitch runs a second time right after initBatteryInfo.
		mBatteryInfoController.registerBatteryReceiver();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaches the swipe controller; the return value still comes from the default
		// handling.
		mRootViewController.handleTouchEvent(event);
		return super.onTouchEvent(event);
	}


	@Override
	protected void onDestroy() {
		// Removing the runnable first stops the 3000 ms loop from restarting the indicator after
		// the activity is gone.
		mHandler.removeCallbacks(mIndicatorRunnable);
		super.onDestroy();
		// Relies on mTimeController having been set by chargedStatusSwitch during onCreate.
		mTimeController.unregisterTimeTickReceiver();
		mBatteryInfoController.unregisterBatteryReceiver();

	}

	// event : 1 when the window is swiped away, 0 otherwise
	public void finishWithEvent(int event) {
		sendShowSuccessEvent(event);
		// super.finish is called directly because finish() routes back here, and calling it would
		// recurse.
		super.finish();
		// Replaces the exit transition with a fade-out and no enter animation.
		overridePendingTransition(0, R.animator.fade_out);
	}

	@Override
	public void finish() {
		finishWithEvent(0);
	}

	private void sendShowSuccessEvent(int event) {

	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Starts the animatable, then posts the mIndicatorRunnable field again 3000 ms later, so the
	 * loop continues until onDestroy removes it.
	 */
	private class IndicatorRunnable implements Runnable {
		private Animatable animatable;

		public IndicatorRunnable(Animatable animatable) {
			this.animatable = animatable;
		}

		@Override
		public void run() {
			if (animatable != null) {
				animatable.start();
				mHandler.postDelayed(mIndicatorRunnable, 3000L);
			}
		}
	}
}
