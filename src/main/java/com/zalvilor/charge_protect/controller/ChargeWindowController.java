/*
 * Lets the user dismiss the lock screen by dragging or flinging its container upward.
 * handleTouchEvent feeds each event to a gesture detector first. A fast upward fling, or a release
 * past half the screen height, runs animateOut, which slides the view off the top and calls
 * finishWithEvent(1) on the activity; a shorter release runs a bouncing fall back to rest. Every
 * translation change also dims the background mask in step with the distance, and bAnimatingOut
 * and doingFallAnimation block touch handling while either animation runs.
 */
package com.zalvilor.charge_protect.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.zalvilor.charge_protect.ChargeProtectActivity;

public class ChargeWindowController {
	private View mView;
	private ValueAnimator mFallAnimator;
	private boolean bAnimatingOut;
	/**
	 * Display height in pixels, read once; every distance threshold and duration here is a
	 * fraction of it.
	 */
	private int mScreenHeight;
	private float pointDownY;
	private final GestureDetector mGestureDetector;
	private boolean doingFallAnimation;

	private View mBgMask;
	/**
	 * Mask alpha at rest, and when the view is a full screen height up.
	 */
	private static final int BG_MASK_ALPHA_START = 255;
	private static final int BG_MASK_ALPHA_END = 122;

	public ChargeWindowController(View containerView, View maskView) {
		mView = containerView;
		mBgMask = maskView;
		mScreenHeight = mView.getResources().getDisplayMetrics().heightPixels;
		mGestureDetector = new GestureDetector(mView.getContext(),
				new FinishGestureDetector());
	}

	public Context getContext() {
		return mView.getContext();
	}

	public void handleTouchEvent(MotionEvent event) {
		// A handled fling consumes the event, so the release handling below is skipped for it.
		if (mGestureDetector.onTouchEvent(event)) {
			return;
		}

		// While either animation runs, touches are ignored, including ACTION_DOWN.
		if (bAnimatingOut || doingFallAnimation) {
			return;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pointDownY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			float currentY = event.getY() - pointDownY;
			// A release at or below the press point snaps the view back without animation.
			if (currentY >= 0) {
				setTranslationY(0);
				return;
			}

			// For example, on a 1920 px screen a release 1000 px up exits, while 700 px up falls
			// back.
			if (Math.abs(currentY) > mScreenHeight / 2) {
				animateOut(currentY);
			} else {
				doFallAnimation(currentY);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float currentY = event.getY() - pointDownY;
			// Only upward drags move the view; downward moves are ignored.
			if (currentY > 0) {
				return;
			}
			setTranslationY(currentY);
		}
	}

	private void setTranslationY(float value) {
		mView.setTranslationY(value);
		mBgMask.getBackground().setAlpha(getMaskAlpha(value));
	}

	/**
	 * Alpha falls linearly from 255 to 122 with distance: half a screen up gives 255 - 133 * 0.5 =
	 * 188.
	 */
	private int getMaskAlpha(float value) {
		return (int) (BG_MASK_ALPHA_START - (BG_MASK_ALPHA_START - BG_MASK_ALPHA_END) *
				(Math.abs(value) / mScreenHeight));
	}

	private void doFallAnimation(float currentY) {
		// 4000 ms per screen height, capped at 800 ms: 0.1 of the screen takes 400 ms, and
		// anything past 0.2 takes 800 ms.
		long animationDuration = (long) ((Math.abs(currentY) / mScreenHeight) * 4000);
		if (animationDuration > 800) {
			animationDuration = 800;
		}
		mFallAnimator = ValueAnimator.ofFloat(currentY, 0);
		mFallAnimator.setDuration(animationDuration);
		mFallAnimator.setTarget(mView);
		mFallAnimator.setInterpolator(new MyBounceInterpolator());
		mFallAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				doingFallAnimation = false;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				doingFallAnimation = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				doingFallAnimation = false;
			}
		});
		mFallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float translationY = (Float) (animation.getAnimatedValue());
				setTranslationY(translationY);
			}
		});
		mFallAnimator.start();
	}

	private void cancleFallAnimation() {
		if (mFallAnimator != null) {
			mFallAnimator.cancel();
		}
	}

	// currentY < 0
	private void animateOut(final float currentY) {
		if (bAnimatingOut)
			return;

		// A running fall is cancelled so its updates do not fight the exit.
		cancleFallAnimation();

		// duration/800 = (h + currentY)/h, the remaining part of the screen height
		long duration = Math.abs((long) ((mScreenHeight + currentY) * 800 / mScreenHeight));

		// For example, 3/4 of a screen up leaves 200 ms. At 100 ms or less, that is at least 7/8
		// of a screen up, the activity finishes at once.
		if (duration > 100) {
			ValueAnimator animation = ValueAnimator.ofFloat(currentY, -mScreenHeight);
			animation.setTarget(mView);
			animation.setDuration(duration);
			animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float translationY = (Float) (animation.getAnimatedValue());
					setTranslationY(translationY);
				}
			});
			animation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Set on start and never cleared; the activity finishes when the slide ends.
					bAnimatingOut = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					finishActivity();
				}
			});

			animation.start();
		} else {
			finishActivity();
		}
	}

	/**
	 * Casts the view's context to ChargeProtectActivity; event 1 marks a swipe.
	 */
	private void finishActivity() {
		((ChargeProtectActivity) mView.getContext()).finishWithEvent(1);
	}

	private class MyBounceInterpolator implements Interpolator {

		public MyBounceInterpolator() {
		}

		@Override
		public float getInterpolation(float input) {
			// Rises quadratically to 1 at 0.4, so the view reaches rest early. The second parabola
			// dips to 0.7 at input 0.7 and returns to 1 at 1.0, bouncing the view back up by 30%
			// of its start distance.
			if (input < 0.4f) {
				return (input * input * 6.25f);
			} else {
				return 3.3333f * input * input - 4.6666f
						* input + 2.3333f;
			}
		}
	}

	private class FinishGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Both thresholds are negative because upward motion reduces y: a fling counts only if it
		 * is faster than 5000 px/s and longer than 300 px upward.
		 */
		private static final int FLING_MIN_DISTANCE = -300;
		private static final int FLING_MIN_VELOCITY = -5000;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		                       float velocityY) {
			// The first event can be null when its down was not seen, so such flings fall through
			// to the default.
			if (e1 == null || e2 == null) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}
			float distance = e2.getY() - e1.getY();
			if (velocityY < FLING_MIN_VELOCITY && distance < FLING_MIN_DISTANCE) {
				animateOut(distance);
				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

}
