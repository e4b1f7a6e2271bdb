/*
 * Shows the intro logo drawable as the view background and sizes the view to fill the offered
 * width while keeping the drawable's aspect ratio.
 */
package com.dranotor.omegleclientcommon.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dranotor.omegleclientlite.R;

public class IntroMenuResizableLogo extends View {
  private final Drawable logo;
  public IntroMenuResizableLogo(Context context) {
    super(context);
    logo = context.getResources().getDrawable(R.drawable.intromenu_logo);
    setBackgroundDrawable(logo);
  }

  public IntroMenuResizableLogo(Context context, AttributeSet attrs) {
    super(context, attrs);
    logo = context.getResources().getDrawable(R.drawable.intromenu_logo);
    setBackgroundDrawable(logo);
  }

  public IntroMenuResizableLogo(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    logo = context.getResources().getDrawable(R.drawable.intromenu_logo);
    setBackgroundDrawable(logo);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Example: 720 px offered for a 300 by 100 logo gives 100 * 720 / 300 = 240; the height spec
    // is ignored, and multiplying before dividing keeps integer precision.
    int height = logo.getIntrinsicHeight() * width / logo.getIntrinsicWidth();
    setMeasuredDimension(width, height);
  }
}
