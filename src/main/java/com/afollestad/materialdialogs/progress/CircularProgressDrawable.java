/*
 * Draws an indeterminate circular spinner as one stroked arc. One infinite linear animator turns
 * the global angle to 360 every 2000 ms, and a second infinite decelerating animator grows the
 * sweep to 300 every 600 ms, each through its Property object. An ArcRepeatListener is attached to
 * the sweep animator. draw() reads the two angles together with the appearing mode and the offset
 * to place the arc. start() and stop() check the running flag, so repeated calls do nothing.
 */
package com.afollestad.materialdialogs.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@TargetApi(value= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class CircularProgressDrawable extends Drawable implements Animatable {

	private static final Interpolator ANGLE_INTERPOLATOR = new LinearInterpolator();
	private static final Interpolator SWEEP_INTERPOLATOR = new DecelerateInterpolator();

	private final RectF bounds = new RectF();
	private float currentGlobalAngle, currentSweepAngle;
	private float borderWidth;
	boolean modeAppearing;
	/**
	 * Subtracted from the global angle in draw(), and kept in the range 0 to 360 by the modulo in
	 * toggleAppearingMode, so 300 plus 60 wraps to 0.
	 */
	float currentGlobalAngleOffset;
	private Paint paint;

	private ObjectAnimator angleAnimator;
	private ObjectAnimator sweepAnimator;
	private boolean running;

	private Property<CircularProgressDrawable, Float> angleProperty = new AngleProperty(this,Float.class,"angle");
	private Property<CircularProgressDrawable,Float> arcProperty = new ArcProperty(this,Float.class,"arc");

	// Flips the sweep direction; each switch into reversed mode advances the rotation offset by 60 degrees.
	static void toggleAppearingMode(CircularProgressDrawable drawable) {
		drawable.modeAppearing = !drawable.modeAppearing;
		if(drawable.modeAppearing) {
			drawable.currentGlobalAngleOffset = (drawable.currentGlobalAngleOffset + 60f) % 360f;
		}
	}

	public CircularProgressDrawable(int color, float strokeWidth) {
		this.borderWidth = strokeWidth;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);

		// With a single value, ofFloat animates from the property's current value, which starts at
		// 0, up to 360. RESTART then jumps back to that start value on each repeat.
		angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
		angleAnimator.setInterpolator(ANGLE_INTERPOLATOR);
		angleAnimator.setDuration(2000);
		angleAnimator.setRepeatMode(ValueAnimator.RESTART);
		angleAnimator.setRepeatCount(ValueAnimator.INFINITE);


		// The sweep never reaches 360, so the 30 degrees added or kept back in draw() always leave
		// a gap or a stub visible.
		sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300);
		sweepAnimator.setInterpolator(SWEEP_INTERPOLATOR);
		sweepAnimator.setDuration(600);
		sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
		sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
		sweepAnimator.addListener(new ArcRepeatListener(this));
	}

	@Override public final void draw(Canvas canvas) {
		// Example with a global angle of 0, an offset of 0 and a sweep of 100. When appearing, start is 0 and sweep is 130. Otherwise
		// start is 100 and sweep is 230. For a sweep between 0 and 300, the sweep stays between 30 and
		// 330.
		float start = currentGlobalAngle - currentGlobalAngleOffset;
		float sweep = currentSweepAngle;
		if(!modeAppearing) {
			start += sweep;
			sweep = 360 - sweep - 30;
		} else {
			sweep += 30;
		}

		canvas.drawArc(bounds, start, sweep, false, paint);
	}

	@Override public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override public final void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override public final int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override public final void start() {
		// Without this guard a second start() would restart both animators and make the arc jump.
		if(isRunning()) return;

		running = true;
		angleAnimator.start();
		sweepAnimator.start();

		// Forces a frame right away rather than waiting for the first animator update.
		invalidateSelf();
	}

	@Override public final void stop() {
		if(!isRunning()) return;

		running = false;
		angleAnimator.cancel();
		sweepAnimator.cancel();

		// Redraws once so the arc shows at the angles where the animators were cancelled.
		invalidateSelf();
	}

	@Override public final boolean isRunning() {
		return running;
	}

	@Override protected final void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The stroke is centred on the arc path, so each edge is inset by half the stroke plus
		// half a pixel to keep it inside the bounds. With a stroke of 4 and a left edge of 0, the
		// path's left edge is 2.5.
		this.bounds.left = bounds.left + borderWidth / 2f + .5f;
		this.bounds.right = bounds.right - borderWidth / 2f - .5f;
		this.bounds.top = bounds.top + borderWidth / 2f + .5f;
		this.bounds.bottom = bounds.bottom - borderWidth / 2f - .5f;
	}


	public final void setCurrentGlobalAngle(float angle) {
		currentGlobalAngle = angle;
		invalidateSelf();
	}

	public final float getCurrentGlobalAngle() {
		return currentGlobalAngle;
	}

	public final void setCurrentSweepAngle(float angle) {
		currentSweepAngle = angle;
		invalidateSelf();
	}

	public final float getCurrentSweepAngle() {
		return currentSweepAngle;
	}
}
