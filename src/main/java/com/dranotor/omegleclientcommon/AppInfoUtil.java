/*
 * Builds the About dialog and gathers device, carrier, locale and Play services version strings.
 * Each getter wraps its single lookup in a catch of Throwable and returns the string it started
 * with when the lookup throws, so callers get a value back rather than an exception.
 * getTelephonyManager may return null, and the three telephony getters accept that null: the call
 * on it throws inside their try block, and their initial string is returned.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import com.dranotor.omegleclientlite.R;

import java.util.Locale;

public final class AppInfoUtil
{
    public static AlertDialog createAboutDialog(Activity activity)
    {
        // Stays empty if the package lookup fails, so the dialog text then gets an empty version.
        String versionName = "";
        try
        {
            PackageManager  pm               = activity.getPackageManager();
            PackageInfo     packageInfo      = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            versionName                      = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        AlertDialog.Builder     alertDiagBldr   = new AlertDialog.Builder(activity);
        LayoutInflater          layoutInflater  = activity.getLayoutInflater();
        // Inflated without a parent view, so layout params from the layout's root are not applied;
        // the view becomes the dialog's custom content below the message.
        View                    aboutTextView   = layoutInflater.inflate(R.layout.aboutdialog, null);
        // The message resource is a format string whose first placeholder receives versionName.
        String                  messageText     = String.format(activity.getString(R.string.aboutdialog_item_msg), versionName);
        String                  appName         = activity.getString(R.string.app_name);

        // Falls back to a fixed title when the app name resource is empty.
        if (appName == null || appName.length() == 0)
        {
            appName = "About";
        }

        SpannableString s = new SpannableString(messageText);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // message into clickable spans, and setMessage then shows the spanned text.
        Linkify.addLinks(s, Linkify.ALL);

        alertDiagBldr.setTitle(appName);
        alertDiagBldr.setMessage(s);
        alertDiagBldr.setView(aboutTextView);
        // The listener does nothing; the AlertDialog closes itself when the button is pressed.
        alertDiagBldr.setNegativeButton(R.string.aboutdialog_btn_back, new NoOpDialogListener());
        alertDiagBldr.setIcon(android.R.drawable.ic_dialog_info);

        // The dialog is created but not shown, so the caller must call show().
        return alertDiagBldr.create();
    }



    public static TelephonyManager getTelephonyManager(Context ctx)
    {
        // Stays null when getSystemService throws; the getters below tolerate a null manager.
        TelephonyManager manager = null;

        try
        {
            manager = (TelephonyManager) ctx.getSystemService(Activity.TELEPHONY_SERVICE);
        }
        catch (Throwable ignored) {}

        return manager;
    }



    public static String getSimCountryIso(TelephonyManager tManager)
    {
        // Returned unchanged if tManager is null or the call throws; the two operator getters
        // below follow the same pattern.
        String value = "xxxSimCountryIso";

        try
        {
            value = tManager.getSimCountryIso();
        }
        catch (Throwable ignored) {}

        return value;
    }



    public static String getSimOperatorName(TelephonyManager tManager)
    {
        String value = "xxxSimOperatorName";

        try
        {
            value = tManager.getSimOperatorName();
        }
        catch (Throwable ignored) {}

        return value;
    }



    public static String getNetworkOperatorName(TelephonyManager tManager)
    {
        String value = "xxxNetworkOperatorName";

        try
        {
            value = tManager.getNetworkOperatorName();
        }
        catch (Throwable ignored) {}

        return value;
    }



    public static String getCountryShort()
    {
        String value = "xxxCountryShort";

        try
        {
            // Reads the JVM default locale, which can differ from the resource configuration
            // locale read by getCountryLong.
            value = Locale.getDefault().getCountry();
        }
        catch (Throwable ignored) {}

        return value;
    }



    public static String getCountryLong(Context ctx)
    {
        String value = "xxxCountryLong";

        try
        {
            // Gives the country of the configuration locale as a display name, in the language of
            // the default locale.
            value = ctx.getResources().getConfiguration().locale.getDisplayCountry();
        }
        catch (Throwable ignored) {}

        return value;
    }

    // Version code and version name of the installed Google Play services, "??" where unavailable.
    public static String getPlayServicesVersion(Context ctx)
    {
        // Starts empty and is built by appending, so each of the two lookups contributes
        // independently: a missing package gives "?? - ??", and one failing lookup still keeps the
        // other's value.
        String gmsVersionNo = "";

        try
        {
            gmsVersionNo = gmsVersionNo + ctx.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        }
        catch (Throwable ignored)
        {
            gmsVersionNo = gmsVersionNo + "??";
        }
        // The separator is appended whatever either lookup returned.
        gmsVersionNo = gmsVersionNo + " - ";

        try
        {
            gmsVersionNo = gmsVersionNo + ctx.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        }
        catch (Throwable ignored)
        {
            gmsVersionNo = gmsVersionNo + "??";
        }

        return gmsVersionNo;
    }
}
