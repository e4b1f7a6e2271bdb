package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.config.ChatConfig;
import com.dranotor.omegleclientcommon.core.network.NetworkUtils;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.tagmanager.InstallId;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientlite.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loading screen: checks the network, loads the remote configuration (waiting up to 5 seconds for
 * it), offers an available update, then hands on to the next screen. Tapping the screen loads
 * again.
 */
public abstract class AbstractLoadingNetworkScreen extends AbstractActivityBase {

    /**
     * The steps that can hold the loading screen once the configuration is loaded.
     */
    public enum LoadingScreenKind {
        UPDATE_INFO
    }

    /**
     * The progress dialog of the loading screen; its search key is swallowed.
     */
    public static final class SearchOwner extends ProgressDialog {
        SearchOwner(Context context) {
            super(context);
            setOnKeyListener(new SearchKeyListener(this));
        }
    }

    private SearchOwner progressDialog;
    private volatile boolean loading;

    public AbstractLoadingNetworkScreen(String analyticsName) {
        super(analyticsName);
    }

    public abstract Activity getActivity();

    protected abstract Class<?> getNextActivity();

    /**
     * Returns whether the step passed. An enabled update notice or a mandatory update shows the
     * update prompt, which then decides when to go on.
     */
    static boolean checkLoadingTask(AbstractLoadingNetworkScreen screen, LoadingScreenKind kind) {
        if (kind == LoadingScreenKind.UPDATE_INFO) {
            ChatConfig config = ConfigStore.getInstance().getChatConfig();
            if (config != null && (config.isUpdateInfoEnabled() || config.isUpdateMandatory())) {
                DialogUtils.showConfirmDialog(screen.getActivity(), screen.getString(R.string.loading_dialog_update_title),
                        screen.getString(R.string.loading_dialog_update_msg), new UpdateDialogCallback(screen, config.isUpdateMandatory()));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setText(R.string.loading_info_msg);
        info.setGravity(Gravity.CENTER);
        info.setOnClickListener(new LoadingScreenClickListener(this));
        setContentView(info);
        retry();
    }

    /**
     * Without a network the retry dialog is shown; otherwise the configuration loads on its own
     * thread behind a progress dialog.
     */
    void retry() {
        if (!NetworkUtils.isAnyConnected(RandomUtils.getConnectivityManager(this))) {
            DialogUtils.showConfirmDialog(this, getString(R.string.loading_dialog_nonetwork_title),
                    getString(R.string.loading_dialog_nonetwork_msg), new ScreenDialogCallback(this));
            return;
        }
        loading = true;
        progressDialog = new SearchOwner(this);
        progressDialog.setMessage(getString(R.string.loading_dialog_progress_msg));
        progressDialog.show();
        new ContainerLoadThread().start();
    }

    void reloadScreen() {
        if (!loading) {
            retry();
        }
    }

    /**
     * Shows the interstitial of lite builds, then starts the next screen and closes this one.
     */
    void proceed() {
        new InterstitialShowTask(this).run();
        startActivity(new Intent(this, getNextActivity()));
        finish();
    }

    private final class ContainerLoadThread extends Thread {
        @Override
        public void run() {
            CountDownLatch latch = new CountDownLatch(1);
            TagManagerHelper.initTagManager(getApplicationContext(), latch, 32, InstallId.getInstallId(getApplicationContext()));
            TagManagerHelper.awaitContainer(latch);
            runOnUiThread(new ContainerLoadedRunnable());
        }
    }

    /**
     * A configuration that is not ready leaves done true, so the screen goes on with the defaults.
     */
    private final class ContainerLoadedRunnable implements Runnable {
        @Override
        public void run() {
            loading = false;
            progressDialog.dismiss();
            AtomicBoolean done = new AtomicBoolean(true);
            TagManagerHelper.runWhenReady(new LoadingCompleteCallback(AbstractLoadingNetworkScreen.this, done, LoadingScreenKind.UPDATE_INFO));
            if (done.get()) {
                proceed();
            }
        }
    }
}
