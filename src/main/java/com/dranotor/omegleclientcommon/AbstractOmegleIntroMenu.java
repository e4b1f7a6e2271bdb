/*
 * Builds the app's start menu: on creation it wires four menu buttons to one click listener, hides
 * the chat buttons that the remote button-role config marks hidden, records this launch, logs why
 * an interstitial ad was skipped and may show a rating prompt. Each chat button first asks the
 * config which role it should play and opens that screen instead of its own when a chat role is
 * set. Subclasses supply the host context and the activity classes for the web and native chat
 * screens, which the listener uses to build its intents.
 */
package com.dranotor.omegleclientcommon;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;
import com.dranotor.omegleclientcommon.config.ButtonRolesConfig;
import com.dranotor.omegleclientcommon.config.RatePromptConfig;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.state.ProfileHolder;
import com.dranotor.omegleclientcommon.util.prefs.LaunchTracker;
import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientlite.R;
import com.newrelic.agent.android.NewRelic;
import com.rating.prompt.RatingPrompt;

public abstract class AbstractOmegleIntroMenu extends AbstractActivityBase {

    public AbstractOmegleIntroMenu(String analyticsDefaultActivityName) {
        super(analyticsDefaultActivityName);
    }

    protected abstract Context getHostContext();
    public abstract Class<?> getWebchatActivityClass();
    protected abstract Class<?> getNativeActivityClass();

