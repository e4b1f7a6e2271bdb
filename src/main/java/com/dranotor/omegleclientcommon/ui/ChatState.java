package com.dranotor.omegleclientcommon.ui;

import com.dranotor.omegleclientcommon.AbstractOmegleSingleClient;
import com.dranotor.omegleclientcommon.core.network.FailOverManager;
import com.dranotor.omegleclientcommon.session.SessionContext;
import com.dranotor.omegleclientcommon.session.Session;
import com.dranotor.omegleclientcommon.ui.themes.ThemesManager;

import java.util.ArrayList;
import java.util.Map;

/**
* Holds the state of the chat UI as plain data fields.
*/
public final class ChatState {
  /**
   * Only session is volatile, so other threads see its latest write without locking. The
   * other fields have no such guarantee and need one thread or outside synchronisation. Setters
   * store the given references, so lists and maps stay shared with the caller.
   */
  private SessionContext sessionContext;
  private volatile Session session;

  private int controlState;
  private ArrayList<ChatMessage> messages;
  
  private ThemesManager themes;
  private FailOverManager chatManager;
  private Map<String, Object> alertFlags;
  private AbstractOmegleSingleClient.InterestsLaunchConfig launchConfig;

  public final SessionContext getSessionContext() {
    return sessionContext;
  }

  public final void setSessionContext(final SessionContext sessionContext) {
    this.sessionContext = sessionContext;
  }

  public final Session getSession() {
    return session;
  }

  public final void setSession(final Session session) {
    this.session = session;
  }

  public final int getControlState() {
    return controlState;
  }

  public final void setControlState(final int controlState) {
    this.controlState = controlState;
  }

  public final void setMessages(ArrayList<ChatMessage> messages) {
    this.messages = messages;
  }

  public final ArrayList<ChatMessage> getMessages() {
    return messages;
  }

  public final ThemesManager getThemes() {
    return themes;
  }

  public final void setThemes(ThemesManager themes) {
    this.themes = themes;
  }

  public final FailOverManager getChatManager() {
    return chatManager;
  }

  public final void setChatManager(FailOverManager chatManager) {
    this.chatManager = chatManager;
  }

  public final Map<String, Object> getAlertFlags() {
    return alertFlags;
  }

  public final void setAlertFlags(Map<String, Object> alertFlags) {
    this.alertFlags = alertFlags;
  }

  public final AbstractOmegleSingleClient.InterestsLaunchConfig getLaunchConfig() {
    return launchConfig;
  }

  public final void setLaunchConfig(AbstractOmegleSingleClient.InterestsLaunchConfig launchConfig) {
    this.launchConfig = launchConfig;
  }
}
