package com.dranotor.omegleclientcommon.tagmanager;

import com.dranotor.omegleclientcommon.util.tagmanager.TagManagerState;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.api.f;
import com.google.android.gms.tagmanager.b_2;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the container load result. Only a successful result registers the refresh handler and
 * releases the latch.
 */
final class LatchCallback implements f {
	
	final CountDownLatch latch;

	LatchCallback(final CountDownLatch latch) {
		this.latch = latch;
	}
	
	@Override
	public final void a(final e result_) {
		final b_2 containerHolder = (b_2) result_;
		// The holder is stored before the status check, so a failed result also replaces any
		// earlier holder.
		TagManagerState.setContainerHolder(containerHolder);
		if (containerHolder != null && containerHolder.b().e()) {
			containerHolder.c();
			containerHolder.a(new TagManagerHelper.ContainerLoadHandler());
			// A failed result never counts down, so awaitContainer waits the full 5 seconds and
			// returns false.
			if (latch != null) {
				latch.countDown();
			}
			TagManagerHelper.releaseContainer(containerHolder);
		}
	}
}
