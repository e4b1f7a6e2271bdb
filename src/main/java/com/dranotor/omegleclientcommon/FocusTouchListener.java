/*
 * Touch listener that gives the touched view focus on press or release if it lacks focus, so the
 * page's text fields can take keyboard input.
 */
package com.dranotor.omegleclientcommon;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    private final AbstractWebChatActivity activity;

    FocusTouchListener(AbstractWebChatActivity abstractWebChatActivity) {
	this.activity = abstractWebChatActivity;
    }

    @Override
    public final boolean onTouch(View view, final MotionEvent event) {
	switch(event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	case MotionEvent.ACTION_UP:
	    if (!view.hasFocus()) {
		view.requestFocus();
	    }
	    break;
	}
	// Returning false leaves the event to the view, so scrolling and clicks still work.
	return false;
    }
}
