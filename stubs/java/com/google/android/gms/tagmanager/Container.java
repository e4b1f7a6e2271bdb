// Stand-in for the container of Google Tag Manager: the string values of a
// loaded container, read as strings or as longs.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public final class Container {

    private final Map<String, String> values;

    Container(Map<String, String> values) {
        this.values = new HashMap<String, String>(values);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public Long getLong(String key) {
        String value = values.get(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }
}
