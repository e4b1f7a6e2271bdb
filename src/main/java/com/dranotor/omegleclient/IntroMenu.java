/*
 * Binds the lite build's screens to the shared intro menu: WebChat is the web chat, NativeChat the
 * native chat, and the menu itself serves as the context.
 */
package com.dranotor.omegleclient;

import android.content.Context;

import com.dranotor.omegleclientcommon.AbstractOmegleIntroMenu;

public class IntroMenu extends AbstractOmegleIntroMenu {

    public IntroMenu() {
        super("lite_");
    }

    @Override
    protected Context getHostContext() {
        return this;
    }

    @Override
    public Class<?> getWebchatActivityClass() {
        return WebChat.class;
    }

    @Override
    protected Class<?> getNativeActivityClass() {
        return NativeChat.class;
    }
}
