/*
 * Posts a chat log as form fields through the inherited postForResult, with the socket timeout
 * taken from ChatApi. uploadPasteHtml sends the HTML with fields asking for an HTML paste and an
 * address as the result; uploadChatLog sends the same text as content with a JSON format flag.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.session.ErrorLogger;
import com.dranotor.omegleclientcommon.util.Rot13;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PasteUploader extends OmegleApi {
  protected static final long timeoutMillis = ChatApi.timeoutMillis;
  private static final String TAG = PasteUploader.class.getSimpleName();
  @Override
  protected int getSocketTimeout() {
    // The cast keeps only the low 32 bits, so the shared timeout must stay below Integer.MAX_VALUE
    // milliseconds.
    return (int) timeoutMillis;
  }

  public PasteUploader(final ErrorLogger bugReportLogger) {
    super(bugReportLogger);
  }

  public HttpResult uploadPasteHtml(final String chatLogHtml) {
    final List<NameValuePair> data = new ArrayList<NameValuePair>();
    data.add(new BasicNameValuePair("txt", chatLogHtml));
    data.add(new BasicNameValuePair("input_type", "html"));
    data.add(new BasicNameValuePair("result", "address"));
    return postForResult("http://pastehtml.com/upload/create", data);
  }

  /**
   * The endpoint string passes through Rot13.rot13 before each post.
   */
  public HttpResult uploadChatLog(final String chatLogHtml) {
    final List<NameValuePair> data = new ArrayList<NameValuePair>();
    data.add(new BasicNameValuePair("content", chatLogHtml));
    data.add(new BasicNameValuePair("format", "json"));
    return postForResult(Rot13.rot13("uggc://bzrtyr-naqebvq.nccfcbg.pbz/onpx/hcpbai"), data);
  }
}
