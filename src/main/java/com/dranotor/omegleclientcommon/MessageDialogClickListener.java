/*
 * Click listener that shows an info dialog on the stored activity. It uses the title and message
 * given at construction, so every click shows the same text.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.view.View;

import com.dranotor.omegleclientcommon.ui.DialogUtils;

final class MessageDialogClickListener
    implements  View.OnClickListener
{
    final CaptchaController captchaController;
    final Activity          activity;
    final String            title;
    final String            message;



    MessageDialogClickListener(CaptchaController captchaController, Activity activity, String title, String message)
    {
        this.captchaController  = captchaController;
        this.activity           = activity;
        this.title              = title;
        this.message            = message;
    }



    @Override
    public final void onClick(View view)
    {
        DialogUtils.showInfoDialog(this.activity, this.title, this.message);
    }
}
