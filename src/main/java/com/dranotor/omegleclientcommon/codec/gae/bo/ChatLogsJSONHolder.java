package com.dranotor.omegleclientcommon.codec.gae.bo;

import com.google.a.a.a_2;

import java.util.LinkedList;

/**
 * Chat log upload payload; the a_2 values give each field's key.
 */
public class ChatLogsJSONHolder {
  @a_2(a = "ver")
  private int appVersion;
  @a_2(a = "lite")
  private boolean isLite;
  @a_2(a = "log")
  private LinkedList<JSONChatLogUIMessage> logs;
  @a_2(a = "time")
  private long timestamp;
  /**
   * Each new holder starts with MAGIC_KEY unless setMagicKey replaces it.
   */
  @a_2(a = "m")
  private String magicKey = MAGIC_KEY;
  public static final String MAGIC_KEY = "gAe-11";
  @a_2(a = "aid")
  private String androidId;
  /**
   * Boxed Boolean, so null is possible as well as true and false; readable directly as well as
   * through accessors.
   */
  @a_2(a = "pubshare")
  public Boolean isPublicSharedByUser;

  /**
   * Leaves out logs and isPublicSharedByUser, so the output stays short whatever the log length.
   */
  @Override
  public String toString() {
    final StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("[appVersion=");
    strBuilder.append(appVersion);
    strBuilder.append(", isLite=");
    strBuilder.append(isLite);
    strBuilder.append(", timestamp=");
    strBuilder.append(timestamp);
    strBuilder.append(", magicKey=");
    strBuilder.append(magicKey);
    strBuilder.append(", androidId=");
    strBuilder.append(androidId);
    strBuilder.append("]");

    return strBuilder.toString();
  }

  public int getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(final int appVersion) {
    this.appVersion = appVersion;
  }

  public boolean isLite() {
    return isLite;
  }

  public void setLite(final boolean isLite) {
    this.isLite = isLite;
  }

  /**
   * Returns the stored list itself; changes show up in the holder.
   */
  public LinkedList<JSONChatLogUIMessage> getLogs() {
    return logs;
  }

  public void setLogs(final LinkedList<JSONChatLogUIMessage> logs) {
    this.logs = logs;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(final long timestamp) {
    this.timestamp = timestamp;
  }

  public String getMagicKey() {
    return magicKey;
  }

  public void setMagicKey(final String magicKey) {
    this.magicKey = magicKey;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setAndroidId(final String androidId) {
    this.androidId = androidId;
  }

  public Boolean getIsPublicSharedByUser() {
    return isPublicSharedByUser;
  }

  public void setIsPublicSharedByUser(final Boolean isPublicSharedByUser) {
    this.isPublicSharedByUser = isPublicSharedByUser;
  }
}
