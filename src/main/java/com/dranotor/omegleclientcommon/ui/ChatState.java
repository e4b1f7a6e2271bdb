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
   * Only connectionStatus is volatile, so other threads see its latest write without locking. The
   * other fields have no such guarantee and need one thread or outside synchronisation. Setters
   * store the given references, so lists and maps stay shared with the caller.
   */
  private SessionContext connection;
  private volatile Session connectionStatus;

  private int logCount;
  private ArrayList<ChatMessage> messages;
  
  private ThemesManager themes;
  private FailOverManager settings;
  private Map<String, Object> extras;
  private AbstractOmegleSingleClient.InterestsLaunchConfig clientCallbacks;

  public final SessionContext getConnection() {
    return connection;
  }

  public final void setConnection(final SessionContext connection) {
    this.connection = connection;
  }

  public final Session getConnectionStatus() {
    return connectionStatus;
  }

  public final void setConnectionStatus(final Session connectionStatus) {
    this.connectionStatus = connectionStatus;
  }

  public final int getLogCount() {
    return logCount;
  }

  public final void setLogCount(final int logCount) {
    this.logCount = logCount;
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

  public final FailOverManager getSettings() {
    return settings;
  }

  public final void setSettings(FailOverManager settings) {
    this.settings = settings;
  }

  public final Map<String, Object> getExtras() {
    return extras;
  }

  public final void setExtras(Map<String, Object> extras) {
    this.extras = extras;
  }

  public final AbstractOmegleSingleClient.InterestsLaunchConfig getClientCallbacks() {
    return clientCallbacks;
  }

  public final void setClientCallbacks(AbstractOmegleSingleClient.InterestsLaunchConfig clientCallbacks) {
    this.clientCallbacks = clientCallbacks;
  }
}
