package com.dranotor.omegleclientcommon.c.c.listener;

import java.util.ArrayList;
import java.util.List;

public final class ObservableInt {
    /**
     * observed value.
     */
    private int value = SessionState.INITIAL;
    /**
     * List of listeners for the observed value
     */
    private List<IntListener> listeners = new ArrayList<IntListener>(10);

    public synchronized final void setListener(IntListener listener) {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    private synchronized void notifyListeners(int value) {
        // A copy, since a listener may replace the listeners while it is notified.
        for (IntListener listener : new ArrayList<IntListener>(listeners)) {
            listener.onValueChanged(value);
        }
    }

    public synchronized final void setValue(int newValue) {
        if (newValue != value) {
            this.value = newValue;
            notifyListeners(this.value);
        }
    }

}
