/*
 * WebView client for the chat activity. It loads every navigation itself, refocusing the WebView
 * afterwards in compatibility mode. When conversation-start detection is on, it passes each loaded
 * resource URL to the activity's tracker.
 */
package com.dranotor.omegleclientcommon;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotor.omegleclientcommon.logging.DebugLog;

final class WebChatViewClient extends WebViewClient {
	final AbstractWebChatActivity activity;
	final boolean doAnd404Compat;
	final boolean detectConvoStart;

	WebChatViewClient(AbstractWebChatActivity abstractWebChatActivity, boolean b, boolean c) {
		this.activity = abstractWebChatActivity;
		this.doAnd404Compat = b;
		this.detectConvoStart = c;
	}

	/*
	 * Loads every URL inside the web view, prefixing "http://" where no http(s) scheme is given.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, String urlArg) {
		DebugLog.init();
		final String url = (urlArg != null ? urlArg.toLowerCase() : null);
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
			urlArg = "http://" + urlArg;
			DebugLog.init();
		}
		view.loadUrl(urlArg);
		if (doAnd404Compat) {
			AbstractWebChatActivity.WebViewFocusHelper.requestWebViewFocus(activity.webView);
		}
		// Returning true tells the WebView the navigation is handled here, since loadUrl was
		// already called.
		return true;
	}

	@Override
	public final void onLoadResource(final WebView view, final String url) {
		super.onLoadResource(view, url);
		// Every resource request, not just page loads, is checked, so start URLs issued by page
		// scripts are also seen.
		if (detectConvoStart) {
			DebugLog.init();
			activity.trackConversationStart(url);
		}
	}
}
