/*
 * Serializable payload for a chat log upload: Gson writes each field under its short
 * SerializedName key, so renaming a Java field leaves the wire format unchanged while changing an
 * annotation value changes it. magicKey starts as the MAGIC_KEY constant on every new instance.
 * toString prints only the scalar identity fields and leaves out the log list and the share flag.
 */
package com.dranotor.omegleclientcommon.codec.gae.bo;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Chat log upload payload; the SerializedName values give each field's key.
 */
public class ChatLogsJSONHolder {
  @SerializedName("ver")
  private int appVersion;
  @SerializedName("lite")
  private boolean isLite;
  @SerializedName("log")
  private LinkedList<JSONChatLogUIMessage> logs;
  @SerializedName("time")
  private long timestamp;
  /**
   * MAGIC_KEY is a compile-time constant, so using it above its declaration still yields its value
   * rather than null.
   */
  @SerializedName("m")
  private String magicKey = MAGIC_KEY;
  public static final String MAGIC_KEY = "gAe-11";
  @SerializedName("aid")
  private String androidId;
  /**
   * A Boolean rather than boolean, so it can stay null; Gson by default omits null fields from its
   * output.
   */
  @SerializedName("pubshare")
  public Boolean isPublicSharedByUser;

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

  public LinkedList<JSONChatLogUIMessage> getLogs() {
    return logs;
  }

  /**
   * The list is stored by reference, so later changes to the caller's list show up in the
   * serialized payload.
   */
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
