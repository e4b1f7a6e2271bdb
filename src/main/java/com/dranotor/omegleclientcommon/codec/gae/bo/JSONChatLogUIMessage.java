package com.dranotor.omegleclientcommon.codec.gae.bo;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an uploaded chat log: its text and the code of who wrote it.
 */
public class JSONChatLogUIMessage {
  @SerializedName("msg")
  private String msg;
  @SerializedName("from")
  private String from;

  public void setMsg(final String msg) {
    this.msg = msg;
  }

  public void setFrom(final String from) {
    this.from = from;
  }
}
