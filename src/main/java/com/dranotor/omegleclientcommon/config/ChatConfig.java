package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.a_2;

/**
 * Update notice of the chat screen, from remote config.
 */
public final class ChatConfig extends ConfigBase {

	public static ChatConfig fromConfig(final a_2 tmContainer) {
		if(tmContainer == null) return null;
		return new ChatConfig(getBoolean(tmContainer, "updCfgUpdateInfoEnabled"), tmContainer.b("updCfgUpdateInfoMessage"));
	}

	protected final boolean updateInfoEnabled;
	protected final String updateInfoMessage;

	private ChatConfig(final boolean updateInfoEnabled, final String updateInfoMessage) {
		this.updateInfoEnabled = updateInfoEnabled;
		this.updateInfoMessage = updateInfoMessage;
	}

	public final boolean isUpdateInfoEnabled() { return updateInfoEnabled; }
	public final String getUpdateInfoMessage() { return updateInfoMessage; }
}
