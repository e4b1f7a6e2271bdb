package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.session.Session;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.dranotor.omegleclientlite.R;

/**
 * Shows the captcha toast and starts a new CaptchaController on the host activity, replacing any
 * earlier one held by the client.
 */
final class CaptchaStarter implements Runnable {
	
	final AbstractOmegleSingleClient client;
	final CaptchaEvent captchaInfo;

	CaptchaStarter(final AbstractOmegleSingleClient client, final CaptchaEvent captchaInfo) {
		this.client = client;
		this.captchaInfo = captchaInfo;
	}
	
	@Override
	public final void run() {
		DialogUtils.showToast(client.getApplicationContext(), client
				.getString(R.string.main_info_omeglerequiressolvecaptchamsg));
		client.captchaController = new CaptchaController();
		
		// The local id comes from the chat client when one exists, otherwise from the ClientInfo
		// user agent.
		// Read once: the thread that clears the chat client may null the field meanwhile.
		final Session chatClient = client.chatClient;
		final String localSessionId = (chatClient != null) 
			? chatClient.getAppId() 
			: ClientInfo.getInstance().userAgent;
		// A null event gives an empty session id and payload, and the captcha screen still starts.
		final String omegleSessionId = (captchaInfo != null) ? captchaInfo.getSessionId() : "";
		final String captchaPayload = (captchaInfo != null) ? captchaInfo.getPayload() : "";
		client.captchaController.start(client.getHostActivity(), omegleSessionId, captchaPayload, localSessionId);
	}
}
