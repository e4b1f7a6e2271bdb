/*
 * Result callback for the container load. It stores the holder in TagManagerState whatever the
 * outcome. On success it registers ContainerLoadHandler for later container refreshes, counts down
 * the latch that awaitContainer waits on, and releases the holder. On failure the latch is left
 * alone, so awaitContainer returns false after its 5 second timeout.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import com.dranotor.omegleclientcommon.util.tagmanager.TagManagerState;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;

import java.util.concurrent.CountDownLatch;

final class LatchCallback implements ResultCallback {
	
	final CountDownLatch latch;

	LatchCallback(final CountDownLatch latch) {
		this.latch = latch;
	}
	
	@Override
	public final void onResult(final Result result) {
		final ContainerHolder containerHolder = (ContainerHolder) result;
		TagManagerState.setContainerHolder(containerHolder);
		if (containerHolder != null && containerHolder.getStatus().isSuccess()) {
			containerHolder.getContainer();
			containerHolder.setContainerAvailableListener(new TagManagerHelper.ContainerLoadHandler());
			if (latch != null) {
				latch.countDown();
			}
			TagManagerHelper.releaseContainer(containerHolder);
		}
	}
}
