/*
 * start must run first: it stores the session state and builds the views and dialog that every
 * later step reads. Each button then starts a CaptchaTask thread, which does the network work off
 * the UI thread and posts results back through ImageSetter or DialogCloser. The challenge field is
 * shared, because a refresh replaces it and every later task reads the new value.
 */
package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranotor.omegleclientcommon.c.api.CaptchaApi;
import com.dranotor.omegleclientcommon.c.api.HttpResult;
import com.dranotor.omegleclientcommon.config.CaptchaQuotaConfig;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientlite.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the captcha the chat service asks for, in a dialog over the chat screen, and sends the
 * answer with the session id. The image comes from the captcha service named by the remote config
 * key "captchaApiUrl". A rejected answer makes the service send a new challenge, which opens a new
 * dialog, so each dialog closes once its answer is sent.
 */
public final class CaptchaController {

    /**
     * Written by start on the UI thread and later read by CaptchaTask threads.
     */
    Activity activity;
    private String sessionId;
    private String challenge;
    private String localId;
    private AlertDialog dialog;
    private ImageView imageView;
    private EditText answerInput;

    /**
     * The first task loads the image for the challenge given here, without asking for a new one.
     */
    public void start(Activity activity, String sessionId, String challenge, String localId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.challenge = challenge;
        this.localId = localId;

        View view = activity.getLayoutInflater().inflate(R.layout.captchadialog, null);
        imageView = (ImageView) view.findViewById(R.id.captcha_image);
        answerInput = (EditText) view.findViewById(R.id.captcha_answer);
        view.findViewById(R.id.captcha_btn_submit).setOnClickListener(new CaptchaRetryListener(this));
        view.findViewById(R.id.captcha_btn_refresh).setOnClickListener(new CaptchaRefreshListener(this));
        CaptchaQuotaConfig quotas = ConfigStore.getInstance().getCaptchaQuotas();
        // The config's advice message is used only when it is present and non-empty; otherwise the
        // built-in info text is shown.
        String advice = (quotas != null && quotas.getAdviceMessage() != null && quotas.getAdviceMessage().length() > 0)
                ? quotas.getAdviceMessage() : activity.getString(R.string.captcha_info_msg);
        view.findViewById(R.id.captcha_btn_info).setOnClickListener(
                new MessageDialogClickListener(this, activity, activity.getString(R.string.captcha_info_title), advice));

        // The dialog is assigned before any task starts, so DialogCloser can always reach it.
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.captcha_dialog_title).setView(view).create();
        dialog.show();
        new CaptchaTask(false, null).start();
    }

    /**
     * Asks the captcha service for a new challenge and shows its image.
     */
    static void refreshCaptcha(CaptchaController captchaController) {
        captchaController.new CaptchaTask(true, null).start();
    }

    /**
     * Sends the typed answer. An empty answer is not sent.
     */
    static void retryCaptcha(CaptchaController captchaController) {
        // The answer is trimmed, so input of only spaces, such as "  ", becomes "" and shows the
        // toast instead of being sent.
        String answer = captchaController.answerInput.getText().toString().trim();
        if (answer.length() == 0) {
            DialogUtils.showToast(captchaController.activity, captchaController.activity.getString(R.string.captcha_toast_emptyanswer));
        } else {
            captchaController.new CaptchaTask(false, answer).start();
        }
    }

    /**
     * Both request URLs are built by appending to this value, for example base + "image?c=" +
     * challenge. The built-in base is used when the config has no such key.
     */
    private static String captchaApiUrl() {
        return TagManagerHelper.getString("captchaApiUrl", "http://www.google.com/recaptcha/api/");
    }

    /**
     * Network work of the dialog: sends an answer, or loads the image, after a new challenge when
     * asked. Errors go to NetworkErrorCallback.
     */
    final class CaptchaTask extends Thread {
        final CaptchaController outer = CaptchaController.this;
        final boolean newChallenge;
        final String answer;

        CaptchaTask(boolean newChallenge, String answer) {
            super("CaptchaTask");
            this.newChallenge = newChallenge;
            this.answer = answer;
        }

        @Override
        public final void run() {
            NetworkErrorCallback errors = new NetworkErrorCallback(this);
            CaptchaApi api = new CaptchaApi(errors);
            // The localId given to start is sent as the user agent of every request.
            api.setUserAgent(localId);
            // With an answer, only validation runs and no image is loaded. handleResult gets every
            // result, but only a winning result closes the dialog.
            if (answer != null) {
                HttpResult result = api.validateCaptcha(sessionId, challenge, answer);
                api.handleResult(result);
                if (HttpResult.isWinResult(result)) {
                    activity.runOnUiThread(new DialogCloser());
                }
                return;
            }
            try {
                // The trimmed reload reply becomes the new challenge. A null or blank reply
                // throws, and the catch below then skips the image and keeps the old challenge.
                if (newChallenge) {
                    String reloaded = api.get(captchaApiUrl() + "reload?c=" + challenge);
                    if (reloaded == null || reloaded.trim().length() == 0) {
                        throw new java.io.IOException("no new challenge");
                    }
                    challenge = reloaded.trim();
                }
                // The image is fetched and decoded on this worker thread; decodeStream returns
                // null for undecodable data, which leaves the image view empty. The stream is
                // closed only after the bitmap has been handed to the UI thread.
                InputStream in = new URL(captchaApiUrl() + "image?c=" + challenge).openStream();
                try {
                    activity.runOnUiThread(new ImageSetter(BitmapFactory.decodeStream(in)));
                } finally {
                    in.close();
                }
            } catch (Throwable e) {
                errors.log(" " + e.getMessage(), null, e);
            }
        }
    }

    /**
     * Runs on the UI thread and clears the answer field, since any typed answer belonged to the
     * previous image.
     */
    private final class ImageSetter implements Runnable {
        final Bitmap image;

        ImageSetter(Bitmap image) {
            this.image = image;
        }

        @Override
        public final void run() {
            imageView.setImageBitmap(image);
            answerInput.setText("");
        }
    }

    /**
     * Posted to the UI thread only after a winning validation.
     */
    private final class DialogCloser implements Runnable {
        @Override
        public final void run() {
            dialog.dismiss();
        }
    }
}
