/*
 * Runs scheduled Runnables on one named background HandlerThread. The constructor only creates the
 * thread. start must be called once before schedule or cancel have any effect, because until then
 * the handler is null and both calls do nothing.
 */
package com.dranotor.omegleclientcommon.util.tasks.base;

import android.os.Handler;
import android.os.HandlerThread;

import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.serverrefresh.Scheduler;

public abstract class ThreadedScheduler implements Scheduler {
    protected final String threadName;
    protected HandlerThread thread;
    protected Handler handler;

    public ThreadedScheduler(String name) {
        this.threadName = name;
        thread = new HandlerThread(this.threadName);
    }

    @Override
    public final synchronized void start() {
        // A second call throws IllegalThreadStateException, since a thread can be started only
        // once.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final synchronized void schedule(Runnable task, long millisDelay) {
        if (task != null) {
            new StringBuilder("scheduleTask(): ").append(task.hashCode()).append(", delay: ").append(millisDelay);
            DebugLog.trace();
            if (handler != null) {
                // The task runs on the background thread after millisDelay milliseconds.
                handler.postDelayed(task, millisDelay);
            }
        }
    }

    @Override
    public final synchronized void cancel(Runnable task) {
        if (task != null) {
            new StringBuilder("cancelTaskCallbacks(): ").append(task.hashCode());
            DebugLog.trace();
            if (handler != null) {
                // Removes every pending post of this same Runnable instance.
                handler.removeCallbacks(task);
            }
        }
    }
}
