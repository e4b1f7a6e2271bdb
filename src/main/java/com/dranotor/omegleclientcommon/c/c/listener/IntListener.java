package com.dranotor.omegleclientcommon.c.c.listener;

/**
 * Listener called when a value changes.
 */
public interface IntListener {

    public void onValueChanged(int value);
}
