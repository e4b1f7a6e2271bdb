/*
 * Hosts one WebView that loads the chat site. A chrome client reports progress, a view client
 * handles URLs and tracks conversation starts, and a touch listener handles focus. onCreate first
 * takes a RetainedState from the last non-configuration instance, or a new one. On lite builds it
 * then starts a two-minute ad refresh timer. Finally it builds the WebView through initWebView and
 * logs analytics. A configuration change detaches the WebView and runs initWebView again, which
 * inflates the layout anew and reattaches the same WebView without reloading it. The timer and
 * banner settings in RetainedState are shared with AdRefreshTask and AdRefreshRunnable and
 * released in onDestroy.
 */
package com.dranotor.omegleclientcommon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.ui.ExitDialog;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.util.RandomUtils.AppFlavor;
import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientlite.R;
import com.newrelic.agent.android.NewRelic;

import java.util.Map;
import java.util.Timer;

@SuppressLint("SetJavaScriptEnabled")
public abstract class AbstractWebChatActivity extends AbstractActivityBase {

    /**
     * The analytics name is passed straight to the base activity.
     */
    public AbstractWebChatActivity(final String analyticsName) {
        super(analyticsName);
    }

    /**
     * Null until the first initWebView, which creates it once; later calls reuse the same instance
     * so the loaded page survives configuration changes.
     */
    protected WebView webView = null;
    /**
     * Reassigned on every initWebView, because setContentView replaces the view tree and the old
     * placeholder goes with it.
     */
    protected LinearLayout container = null;

    /**
     * Holds the ad timer and banner settings for one activity instance; cancelAdsTimer, onDestroy
     * and AdRefreshRunnable all reach the ads through it.
     */
    public final class RetainedState {
        Timer adTimer = null;
        public AdHelper.BannerConfig adSettings = new AdHelper.BannerConfig();
        protected RetainedState() {
        }
    }

    /**
     * Set in onCreate before initWebView runs; the ad code still checks it for null.
     */
    protected RetainedState state = null;
    /**
     * The launching intent, reused by the refresh menu item to start this activity again.
     */
    protected Intent intent = null;
    /**
     * True from onResume until the next onPause.
     */
    protected boolean isActivityOnScreen;

    /**
     * Called by initWebView on lite builds after adSettings is filled and before the banner is
     * shown; subclasses override it to adjust the banner settings or views.
     */
    protected void onWebViewReady() {
        // null implementation
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.init();

        try {
            NewRelic.setInteractionName("AbsWebChat");
        } catch (Throwable e) {
        }

        // On a fresh start this returns null and a new state is created below.
        this.state = (RetainedState)this.getLastNonConfigurationInstance();
        if (this.state == null) {
            this.state = new RetainedState();
        }
        intent = getIntent();

        // if this is the 'free' version, set up a timer to refresh ads every 2 minutes
        if (AppFlavor.isLiteBuild()) {
            // Cancels any timer carried in a retained state before replacing it, so each state
            // runs at most one refresh timer.
            cancelAdsTimer(state);
            this.state.adTimer = new Timer("adsrefreshtimer", false);
            // First run after 120,000 ms (2 * 60 * 1000), then every 120,000 ms; the timer thread
            // is not a daemon, and the task only hands work to the UI thread.
            this.state.adTimer.schedule(new AdRefreshTask(this), 2 * 60 * 1000, 2 * 60 * 1000);
        }

        // Must run after state is set, because initWebView writes into state.adSettings.
        initWebView();
        trackEvent(AnalyticsEvent.viewWebChat, getAdParams());
        showInterstitialAd();
    } // end onCreate

