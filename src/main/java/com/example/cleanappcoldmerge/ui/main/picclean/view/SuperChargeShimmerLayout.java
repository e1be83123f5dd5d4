/*
 * Draws a filled circle over this layout's children that grows from the center outward while its
 * alpha fades, repeating until stopped. The circle grows from radius 0 to half the larger measured
 * side plus 20 px, and its alpha drops from 76 to 30 over the same duration. startShimmer waits
 * until the view has a width, then runs computeSizes before building the animator set, because the
 * radius animator takes its end value when it is built. The built set is cached until stopShimmer
 * discards it, so a new duration or size only takes effect on the next start after a stop.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.example.cleanappcoldmerge.R;

public class SuperChargeShimmerLayout extends RelativeLayout {

	private Context context;
	private int centerX;
	private int centerY;
	private int measuredWidth;
	private int measuredHeight;

	private boolean started;
	private Paint ripplePaint;
	private int maxRadius;

	/**
	 * Written by the radius animator and read by dispatchDraw each frame.
	 */
	private int currentRadius = 0;
	private boolean rippleVisible = false;

	private int shimmerDuration;
	private int rippleColor;
	private AnimatorSet animatorSet;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	/**
	 * Delay in milliseconds before the redraw that clears the circle after stopShimmer.
	 */
	private int invalidateDelay = 50;

	public SuperChargeShimmerLayout(Context context) {
		this(context, null);
	}

	public SuperChargeShimmerLayout(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SuperChargeShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Must run before initPaint, which reads the rippleColor set here.
		readAttributes(attrs);
		initPaint();
	}

	private AnimatorSet getShimmerAnimation() {
		if (animatorSet != null)
			return animatorSet;

		// Built after computeSizes has reset currentRadius to 0. For a 300x200 layout, maxRadius
		// is 300 / 2 + 20 = 170, so the radius runs 0..170 and then starts again.
		ValueAnimator rippleAnimator = ValueAnimator.ofInt(currentRadius, maxRadius);
		rippleAnimator.setDuration(shimmerDuration);
		rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
		rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rippleAnimator.setInterpolator(new LinearInterpolator());
		rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				currentRadius = (Integer) valueAnimator.getAnimatedValue();
				invalidate();
			}
		});
		rippleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				// Shrinks the radius back to 0 at each repeat, before the next update sets it
				// again.
				currentRadius = 0;
				rippleVisible = true;
			}
		});
		// Alpha on the 0-255 scale, so the circle fades from about 30% to about 12% opacity.
		ValueAnimator alphaAnimation = ValueAnimator.ofInt(76, 30);
		alphaAnimation.setDuration(shimmerDuration);
		alphaAnimation.setRepeatMode(ValueAnimator.RESTART);
		alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ripplePaint.setAlpha((Integer) valueAnimator.getAnimatedValue());

			}
		});
		alphaAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				ripplePaint.setAlpha(76);

			}
		});

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(rippleAnimator, alphaAnimation);
		animatorSet.setDuration(shimmerDuration);

		return animatorSet;
	}

	private void initPaint() {
		ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// RelativeLayout does not draw itself by default; clearing this flag lets it draw.
		setWillNotDraw(false);
		ripplePaint.setColor(rippleColor);
		// Holds until the first alpha update replaces it with 76.
		ripplePaint.setAlpha(128);
	}



	private void readAttributes(AttributeSet attrs) {

		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SuperChargeShimmerLayout, 0, 0);

		try {

			// Index 1 of the styleable is the color, default white; index 0 is the duration in
			// milliseconds, default 1000.
			rippleColor = ta.getColor(1, Color.WHITE);
			shimmerDuration = ta.getInteger(0, 1000);
		} finally {
			// Recycled in finally so the TypedArray is released even if reading it throws.
			ta.recycle();
		}
	}
	private void computeSizes() {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		// The extra 20 px keeps the circle growing a little past the farthest side.
		maxRadius = Math.max(measuredWidth, measuredHeight) / 2 + 20;
		currentRadius = 0;
		rippleVisible = true;

		int step = maxRadius / 20;




	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The circle is drawn after the children, so it covers them.
		super.dispatchDraw(canvas);
		if (rippleVisible) {
			canvas.save();
			// Circle
			canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
			canvas.restore();
		}
	}



	@Override
	protected void onLayout(boolean changed, int i, int i1, int i2, int i3) {
		super.onLayout(changed, i, i1, i2, i3);

	}


	public void setRippleColor(int rippleColor) {
		ripplePaint.setColor(rippleColor);
	}

	public void setShimmerAnimationDuration(int durationMillis) {
		this.shimmerDuration = durationMillis;
	}

	public void startShimmer() {
		if (!started) {
			// A width of 0 means the view has not been laid out yet, so the start waits for the
			// next pre-draw pass.
			if (getWidth() == 0) {
				if (preDrawListener != null) {
					// Removes an earlier pending listener so that only one deferred start can be
					// waiting.
					getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
				}
				preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// The listener removes itself first so it fires once; returning true lets
						// the frame draw.
						getViewTreeObserver().removeOnPreDrawListener(this);
						startShimmer();
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			} else {
				// The sizes must be set before getShimmerAnimation builds the radius animator.
				computeSizes();
				getShimmerAnimation().start();

				started = true;
			}
		}
	}

	public void stopShimmer() {
		// Also cancels a deferred start that has not fired yet.
		if (preDrawListener != null) {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		if (animatorSet != null) {
			animatorSet.end();

			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
		// Dropping the set makes the next startShimmer build a new one with fresh sizes and
		// duration.
		animatorSet = null;
		rippleVisible = false;
		// rippleVisible is already false, so this delayed redraw removes the circle from the
		// screen.
		postInvalidateDelayed(invalidateDelay);
		started = false;
	}



}
