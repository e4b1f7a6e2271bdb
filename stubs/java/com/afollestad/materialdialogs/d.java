// Stand-in for the gravity enum of a material dialogs library (obfuscated name): where items sit,
// as an android.view.Gravity value.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum d {
    START(Gravity.START),
    END(Gravity.END);

    private final int gravity;

    d(int gravity) {
        this.gravity = gravity;
    }

    public int a() {
        return gravity;
    }
}
