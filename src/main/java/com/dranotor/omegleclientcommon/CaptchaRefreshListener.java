package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Asks the captcha controller to load a new captcha when the view is clicked.
 */
final class CaptchaRefreshListener
    implements View.OnClickListener
{
    final CaptchaController captchaController;



    CaptchaRefreshListener(CaptchaController captchaController)
    {
        this.captchaController = captchaController;
    }



    @Override
    public final void onClick(View view)
    {
        CaptchaController.refreshCaptcha(this.captchaController);
    }
}
