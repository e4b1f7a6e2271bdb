// Stand-in for the analytics tracker of Google Play services: a plain object;
// the app sends its hits through the Tag Manager data layer instead.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }
}
