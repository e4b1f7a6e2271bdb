/*
 * Runs one text-chat session from an Android activity and shows its progress as lines in a themed
 * chat log. The start/stop button leads to drop, which creates a SessionContext and Session and
 * wires in the listeners that subclasses supply. Session callbacks such as onValueChanged,
 * onGotMessage, onTyping, onSessionTick and log turn events into ChatMessage lines, posted to the
 * UI thread through MessageInsertTask. The shared state lives in volatile fields: sessionContext,
 * chatClient, quitting and autoReconnect. currentState and the button states change only through
 * setControlState. Across a configuration change, onRetainNonConfigurationInstance saves the
 * session, log, themes, host manager and flags, and onCreate rebuilds from them.
 */
package com.dranotor.omegleclientcommon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.codec.gae.StatusCodes;
import com.dranotor.omegleclientcommon.codec.gae.bo.ChatLogsJSONHolder;
import com.dranotor.omegleclientcommon.codec.gae.bo.JSONChatLogUIMessage;
import com.dranotor.omegleclientcommon.core.network.FailOverManager;
import com.dranotor.omegleclientcommon.core.network.NetworkUtils;
import com.dranotor.omegleclientcommon.c.api.HttpResult;
import com.dranotor.omegleclientcommon.c.api.PasteUploader;
import com.dranotor.omegleclientcommon.c.api.RandomStringPicker;
import com.dranotor.omegleclientcommon.session.ErrorLogger;
import com.dranotor.omegleclientcommon.session.Session;
import com.dranotor.omegleclientcommon.session.SessionContext;
import com.dranotor.omegleclientcommon.session.SessionFilter;
import com.dranotor.omegleclientcommon.session.SessionListener;
import com.dranotor.omegleclientcommon.session.SessionRef;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.ConnectingEvent;
import com.dranotor.omegleclientcommon.session.event.DisconnectEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.QueueEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;
import com.dranotor.omegleclientcommon.c.c.messaging.MessagingListener;
import com.dranotor.omegleclientcommon.c.c.messaging.SequencedMessage;
import com.dranotor.omegleclientcommon.c.c.listener.IntListener;
import com.dranotor.omegleclientcommon.c.c.listener.SessionState;
import com.dranotor.omegleclientcommon.net.tracking.TrackingUtils;
import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ChatState;
import com.dranotor.omegleclientcommon.ui.ChatViewState;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientcommon.ui.ControlState;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.ExitDialog;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;
import com.dranotor.omegleclientcommon.ui.themes.ThemesManager;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.RefreshableOmegleColorsInterface;
import com.dranotor.omegleclientcommon.util.DelayedTask;
import com.dranotor.omegleclientcommon.util.HostList;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;
import com.dranotor.omegleclientcommon.tagmanager.InstallId;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.util.prefs.LanguagePrefs;
import com.dranotor.omegleclientlite.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.newrelic.agent.android.NewRelic;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity implements the session listener interfaces itself, but drop and onCreate wire in
 * the objects returned by the abstract create*Listener methods.
 */
public abstract class AbstractOmegleSingleClient extends AbstractActivityBase implements SessionListener, MessagingListener, IntListener, SessionFilter, ErrorLogger, PreferencesProvider, RefreshableOmegleColorsInterface {

    /**
     * Holds the message list, its list adapter and the UI handler. rebuildChatLog replaces it with
     * a new instance at every connect.
     */
    protected ChatViewState chatLogHolder;

    /**
     * Holds one of the ControlState constants. Only setControlState writes it, and it is saved
     * into the retained ChatState so a rotation restores the button states.
     */
    protected int currentState;

    protected ThemesManager themesManager;

    protected CaptchaController captchaController;

    protected EditText messageInput;
    protected Button startStopButton;
    protected Button sendButton;

    protected ListView chatLogListView;

    /**
     * Cleared by drop and by sendTypedMessage. It is volatile so writes from one thread are seen
     * by the others.
     */
    protected volatile boolean sessionIdle;

    protected AdHelper.BannerConfig adController = new AdHelper.BannerConfig();

    protected Handler uiHandler;

    protected FailOverManager serverInfo;

    /**
     * Keys "waitingalertshown" and "eventsidlealertshown" map to Boolean true once the matching
     * alert has been posted. toggleStartStop puts null back before each session, so each alert can
     * appear once per session.
     */
    protected Map<String, Object> alertFlags;

    protected InterestsLaunchConfig launchConfig;

    protected ChatState retainedState;

    /**
     * Set to false by onRecaptcha and getResourceId. In the ENDED state it decides whether the
     * disconnect and share-logs lines are posted, and ENDED always sets it back to true
     * afterwards.
     */
    protected volatile boolean autoReconnect = true;

    protected int appVersionCode;

    protected String deviceId;

    /**
     * Written by stopSessionAsync before its thread starts. When true, ENDED handling skips the
     * chat log lines, the toast and the UI reset.
     */
    protected volatile boolean quitting;

    /**
     * Replaced by drop or restored in onCreate. onSessionTick compares a tick's context to this
     * field by identity to ignore ticks from older sessions.
     */
    protected volatile SessionContext sessionContext;

    protected volatile Session chatClient;

    protected boolean activityOnScreen = false;

    /**
     * Reads a remotely configured language string, default "". It replaces the given language only
     * when Session.isInvalidLanguage rejects it as invalid. It also labels the context, so an
     * override "de" gives label "_lang_de", which analyticsParams and the event names then carry.
     */
    static String applyLanguageOverride(AbstractOmegleSingleClient client, String language) {
        String override = TagManagerHelper.getString("bckdCtrlChatLangOverride", "");
        if (!Session.isInvalidLanguage(override)) {
            if (client.sessionContext != null) {
                client.sessionContext.setLabel("_lang_" + override);
            }
            language = override;
        }
        return language;
    }

