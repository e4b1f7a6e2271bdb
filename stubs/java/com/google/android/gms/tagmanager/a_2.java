// Stand-in for the container of Google Tag Manager (obfuscated name): the string values of a
// loaded container, read as strings or as longs.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {

    private final Map<String, String> values;

    a_2(Map<String, String> values) {
        this.values = new HashMap<String, String>(values);
    }

    public String b(String key) {
        return values.get(key);
    }

    public Long a(String key) {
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
