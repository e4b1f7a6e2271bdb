// Stand-in for the "arc" property of the progress drawable of a material dialogs library
// (obfuscated name): reads and writes a_2.b().
package com.afollestad.materialdialogs.a;

import android.util.Property;

public final class c extends Property<a_2, Float> {

    // The drawable is the one that creates the property; get and set act on the object passed.
    public c(a_2 drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(a_2 drawable) {
        return drawable.b();
    }

    @Override
    public void set(a_2 drawable, Float value) {
        drawable.b(value.floatValue());
    }
}
