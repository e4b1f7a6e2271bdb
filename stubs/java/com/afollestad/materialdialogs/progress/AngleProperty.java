// Stand-in for the "angle" property of the progress drawable of a material dialogs library:
// reads and writes CircularProgressDrawable.getCurrentGlobalAngle().
package com.afollestad.materialdialogs.progress;

import android.util.Property;

public final class AngleProperty extends Property<CircularProgressDrawable, Float> {

    // The drawable is the one that creates the property; get and set act on the object passed.
    public AngleProperty(CircularProgressDrawable drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircularProgressDrawable drawable) {
        return drawable.getCurrentGlobalAngle();
    }

    @Override
    public void set(CircularProgressDrawable drawable, Float value) {
        drawable.setCurrentGlobalAngle(value.floatValue());
    }
}
