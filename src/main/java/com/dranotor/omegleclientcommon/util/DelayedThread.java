/*
 * Sleeps for the owner's delay, then runs the backend when it is a RunnableTask; other TaskBase
 * kinds are skipped. An interrupt cuts the sleep short, and the task still runs.
 */
package com.dranotor.omegleclientcommon.util;

import com.dranotor.omegleclientcommon.util.tasks.base.RunnableTask;

final class DelayedThread extends Thread {
	
	final DelayedTask owner;
	
	DelayedThread(final DelayedTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final long wait = owner.delayMs;
		try {
			Thread.sleep(wait);
		} catch (InterruptedException ignored) {
		}
		if (owner.backend instanceof RunnableTask) {
			((RunnableTask)owner.backend).run();
		}
	}

}
