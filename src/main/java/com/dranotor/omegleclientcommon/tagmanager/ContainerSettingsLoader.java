/*
 * Builds each settings object from a loaded container and stores it in the ConfigStore singleton,
 * one after another: chat, server list, button roles, rate prompt, ad rules, interstitials and
 * captcha quotas. TagManagerHelper.getContainerState runs it, and it is called only after the
 * container passes ConfigStore's GTM-enabled check. If one fromConfig throws, the settings stored
 * before it stay in place, the rest are skipped, and loadContainerState reports UNAVAILABLE.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import com.dranotor.omegleclientcommon.config.AdRulesTable;
import com.dranotor.omegleclientcommon.config.ButtonRolesConfig;
import com.dranotor.omegleclientcommon.config.CaptchaQuotaConfig;
import com.dranotor.omegleclientcommon.config.ChatConfig;
import com.dranotor.omegleclientcommon.config.InterstitialConfig;
import com.dranotor.omegleclientcommon.config.RatePromptConfig;
import com.dranotor.omegleclientcommon.config.ServerListConfig;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.google.android.gms.tagmanager.Container;

final class ContainerSettingsLoader implements TagManagerHelper.ContainerCallback {
	
	@Override
	public final void onContainerLoaded(final Container container) {
		final ChatConfig config = ChatConfig.fromConfig(container);
		ConfigStore.getInstance().setChatConfig(config);

		final ServerListConfig slConfig = ServerListConfig.fromConfig(container);
		ConfigStore.getInstance().setServerList(slConfig);

		final ButtonRolesConfig buttonRoles = ButtonRolesConfig.fromConfig(container);
		ConfigStore.getInstance().setButtonRoles(buttonRoles);

		final RatePromptConfig ratePromptSettings = RatePromptConfig.fromConfig(container);
		ConfigStore.getInstance().setRatePrompt(ratePromptSettings);

		final AdRulesTable adRules = AdRulesTable.fromConfig(container);
		ConfigStore.getInstance().setAdRules(adRules);

		final InterstitialConfig interstitials = InterstitialConfig.fromConfig(container);
		ConfigStore.getInstance().setInterstitial(interstitials);

		final CaptchaQuotaConfig captchaQuotas = CaptchaQuotaConfig.fromConfig(container);
		ConfigStore.getInstance().setCaptchaQuotas(captchaQuotas);
	}
}
