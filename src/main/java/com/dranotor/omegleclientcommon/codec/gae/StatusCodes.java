/*
 * Maps chat message types to short string codes, filling a forward and a reverse HashMap together
 * in the static initializer so both stay in step.
 */
package com.dranotor.omegleclientcommon.codec.gae;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;

import java.util.HashMap;
import java.util.Map;

public abstract class StatusCodes {
  private static final Map<MessageType, String> codeByStatus = new HashMap<MessageType, String>();
  private static final Map<String, MessageType> statusByCode = new HashMap<String, MessageInsertTask.MessageType>();
  private static final MessageType defaultStatus = MessageType.STATUS_UPDATE_CONNECTING;

  static {
    register(MessageType.USER, "U");
    register(MessageType.STRANGER, "S");
    register(MessageType.STRANGER_STATUS_ISTYPING, "STYPING");
    register(MessageType.STATUS_UPDATE_CONNECTING, "STATCON");
    register(MessageType.STATUS_UPDATE_DISCONNECTED, "STATDISC");
  }

  private static void register(final MessageType status, final String code) {
    codeByStatus.put(status, code);
    statusByCode.put(code, status);
  }

  /**
   * Example: toCode(USER) gives U; a type never registered, or null, since a HashMap lookup
   * accepts a null key, finds nothing and falls back to SYSTEM.
   */
  public static String toCode(final MessageType status) {
    final String result = codeByStatus.get(status);

    return result != null ? result : "SYSTEM";
  }
}
