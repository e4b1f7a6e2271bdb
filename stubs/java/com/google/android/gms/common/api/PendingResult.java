// Stand-in for the pending result of a Google Play services API call: the producer of a result
// hands it to the callback.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult {

    public abstract void setResultCallback(ResultCallback callback, long maxTime, TimeUnit unit);
}
