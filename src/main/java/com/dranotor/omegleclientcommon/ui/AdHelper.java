/*
 * Drives banner and interstitial ads through the Google Mobile Ads SDK. A caller-owned
 * BannerConfig carries a banner through showBanner, which builds, places and loads the AdView, and
 * then through the pause, resume and destroy helpers. For interstitials, showInterstitial applies
 * a connection rule and a frequency rule, then asks an InterstitialController for a ready ad and
 * hands it to the caller's presenter. Every public method is synchronized on its class, so calls
 * into the same class run one at a time.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.dranotor.omegleclientcommon.core.network.NetworkUtils;
import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.config.InterstitialConfig;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.state.ProfileHolder;
import com.dranotor.omegleclientcommon.util.prefs.AdHistoryTracker;
import com.dranotor.omegleclientcommon.util.prefs.LaunchInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

public abstract class AdHelper {
  public static final class BannerConfig {
    public boolean enabled;
    public Activity activity;
    public int containerId;
    public String adUnitId;
    public AdView adView;
  }

  public static synchronized boolean showBanner(final BannerConfig config) {
    final boolean result;

    if (config.enabled) {
      result = true;

      // A null or empty ad unit id is replaced by the placeholder id and written back into config.
      if (config.adUnitId == null || config.adUnitId.length() == 0) {
        config.adUnitId = "YOUR_BANNER_AD_UNIT_ID";
      }

      config.adView = new AdView(config.activity);
      config.adView.setAdUnitId(config.adUnitId);
      config.adView.setAdSize(AdSize.BANNER);

      // containerId must name a LinearLayout in the activity; another view type fails the cast,
      // and a missing id gives null and a NullPointerException on addView.
      final LinearLayout layout = (LinearLayout) config.activity.findViewById(config.containerId);
      layout.addView(config.adView);

      loadBanner(config);

    } else {
      result = false;
    }

    return result;
  }

  /**
   * Does nothing until banners are enabled and showBanner has created the AdView; each call sends
   * a fresh request.
   */
  public static synchronized void loadBanner(final BannerConfig config) {
    if (config.enabled) {
      if (config.adView != null) {
        final AdRequest adRequest = buildAdRequest().build();
        config.adView.loadAd(adRequest);
      }
    }
  }
  
  /**
   * Shared request template; InterstitialController builds its requests here too, so changes reach
   * both ad types.
   */
  protected static synchronized AdRequest.Builder buildAdRequest() {
    return new AdRequest.Builder()
    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    .addKeyword("Omegle")
    .addKeyword("chat")
    .addKeyword("meet")
    .addKeyword("Android")
    .setGender(AdRequest.GENDER_MALE);
  }

  /**
   * Any Throwable from the SDK is swallowed, and a null config or AdView makes these three helpers
   * no-ops.
   */
  public static synchronized void destroyBanner(final BannerConfig config) {
    try {
      if (hasBanner(config)) config.adView.destroy();
    } catch (final Throwable t) {}
  }

  public static synchronized void pauseBanner(final BannerConfig config) {
    try {
      if (hasBanner(config)) config.adView.pause();
    } catch (final Throwable t) {}
  }

  public static synchronized void resumeBanner(final BannerConfig config) {
    try {
      if (hasBanner(config)) config.adView.resume();
    } catch (final Throwable t) {}
  }

  private static boolean hasBanner(final BannerConfig config) {
    return config != null && config.adView != null;
  }

  public static final class Interstitials {
    public static final class InterstitialHolder {
      public final boolean enabled;
      public final Context context;
      public final String adUnitId;
      public InterstitialAd ad;

      public InterstitialHolder(final boolean enabled,
          final Context context,
          final String adUnitId) {
        super();
        this.enabled = enabled;
        this.context = context;
        this.adUnitId = adUnitId;
      }
    }

    /**
     * Returns the interstitial config's cache key, or an empty string when the ConfigStore or its
     * interstitial config is absent.
     */
    public static synchronized String getSkipReason() {
      final InterstitialConfig interstitial = ConfigStore.getInstance() != null ? ConfigStore.getInstance().getInterstitial() : null;

      return interstitial != null ? interstitial.getCacheKey() : "";
    }

    /**
     * Each enabled call replaces adHolder.ad with a new, unloaded InterstitialAd that needs its
     * listener attached again, as initAd does.
     */
    protected static synchronized boolean loadInterstitial(final InterstitialHolder adHolder) {
      final boolean result;

      if (adHolder.enabled) {
        result = true;

        adHolder.ad = new InterstitialAd(adHolder.context);
        adHolder.ad.setAdUnitId(adHolder.adUnitId);

      } else {
        result = false;
      }

      return result;
    }

    public static synchronized InterstitialController createInterstitial(final Context context, final StatusCallback callback) {
      return InterstitialController.create(
          new InterstitialHolder(RandomUtils.AppFlavor.isLiteBuild(),
              context,
              "YOUR_INTERSTITIAL_AD_UNIT_ID"), callback);
    }

    public static synchronized void showInterstitial(final InterstitialController controller,
        final Context activityContext,
        final InterstitialPresenter presenter) {
        DebugLog.init();

        // Either skip rule ends the call before the controller is touched, so a skipped show
        // starts no load.
        if (shouldSkipForConnection(activityContext)) {
          DebugLog.init();
          return;
        }

        if (shouldSkipForFrequency(activityContext)) {
          DebugLog.init();

          return;
        }

        if (controller != null){
          // This may itself start a load and return LOADING, so after initAd the first call only
          // begins loading and a later call shows the ad.
          final AdLoadState adStatus = controller.acquireInterstitial();
          DebugLog.init();

          if (adStatus == AdLoadState.READY) {
            final InterstitialAd ad = controller.adHolder.ad;
          
            if (ad != null && ad.isLoaded()) {
              presenter.show(activityContext, ad);
            } else {
              DebugLog.release();
            }
          }
        }
    }

    private static synchronized boolean shouldSkipForConnection(final Context context) {
      final boolean connected = NetworkUtils.isWifiConnected(RandomUtils.getConnectivityManager(context));
      
      // The state goes to the data layer as the string true or false, not a Boolean, and is pushed
      // on every call whatever the skip outcome.
      final String varNetIsWifiConnected = connected ? "true" : "false";
      final String varName = "varNetIsWifiConnected";
      // Publish the Wi-Fi state as a Tag Manager data layer key.
      TagManager.getInstance(context).getDataLayer().push(DataLayer.mapOf(varName, varNetIsWifiConnected));
      
      // The remote disabled flag is honoured only once the Tag Manager container is READY; before
      // that this rule never skips, and the Wi-Fi state itself never decides a skip.
      if (TagManagerHelper.getContainerState() == TagManagerHelper.ContainerState.READY) {
        final InterstitialConfig interstitial = ConfigStore.getInstance().getInterstitial();
          
        if (interstitial != null && interstitial.isDisabled()) {
          DebugLog.init();
          return true;
        }
      }
      
      return false;
    }

    private static synchronized boolean shouldSkipForFrequency(final Context context) {
      final ProfileHolder profileHolder = ProfileHolder.getInstance();
      final LaunchInfo profile = (profileHolder != null) ? profileHolder.profile : null;

      // With no stored profile, a LaunchInfo built from the current time is used; a missing
      // ConfigStore passes null so the defaults apply.
      return isWithinLimits(context,
          profile != null ? profile : new LaunchInfo(1L, System.currentTimeMillis()),
              ConfigStore.getInstance() != null ? ConfigStore.getInstance().getInterstitial() : null);
    }

    private static synchronized boolean isWithinLimits(final Context context,
        final LaunchInfo profile,
        final InterstitialConfig storedConfig) {
        // Returns true, meaning skip, when any of the three elapsed-time checks against install
        // time, session start and last show fails.
        final InterstitialConfig config = storedConfig != null ? storedConfig : (new InterstitialConfig(false, "", 6L, 0L, 1440L));
       final long installTime = profile.getInstallTime();
       final long sessionStart = profile.getSessionStart();
       // Each configured minimum is multiplied by 60 and passed with the elapsed time to
       // RandomUtils.isExpired.
       final boolean installOk = RandomUtils.isExpired(Long.valueOf(System.currentTimeMillis() - installTime), config.getMinMinutesSinceAppInstall() * 60L);
       final boolean sessionStartOk = RandomUtils.isExpired(Long.valueOf(System.currentTimeMillis() - sessionStart), config.getMinMinutesSinceAppStart() * 60L);
       final AdHistoryTracker adHistory = new AdHistoryTracker();
       adHistory.loadLastShown(context);
       boolean lastShownOk = RandomUtils.isExpired(Long.valueOf(System.currentTimeMillis() - adHistory.getLastShown().getTimestamp()), config.getMinMinutesSinceLastShow() * 60L);

       return !installOk || !sessionStartOk || !lastShownOk;
    }

    /**
     * Callback that displays a loaded interstitial, leaving to the caller how it is shown.
     */
    public interface InterstitialPresenter {
      void show(final Context activityContext, final InterstitialAd ad);
    }
  }
}
