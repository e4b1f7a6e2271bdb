/*
 * Web chat screen of the lite build; once its web view is ready, ads are placed in
 * webchat_adcontainer.
 */
package com.dranotor.omegleclient;

import com.dranotor.omegleclientcommon.AbstractWebChatActivity;
import com.dranotor.omegleclientlite.R;

public class WebChat extends AbstractWebChatActivity {

    public WebChat() {
        super("lite_");
    }

    @Override
    protected void onWebViewReady() {
        state.adSettings.containerId = R.id.webchat_adcontainer;
    }
}
