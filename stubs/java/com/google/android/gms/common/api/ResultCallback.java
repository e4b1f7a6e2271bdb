// Stand-in for the result callback of the Google Play services API.
package com.google.android.gms.common.api;

public interface ResultCallback {

    void onResult(Result result);
}