    /**
     * No-op unless this is a lite build with a live timer; setting the field to null makes a
     * second call harmless.
     */
    private static void cancelAdsTimer(final RetainedState state) {
        if (AppFlavor.isLiteBuild() && state != null && state.adTimer != null) {
            try {
                state.adTimer.cancel();
                state.adTimer = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Displays nothing itself: it only sends an analytics event when the app controller reports
     * that an ad was shown.
     */
    private synchronized void showInterstitialAd() {
        if (AppFlavor.isLiteBuild() && (AppController.getInstance().wasAdShown())) {
            Analytics.sendEvent("ads", "interstitials", "display", getAdParams());
        }
    }

    @Override
    public void onDestroy() {
        // The banner and timer are released before the base class tears down the activity.
        if (AppFlavor.isLiteBuild()) {
            AdHelper.destroyBanner((state != null ? state.adSettings : null));
            try {
                cancelAdsTimer(state);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isActivityOnScreen = false;
        new StringBuilder("onPause() - isActivityOnScreen=").append(isActivityOnScreen);
        DebugLog.init();
        if (AppFlavor.isLiteBuild()) {
            // When state is null, null is passed to AdHelper.
            AdHelper.pauseBanner((state != null ? state.adSettings : null));
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOnScreen = true;
        new StringBuilder("onResume() - isActivityOnScreen=").append(isActivityOnScreen);
        DebugLog.init();
        // The banner is resumed only when a retained state exists.
        if (AppFlavor.isLiteBuild() && (state != null)) {
            AdHelper.resumeBanner((state != null ? state.adSettings : null));
        }
    }

    @Override
    public void onBackPressed() {
        // Exit is confirmed first; ExitDialogCallback finishes the activity only on confirm.
        ExitDialog.showExitConfirm(this, new ExitDialogCallback(this));
    }

    /**
     * Swallows any Throwable from requestFocus; used after attaching the view and by the view
     * client in compatibility mode.
     */
    static final class WebViewFocusHelper {
        protected static void requestWebViewFocus(final WebView wv) {
            try {
                wv.requestFocus(View.FOCUS_DOWN);
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        DebugLog.init();

        try {
            // requestFeature must come before setContentView; on later calls from
            // onConfigurationChanged the content is already set, and any error is ignored.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Throwable e) {
            // ignore
        }

        setContentView(R.layout.webchat);
        container = (LinearLayout)findViewById(R.id.webchatWebViewPlaceholder);

        // settings
        final boolean patchAnd404 = TagManagerHelper.getBoolean("wc_patch_doAnd404Compat");
        final String ver = Build.VERSION.RELEASE;
        final boolean isAs404b = (ver != null && ver.startsWith("4.0.4"));
        final boolean doAndroid404CompatMode = isAs404b && patchAnd404;
        new StringBuilder("initWebViewInPlaceholder() - doAndroid404CompatMode=").append(doAndroid404CompatMode).append(" (").append(isAs404b)
                .append(" / ").append(patchAnd404).append(")");
        DebugLog.init();
        final boolean detectConvoStart = TagManagerHelper.getBoolean("wc_do_detectConvoStart");

        DebugLog.init();

        // Built and loaded only once; later calls skip this block and reattach the existing view.
        if (webView == null) {
            webView = new WebView(this);
            webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setWebChromeClient(new ProgressChromeClient(AbstractWebChatActivity.this, AbstractWebChatActivity.this));

            webView.setWebViewClient(new WebChatViewClient(this, doAndroid404CompatMode, detectConvoStart));

            webView.setOnTouchListener(new FocusTouchListener(this));

            // Enable javascript
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // With the app cache off and LOAD_NO_CACHE, pages are always fetched from the network.
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setLoadsImagesAutomatically(true);

            // Zoom is disabled in compatibility mode.
            webSettings.setSupportZoom(!doAndroid404CompatMode);

            // clear the cache on roughly a third of the launches
            try {
                // Roughly one launch in three also wipes the cache, including files on disk.
                if (RandomUtils.isPercentChance(33)) {
                    webView.clearCache(true);
                }
            } catch (Throwable e) {
                // ignore
            }

            webView.loadUrl("http://www.omegle.com/");
        }

        // The view must have been removed from the previous container first (done in
        // onConfigurationChanged), since a view can have only one parent.
        container.addView(webView);
        WebViewFocusHelper.requestWebViewFocus(webView);

        final boolean do_ads = AppFlavor.isLiteBuild();
        if (do_ads) {
            if (state == null) {
                DebugLog.release();
            } else {
                // Clearing adView lets AdHelper build a new banner bound to this activity instance
                // rather than a previous one.
                state.adSettings.enabled = do_ads;
                state.adSettings.adView = null;
                state.adSettings.activity = this;

                onWebViewReady();

                AdHelper.showBanner(state.adSettings);
            }
        }
    }

    protected static void onProgressComplete() {
        DebugLog.init();
    }

    /**
     * Only URLs containing "omegle.com/start?" count. Each such URL sends a generic event, then a
     * label chosen by the first match among topics=, ask= and wantsspy=. For
     * "...start?ask=x&topics=y" the label is withInterests, because topics= is checked first. Any
     * error is swallowed.
     */
    protected final void trackConversationStart(final String urlArg) {
        try {
            if (null == urlArg || urlArg.indexOf("omegle.com/start?") == -1) {
                return;
            }
            trackEvent(AnalyticsEvent.ConversationStartWC, getAdParams());
            String label = "start";
            if (null == urlArg || urlArg.length() == 0) {
            } else if (urlArg.indexOf("topics=") != -1) {
                label = "withInterests";
            } else if (urlArg.indexOf("ask=") != -1) {
                label = "withSpyAsk";
            } else if (urlArg.indexOf("wantsspy=") != -1) {
                label = "withSpyReply";
            }
            Analytics.sendEvent("aiEvent", "convoStart", label, getAdParams());
        } catch (final Throwable e) {
            // ignore
        }
    }

    /**
     * Every event from this activity carries the "wc" tag and the current interstitial skip
     * reason.
     */
    private static Map<String, Object> getAdParams() {
        Map<String, Object> params = Analytics.buildParams("wc", AdHelper.Interstitials.getSkipReason());
        return params;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        DebugLog.init();
        // Detached here so that initWebView can add it to the newly inflated container.
        if (webView != null) {
            container.removeView(webView);
        }
        super.onConfigurationChanged(newConfig);
        initWebView();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's history into the bundle; webView is already set by initWebView
        // during onCreate.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the history saved in onSaveInstanceState into the existing WebView.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webchat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();

        // Refresh restarts the activity with its original intent and then finishes this instance;
        // without an intent it only finishes.
        if (id == R.id.webchatmenu_refresh) {
            Analytics.sendEvent("uiMenu", "refresh_click", "webchat", getAdParams());
            try {
                if (intent != null) {
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}// end (class)
