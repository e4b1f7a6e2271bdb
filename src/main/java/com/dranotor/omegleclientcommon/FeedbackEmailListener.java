/*
 * On click, builds a plain-text email intent with a dated subject, a fixed recipient and a body of
 * app and device diagnostics, then opens the system chooser. The first stages of the body each sit
 * in their own try block, so a failure keeps the lines already appended and the later stages still
 * run. Carrier and country values come from AppInfoUtil, which falls back to its initial strings
 * rather than throwing.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dranotor.omegleclientcommon.core.network.NetworkUtils;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.util.Rot13;
import com.dranotor.omegleclientcommon.tagmanager.InstallId;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.util.tagmanager.TagManagerState;

import java.text.SimpleDateFormat;
import java.util.Date;

final class FeedbackEmailListener
    implements View.OnClickListener
{
    final String    packageName;
    final Activity  activity;



    FeedbackEmailListener(String packageName, Activity activity)
    {
        this.packageName    = packageName;
        this.activity       = activity;
    }



    @Override
    public final void onClick(View v)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Four-digit year, month and day with no separators, in the default locale and time zone.
        String dateTimeStr = new SimpleDateFormat("yyyyMMdd").format(new Date());

        emailIntent.setType("text/plain");
        // Lite builds use the feedback subject and other builds the customer subject; the date
        // follows after " - ".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, (!RandomUtils.AppFlavor.isLiteBuild() ? "Omegle Android Customer" : "Omegle Android Feedback") + " - " + dateTimeStr);

        try
        {
            // The recipient is kept encoded and passed through Rot13 at runtime; EXTRA_EMAIL
            // expects a String array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Rot13.rot13("bzrtyr.naqebvq@tznvy.pbz")});
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        StringBuilder sBuilder = new StringBuilder();
        // The three newlines leave empty lines above the diagnostics in the body.
        sBuilder.append("\n\n\n");
        sBuilder.append("----- Your info:\n");
        try
        {
            String appInfo = this.packageName;
            if (appInfo != null)
            {
                // Keeps the last segment together with its dot, e.g. "a.b.c" becomes ".c"; a name
                // without a dot is used whole.
                int idx = appInfo.lastIndexOf(".");

                if (idx != -1)
                {
                    appInfo = appInfo.substring(idx);
                }
            }

            sBuilder.append("- App: " + appInfo + " rev32.\n");
            sBuilder.append("- Android: " + Build.VERSION.RELEASE + ", " + Build.VERSION.CODENAME + ".\n");
            sBuilder.append("- Phone: " + Build.MODEL + ".\n");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        try
        {
            TelephonyManager    tManager    = AppInfoUtil.getTelephonyManager(this.activity);
            String              carrierNw   = AppInfoUtil.getNetworkOperatorName(tManager);
            String              carrierSim  = AppInfoUtil.getSimOperatorName(tManager);
            String              simCountry  = AppInfoUtil.getSimCountryIso(tManager);
            String              countryC    = AppInfoUtil.getCountryShort();
            String              countryL    = AppInfoUtil.getCountryLong(this.activity);

            sBuilder.append("- Carrier: " + carrierNw + "/" + carrierSim + ".\n");
            sBuilder.append("- Country: csim=" + simCountry + ", ccode=" + countryC + ", cname=" + countryL + ".\n");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        ConnectivityManager conMgr      = RandomUtils.getConnectivityManager(this.activity);
        // Reports separately whether wifi and mobile data are connected.
        boolean             wifiOk      = NetworkUtils.isWifiConnected(conMgr);
        boolean             mDataOk    = NetworkUtils.isMobileConnected(conMgr);

        sBuilder.append("- Connectivity: wifi=" + wifiOk + ", mobiledata=" + mDataOk + ".\n");

        String installId    = InstallId.getInstallId(this.activity.getApplicationContext());
        // The value from computeBucket is narrowed to int for display.
        int    bucket       = (int) TagManagerHelper.computeBucket(installId);

        sBuilder.append("- InstallID: " + installId + ", bucket: " + bucket + ".\n");
        // The version string is wrapped in "#" marks in the body.
        sBuilder.append("- GPS: #" + AppInfoUtil.getPlayServicesVersion(this.activity.getApplicationContext()) + "#.\n");
        sBuilder.append("- GTM: cver:" + TagManagerState.getContainerVersion() + ".\n");


        emailIntent.putExtra(Intent.EXTRA_TEXT, sBuilder.toString());

        this.activity.startActivity(Intent.createChooser(emailIntent, "Email with:"));
    }
}
