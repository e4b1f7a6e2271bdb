/*
 * Argument-free notice that InterstitialController sends on its status queries and changes.
 */
package com.dranotor.omegleclientcommon.ui;

public interface StatusCallback {
  void onStatusChanged();
}
