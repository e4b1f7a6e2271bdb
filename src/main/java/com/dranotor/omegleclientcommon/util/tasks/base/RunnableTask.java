/*
 * Combines TaskBase with Runnable, so a task can be handed to a scheduler's schedule method.
 */
package com.dranotor.omegleclientcommon.util.tasks.base;

public abstract class RunnableTask
        extends TaskBase
        implements Runnable {
}
