/*
 * Forwards page load progress to the host activity's window progress bar. The WebView reports 0 to
 * 100 and the window scale is 0 to 10000, so 37 becomes 3700. At 100 it calls the activity's
 * completion hook.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final AbstractWebChatActivity webChatActivity;
	final Activity hostActivity;

	ProgressChromeClient(AbstractWebChatActivity abstractWebChatActivity, Activity activity) {
		this.webChatActivity = abstractWebChatActivity;
		this.hostActivity = activity;
	}

	@Override
	public void onProgressChanged(final WebView view, final int progress) {
		if (webChatActivity != null) {
			hostActivity.setProgress(progress * 100);
			if (progress == 100) {
				AbstractWebChatActivity.onProgressComplete();
			}
		}
	}
}
