/*
 * Empty common supertype for task classes; it declares no state or methods.
 */
package com.dranotor.omegleclientcommon.util.tasks.base;

public abstract class TaskBase {
}
