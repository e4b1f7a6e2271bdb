/*
 * Background thread that writes the current chat log as HTML to a file on external storage and can
 * also upload it as a paste, posting the outcome back to the UI thread. The three flags choose the
 * steps; the constructor turns local saving on and uploading and deletion off. Both steps build
 * the HTML from the messages in client.chatLogHolder. Every UI change goes through
 * client.runOnUiThread because run executes off the UI thread.
 */
package com.dranotor.omegleclientcommon;

import android.os.Environment;

import com.dranotor.omegleclientcommon.codec.ChatLogHtmlBuilder;
import com.dranotor.omegleclientcommon.c.api.HttpResult;
import com.dranotor.omegleclientcommon.c.api.PasteUploader;
import com.dranotor.omegleclientcommon.logging2.HtmlLogger;
import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientlite.R;

import java.io.File;

final class ChatLogSaveThread
    extends Thread
{
    final boolean               saveLocally;
    final boolean               uploadRemotely;
    final boolean               deleteAfter;
    final AbstractOmegleSingleClient client;



    ChatLogSaveThread(AbstractOmegleSingleClient client)
    {
        super();
        this.client         = client;
        this.saveLocally    = true;
        this.uploadRemotely = false;
        this.deleteAfter    = false;
    }



    @Override
    public final void run()
    {
        if (this.saveLocally)
        {
            File        f       = null;
            ChatMessage message;

            boolean localResult = false;
            // Only the mounted state counts; read-only or absent storage goes straight to the
            // no-SD message.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                try
                {
                    File dir    = new File(Environment.getExternalStorageDirectory() + "/OmglAndr");
                    // The result of mkdir is ignored; whether a usable file results is left to
                    // createLogFile, which may return null.
                    dir.mkdir();
                    f           = HtmlLogger.LogFiles.createLogFile(dir);

                    if (f != null)
                    {
                        // localResult stays false if f is null, if writeFile reports failure, or
                        // if anything throws, since the catch below swallows it; all of these lead
                        // to the write-error message.
                        localResult = HtmlLogger.LogFiles.writeFile(f, ChatLogHtmlBuilder.build(this.client.chatLogHolder.getMessages()));
                    }
                }
                catch (Throwable ignored)
                {

                }

                if (localResult)
                {
                    // f is non-null whenever localResult is true, because localResult is only set
                    // inside the f != null branch.
                    String fullPath = (f != null) ? f.getAbsolutePath() : "null";
                    message = new ChatMessage(MessageInsertTask.MessageType.STATUS_UPDATE_CONNECTING, String.format(this.client.getString(R.string.main_info_chatlog_logs2sd_savedmsgok), fullPath));
                }
                else
                {
                    message = new ChatMessage(MessageInsertTask.MessageType.STATUS_UPDATE_CONNECTING, this.client.getString(R.string.main_info_chatlog_logs2sd_savedmsgfailedwriteerror));
                }
            }
            else
            {
                message = new ChatMessage(MessageInsertTask.MessageType.STATUS_UPDATE_CONNECTING, this.client.getString(R.string.main_info_chatlog_logs2sd_savedmsgfailednosdavailable));
            }

            // Exactly one status message is inserted on the UI thread for each local-save outcome.
            Runnable task = new MessageInsertTask(message, this.client.chatLogHolder);
            this.client.runOnUiThread(task);
        }

        if (this.uploadRemotely)
        {
            String      resultStr       = null;
            String      clearLogStr;
            boolean     remoteResult    = false;

            clearLogStr = ChatLogHtmlBuilder.build(this.client.chatLogHolder.getMessages());

            PasteUploader   pUploader   = new PasteUploader(this.client.createMessageListener());
            HttpResult      httpResult  = pUploader.uploadPasteHtml(clearLogStr);
            if (HttpResult.isSuccessful(httpResult))
            {
                resultStr = httpResult.getBody();
                if (resultStr != null && resultStr.startsWith("http://"))
                {
                    resultStr = resultStr.replaceAll("\\n", "");
                    resultStr = resultStr.replaceAll("\\r", "");
                    if (resultStr != null && resultStr.startsWith("http://"))
                    {
                        remoteResult = true;
                    }
                }
            }

            if (remoteResult)
            {
                // Only a successful upload posts the link to the UI; a failed upload posts
                // nothing.
                Runnable task = new ShowUploadLinkRunnable(this, resultStr);
                this.client.runOnUiThread(task);
            }

            if (this.deleteAfter)
            {
                // The boolean returned by isGaeWinResult is discarded.
                HttpResult.isGaeWinResult(this.client.uploadChatLogs(this.client.chatLogHolder.getMessages(), this.deleteAfter));
            }
        }
    }
}
