/*
 * A ChatMessage that also carries a click listener; it uses the constructor without a Context, so
 * its formatted time is always null.
 */
package com.dranotor.omegleclientcommon.ui;

import android.view.View;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;

public final class ClickableChatMessage extends ChatMessage {
  private View.OnClickListener clickListener;

  public ClickableChatMessage(final MessageType from, final String message, final View.OnClickListener clickListener) {
    super(from, message);
    this.clickListener = clickListener;
  }

  public final View.OnClickListener getClickListener() {
    return clickListener;
  }
}
