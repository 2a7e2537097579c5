/*
 * Drives the battery part of the lock screen: a wave view whose level follows the charge, and an
 * info view with the percentage and status. initBatteryInfo reads the current sticky battery state
 * once, and registerBatteryReceiver keeps following changes until unregisterBatteryReceiver. Both
 * paths end in setBatteryInfo, which first reports the raw status to the optional listener, then
 * updates or hides the views. The remaining methods only animate the info view.
 */
package com.zalvilor.charge_protect.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zalvilor.charge_protect.view.BatteryInfoView;
import com.zalvilor.charge_protect.view.BatteryWaveView;

public class BatteryPartController {
	private BatteryWaveView mWaveView;
	private BatteryInfoView mBatteryInfoView;
	private BatteryReceiver mBatteryReceiver;
	Context context;
	private IBatteryStatusChanged mBatteryListener;

	/**
	 * Receives the raw BatteryManager status on every battery update, whether or not it changed.
	 */
	public interface IBatteryStatusChanged {
		void chargedStatusSwitch(int status);
	}

	/**
	 * Without a listener, battery updates only change the views.
	 */
	public BatteryPartController(Context context, BatteryWaveView waveView, BatteryInfoView batteryInfoView) {
		this.context = context;
		mWaveView = waveView;
		mBatteryInfoView = batteryInfoView;
	}

	public BatteryPartController(Context context, BatteryWaveView waveView, BatteryInfoView batteryInfoView, IBatteryStatusChanged listerner ) {
		this.context = context;
		mWaveView = waveView;
		mBatteryInfoView = batteryInfoView;
		mBatteryListener = listerner;
	}

	/**
	 * Fades the info view in while scaling it from 0.6 to 1.4 and back to 1.0; all three run in
	 * parallel over 800 ms, and the listener is optional.
	 */
	public void doAppearAnimation(Animator.AnimatorListener listener) {
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mBatteryInfoView, "alpha", 0.0F,1.0F);
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBatteryInfoView, "scaleX",0.6F,1.4F,1.0F);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBatteryInfoView, "scaleY",0.6F,1.4F,1.0F);
		//设置动画集合
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animatorAlpha).with(animatorX).with(animatorY);
		if (listener != null) {
			animatorSet.addListener(listener);
		}
		animatorSet.setDuration(800);//设置动画时间
		animatorSet.start();//启动动画
	}


	public void initBatteryInfo() {
		// With a null receiver, registerReceiver just returns the last sticky battery intent, or
		// null, which setBatteryInfo ignores.
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		setBatteryInfo(intent);
	}

	public Rect getBatteryInfoViewRect() {
		Rect rect = new Rect();
		mBatteryInfoView.getGlobalVisibleRect(rect);
		return rect;
	}

	public Context getContext() {
		return context;
	}

	public void registerBatteryReceiver() {
		// The null check keeps repeated calls from registering twice; unregister clears the field
		// so a later register works again.
		if (null == mBatteryReceiver) {
			mBatteryReceiver = new BatteryReceiver(this);
			context.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}

	}

	public void unregisterBatteryReceiver() {
		if (null != mBatteryReceiver) {
			context.unregisterReceiver(mBatteryReceiver);
			mBatteryReceiver = null;
		}
	}

	class BatteryReceiver extends BroadcastReceiver {
		final BatteryPartController batteryController;

		BatteryReceiver(BatteryPartController controller) {
			batteryController = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			setBatteryInfo(intent);
		}
	}

	private void setBatteryInfo(Intent intent) {
		if (null != intent) {
			// Missing extras fall back to -1 for status and level and to 100 for scale.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

			if (mBatteryListener != null) {
				// The listener hears the status before the views change.
				mBatteryListener.chargedStatusSwitch(status);
			}

			// For example, level 45 and scale 100 give 0.45: the wave gets 0.45, and the info view
			// gets 45 with the status.
			float factor = (float) level / scale;

			boolean isPlugged = false;

			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				isPlugged = true;
			} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
				isPlugged = true;
			} else {
				isPlugged = false;
			}

			if (isPlugged) {
				mWaveView.setWaveLevel(factor);
				mBatteryInfoView.setBatteryInfo((int) (factor * 100), status);
				mBatteryInfoView.setVisibility(View.VISIBLE);
			} else {
				// When not plugged in, the info view is hidden and the wave is given the fixed
				// value 100.
				mBatteryInfoView.setVisibility(View.GONE);
				mWaveView.setWaveLevel(100);
			}
		}
	}

	/**
	 * Slides the info view 40 px up from its rest position over 500 ms, decelerating;
	 * moveBatteryInfoDown is the reverse.
	 */
	public void moveBatteryInfoUp() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(mBatteryInfoView, "translationY", 0f, -40);
		anim.setDuration(500);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.start();
	}

	public void moveBatteryInfoDown() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(mBatteryInfoView, "translationY", -40f, 0f);
		anim.setDuration(500);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.start();
	}

}