    /**
     * Yields null when no button-role config is loaded, which the callers treat as "use the
     * button's own action"; the two helpers below follow the same rule.
     */
    private static ButtonRolesConfig.Role getChatMode(){
        ButtonRolesConfig br = ConfigStore.getInstance().getButtonRoles();
        if (br != null){
            return br.getStartChatRole();
        } else {
            return null;
        }
    };
    private static ButtonRolesConfig.Role getInterestsMode() {
        ButtonRolesConfig br = ConfigStore.getInstance().getButtonRoles();
        if (br != null){
            return br.getInterestsChatRole();
        } else {
            return null;
        }
    }
    private static ButtonRolesConfig.Role getSpyMode() {
        ButtonRolesConfig br = ConfigStore.getInstance().getButtonRoles();
        if (br != null){
            return br.getSpyModeRole();
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Any throwable from the monitoring call is swallowed, so a monitoring failure never stops
        // the menu from being built.
        try
        {
            NewRelic.setInteractionName("IntroMenu");
        }
        catch (Throwable e)
        {    		
        }
        
        this.setContentView(R.layout.intromenu);
        IntroMenuClickListener l = new IntroMenuClickListener();
        this.findViewById(R.id.intromenu_button_chat).setOnClickListener(l);
        this.findViewById(R.id.intromenu_button_chatwithinterests).setOnClickListener(l);
        this.findViewById(R.id.intromenu_button_spymode).setOnClickListener(l);
        this.findViewById(R.id.intromenu_button_about).setOnClickListener(l);

        // A button is hidden only for the HIDDEN role, and its spacer is hidden with it so the
        // remaining buttons keep even spacing; any other role leaves the button visible and is
        // handled on click.
        if (ConfigStore.getInstance().getButtonRoles() != null){
            // apply config for button roles
            if (getChatMode() == ButtonRolesConfig.Role.HIDDEN){
                DialogUtils.hideView(this, R.id.intromenu_button_chat);
                DialogUtils.hideView(this, R.id.intromenu_spacer1);
            }
            if (getInterestsMode() == ButtonRolesConfig.Role.HIDDEN){
                DialogUtils.hideView(this, R.id.intromenu_button_chatwithinterests);
                DialogUtils.hideView(this, R.id.intromenu_spacer2);
            }
            if (getSpyMode() == ButtonRolesConfig.Role.HIDDEN){
                DialogUtils.hideView(this, R.id.intromenu_button_spymode);
                DialogUtils.hideView(this, R.id.intromenu_spacer3);
            }
        }
        // record app launch
        LaunchTracker lt = new LaunchTracker();
        // The launch is written to the "RUNHIST" preferences file in mode 0 (private), and the
        // info is read only afterwards, so the shared profile passed to the rating prompt below is
        // taken after this launch is recorded.
        lt.recordLaunch(this.getHostContext().getSharedPreferences("RUNHIST", 0));
        ProfileHolder.getInstance().profile = lt.getInfo();
        // check for ad frequency and track skip reasons
        String skipReason = AdHelper.Interstitials.getSkipReason();
        // Only a non-empty reason is sent, so a null or "" result sends no event.
        if (skipReason != null && skipReason.length() > 0) {
            Analytics.sendEvent("ads","timeThrottling",skipReason,null);
        }
        // show rate prompt if needed
        RatePromptConfig ratePromptConfig = ConfigStore.getInstance().getRatePrompt();
        // With no rate-prompt config the prompt is not forced and relies on the profile and
        // thresholds.
        boolean rateAlways = ratePromptConfig != null ? ratePromptConfig.isRateAlways(): false;
        RatingPrompt.show(this.getHostContext(),
                rateAlways,
                ProfileHolder.getInstance().profile,
                new ConfigRatingThresholds(this, ratePromptConfig));
    }

    /** Called when the activity is first attached to the window (called by the runtime). */
	@Override
	@TargetApi(5)
	public void onAttachedToWindow() {
		// Both steps swallow every throwable, so a failure in either leaves the window attached
		// with its default format.
		try
		{
			super.onAttachedToWindow();
		}
		catch (Throwable e)
		{
		}
		// SDK >=5
		try {
			this.getWindow().setFormat(PixelFormat.RGBA_8888 );
		} catch (Throwable e) {
		}
	}


    /**
     * Serves all four menu buttons and tells them apart by view id.
     */
    private final class IntroMenuClickListener
            implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Example: with the chat button's role set to WEB_CHAT, handleMode opens the web chat
            // and returns true, so the native chat is not opened; with HIDDEN or no config it
            // returns false and the native chat opens without interests.
            if (R.id.intromenu_button_chat == v.getId()) {
                // config can disable this option and redirect to alternate mode
                ButtonRolesConfig.Role alternateMode = ConfigStore.getInstance().getButtonRoles() != null ?
                        getChatMode(): null;
                if (!this.handleMode(alternateMode)){
                    openNativeChat(false);
                }
            } else if (R.id.intromenu_button_chatwithinterests == v.getId()) {
                // config can disable this option and redirect to alternate mode
                ButtonRolesConfig.Role alternateMode = ConfigStore.getInstance().getButtonRoles() != null ?
                        getInterestsMode(): null;
                if (!this.handleMode(alternateMode)){
                    openNativeChat(true);
                }
            } else if (R.id.intromenu_button_spymode == v.getId()) {
                // config can disable this option and redirect to alternate mode
                ButtonRolesConfig.Role alternateMode = ConfigStore.getInstance().getButtonRoles() != null ?
                        getSpyMode(): null;
                if (!this.handleMode(alternateMode)) {
                    openWebchat();
                }
            } else if (R.id.intromenu_button_about == v.getId()) {
                // The dialog is shown before its buttons are looked up, because an AlertDialog's
                // content views are created when it is first shown.
                final AlertDialog alertDialog = AppInfoUtil.createAboutDialog(AbstractOmegleIntroMenu.this);

                alertDialog.show();
                ((Button) alertDialog.findViewById(R.id.aboutdialog_button_updates)).setOnClickListener(new UrlClickListener(AbstractOmegleIntroMenu.this, "com.dranotor.omegleclientlite"));
                ((Button) alertDialog.findViewById(R.id.aboutdialog_button_contactdev)).setOnClickListener(new FeedbackEmailListener("com.dranotor.omegleclientlite", AbstractOmegleIntroMenu.this));

                AbstractOmegleIntroMenu.this.trackEvent(AnalyticsEvent.viewAboutApp, Analytics.buildParams(null,""));
            }
        }
        /**
         * Returns true only when it started an activity for one of the three chat roles; null,
         * HIDDEN or any other role returns false so the caller falls back to the button's default.
         */
        private boolean handleMode(ButtonRolesConfig.Role configMode){
            if (configMode == ButtonRolesConfig.Role.NATIVE_CHAT) {
                openNativeChat(false);
            } else if (configMode == ButtonRolesConfig.Role.INTERESTS_CHAT) {
                openNativeChat(true);
            } else if (configMode == ButtonRolesConfig.Role.WEB_CHAT) {
                openWebchat();
            } else {
                return false;
            }
            return true;
        }
        /**
         * The click event is sent before the activity starts, so it is logged even if the start
         * throws.
         */
        private void openWebchat(){
            sendUiEvent("uiBtn", "intromenu_click", "webchat", Analytics.buildParams(null, ""));
            Intent i = new Intent(getHostContext(), getWebchatActivityClass());
            startActivity(i);
        }
        /**
         * The "withinterests" extra is added only in the interests case, so the receiving activity
         * sees no extra at all for a plain chat, and each case sends its own analytics label.
         */
        private void openNativeChat(boolean withInterests){
            Intent i = new Intent(getHostContext(), getNativeActivityClass());
            if (!withInterests){
                sendUiEvent("uiBtn", "intromenu_click", "native", Analytics.buildParams(null, ""));
            } else {
                sendUiEvent("uiBtn", "intromenu_click", "nativeInterests", Analytics.buildParams(null, ""));
                i.putExtra("withinterests", withInterests);
            }
            startActivity(i);
        }
    }
}
