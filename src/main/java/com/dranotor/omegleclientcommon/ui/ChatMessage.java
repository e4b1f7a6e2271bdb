/*
 * Holds one chat line: sender type, text and creation time in milliseconds, captured when it is
 * constructed. A display time string is formatted only when a Context is supplied, so messages
 * built without one return null from getFormattedTime.
 */
package com.dranotor.omegleclientcommon.ui;

import android.content.Context;
import android.text.format.DateUtils;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;

public class ChatMessage {
  private MessageType from;
  private String message;
  private String formattedTime;
  private long timestamp;

  public ChatMessage(final MessageType from, final String message) {
    this(from, message, null);
  }

  /**
   * FORMAT_SHOW_TIME yields only the clock time of the timestamp, with no date.
   */
  public ChatMessage(final MessageType from, final String message, final Context context) {
    this.from = from;
    this.message = message;
    this.timestamp = System.currentTimeMillis();

    if (context != null) {
      this.formattedTime = DateUtils.formatDateTime(context, this.timestamp, DateUtils.FORMAT_SHOW_TIME);
    }
  }

  @Override
  public String toString() {
    final StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("[from=");
    strBuilder.append(from);
    strBuilder.append(", msg=");
    strBuilder.append(message);
    strBuilder.append("]");

    return strBuilder.toString();
  }

  public final MessageType getFrom() {
    return from;
  }

  public final String getMessage() {
    return message;
  }

  public final String getFormattedTime() {
    return formattedTime;
  }
}
