/*
 * Captcha event whose payload is read through getPayload; dispatch marks the context as blocked by
 * captcha and passes the event to onRecaptcha.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class CaptchaEvent extends ClientEvent {
    boolean blocked;
    boolean solved;

    public CaptchaEvent(String payload, String sessionId, boolean blocked) {
        super(payload, sessionId);
        this.blocked = blocked;
    }

    public final String getPayload() {
        return payload;
    }

    public final void markSolved() {
        this.solved = true;
    }
}
