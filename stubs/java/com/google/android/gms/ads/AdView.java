// Stand-in for the banner view of the Google Mobile Ads SDK: a plain view showing a solid
// placeholder with the word "Ad". No ad network is contacted; loads are only counted.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

    private static final int BACKGROUND_COLOR = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF424242;

    private String adUnitId;
    private AdSize adSize;
    private int loadCount;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(TEXT_COLOR);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException if set twice, this stub allows repeats
     * and sets its own height: 50 dp at density 2 is 100 px.
     */
    public void setAdSize(AdSize size) {
        this.adSize = size;
        float density = getResources().getDisplayMetrics().density;
        int heightPx = (int) (size.height * density + 0.5f);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        } else {
            params.height = heightPx;
        }
        setLayoutParams(params);
        setHeight(heightPx);
    }

    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        loadCount++;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
