package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.ControlState;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientlite.R;

final class ConnectedNotifier implements Runnable {
	
	final AbstractOmegleSingleClient client;

	ConnectedNotifier(final AbstractOmegleSingleClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		// The state is set to CHATTING before onChatReady runs, so that callback already sees it.
		AbstractOmegleSingleClient.applyControlState(client, ControlState.CHATTING);
		
		DialogUtils.showToast(client.getApplicationContext(), client.getString(R.string.main_info_connectedmsg));
		client.onChatReady();
	}

}
