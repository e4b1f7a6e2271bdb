/*
 * Renders a list of chat messages as a standalone HTML 4.01 Strict page with inline CSS, a fixed
 * header and a promotional link row ahead of the log. Each message becomes one logitem div whose
 * inner class and sender label depend on its type. Every message text is HTML-escaped before
 * insertion.
 */
package com.dranotor.omegleclientcommon.codec;

import android.text.TextUtils;

import com.dranotor.omegleclientcommon.ui.ChatMessage;

import java.util.ArrayList;

public final class ChatLogHtmlBuilder {
  public static String build(final ArrayList<ChatMessage> messages) {
    // The 4000-character capacity is only a starting size; the builder grows as messages are
    // appended.
    final StringBuilder sb = new StringBuilder(4000);
    sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n");
    sb.append("<html>\n<head>\n<title>");

    sb.append("Omegle Android conversation log - http://chatapp.example/");

    sb.append("</title>\n");
    sb.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n");
    sb.append("<meta content='Omegle now on Android. Talk to strangers!' name='description'/>\n");
    sb.append("<meta content='omegle, android, chat, oemgle, omleg' name='keywords'/>\n");
    sb.append("<style type=\"text/css\">\n");
    sb.append("body { margin: 0; padding: 0; font-family: sans-serif; }\n");
    sb.append("#header { background: #EEE; border-bottom: 1px solid #DDD; padding: 1em; }\nh1 { display: inline; margin: 0; padding: 0; font-weight: normal; font-size: 2em; color: #000; }\nh2 { display: inline; font-size: 1.25em; margin-left: .5em; font-weight: bold; color: #555; letter-spacing: 0.05em; }\n");
    sb.append("#header a { color: #3F9FFF; font-weight: bold; text-decoration: none; }\n#header a:hover { text-decoration: underline; }\n");
    sb.append("#log { padding: 1em; }\n .youmsg .msgsource { color: blue; font-weight: bold; }\n.strangermsg .msgsource { color: red; font-weight: bold; }\n.statuslog { color: #555; font-size: 0.9em; font-weight: bold; }\n.statusloggreen a { color: green; font-size: 1em; font-weight: bold; }\n.logitem { padding-bottom: 0.5em; }\n");
    sb.append("</style>\n</head>\n<body>\n<div id=\"header\">\n");

    sb.append("<img style=\"vertical-align: middle;\" src=\"");
    sb.append("http://chatapp.example/images/OmegleClientIcon_effectless_forIcons_hdpi_72px_72ppp.png");
    sb.append("\"/>");

    sb.append("\n<h1><a href=\"http://chatapp.example/\">Omegle Android</a> ");
    sb.append("conversation log");
    sb.append("</h1>\n");
    sb.append("<h2>").append("Omegle Android").append("</h2>\n</div>");

    sb.append("<div id=\"log\">");

    sb.append("<div class=\"logitem\"><div class=\"statusloggreen\"><a href=\"http://chatapp.example/\">Get the app now at http://chatapp.example/</a></div></div><br/>");

    // A null or empty list still yields a complete page whose log holds only the promotional row.
    if (messages != null && messages.size() > 0) {
      for (final ChatMessage message : messages) {
        sb.append("<div class=\"logitem\">");
        String cssClass = null;
        String from = null;
        boolean systemMessage = false;

        // getFrom must not be null, because switching on a null enum throws NullPointerException;
        // every type other than USER and STRANGER is rendered as a status line with no sender
        // label.
        switch (message.getFrom()) {
          case USER:
            cssClass = "youmsg";
            from = "You";
            break;
          case STRANGER:
            cssClass = "strangermsg";
            from = "Stranger";
            break;
          default:
            cssClass = "statuslog";
            systemMessage = true;
            break;
        }

        if (systemMessage) {
          sb.append("<div class=\"" + cssClass + "\">" + encodeText(message.getMessage()) + "</div>");

        } else {
          // Example: a USER message a<b becomes <div class="logitem"><div class="youmsg"><span
          // class="msgsource">You:</span> a&lt;b</div></div> once the closing div below is added.
          sb.append("<div class=\"" + cssClass + "\"><span class=\"msgsource\">" + from + ":</span> " + encodeText(message
              .getMessage()) + "</div>");
        }

        sb.append("</div>");
      }
    }
    sb.append("</div>");

    return sb.toString();
  }

  /**
   * Escapes HTML special characters through TextUtils.htmlEncode; a null text yields null, which
   * the string concatenation in build writes as the word null.
   */
  private static String encodeText(final String text) {
    return text != null ? TextUtils.htmlEncode(text) : null;
  }
}
