/*
 * Tag manager listener registered by the session thread. When ready, it posts an update notice to
 * the client if the chat config enables one. The configured text is used only when it is longer
 * than two characters; otherwise a bundled string is used. The container holder is released
 * afterwards. When not ready, it starts tag manager initialization with the client's version code
 * and device id.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.util.tagmanager.TagManagerState;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.config.ChatConfig;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientlite.R;

final class UpdateCheckCallback implements TagManagerHelper.StateListener {
	private final OmegleSessionThread thread;

	UpdateCheckCallback(OmegleSessionThread omegleSessionThread) {
		this.thread = omegleSessionThread;
	}

	@Override
	public final void onReady() {
		final ChatConfig config = ConfigStore.getInstance().getChatConfig();
		if (config != null && config.isUpdateInfoEnabled()) {
			final String chatConfigMsg = config.getUpdateInfoMessage();
			// "OK" has two characters and falls back to the bundled message; "New" has three and
			// is used as given.
			String advMsg = (chatConfigMsg != null && chatConfigMsg.length() > 2) ? chatConfigMsg : thread.client.getString(R.string.main_service_updateinfomessage);
			thread.client.postAdvertiseStatus(advMsg);
		}
		// Released after the check, whether or not a message was posted.
		TagManagerHelper.releaseContainer(TagManagerState.getContainerHolder());
	}

	@Override
	public final void onNotReady() {
		TagManagerHelper.initTagManager(thread.client, null, thread.client.appVersionCode, thread.client.deviceId);
	}
}
