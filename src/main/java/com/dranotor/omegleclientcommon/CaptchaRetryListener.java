package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Asks the captcha activity to retry when the view is clicked.
 */
final class CaptchaRetryListener
    implements View.OnClickListener
{
    final CaptchaActivity captchaActivity;



    CaptchaRetryListener(CaptchaActivity captchaActivity)
    {
        this.captchaActivity = captchaActivity;
    }



    @Override
    public final void onClick(View v)
    {
        CaptchaActivity.retryCaptcha(this.captchaActivity);
    }
}
