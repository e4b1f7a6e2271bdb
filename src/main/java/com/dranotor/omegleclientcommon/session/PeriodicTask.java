/*
 * Base for a background loop on its own named thread: start() launches a thread that runs this
 * object, a subclass's run() repeats while isRunning() and waits with sleepInterval(), and stop()
 * clears the volatile flag, so the loop ends after its current sleep. interruptThread() cuts that
 * sleep short.
 */
package com.dranotor.omegleclientcommon.session;

import java.util.concurrent.TimeUnit;

public class PeriodicTask implements Runnable {
	private volatile boolean running;
	
	private final String threadName;
	private Thread thread;
	private final int intervalSeconds;
	
	
	public PeriodicTask(int intervalSeconds, String threadName) {
		this.intervalSeconds = intervalSeconds;
		this.threadName = threadName;
	}
	
	/**
	 * Each call creates and starts a new thread and replaces the stored reference; the running
	 * flag is not set here, so run() has to set it.
	 */
	public synchronized void start() {
		thread = new Thread(null, this, threadName);
		thread.start();
	}
	
	
	public synchronized void stop() {
		if (running)
			running = false;
	}

	@Override
	public void run() {
	
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	public final void setRunning(boolean running) {
		this.running = running;
	}
	
	/**
	 * Blocks for intervalSeconds, so 2 gives 2000 ms; an interrupt comes out as
	 * InterruptedException for the loop to handle.
	 */
	protected final void sleepInterval() throws InterruptedException {
		Thread.sleep(TimeUnit.SECONDS.toMillis(intervalSeconds));
	}
	
	/**
	 * Must follow start(). The thread field is null before start() and after this call, so a
	 * second call throws NullPointerException.
	 */
	protected final void interruptThread() {
		thread.interrupt();
		thread = null;
	}
	
	public final String getThreadName() {
		return threadName;
	}
}
