package com.dranotor.omegleclient;

import android.app.Application;
import android.content.Context;

import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.config.ServerListConfig;
import com.dranotor.omegleclientcommon.core.network.FailOverManager;
import com.dranotor.omegleclientcommon.serverrefresh.ServerRefreshManager;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.ui.InterstitialController;
import com.dranotor.omegleclientcommon.ui.StatusCallback;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app: starts analytics and holds what outlives the screens: the chat hosts with their
 * /status refresh, and the interstitial.
 */
public class AppController extends Application implements StatusCallback, AdHelper.Interstitials.InterstitialPresenter {

    private static AppController instance;

    private FailOverManager chatManager;
    private ServerRefreshManager serverRefresh;
    private boolean hostsSeeded;
    private InterstitialController interstitial;
    private volatile boolean adShown;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.init(this);
        chatManager = new FailOverManager("chat");
        serverRefresh = new ServerRefreshManager(this, ClientInfo.getInstance().userAgent, chatManager);
        interstitial = AdHelper.Interstitials.createInterstitial(this, this);
        interstitial.initAd();
    }

    /**
     * The first call after the remote config was loaded takes its server list, which replaces the
     * default host. Each call keeps the /status refresh running.
     */
    public synchronized FailOverManager getChatManager() {
        ServerListConfig serverList = ConfigStore.getInstance().getServerList();
        if (!hostsSeeded && serverList != null && serverList.getServers() != null) {
            chatManager.setHosts(serverList.getServers());
            hostsSeeded = true;
        }
        serverRefresh.start();
        return chatManager;
    }

    /**
     * The random id sent with each chat start.
     */
    public String getRandomId() {
        return ClientInfo.getInstance().randomId;
    }

    /**
     * Called at each chat step: the host refresh stays active while the user chats.
     */
    public void markChatActive() {
        serverRefresh.markActive();
    }

    public void showInterstitial() {
        AdHelper.Interstitials.showInterstitial(interstitial, this, this);
    }

    public boolean wasAdShown() {
        return adShown;
    }

    /**
     * The interstitial state is read when one is to be shown, so a change needs no action.
     */
    @Override
    public void onStatusChanged() {
    }

    @Override
    public void show(Context activityContext, InterstitialAd ad) {
        ad.show();
        adShown = true;
    }
}
