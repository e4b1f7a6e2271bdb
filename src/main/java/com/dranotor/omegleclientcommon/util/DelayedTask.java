/*
 * Runs a task once on its own thread after a fixed delay. start launches the DelayedThread made in
 * the constructor, so a second start call throws.
 */
package com.dranotor.omegleclientcommon.util;

import com.dranotor.omegleclientcommon.util.tasks.base.TaskBase;

public final class DelayedTask {

	final TaskBase backend;
	final long delayMs;
	final Thread thread;

	public DelayedTask(final TaskBase backend, final long delayMs) {
		this.backend = backend;
		this.delayMs = delayMs;
		this.thread = new DelayedThread(this);
	}

	public final void start() {
		thread.start();
	}

}
