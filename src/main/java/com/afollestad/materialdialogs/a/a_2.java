package com.afollestad.materialdialogs.a;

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

/**
 * Needs API 14, because ObjectAnimator is driven through Property objects.
 */
@TargetApi(value= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class a_2 extends Drawable implements Animatable {

	/**
	 * Interpolators hold no state, so one instance is shared by every drawable.
	 */
	private static final Interpolator a = new LinearInterpolator();
	private static final Interpolator b = new DecelerateInterpolator();

	private final RectF c = new RectF();
	private float i, j;
	private float k;
	boolean f;
	float h;
	private Paint g;

	private ObjectAnimator e;
	private ObjectAnimator d;
	private boolean l;

	private Property<a_2, Float> m = new b_2(this,Float.class,"angle");
	private Property<a_2,Float> n = new c(this,Float.class,"arc");

	// Flips the sweep direction; each switch into reversed mode advances the rotation offset by 60 degrees.
	static void access$2500(a_2 drawable) {
		drawable.f = !drawable.f;
		if(drawable.f) {
			drawable.h = (drawable.h + 60f) % 360f;
		}
	}

	public a_2(int color, float strokeWidth) {
		this.k = strokeWidth;

		g = new Paint();
		g.setAntiAlias(true);
		g.setStyle(Paint.Style.STROKE);
		g.setStrokeWidth(strokeWidth);
		g.setColor(color);

		// The animation is linear and restarts at 360, which equals 0 degrees, so the wrap causes
		// no visible jump.
		e = ObjectAnimator.ofFloat(this, m, 360f);
		e.setInterpolator(a);
		e.setDuration(2000);
		e.setRepeatMode(ValueAnimator.RESTART);
		e.setRepeatCount(ValueAnimator.INFINITE);


		// With a single value, the animator runs from the property's current value up to 300.
		d = ObjectAnimator.ofFloat(this, n, 300);
		d.setInterpolator(b);
		d.setDuration(600);
		d.setRepeatMode(ValueAnimator.RESTART);
		d.setRepeatCount(ValueAnimator.INFINITE);
		d.addListener(new d(this));
	}

	@Override public final void draw(Canvas canvas) {
		// Example with i=0, h=0 and j=100. When f is true, start is 0 and sweep is 130. Otherwise
		// start is 100 and sweep is 230. For j between 0 and 300, the sweep stays between 30 and
		// 330.
		float start = i - h;
		float sweep = j;
		if(!f) {
			start += sweep;
			sweep = 360 - sweep - 30;
		} else {
			sweep += 30;
		}

		canvas.drawArc(c, start, sweep, false, g);
	}

	@Override public final void setAlpha(int alpha) {
		g.setAlpha(alpha);
	}

	@Override public final void setColorFilter(ColorFilter cf) {
		g.setColorFilter(cf);
	}

	@Override public final int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override public final void start() {
		// This guard stops a second start() from restarting both animators in the middle of a
		// cycle.
		if(isRunning()) return;

		l = true;
		e.start();
		d.start();

		invalidateSelf();
	}

	@Override public final void stop() {
		// The same guard makes a repeated stop() do nothing.
		if(!isRunning()) return;

		l = false;
		e.cancel();
		d.cancel();

		invalidateSelf();
	}

	@Override public final boolean isRunning() {
		return l;
	}

	@Override protected final void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Insets by half the stroke plus half a pixel so the whole stroke fits inside the bounds.
		// For example, stroke 4 and bounds 0..100 give 2.5..97.5.
		c.left = bounds.left + k / 2f + .5f;
		c.right = bounds.right - k / 2f - .5f;
		c.top = bounds.top + k / 2f + .5f;
		c.bottom = bounds.bottom - k / 2f - .5f;
	}


	/**
	 * Both setters invalidate, so every animation frame triggers a redraw.
	 */
	public final void a(float angle) {
		i = angle;
		invalidateSelf();
	}

	public final float a() {
		return i;
	}

	public final void b(float angle) {
		j = angle;
		invalidateSelf();
	}

	public final float b() {
		return j;
	}
}
