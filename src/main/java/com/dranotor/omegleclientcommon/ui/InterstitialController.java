/*
 * Tracks the load state of one interstitial ad and decides when to request a new one.
 * acquireInterstitial reports the state and starts a load from IDLE, LOADERROR or NONE. The
 * private listener moves the state to READY or LOADERROR when the SDK reports back, and on close
 * resets it to IDLE and at once requests the next ad. StatusCallback is notified on most queries
 * and on every setStatus.
 */
package com.dranotor.omegleclientcommon.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class InterstitialController {
  private final InterstitialListener listener = new InterstitialListener();
  final AdHelper.Interstitials.InterstitialHolder adHolder;

  private AdLoadState status;
  private final StatusCallback callback;


  /**
   * Starts IDLE, so the first acquireInterstitial after initAd issues a load.
   */
  private InterstitialController(final AdHelper.Interstitials.InterstitialHolder adHolder, final StatusCallback callback) {
    super();
    this.adHolder = adHolder;
    this.callback = callback;
    setStatus(AdLoadState.IDLE);
  }
    
  public static InterstitialController create(final AdHelper.Interstitials.InterstitialHolder adHolder, final StatusCallback callback) {
    return new InterstitialController(adHolder, callback);
  }
    
  /**
   * Must run before acquireInterstitial; until then ad is null and NONE is returned. A new ad
   * object needs the listener attached again.
   */
  public synchronized void initAd() {
    if (adHolder.enabled) {
      AdHelper.Interstitials.loadInterstitial(adHolder);
      adHolder.ad.setAdListener(listener);
      callback.onStatusChanged();
    }
  }

  /**
   * Example: status is READY but the ad no longer reports isLoaded, as after it was shown; status
   * drops to IDLE, falls into the next branch, a new request is sent and LOADING is returned.
   */
  public synchronized AdLoadState acquireInterstitial() {
    callback.onStatusChanged();

    if (!adHolder.enabled) {
      return AdLoadState.NONE;
    }

    if (adHolder.ad == null) {
      callback.onStatusChanged();
      return AdLoadState.NONE;
    }
      
    if (status == AdLoadState.LOADING) {
      callback.onStatusChanged();
      return AdLoadState.LOADING;
    }

    if (status == AdLoadState.READY) {
      if (adHolder.ad.isLoaded()) {
        return AdLoadState.READY;

      } else {
        callback.onStatusChanged();
        setStatus(AdLoadState.IDLE);
      }
    }

    // NONE counts as reloadable too, so a state written from outside through the public setStatus
    // still leads to a fresh request.
    if (status == AdLoadState.IDLE || status == AdLoadState.LOADERROR || status == AdLoadState.NONE) {
      setStatus(AdLoadState.LOADING);
      callback.onStatusChanged();
      final AdRequest adRequest = AdHelper.buildAdRequest().build();
      adHolder.ad.loadAd(adRequest);

      return AdLoadState.LOADING;
    }

    // Unexpected state: report it unchanged.
    callback.onStatusChanged();

    return status;
  }

  /**
   * Notifies before assigning, so the callback runs while the old status is still set.
   */
  public synchronized void setStatus(final AdLoadState status) {
    callback.onStatusChanged();
    this.status = status;
  }

  /**
   * Its methods lock the listener; setStatus then takes the controller's lock.
   */
  private final class InterstitialListener extends AdListener {
    @Override
    public synchronized void onAdLoaded() {
      super.onAdLoaded();

      if (adHolder != null) {
        setStatus(AdLoadState.READY);
      }
    }

    @Override
    public synchronized void onAdFailedToLoad(final int errorCode) {
      super.onAdFailedToLoad(errorCode);
      setStatus(AdLoadState.LOADERROR);
    }

    @Override
    public synchronized void onAdOpened() {
      super.onAdOpened();
    }

    @Override
    public synchronized void onAdLeftApplication() {
      super.onAdLeftApplication();
    }

    @Override
    public synchronized void onAdClosed() {
      // Resetting to IDLE first makes acquireInterstitial start the next load at once instead of
      // returning a stale state.
      super.onAdClosed();
      setStatus(AdLoadState.IDLE);
      acquireInterstitial();
    }
  }
    
}
