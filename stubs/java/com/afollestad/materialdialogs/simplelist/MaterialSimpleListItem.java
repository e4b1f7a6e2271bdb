// Stand-in for the list item of a material dialogs library: a text with an optional icon.
package com.afollestad.materialdialogs.simplelist;

import android.graphics.drawable.Drawable;

public final class MaterialSimpleListItem {

    private final CharSequence text;
    private final Drawable icon;

    public MaterialSimpleListItem(CharSequence text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getContent() {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
