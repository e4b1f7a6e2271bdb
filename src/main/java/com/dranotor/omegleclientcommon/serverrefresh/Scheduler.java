package com.dranotor.omegleclientcommon.serverrefresh;

/**
 * schedules tasks for later execution
 */
public interface Scheduler {

    void start();

    void cancel(Runnable task);

    void schedule(Runnable task, long delaymillis);

}
