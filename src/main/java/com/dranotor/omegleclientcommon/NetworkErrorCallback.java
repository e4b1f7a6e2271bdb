package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.session.ErrorLogger;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientlite.R;

/**
 * Shows network errors from a captcha task as a toast on the task's activity.
 */
final class NetworkErrorCallback
    extends Object
    implements ErrorLogger
{
    final CaptchaController.CaptchaTask captchaTask;



    NetworkErrorCallback(CaptchaController.CaptchaTask captchaTask)
    {
        this.captchaTask = captchaTask;
    }



    @Override
    public final void log(String message, String preview, Throwable err)
    {
        // Only the message goes into the toast. Any failure is swallowed so that logging
        // never throws back into the caller.
        try
        {
            DialogUtils.showToastOnUiThread(
                    this.captchaTask.outer.activity,
                    this.captchaTask.outer.activity.getString(R.string.main_error_network_exceptionprefix) + message);
        }
        catch (Throwable ignored)
        {

        }
    }
}