    /**
     * Handles the start/stop button by state. DISCONNECTED becomes BUSY and starts a fresh
     * session, WAITING or CHATTING asks to confirm a disconnect, and BUSY does nothing.
     */
    static void toggleStartStop(AbstractOmegleSingleClient client) {
        boolean started = true;
        if (client.isInState(ControlState.DISCONNECTED)) {
            client.setControlState(ControlState.BUSY);
            // Passing true discards any retained messages, so the new log holds only the welcome
            // line.
            client.rebuildChatLog(true);
            // Putting null rather than removing the key works because onSessionTick treats a null
            // flag the same as false.
            client.alertFlags.put("waitingalertshown", null);
            client.alertFlags.put("eventsidlealertshown", null);
            // Needed because rebuildChatLog created a new ChatViewState with a new adapter, and
            // the list view still points at the old one.
            client.chatLogListView.setAdapter(client.getChatLogAdapter());
            client.chatLogHolder.getAdapter().notifyDataSetChanged();
            ConnectivityWizard wizard = client.new ConnectivityWizard();
            // isConnectedToNetwork returns true when the connectivity lookup throws, so a failed
            // lookup does not block the start.
            if (!wizard.isConnectedToNetwork()) {
                wizard.reportAdvertise(client.getString(R.string.connectivitywizard_info_error_wifi3Gdown));
                started = false;
            } else {
                new OmegleSessionThread(client, "AbsOmSingleCli_startSessAsync").start();
            }
            // Without a network the UI goes back to DISCONNECTED and the advertise line explains
            // why. Otherwise the state stays BUSY until the session thread changes it.
            if (!started) {
                client.setControlState(ControlState.DISCONNECTED);
            }
        } else if (client.isInState(ControlState.WAITING) || client.isInState(ControlState.CHATTING)) {
            AlertDialog dialog = new AlertDialog.Builder(client.getHostActivity()).create();
            dialog.setTitle(client.getString(R.string.main_dialog_conconfirmdisconnect_title));
            dialog.setMessage(client.getString(R.string.main_dialog_conconfirmdisconnect_msg));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, client.getString(R.string.main_dialog_btn_yes), new DialogConfirmListener(client, dialog));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, client.getString(R.string.main_dialog_btn_no), new DialogDismissListener(client, dialog));
            dialog.show();
        }
    }

    /**
     * Static wrapper so code holding only the instance can reach the private setControlState.
     */
    static void applyControlState(AbstractOmegleSingleClient client, int state) {
        client.setControlState(state);
    }

    /**
     * Only message code 10 is handled. With an empty log, Math.max turns the index -1 into 0.
     */
    static void handleUiMessage(AbstractOmegleSingleClient client, Message message) {
        switch (message.what) {
            case 10:
                // scroll the chat log to its last line
                if (client.chatLogListView != null && client.chatLogHolder != null && client.chatLogHolder.getMessages() != null) {
                    client.chatLogListView.setSelection(Math.max(client.chatLogHolder.getMessages().size() - 1, 0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the private getResourceId, which posts the text if it is non-null, resets hosts,
     * queues a QueueEvent and stops the session.
     */
    static void abortSession(AbstractOmegleSingleClient client, String infoMessage) {
        client.getResourceId(infoMessage);
    }

    /**
     * Resets the UI and stops the session without quitting, so the ENDED handling still posts its
     * lines. Unlike getResourceId, it leaves the hosts and autoReconnect unchanged.
     */
    static void resetUiAndStop(AbstractOmegleSingleClient client) {
        client.scheduleUiReset();
        client.stopSessionAsync(false);
    }

    /**
     * Clears the guard checked by startConnectivityWizard so the wizard can run again. It always
     * returns false.
     */
    static boolean finishWizard(AbstractOmegleSingleClient client) {
        client.wizardRunning = false;
        return false;
    }

    /**
     * Refills the input with the preferred default message. In the lite build this does nothing.
     */
    static void restoreDefaultMessage(AbstractOmegleSingleClient client) {
        client.getDefaultResource();
    }

    /**
     * Passing quitting true makes the ENDED handling skip its chat log lines and UI reset.
     */
    static void stopSessionForQuit(AbstractOmegleSingleClient client) {
        client.stopSessionAsync(true);
    }

    /**
     * Starts ChatLogSaveThread, then records the share both as a tracked event and as an analytics
     * event.
     */
    static void shareConversation(AbstractOmegleSingleClient client) {
        new ChatLogSaveThread(client).start();
        client.trackEvent(AnalyticsEvent.ConversationShareNat, client.analyticsParams());
        Analytics.sendEvent("uiMenu", "convShare", "sd;", client.analyticsParams());
    }

    /**
     * Only outside the lite build, and only when the auto-connect preference is on, runs
     * AutoConnectTask after a one second delay.
     */
    static void maybeScheduleAutoConnect(AbstractOmegleSingleClient client) {
        if (!RandomUtils.AppFlavor.isLiteBuild()
                && LanguagePrefs.isAutoConnectEnabled(PreferenceManager.getDefaultSharedPreferences(client.getApplicationContext()))) {
            new DelayedTask(new AutoConnectTask(client), TimeUnit.SECONDS.toMillis(1L)).start();
        }
    }

    /**
     * The dialog items come from ShareLogsChoice in declaration order, and SaveSdCardClickListener
     * receives the clicked item.
     */
    static void showShareLogsDialog(AbstractOmegleSingleClient client) {
        AlertDialog.Builder builder = new AlertDialog.Builder(client.getHostActivity());
        builder.setTitle(client.getString(R.string.main_dialog_conconfirmsharelogs_title));
        builder.setItems(ShareLogsChoice.getChoiceLabels(client.getApplicationContext()), new SaveSdCardClickListener(client));
        builder.create().show();
    }

    /**
     * The password is passed straight to AbstractActivityBase.
     */
    public AbstractOmegleSingleClient(String accessPassword) {
        super(accessPassword);
    }

    /**
     * Builds a new context and session with preserve false and stores both. Until sessionContext
     * is replaced here, ticks from the new context fail the identity check in onSessionTick.
     */
    protected final void drop() {
        SessionRef ref = new SessionRef();
        setupSession(false, ref, createServerListener(), createRequestListener(), createErrorListener(), createStateListener(), createMessageListener());
        sessionContext = ref.context;
        chatClient = ref.session;
        sessionIdle = false;
    }

    /**
     * When preserve is false a new SessionContext and a Session built from it are put into ref.
     * When it is true the existing pair in ref is kept. In both cases the five setters attach the
     * given listeners, and a null session gets none.
     */
    private static void setupSession(boolean preserve, SessionRef ref, IntListener stateListener, SessionListener sessionListener, SessionFilter sessionFilter, MessagingListener messagingListener, ErrorLogger errorLogger) {
        if (!preserve) {
            ref.context = new SessionContext((byte) 0);
            ref.session = new Session(ref.context, messagingListener, sessionListener, errorLogger, sessionFilter);
        }
        Session chatClient = ref.session;
        if (chatClient != null) {
            chatClient.addStateListener(stateListener);
            chatClient.setListener(sessionListener);
            chatClient.setStatusHandler(sessionFilter);
            chatClient.setEventSource(messagingListener);
            chatClient.setServer(errorLogger);
        }
    }

    /**
     * Sets all five listener slots to null, so the session keeps no references to this activity's
     * listener objects.
     */
    private static void detachChatClient(Session chatClient) {
        if (chatClient != null) {
            chatClient.addStateListener(null);
            chatClient.setListener(null);
            chatClient.setStatusHandler(null);
            chatClient.setEventSource(null);
            chatClient.setServer(null);
        }
    }

    /**
     * The line is clickable, and RateAppClickListener handles the tap. Insertion runs on the UI
     * thread.
     */
    protected final void postAdvertiseStatus(String message) {
        ClickableChatMessage clickableChatMessage = new ClickableChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, message,
                new RateAppClickListener(this));
        runOnUiThread(new MessageInsertTask(clickableChatMessage, chatLogHolder));
    }

    /**
     * An empty or null preference falls back to the sendmsgtxt_default string. The lite build
     * leaves the input untouched.
     */
    private void getDefaultResource() {
        if (!RandomUtils.AppFlavor.isLiteBuild()) {
            String message = LanguagePrefs.getDefaultMessage(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
            if (message == null || message.length() == 0) message = getString(R.string.sendmsgtxt_default);
            messageInput.setText(message);
        }
    }

    /**
     * Stops the session first and then detaches its listeners. A null session is ignored.
     */
    protected static void stopChatClient(Session chatClient) {
        if (chatClient != null) {
            chatClient.stop();
            detachChatClient(chatClient);
        }
    }

    /**
     * quitting is stored before ClearFieldThread starts, so ENDED handling triggered by that
     * thread already sees the new value.
     */
    private void stopSessionAsync(boolean quitting) {
        this.quitting = quitting;
        new ClearFieldThread(this, quitting).start();
    }

    /**
     * With no retained state, or when forced, the log starts with a single welcome line. Otherwise
     * it reuses the retained message list.
     */
    private void rebuildChatLog(boolean forceDefaultMessages) {
        chatLogHolder = new ChatViewState();
        if (retainedState == null || forceDefaultMessages) {
            ArrayList<ChatMessage> messages = new ArrayList<>();
            messages.add(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING, getString(R.string.main_info_chatlog_activitywelcomemsg, getApplicationContext())));
            chatLogHolder.setMessages(messages);
        } else {
            chatLogHolder.setMessages(retainedState.getMessages());
        }
        // bindChatLogAdapter reads this.chatLogHolder's messages, so the field must be assigned
        // and its messages set before this call. The handler is attached afterwards.
        bindChatLogAdapter(chatLogHolder);
        chatLogHolder.setHandler(uiHandler);
    }

    /**
     * The prefill is the launch config's interests joined by DialogUtils. Outside the lite build
     * the interests preference replaces it. InterestsInputListener receives the input.
     */
    private void showInterestsDialog() {
        String hint = getString(R.string.interestsdialog_input_hint);
        String prefills = DialogUtils.joinStrings(launchConfig != null?launchConfig.interests:null);
        if (!RandomUtils.AppFlavor.isLiteBuild()) {
            prefills = LanguagePrefs.getInterests(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        }
        new MaterialDialog.Builder(this).e().f().k()
                .theme(Theme.LIGHT).g()
                .h().i()
                .input(hint, prefills, new InterestsInputListener(this)).build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            NewRelic.setInteractionName("AbsOmSingleCli");
        }catch(Throwable ignored){ }

        // Non-null only when the activity is recreated after a configuration change with a
        // ChatState from onRetainNonConfigurationInstance.
        retainedState = (ChatState) getLastNonConfigurationInstance();

        uiHandler = new MessageHandler(this);
        // Sent as the app version in uploaded chat logs by uploadChatLogs.
        appVersionCode = 32;
        deviceId = InstallId.getInstallId(getHostActivity().getApplicationContext());

        // After a configuration change the themes, hosts, alert flags and launch config are
        // reused. Otherwise new ones are built, and the launch config reads the interests flag
        // from the intent.
        if (retainedState != null) {
            themesManager = retainedState.getThemes();
            serverInfo = retainedState.getChatManager();
            alertFlags = retainedState.getAlertFlags();
            launchConfig = retainedState.getLaunchConfig();
        } else {
            themesManager = new ThemesManager();
            alertFlags = new HashMap<>();
            launchConfig = new InterestsLaunchConfig(getIntent());
        }
        // The host manager comes from the retained state, then AppController, then a new
        // FailOverManager with the PRIMARY strategy, in that order.
        if (serverInfo == null) {
            serverInfo = AppController.getInstance().getChatManager();
            if (serverInfo == null){
                serverInfo = new FailOverManager("");
                serverInfo.createStrategy(HostList.Strategy.Default.PRIMARY);
            }
        }

        // Must run before the list view is looked up, because getChatLogAdapter at the adapter
        // call needs chatLogHolder.
        rebuildChatLog(false);

        // A session that survived the configuration change keeps running, and only its listeners
        // are re-attached, so no new session starts.
        if (retainedState != null) {
            sessionContext = retainedState.getSessionContext();
            chatClient = retainedState.getSession();
            SessionRef ref = new SessionRef();
            ref.session = chatClient;
            ref.context = sessionContext;
            setupSession(true, ref, createServerListener(), createRequestListener(), createErrorListener(), createStateListener(), createMessageListener());
        }

        quitting = false;

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.main);

        chatLogListView = (ListView) findViewById(R.id.chatlogListView);
        chatLogListView.setAdapter(getChatLogAdapter());

        messageInput = (EditText) findViewById(R.id.sendmsgtxt);
        messageInput.setOnKeyListener(new EnterKeyListener(this));
        messageInput.addTextChangedListener(new SearchTextWatcher(this));
        getDefaultResource();

        startStopButton = (Button) findViewById(R.id.startstopbtn);
        startStopButton.setOnClickListener(new StartStopClickListener(this));

        sendButton = (Button) findViewById(R.id.sendmsgbtn);
        sendButton.setOnClickListener(new SendClickListener(this));
        // Needs all three widgets found above. For a retained session the saved state replaces
        // this value further down.
        setControlState(ControlState.DISCONNECTED);

        applyListViewColors();
        applyButtonColors(startStopButton, sendButton);

        // Banners, onChatReady and the banner config are used only in the lite build.
        boolean adsEnabled = RandomUtils.AppFlavor.isLiteBuild();
        if (adsEnabled){
            adController.enabled = adsEnabled;
            adController.adView = null;
            adController.activity = this;
            onChatReady();
            AdHelper.showBanner(adController);
        }

        if (retainedState != null) {
            // Restores the button state of the running session after the DISCONNECTED default
            // above.
            setControlState(retainedState.getControlState());
            getChatLogAdapter().notifyDataSetChanged();
            MessageInsertTask.scheduleTick(chatLogHolder.getHandler(), 500L);
            MessageInsertTask.scheduleTick(chatLogHolder.getHandler(), 1500L);
        }

        // Also rescheduled at the end of every ENDED transition.
        schedulePeriodicTick();

        // Tracked only on a fresh start, so rotations do not count as new views.
        if (retainedState == null) trackEvent(launchConfig != null && launchConfig.withInterests ?
                AnalyticsEvent.viewNativeChatInterests : AnalyticsEvent.viewNativeChat, analyticsParams());

        getSizeEntries();

        // The interests dialog opens by itself only on a fresh start in interests mode.
        if (retainedState == null && launchConfig != null && launchConfig.withInterests)
            showInterestsDialog();

    }

    /**
     * Request code 102 matches the preferences screen opened from the menu. 101 and 103 both
     * rebuild the colours, and 103 also requires RESULT_OK, non-null data and the caller extra
     * "CALLERTOREFRESH".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {

            refreshOnColorsChangeCommit();

        } else if (requestCode == 102) {

            // The default message is reapplied only while disconnected, so it never replaces input
            // during a session.
            if (isInState(ControlState.DISCONNECTED)) getDefaultResource();

        } else if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String caller = data.getStringExtra("KEY_CALLERACTION");
                    if ("CALLERTOREFRESH".equals(caller)) {
                        ThemesManager.onAiThemesPrefsChangeNotifyChatLogAdapter(themesManager, this, getApplicationContext(), chatLogHolder.getMessages());
                        refreshOnColorsChangeCommit();
                        DialogUtils.showToast(getApplicationContext(), getString(R.string.themesprefs_toast_saveddataok));
                    }
                }
            }

        }
    }

    @Override
    public void refreshOnColorsChangeCommit() {
        bindChatLogAdapter(chatLogHolder);
        chatLogListView.setAdapter(getChatLogAdapter());
        applyListViewColors();
        applyButtonColors(startStopButton, sendButton);
        getChatLogAdapter().notifyDataSetChanged();
    }

    /**
     * Carries the session, log, themes, host manager, alert flags and launch config across a
     * configuration change. onCreate reads them back from getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        ChatState chatState = new ChatState();
        chatState.setSessionContext(sessionContext);
        chatState.setSession(chatClient);
        // The control state is saved too, and onCreate restores it with setControlState once the
        // widgets exist.
        chatState.setControlState(currentState);
        chatState.setMessages(chatLogHolder.getMessages());
        chatState.setThemes(themesManager);
        chatState.setChatManager(serverInfo);
        chatState.setAlertFlags(alertFlags);
        chatState.setLaunchConfig(launchConfig);
        return chatState;
    }

    /**
     * Empty hook. onCreate calls it only in the lite build, just before the banner is shown.
     */
    protected void onChatReady(){}

    /**
     * Sends an interstitial display event only in the lite build and only after AppController
     * reports that an ad was shown.
     */
    private synchronized void getSizeEntries(){
        if (RandomUtils.AppFlavor.isLiteBuild() && AppController.getInstance().wasAdShown()) Analytics.sendEvent("ads", "interstitials", "display", analyticsParams());
    }

    @Override
    public void onDestroy() {
        if (RandomUtils.AppFlavor.isLiteBuild()) AdHelper.destroyBanner(adController);
        super.onDestroy();
    }

    /**
     * The flag is cleared before tracking is dispatched, and the banner pause applies only to the
     * lite build.
     */
    @Override
    protected void onPause() {

        activityOnScreen = false;
        new StringBuilder("onPause() - isActivityOnScreen=").append(activityOnScreen);

        TrackingUtils.dispatch();

        if (RandomUtils.AppFlavor.isLiteBuild()) AdHelper.pauseBanner(adController);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityOnScreen = true;
        new StringBuilder("onResume() - isActivityOnScreen=").append(activityOnScreen);

        TrackingUtils.dispatch();

        if (RandomUtils.AppFlavor.isLiteBuild()) AdHelper.resumeBanner(adController);
    }

    /**
     * Runs GcTask after five seconds, once per call.
     */
    private void schedulePeriodicTick() {
        new DelayedTask(new GcTask(this), TimeUnit.SECONDS.toMillis(5L)).start();
    }

    /**
     * Outside interests mode the set-interests item is hidden. A failure while hiding it is
     * swallowed, and the menu is still shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        if (launchConfig == null || !launchConfig.withInterests) {
            // hide the interests action if not in interests mode
            try {
                MenuItem editInterests = menu.findItem(R.id.main_menu_setinterests);
                if (editInterests != null) editInterests.setVisible(false);
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case R.id.main_menu_quit:
                // Stopping with quitting true before finish keeps the ENDED handling from posting
                // lines to a closing activity.
                stopSessionAsync(true);
                finish();
                retValue = true;
                break;
            case R.id.main_menu_color_daytheme:
                getChatLogAdapter().switchToDayTheme(true, getApplicationContext(), this);
                refreshOnColorsChangeCommit();
                DialogUtils.showToast(getApplicationContext(), getString(R.string.colorthemes_toast_daythemenabled));
                Analytics.sendEvent("uiMenu", "switchTheme", "dayTheme", analyticsParams());
                retValue = true;
                break;
            case R.id.main_menu_color_nighttheme:
                getChatLogAdapter().switchToNightTheme(true, getApplicationContext(), this);
                refreshOnColorsChangeCommit();
                DialogUtils.showToast(getApplicationContext(), getString(R.string.colorthemes_toast_nightthemeenabled));
                Analytics.sendEvent("uiMenu", "switchTheme", "nightTheme", analyticsParams());
                retValue = true;
                break;
            // Only resets the host list and posts a notice. The current session keeps running.
            case R.id.main_menu_changeserver:
                if (serverInfo != null) serverInfo.resetHosts();
                runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING,
                        getString(R.string.main_info_omeglebangatewayfoundcontinueaction), getApplicationContext()), chatLogHolder));
                retValue = true;
                break;
            case R.id.main_menu_connectivitywizard:
                startConnectivityWizard();
                retValue = true;
                break;
            case R.id.main_menu_preferences:
                //noinspection ConstantConditions
                startActivityForResult(new Intent(getHostActivity(), getChatActivityClass()), 102);
                retValue = true;
                break;
            case R.id.main_menu_setinterests:
                showInterestsDialog();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Periodic check of the pending session; returns whether to keep waiting for the connection.
     */
    @Override
    public final boolean onSessionTick(SessionContext context) {
        // A tick from a context other than the current one returns false, so a ticker from an
        // older session stops.
        if (context != sessionContext) return false;

        // Starts as true. It stays true unless the interests block below replaces it with
        // keepWaiting.
        boolean graceState = true;
        long elapsedMillis = sessionContext.getElapsedMillis();
        boolean withInterests = launchConfig != null
                && launchConfig.withInterests
                && launchConfig.interests != null
                && launchConfig.interests.length > 0;

        String notificationMsg;
        Object notificationAck;
        boolean keepWaiting;

        // Everything in this branch applies only while the stranger is not connected. Once
        // connected, keepWaiting is false.
        if (!sessionContext.getCurConnected()) {

            // The session has started but is not yet inited or connected. Once
            // RandomUtils.isExpired passes 5 for the elapsed time, the "connecting you" line is
            // posted, at most once per session.
            if (sessionContext.getStarted() && !sessionContext.getInited() && !sessionContext.getConnected()) {
                notificationAck = alertFlags.get("eventsidlealertshown");
                if ((notificationAck == null || ((Boolean) notificationAck) == false)
                        && RandomUtils.isExpired(Long.valueOf(elapsedMillis), 5L)) {
                    alertFlags.put("eventsidlealertshown", true);
                    notificationMsg = getString(R.string.main_info_connectingyoumsg);
                    runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING, notificationMsg), chatLogHolder));
                }
            }

            // The session is inited but not yet connected. Past 7, the waiting line is posted
            // once, and there is a separate text for interests mode.
            if (sessionContext.getStarted() && sessionContext.getInited() && !sessionContext.getConnected()) {
                notificationAck = alertFlags.get("waitingalertshown");
                if ((notificationAck == null || ((Boolean) notificationAck) == false)
                        && RandomUtils.isExpired(Long.valueOf(elapsedMillis), 7L)) {
                    alertFlags.put("waitingalertshown", true);
                    int infoMessageId = (!withInterests) ? R.string.main_info_gatewayinwaitingmsg : R.string.main_info_gatewayinwaitinginterestsmsg;
                    runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_DISCONNECTED,
                            getString(infoMessageId)), chatLogHolder));
                }
            }

            if (!RandomUtils.isExpired(Long.valueOf(elapsedMillis), 30L)) {
                // 30 sec grace period for the pending session
                keepWaiting = true;
            } else if (sessionContext.getStarted()) {
                // more than 30 secs: end of session
                getResourceId(getString(R.string.main_error_business_alltickstimedout));
                SessionContext connection = sessionContext;
                String computedContext = "";
                if (!connection.getInited() && !connection.getConnected())
                    computedContext += "NotInitedNotConnected";
                else if (connection.getInited() && !connection.getConnected())
                    computedContext += "InitedNotConnected";
                else if (connection.getInited() && connection.getConnected())
                    computedContext += "InitedConnected";
                else if (!connection.getInited() && connection.getConnected())
                    computedContext += "NotInitedConnected";
                else computedContext += "Other";
                Analytics.sendEvent("netEvent", "omErrorSessionTO" + computedContext,
                        serverInfo != null ? serverInfo.getStrategyName() : "", analyticsParams());
                keepWaiting = false;
            } else {
                keepWaiting = false;
            }

        } else {
            keepWaiting = false;
        }

        // With interests set and no common likes received yet, the result stays true until the 12
        // threshold passes, even when keepWaiting is already false. After that threshold
        // /stoplookingforcommonlikes is sent and keepWaiting decides.
        if (withInterests && !sessionContext.getCommonLikesReceived()) {

            if (RandomUtils.isExpired(Long.valueOf(elapsedMillis), 12L)) {
                // the chat client may already be dead if the session was closed meanwhile
                try {
                    if (chatClient != null) chatClient.sendStopLookingForCommonLikes();
                } catch (Throwable ignored) {
                }
                graceState = keepWaiting;
            }
        } else {
            graceState = keepWaiting;
        }

        return graceState;
    }

    /**
     * Posts the optional message, resets hosts and turns off autoReconnect, so ENDED skips the
     * disconnect and share-logs lines. It then queues a QueueEvent, resets the UI and stops
     * without quitting. ENDED shows the network text when the context status is a QueueEvent.
     */
    private void getResourceId(String infoMessage) {
        if (infoMessage != null) {
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, infoMessage), chatLogHolder));
        }
        serverInfo.resetHosts();
        autoReconnect = false;
        sessionContext.enqueue(new QueueEvent(sessionContext.getSessionId()));
        scheduleUiReset();
        stopSessionAsync(false);
    }

    /**
     * Guard against running two wizards at once. It is set here and cleared by finishWizard.
     */
    volatile boolean wizardRunning = false;

    final void startConnectivityWizard() {
        if (wizardRunning) {
            DialogUtils.showToast(getApplicationContext(), getString(R.string.connectivitywizard_info_alreadyrunning));
        } else {
            wizardRunning = true;
            new ConnectivityWizardThread(this).start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * StatusUpdateRunnable runs on the UI thread at once, and DelayedUiRunnable runs after a one
     * second delay.
     */
    final void scheduleUiReset() {
        runOnUiThread(new StatusUpdateRunnable(this));
        new DelayedTask(new DelayedUiRunnable(this), TimeUnit.SECONDS.toMillis(1L))
        .start();
    }

    /**
     * Back does not finish directly. ExitConfirmCallback handles the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        ExitDialog.showExitConfirm(getHostActivity(), new ExitConfirmCallback(this));
    }

    /**
     * Both colour helpers do nothing while no adapter exists.
     */
    private void applyListViewColors() {
        if (getChatLogAdapter() != null) getChatLogAdapter().configureListViewColors(chatLogListView, getApplicationContext(), this);
    }

    private void applyButtonColors(Button startStopButton, Button sendButton) {
        if (getChatLogAdapter() != null) getChatLogAdapter().configureButtonsColors(startStopButton, sendButton, getApplicationContext(), this, getResources());
    }

    /**
     * Builds a JSON payload with the app version, lite flag, log lines, current time, Android ID
     * and public-share flag, serializes it with Gson and uploads it. Null entries are skipped, and
     * a null or empty list gives an empty log list.
     */
    @TargetApi(3)
    protected final HttpResult uploadChatLogs(ArrayList<ChatMessage> messages, boolean publicSharedByUser) {
        String androidId = "xxx";
        // If the secure-settings lookup throws, the initial value is kept.
        try{ androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); }
        catch (Exception ignored) { }
        int versionCode = appVersionCode;
        boolean isLiteFlavor = RandomUtils.AppFlavor.isLiteBuild();

        LinkedList<JSONChatLogUIMessage> outgoingMessages = new LinkedList<>();
        if (messages != null && messages.size() > 0)
            for (ChatMessage message : messages) {
                if (message == null) continue;
                JSONChatLogUIMessage uiMessage = new JSONChatLogUIMessage();
                uiMessage.setMsg(message.getMessage());
                // The sender of each line is mapped to a status code by StatusCodes.toCode.
                uiMessage.setFrom(StatusCodes.toCode(message.getFrom()));
                outgoingMessages.add(uiMessage);
            }

        ChatLogsJSONHolder jData = new ChatLogsJSONHolder();
        jData.setAppVersion(versionCode);
        jData.setLite(isLiteFlavor);
        jData.setLogs(outgoingMessages);
        jData.setTimestamp(System.currentTimeMillis());
        jData.setAndroidId(androidId);
        jData.setIsPublicSharedByUser(publicSharedByUser);

        String data = new com.google.gson.Gson().toJson(jData);

        PasteUploader poster = new PasteUploader(new NoOpErrorCallback(this));
        return poster.uploadChatLog(data);
    }

    /**
     * Blank or whitespace-only input is ignored. If the session is missing or not started, the
     * text stays in the input and is not sent.
     */
    public final void sendTypedMessage() {
        String message = messageInput.getText().toString();
        if (message == null || "".equals(message.trim())) return;

        sessionIdle = false;
        if (chatClient != null && chatClient.isStarted()) {

            // The line is shown locally first, then sent as a sequenced message, and only then is
            // the input cleared.
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.USER, message, getApplicationContext()), chatLogHolder));
            SequencedMessage sequencedMessage = chatClient.createMessage(message);
            chatClient.queueMessage(sequencedMessage);
            messageInput.setText("");
            AppController.getInstance().markChatActive();
        }
    }

    @Override
    public final void onGotMessage(MessageEvent event) {
        runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STRANGER, event.getMessage(), getApplicationContext()), chatLogHolder));
        AppController.getInstance().markChatActive();
    }

    @Override
    public final void onServerMessage(TextEvent textEvent) {
        String eventText = textEvent.getText();
        boolean showServerMessage = eventText != null &&
                        eventText.equalsIgnoreCase("You both speak the same language.");
        if (showServerMessage) runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_DISCONNECTED, textEvent.getText(), getApplicationContext()), chatLogHolder));
    }

    @Override
    public final void onRecaptcha(CaptchaEvent event) {
        autoReconnect = false;
        if (event.getPayload() == null) {
            serverInfo.resetHosts();
            postCaptchaEvent(false);
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, getString(R.string.main_info_omeglebangatewayfollowrequired)), chatLogHolder));
            new GatewayCheckThread(this, "AbsOmSingleCli_touchAssetsAsync").start();
        } else {
            postCaptchaEvent(true);
            runOnUiThread(new CaptchaStarter(this, event));
        }
    }

    @Override
    public final void onAntinudeBanned(UrlEvent event) {
        runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, getString(R.string.main_info_omeglebanantinudebanrcvdinfomsg)), chatLogHolder));
    }

    @Override
    public final void onStatusInfo(ServersEvent serversEvent) {
        if (serversEvent!=null && serversEvent.getServers()!=null){
            serverInfo.addHosts(RandomUtils.toStringArray(serversEvent.getServers()));
        }
        AppController.getInstance().markChatActive();
    }

    @Override
    public final void onCommonLikes(CommonLikesEvent commonLikesEvent) {
        String commonLikes = (commonLikesEvent != null) ? commonLikesEvent.getCommonLikes() : "";
        String message = String.format(this.getString(R.string.main_info_chatlog_convcommonlikes), commonLikes);
        runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING, message), chatLogHolder));
    }

    private void postCaptchaEvent(boolean omeglebanCaptcha) {
        // The flag picks both the tracked event and the analytics label: true gives "required" and
        // false gives "error".
        trackEvent(omeglebanCaptcha ? AnalyticsEvent.CaptchaRequiredAppNat : AnalyticsEvent.CaptchaRequiredOmegle, analyticsParams());
        Analytics.sendEvent("om", "captcha", omeglebanCaptcha?"required":"error", analyticsParams());
    }

    /**
     * The label part is the session context's label, or "" when there is no context or no label.
     */
    final Map<String, Object> analyticsParams() {
        return Analytics.buildAppParams("nat", AdHelper.Interstitials.getSkipReason(),
                this.sessionContext!=null&&sessionContext.getLabel()!=null?sessionContext.getLabel():"");
    }

    @Override
    public final void onValueChanged(int sessionState) {

        switch (sessionState) {

            case SessionState.SEARCHING: {
                TrackingUtils.dispatch();
                break;
            }

            case SessionState.CONNECTING: {
                TrackingUtils.dispatch();

                runOnUiThread(new ConnectingMessageRunnable(this));
                break;
            }

            case SessionState.CONNECTED: {
                TrackingUtils.dispatch();

                // The host manager advances after every successful connect. ConnectedNotifier runs
                // alongside the inserted line.
                serverInfo.moveToNextHost();
                runOnUiThread(new MessageInsertTask(
                                new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING,
                                        getString(R.string.main_info_chatlog_convstartedmsg, getApplicationContext())),
                                chatLogHolder, new ConnectedNotifier(this))
                );

                onConversationStart();
                // A context label of "_lang_de" turns the event action into "convoStart_lang_de"
                // and the timing variable into "convoEstablishTime_lang_de".
                String sLabel = sessionContext != null && sessionContext.getLabel() != null ? sessionContext.getLabel() : "";
                trackEvent(AnalyticsEvent.ConversationStartNat, analyticsParams());
                Analytics.sendEvent("aiEvent", "convoStart" + sLabel, "start", analyticsParams());
                trackTiming("aiTiming", "convoEstablishTime" + sLabel, "native", Long.valueOf(sessionContext.getElapsedMillis()), analyticsParams());
                break;
            }

            case SessionState.ENDED: {

                if (!quitting) {
                    String statusMessageString;
                    // The status picks the text. A ConnectingEvent means the user stopped, a
                    // QueueEvent means the network did, and null or any other status is reported
                    // as the stranger.
                    if (sessionContext == null || sessionContext.getStatus() == null) {
                        statusMessageString = getString(R.string.main_info_chatlog_convstoppedbystranger);
                    } else if (sessionContext.getStatus() instanceof ConnectingEvent) {
                        statusMessageString = getString(R.string.main_info_chatlog_convstoppedbyyou);
                    } else if (sessionContext.getStatus() instanceof  QueueEvent) {
                        statusMessageString = getString(R.string.main_info_chatlog_convstoppedbynetwork);
                    } else {
                        statusMessageString = getString(R.string.main_info_chatlog_convstoppedbystranger);
                    }
                    DialogUtils.showToastOnUiThread(getHostActivity(), getString(R.string.main_info_disconnectedmsg));
                    if (autoReconnect) runOnUiThread(new MessageInsertTask(
                            new ChatMessage(MessageType.STATUS_UPDATE_DISCONNECTED, statusMessageString, getApplicationContext()),
                            chatLogHolder, new BannerLoadRunnable(this)));
                }
                // Listeners are detached whether or not the user is quitting.
                detachChatClient(chatClient);

                if (!quitting) {
                    // The share-logs line and the duration timing appear only when auto-reconnect
                    // stayed on, so captcha and forced ends skip them.
                    if (autoReconnect) {
                        ClickableChatMessage downloadMsg = new ClickableChatMessage(MessageType.STATUS_UPDATE_CONNECTING,
                                getString(R.string.main_info_chatlog_downloadlogs), new ShareLogsClickListener(this));
                        runOnUiThread(new MessageInsertTask(downloadMsg, chatLogHolder));
                        String sLabel = sessionContext == null || sessionContext.getLabel()== null ? "" : sessionContext.getLabel();
                        trackTiming("aiTiming", "convoDuration" + sLabel, "native", Long.valueOf(sessionContext.getElapsedMillis()), analyticsParams());
                    }
                    scheduleUiReset();
                }
                // Re-armed for the next session after any reason this one ended.
                autoReconnect = true;
                schedulePeriodicTick();

                AppController.getInstance().markChatActive();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onSearching() { }

    @Override
    public final void onStopping() { }

    @Override
    public final void onSessionEnd(DisconnectEvent event) { }

    @Override
    public final void onTyping(TypingEvent event, boolean isTyping) {
        String statusMessage = isTyping ? getString(R.string.main_info_chatlog_strangerstarttypingmsg) : getString(R.string.main_info_chatlog_strangerstoptypingmsg);
        runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STRANGER_STATUS_ISTYPING, statusMessage), chatLogHolder));
    }

    @Override
    public final void onUnknownEvent() {
        runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING, getString(R.string.main_info_network_connectedback)), chatLogHolder));
    }

    /**
     * BUSY disables all three controls. DISCONNECTED and WAITING enable only the start/stop
     * button, and CHATTING enables all three. Any other value enables start/stop and leaves the
     * other two and the button label unchanged.
     */
    private void setControlState(int state) {
        currentState = state;
        if (state == ControlState.BUSY) {
            startStopButton.setEnabled(false);
            messageInput.setEnabled(false);
            sendButton.setEnabled(false);
        } else {
            startStopButton.setEnabled(true);
            if (state == ControlState.DISCONNECTED) {
                startStopButton.setText(R.string.btn_startstop_text_connect);
                messageInput.setEnabled(false);
                sendButton.setEnabled(false);
            } else if (state == ControlState.WAITING) {
                startStopButton.setText(R.string.btn_startstop_text_disconnect);
                messageInput.setEnabled(false);
                sendButton.setEnabled(false);
            } else if (state == ControlState.CHATTING) {
                startStopButton.setText(R.string.btn_startstop_text_disconnect);
                messageInput.setEnabled(true);
                sendButton.setEnabled(true);
            }
        }
    }

    private boolean isInState(int state) {
        return currentState == state;
    }

    @Override
    public final void log(String message, String labelPrefix, Throwable error) {
        SessionContext.ActionTracker stats = sessionContext.getStats();
        // recordAndGetLast returns the previous mark for this label, so the age is null on the
        // first error.
        Long MARK = stats.recordAndGetLast(labelPrefix);
        Long age = MARK == null
                    ? null
                    : System.currentTimeMillis() - MARK;
        long counter = stats.getHitCount(labelPrefix);

        // Analytics are sent only for labeled errors and only when RandomUtils.isExpired passes 60
        // for the age.
        if (labelPrefix != null && RandomUtils.isExpired(age, 60L)) {
            Analytics.sendEvent("netEvent", "omErrorConn" + labelPrefix,
                    serverInfo != null?serverInfo.getStrategyName():"", analyticsParams());
        }

        boolean showMessage = RandomUtils.isExpired(age, 4L);
        // A socket timeout is always shown, with a stranger text when connected and a server text
        // otherwise. Other errors are shown only when showMessage is true.
        if (error instanceof SocketTimeoutException) {
            String socketTimeoutMsg;
            if (sessionContext!=null && sessionContext.getCurConnected()){
                socketTimeoutMsg = this.getString(R.string.main_info_sockettimeoutstrangerzzz);
            }else{
                socketTimeoutMsg = this.getString(R.string.main_info_sockettimeoutomeglezzz);
            }
            runOnUiThread(new MessageInsertTask(new ChatMessage(
                    MessageType.STATUS_UPDATE_CONNECTING, socketTimeoutMsg), chatLogHolder));
        } else if (showMessage) {
            String errorPrefix = getString(R.string.main_error_network_exceptionprefix);
            runOnUiThread(new MessageInsertTask(new ChatMessage(
                    MessageType.STATUS_UPDATE_ADVERTISE, errorPrefix + " " + message), chatLogHolder));
        }

        // Unlabeled errors, or errors old enough to be shown, may add a tappable wizard suggestion
        // when the tracker's tick interval passes 4.
        if (labelPrefix == null || showMessage) {
            if (RandomUtils.isExpired(stats.tickInterval(), 4L)) {
                String clickableMsg = getString(R.string.connectivitywizard_ask_problemdetectedrunconnwiz);
                ClickableChatMessage clickableChatMessage = new ClickableChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, clickableMsg, new ConnectivityWizardClickListener(this));
                runOnUiThread(new MessageInsertTask(clickableChatMessage, chatLogHolder));
            }
        }

        if (labelPrefix != null) {
            // Every third hit from 3 to 42 posts a reconnect notice, 14 notices in all, and marks
            // the tracker pending. Hit 45 then ends the session with no text.
            if ((0L == counter % 3L) && (counter < 45L) && (counter >= 3L)) {
                String attemptReconnectMsg = getString(R.string.main_error_network_tryingtoreconnectyou);
                runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_ADVERTISE,
                        attemptReconnectMsg), chatLogHolder));
                stats.markPending();
            }
            if (counter == 45L) {
                getResourceId((String) null);
            }

        }

    }


    /**
     * Both the super call and the window format change are guarded, so failures are ignored. The
     * window format is set to RGBA_8888.
     */
    @Override
    @TargetApi(5)
    public void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Throwable ignored) {
        }
        try {
            this.getWindow().setFormat(PixelFormat.RGBA_8888);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null before the first rebuildChatLog.
     */
    final ChatLogBaseAdapter getChatLogAdapter() {
        return chatLogHolder != null ? chatLogHolder.getAdapter() : null;
    }

    /**
     * The messages come from the field chatLogHolder, not from the parameter. Every call shown
     * passes that same field.
     */
    private void bindChatLogAdapter(ChatViewState chatLogHolder) {
        chatLogHolder.setAdapter(themesManager.buildChatLogBaseAdapter(this, getHostActivity(), this.chatLogHolder.getMessages()));
    }

    protected abstract void onConversationStart();

    /**
     * drop and onCreate call these five factories each time they wire a session, so each call can
     * return a new listener.
     */
    public abstract MessagingListener createStateListener();

    public abstract SessionListener createRequestListener();

    public abstract ErrorLogger createMessageListener();

    public abstract IntListener createServerListener();

    /**
     * Used as the context for dialogs, toasts, connectivity lookups and the install ID.
     */
    public abstract Activity getHostActivity();

    public abstract Class<?> getChatActivityClass();

    public abstract SessionFilter createErrorListener();

    /**
     * The order of the constants is the order of the items in the share-logs dialog.
     */
    public enum ShareLogsChoice {
        SaveSdCard(R.string.main_info_chatlog_sharelogs_choicesdcard),
        None(R.string.main_info_chatlog_sharelogs_choicenone);

        /**
         * With the two constants this returns two labels, each resolved through the context.
         */
        public static CharSequence[] getChoiceLabels(Context context) {
            CharSequence[] retVal = null;
            ShareLogsChoice[] choices = ShareLogsChoice.values();
            if (choices != null && choices.length > 0) {
                retVal = new CharSequence[choices.length];
                int index = 0;
                for (ShareLogsChoice choice : choices)
                    retVal[index++] = context.getString(choice.labelResId);
            }
            return retVal;
        }

        final int labelResId;

        ShareLogsChoice(int labelResId) {
            this.labelResId = labelResId;
        }
    }

    /**
     * Decides whether a fetched response body counts as a successful check.
     */
    interface ResponseChecker {
        boolean check(String data);
    }

    /**
     * Inner helper that posts its results as log lines through the activity's chat log.
     */
    final class ConnectivityWizard {

        protected final void reportConnecting(String message) {
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_CONNECTING, message), chatLogHolder));
        }

        protected final void reportAdvertise(String message) {
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, message), chatLogHolder));
        }

        protected final void reportDisconnected(String message) {
            runOnUiThread(new MessageInsertTask(new ChatMessage(MessageType.STATUS_UPDATE_DISCONNECTED, message), chatLogHolder));
        }

        /**
         * Returns true when the connectivity lookup throws, so an unknown state counts as
         * connected.
         */
        public final boolean isConnectedToNetwork() {
            boolean retVal = true;
            try {
                retVal = NetworkUtils.isAnyConnected(RandomUtils.getConnectivityManager(getHostActivity()));
            } catch (Throwable ignored) {
            }
            return retVal;
        }

        /**
         * The first check reports mobile and Wi-Fi state, then checks two sites. Because of &&,
         * the second site is checked only after the first passes, and the result is true only when
         * both pass.
         */
        public final boolean runConnectivityCheck() {
            boolean connectionOk = false;
            DialogUtils.showToastOnUiThread(getHostActivity(), getString(R.string.connectivitywizard_toast_starting));
            reportConnecting(getString(R.string.connectivitywizard_info_starting));

            boolean hasMobile = false;
            boolean hasWiFi = false;
            ConnectivityManager cm = RandomUtils.getConnectivityManager(getHostActivity());
            NetworkInfo netInfo;
            // Either network type may be missing on the device, which getNetworkInfo reports as
            // null.
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isConnected()) {
                hasMobile = true;
            }
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isConnected()) {
                hasWiFi = true;
            }

            if (hasWiFi || hasMobile) {
                if (hasMobile) {
                    reportConnecting(getString(R.string.connectivitywizard_info_good_3Gup));
                }
                if (hasWiFi) {
                    reportConnecting(getString(R.string.connectivitywizard_info_good_wifiup));
                }
                if (checkSiteReachable("https://www.google.com/", R.string.connectivitywizard_info_good_googleok1, R.string.connectivitywizard_info_error_googleko1, R.string.connectivitywizard_info_good_googleok2, R.string.connectivitywizard_info_error_googleko2, new GoogleUrlMatcher(this))
                        && checkSiteReachable("http://www.omegle.com", R.string.connectivitywizard_info_good_omegleok1, R.string.connectivitywizard_info_error_omegleko1, R.string.connectivitywizard_info_good_omegleok2, R.string.connectivitywizard_info_error_omegleko2, new LongStringMatcher(this))) {
                    connectionOk = true;
                }
            } else {
                reportAdvertise(getString(R.string.connectivitywizard_info_error_wifi3Gdown));
            }
            return connectionOk;
        }

        /**
         * Runs two stages: a reachability check and a fetch judged by the checker, each posting
         * its own good or bad line. It returns true only if both pass. Any throwable returns
         * false, and lines already posted stay in the log.
         */
        private boolean checkSiteReachable(String url, int okPing, int koPing, int okFetch, int koFetch, ResponseChecker checker) {
            boolean retVal = false;
            try {
                boolean mobileHasPing = NetworkUtils.checkUrlReachable(url,
                        "Mozilla/5.0 (Linux; Android 4.4.3; Nexus 5 Build/KTU84M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.141 Mobile Safari/537.36").first;
                if (mobileHasPing) {
                    reportConnecting(getString(okPing));
                } else {
                    reportAdvertise(getString(koPing));
                }

                // The fetch uses a new HTTP client from Session.createHttp with a value picked by
                // RandomStringPicker.
                boolean PASSED_dataReceived = checker.check(
                        Session.createHttp(null, RandomStringPicker.pickRandom()).get(url));
                if (PASSED_dataReceived) {
                    reportConnecting(getString(okFetch));
                } else {
                    reportAdvertise(getString(koFetch));
                }
                retVal = (mobileHasPing && PASSED_dataReceived);
            } catch (Throwable ignored) {
            }
            return retVal;
        }

    }

    /**
     * Reads the "withinterests" extra, which defaults to false, also when the intent is null. The
     * constructor leaves interests null.
     */
    public static final class InterestsLaunchConfig{
        boolean withInterests;
        String[] interests;
        public InterestsLaunchConfig(Intent intent){
            withInterests = (intent != null?intent.getBooleanExtra("withinterests", false):false);
        }
    }

    public static final class SharedStatics {
        public static Class<?> sharedActivityClass;
        public static PreferencesProvider sharedListener;
    }

}
