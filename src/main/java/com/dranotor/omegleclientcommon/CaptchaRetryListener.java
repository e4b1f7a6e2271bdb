package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Asks the captcha controller to retry when the view is clicked.
 */
final class CaptchaRetryListener
    implements View.OnClickListener
{
    final CaptchaController captchaController;



    CaptchaRetryListener(CaptchaController captchaController)
    {
        this.captchaController = captchaController;
    }



    @Override
    public final void onClick(View v)
    {
        CaptchaController.retryCaptcha(this.captchaController);
    }
}
