// Stand-in for the "arc" property of the progress drawable of a material dialogs library:
// reads and writes CircularProgressDrawable.getCurrentSweepAngle().
package com.afollestad.materialdialogs.progress;

import android.util.Property;

public final class ArcProperty extends Property<CircularProgressDrawable, Float> {

    // The drawable is the one that creates the property; get and set act on the object passed.
    public ArcProperty(CircularProgressDrawable drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircularProgressDrawable drawable) {
        return drawable.getCurrentSweepAngle();
    }

    @Override
    public void set(CircularProgressDrawable drawable, Float value) {
        drawable.setCurrentSweepAngle(value.floatValue());
    }
}
