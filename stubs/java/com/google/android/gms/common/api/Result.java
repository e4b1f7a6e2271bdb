// Stand-in for the result type of the Google Play services API: a marker for
// anything handed to a result callback.
package com.google.android.gms.common.api;

public interface Result {
}
