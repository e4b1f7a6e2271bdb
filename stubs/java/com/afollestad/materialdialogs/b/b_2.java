// Stand-in for the list item of a material dialogs library (obfuscated name): a text with an
// optional icon.
package com.afollestad.materialdialogs.b;

import android.graphics.drawable.Drawable;

public final class b_2 {

    private final CharSequence text;
    private final Drawable icon;

    public b_2(CharSequence text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public Drawable a() {
        return icon;
    }

    public CharSequence b() {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
