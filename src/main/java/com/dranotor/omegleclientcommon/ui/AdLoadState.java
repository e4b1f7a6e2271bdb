/*
 * Load states that InterstitialController tracks for an interstitial ad.
 */
package com.dranotor.omegleclientcommon.ui;

public enum AdLoadState {
  NONE,
  IDLE,
  LOADERROR,
  LOADING,
  READY
}
