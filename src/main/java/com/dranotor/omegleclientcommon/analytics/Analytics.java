/*
 * Static front for analytics reporting through Tag Manager. init stores a context and creates a
 * tracker once. After that, each send method checks readiness, pushes the caller's data-layer map,
 * then pushes a named event map through TagManagerHelper. Before init, every send does nothing.
 * All shared state is static, and the senders are synchronized on the class, so concurrent reports
 * go out one at a time. Exceptions inside the senders are swallowed, so a reporting failure never
 * reaches the caller.
 */
package com.dranotor.omegleclientcommon.analytics;

import android.content.Context;

import com.dranotor.omegleclientcommon.util.RandomUtils.AppFlavor;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Map;

public abstract class Analytics {

	private static Tracker tracker;
	private static Context context = null;

	/**
	 * Ready only after init has run with a non-null context and the tracker was created.
	 */
	private static boolean isReady() {
		return ((context != null) && (tracker != null));
	}

	public synchronized static void init(final Context context) {
		Analytics.context = context;
		// The tracker is created on the first call only; a later init replaces just the context.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(Analytics.context).newTracker();
		}
	}

	public synchronized static void sendAppView(final String omscreenIntro, final AnalyticsEvent eventName,
			final Map<String, Object> dataLayerData) {
		try {
			// The screen name is the caller's prefix followed by the enum's string, for example
			// "intro" + "viewAboutApp" gives "introviewAboutApp".
			final String screenName = omscreenIntro + eventName.eventName;
			if (isReady()) {
				TagManagerHelper.pushDataLayer(context, dataLayerData);
				TagManagerHelper.pushEvent(context, "eventSendGAnAppView",
						DataLayer.mapOf("varScreenName", screenName));
			}
		} catch (Exception e) {
			// Ignore.
		}
	}

	public synchronized static void sendEvent(final String actionStr, final String actionName, final String actionLabel,
			final Map<String, Object> dataLayerData) {
		try {
			if (isReady()) {
				TagManagerHelper.pushDataLayer(context, dataLayerData);
				// The event value is always sent as 0; only category, action and label vary.
				TagManagerHelper.pushEvent(context, "eventSendGAnEvent",
						DataLayer.mapOf("varEventCategory", actionStr,
								"varEventAction", actionName,
								"varEventLabel", actionLabel,
								"varEventValue", 0L));
			}
		} catch (Exception e) {
			// Ignore.
		}
	}

	public synchronized static void sendCrash(final Context ctx, final Throwable t, final Thread th, boolean fatal) {
		try {
			// The description is built even when not ready, and a null thread is reported under
			// the name "null".
			String desc = null;
			StandardExceptionParser excHandler = new StandardExceptionParser(ctx, null);
			String threadName = "null";
			if (th != null) {
				threadName = th.getName();
			}
			desc = excHandler.getDescription(threadName, t);
			if (isReady()) {
				// pushDataLayer ignores a null map, so only the crash event map reaches the data
				// layer.
				TagManagerHelper.pushDataLayer(context, null);
				TagManagerHelper.pushEvent(context, "eventSendGAnCrash",
						DataLayer.mapOf("varDescription", desc,
								"varFatal", fatal));
			}
		} catch (Exception e) {
			// Ignore.
		}
	}

	/**
	 * Same as buildAppParams with an empty backend control type.
	 */
	public static Map<String, Object> buildParams(final String chatType, final String timeThrottled) {
		return buildAppParams(chatType, timeThrottled, "");
	}

	public static Map<String, Object> buildAppParams(final String chatType, final String timeThrottled,
			final String sessionType) {
		// isLiteBuild decides between "free" and "paid".
		final String appNature = AppFlavor.isLiteBuild() ? "free" : "paid";
		return DataLayer.mapOf("varAppNature", appNature,
				"varAppChatType", chatType,
				"varAppAdsTimeThrottling", timeThrottled,
				"varAppBackendCtrlType", sessionType);
	}

	public synchronized static void sendTiming(final String category, final String variable, final String label,
			final Long elapsedMillis,
			final Map<String, Object> customDimensions) {
		try {
			if (isReady()) {
				TagManagerHelper.pushDataLayer(context, customDimensions);
				TagManagerHelper.pushEvent(context, "eventSendGAnTiming",
						DataLayer.mapOf("varTimingCategory", category, "varTimingValueMs", elapsedMillis,
								"varTimingVariable", variable, "varTimingLabel", label));
			}
		} catch (Exception e) {
			// Ignore.
		}
	}

	/**
	 * Not synchronized; it only asks Tag Manager to send whatever is queued.
	 */
	public static void flushTagManager(final Context ctx) {
		TagManager.getInstance(ctx).dispatch();
	}

}
