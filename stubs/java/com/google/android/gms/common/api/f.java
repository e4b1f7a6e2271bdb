// Stand-in for the result callback of the Google Play services API (obfuscated name).
package com.google.android.gms.common.api;

public interface f {

    void a(e result);
}
