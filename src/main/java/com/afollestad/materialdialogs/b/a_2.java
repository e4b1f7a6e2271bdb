package com.afollestad.materialdialogs.b;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.e;

public final class a_2 extends ArrayAdapter<b_2> {

	/**
	 * Until a dialog is set, getView returns the base adapter's view without any styling.
	 */
	private e a;


	protected a_2() {
		super(null,0);
	}

	public final void a(e dialog) {
		this.a = dialog;
	}

	@Override public final boolean hasStableIds() {
		return true;
	}

	@Override public final long getItemId(int position) {
		// Ids are positions, so they stay stable only while items are not inserted, removed or
		// reordered.
		return position;
	}

	@Override public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		if(a != null) {
			b_2 item = getItem(position);
			ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
			if(item.a() != null) {
				icon.setImageDrawable(item.a());
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}

			TextView title = (TextView) convertView.findViewById(android.R.id.title);
			title.setTextColor(a.b().c());
			title.setText(item.b());
			e.a(title, a.b().d());

			LinearLayout root = (LinearLayout) convertView;
			d gravity = a.b().b();
			root.setGravity(Gravity.CENTER_VERTICAL | gravity.a());

			// Only rows with exactly two children are rearranged. The children are removed and
			// re-added so the image lands on the side the gravity and layout direction call for.
			if (root.getChildCount() == 2) {
				if (a.b().b() == d.END && !a() && root.getChildAt(0) instanceof ImageView) {
					// move the image to the end
					ImageView img = (ImageView) root.getChildAt(0);
					root.removeView(img);
					TextView tx = (TextView) root.getChildAt(0);
					root.removeView(tx);
					// The text's left and right padding are swapped so the gap follows the image
					// to the other side.
					tx.setPadding(tx.getPaddingRight(), tx.getPaddingTop(), tx.getPaddingLeft(), tx.getPaddingBottom());
					root.addView(tx);
					root.addView(img);
				} else if (gravity == d.START && a() && root.getChildAt(1) instanceof ImageView) {
					// move the image to the start
					ImageView img = (ImageView) root.getChildAt(1);
					root.removeView(img);
					TextView tx = (TextView) root.getChildAt(0);
					root.removeView(tx);
					tx.setPadding(tx.getPaddingRight(), tx.getPaddingTop(), tx.getPaddingLeft(), tx.getPaddingBottom());
					root.addView(img);
					root.addView(tx);
				}
			}
		}

		return convertView;
	}

	@TargetApi(value= Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean a() {
		// True only on API 17 or later with a right-to-left layout. Earlier versions have no
		// layout direction and count as left-to-right.
		return Build.VERSION.SDK_INT >= 17 && getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
