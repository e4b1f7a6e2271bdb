package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Asks the captcha activity to load a new captcha when the view is clicked.
 */
final class CaptchaRefreshListener
    implements View.OnClickListener
{
    final CaptchaActivity captchaActivity;



    CaptchaRefreshListener(CaptchaActivity captchaActivity)
    {
        this.captchaActivity = captchaActivity;
    }



    @Override
    public final void onClick(View view)
    {
        CaptchaActivity.refreshCaptcha(this.captchaActivity);
    }
}
