/*
 * Process-wide singleton holding the most recently stored config objects, one field per config
 * class, plus a flag for whether Tag Manager configuration is enabled. Callers build each config
 * elsewhere and store it through its setter. Readers fetch it back and must handle null, which
 * each field holds after construction or reset. Volatile fields make a stored reference visible to
 * other threads, and the server list and chat config accessors also lock the instance.
 */
package com.dranotor.omegleclientcommon.state;

import com.dranotor.omegleclientcommon.config.AdRulesTable;
import com.dranotor.omegleclientcommon.config.ButtonRolesConfig;
import com.dranotor.omegleclientcommon.config.CaptchaQuotaConfig;
import com.dranotor.omegleclientcommon.config.ChatConfig;
import com.dranotor.omegleclientcommon.config.ConfigBase;
import com.dranotor.omegleclientcommon.config.InterstitialConfig;
import com.dranotor.omegleclientcommon.config.RatePromptConfig;
import com.dranotor.omegleclientcommon.config.ServerListConfig;
import com.google.android.gms.tagmanager.Container;

public final class ConfigStore extends StateBase {
    
    private static final ConfigStore INSTANCE = new ConfigStore();
    public static ConfigStore getInstance() { return INSTANCE; }
    
    /**
     * Clears every field, so getters return null or false until values are set again.
     */
    public final void reset() {
    	gtmConfigEnabled = false;
    	serverList = null;
    	chatConfig = null;
        buttonRoles = null;
        ratePrompt = null;
        adRules = null;
        interstitial = null;
        captchaQuotas = null;
    }

    protected volatile boolean gtmConfigEnabled;
    protected volatile ServerListConfig serverList;
    protected volatile ChatConfig chatConfig;
    protected volatile ButtonRolesConfig buttonRoles;
    protected volatile RatePromptConfig ratePrompt;
    protected volatile AdRulesTable adRules;
    protected volatile InterstitialConfig interstitial;
    protected volatile CaptchaQuotaConfig captchaQuotas;

    /**
     * Reuses reset so the starting state matches a cleared store.
     */
    private ConfigStore() { this.reset(); }
    
    /**
     * Stores and returns the flag parsed by getBoolean; tmContainer must be non-null because
     * getBoolean reads from it directly.
     */
    public final boolean loadGtmConfigEnabled(Container tmContainer) { 
        
        this.gtmConfigEnabled = ConfigBase.getBoolean(tmContainer, "isGtmConfigEnabled");
    	return this.gtmConfigEnabled;
    }
    
    public final synchronized ServerListConfig getServerList() { return serverList; }
    public final synchronized void setServerList(ServerListConfig serverList) { this.serverList = serverList; }

    public final synchronized ChatConfig getChatConfig() { return chatConfig; }
    public final synchronized void setChatConfig(final ChatConfig chatConfig) { this.chatConfig = chatConfig; }

    /**
     * These accessors do not lock: each setter swaps the whole reference, so a reader sees either
     * the old object or the new one.
     */
    public final ButtonRolesConfig getButtonRoles() { return buttonRoles; }
    public final void setButtonRoles(final ButtonRolesConfig buttonRoles) { this.buttonRoles = buttonRoles; }

    public final RatePromptConfig getRatePrompt() { return ratePrompt; }
    public final void setRatePrompt(final RatePromptConfig ratePrompt) { this.ratePrompt = ratePrompt; }
    
    public final AdRulesTable getAdRules() { return adRules; }
    public final void setAdRules(final AdRulesTable adRules) { this.adRules = adRules; }
    
    public final InterstitialConfig getInterstitial() { return interstitial; }
    public final void setInterstitial(final InterstitialConfig interstitial) { this.interstitial = interstitial; }
    
    public final CaptchaQuotaConfig getCaptchaQuotas() { return captchaQuotas; }
    public final void setCaptchaQuotas(final CaptchaQuotaConfig captchaQuotas) { this.captchaQuotas = captchaQuotas; }
}
