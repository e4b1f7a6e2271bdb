/*
 * Click listener that opens the URL given at construction through UrlLauncher on the stored
 * activity, the same URL on every click.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.view.View;

import com.dranotor.omegleclientcommon.util.web.UrlLauncher;

final class UrlClickListener
    implements View.OnClickListener
{
    final Activity  activity;
    final String    url;



    UrlClickListener(Activity activity, String url)
    {
        this.activity   = activity;
        this.url        = url;
    }



    @Override
    public final void onClick(View view)
    {
        UrlLauncher.openUrl(this.activity, this.url);
    }
}
