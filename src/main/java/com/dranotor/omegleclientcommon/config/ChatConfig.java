/*
 * Holds three update-notice settings, which fromConfig reads once from a tag manager container.
 * Callers read them through the getters.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

/**
 * Update notice of the chat screen, and whether the update is mandatory, from remote config.
 */
public final class ChatConfig extends ConfigBase {

	public static ChatConfig fromConfig(final Container tmContainer) {
		// A missing container gives null instead of a config, so callers must check the result
		// before using it.
		if(tmContainer == null) return null;
		// The message is read as a raw string, while both flags go through the base class's
		// getBoolean.
		return new ChatConfig(getBoolean(tmContainer, "updCfgUpdateInfoEnabled"), tmContainer.getString("updCfgUpdateInfoMessage"),
				getBoolean(tmContainer, "updCfgUpdateMandatory"));
	}

	protected final boolean updateInfoEnabled;
	protected final String updateInfoMessage;
	protected final boolean updateMandatory;

	private ChatConfig(final boolean updateInfoEnabled, final String updateInfoMessage, final boolean updateMandatory) {
		this.updateInfoEnabled = updateInfoEnabled;
		this.updateInfoMessage = updateInfoMessage;
		this.updateMandatory = updateMandatory;
	}

	public final boolean isUpdateInfoEnabled() { return updateInfoEnabled; }
	public final String getUpdateInfoMessage() { return updateInfoMessage; }
	public final boolean isUpdateMandatory() { return updateMandatory; }
}
