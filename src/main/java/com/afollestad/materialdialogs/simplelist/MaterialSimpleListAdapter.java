/*
 * Styles each row of a simple list of MaterialSimpleListItem entries to match the owning
 * MaterialDialog. getView takes the row built by ArrayAdapter, then shows or hides the icon, and
 * applies the builder's item color, regular font and item gravity to the title. Where the gravity
 * side differs from where the icon sits, it moves the icon next to that side. setDialog must be
 * called first; until then rows come back unstyled.
 */
package com.afollestad.materialdialogs.simplelist;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public final class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {

	/**
	 * Shared by every getView call; while null, no icon, text or gravity styling is applied.
	 */
	private MaterialDialog dialog;


	protected MaterialSimpleListAdapter() {
		super(null,0);
	}

	public final void setDialog(MaterialDialog dialog) {
		this.dialog = dialog;
	}

	@Override public final boolean hasStableIds() {
		return true;
	}

	@Override public final long getItemId(int position) {
		// The id is the position itself, so the row at index 3 reports id 3.
		return position;
	}

	@Override public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		if(dialog != null) {
			MaterialSimpleListItem item = getItem(position);
			ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
			if(item.getIcon() != null) {
				icon.setImageDrawable(item.getIcon());
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}

			TextView title = (TextView) convertView.findViewById(android.R.id.title);
			title.setTextColor(dialog.getBuilder().getItemColor());
			title.setText(item.getContent());
			MaterialDialog.setTypeface(title, dialog.getBuilder().getRegularFont());

			// The cast assumes the row root is a LinearLayout holding the icon and the title.
			LinearLayout root = (LinearLayout) convertView;
			GravityEnum gravity = dialog.getBuilder().getItemsGravity();
			root.setGravity(Gravity.CENTER_VERTICAL | gravity.getGravityInt());

			// Only a row with exactly two children, the icon and the title, can be reordered.
			if (root.getChildCount() == 2) {
				// END gravity in a left-to-right layout with the icon first: the icon is moved
				// after the text so it sits on the gravity side.
				if (dialog.getBuilder().getItemsGravity() == GravityEnum.END && !isRightToLeft() && root.getChildAt(0) instanceof ImageView) {
					// move the image to the end
					ImageView img = (ImageView) root.getChildAt(0);
					root.removeView(img);
					TextView tx = (TextView) root.getChildAt(0);
					root.removeView(tx);
					// Mirrors the horizontal padding to suit the new order, so left 16 and right 0
					// become left 0 and right 16.
					tx.setPadding(tx.getPaddingRight(), tx.getPaddingTop(), tx.getPaddingLeft(), tx.getPaddingBottom());
					root.addView(tx);
					root.addView(img);
				} else if (gravity == GravityEnum.START && isRightToLeft() && root.getChildAt(1) instanceof ImageView) {
					// move the image to the start
					ImageView img = (ImageView) root.getChildAt(1);
					// RTL with START gravity and the icon at index 1: both views are re-added with
					// the icon first, with the same padding swap.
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
	private boolean isRightToLeft() {
		// Layout direction exists only from API 17, so older devices always get false and never
		// take the START reorder.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
