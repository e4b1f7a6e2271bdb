// Stand-in for the theme enum of a material dialogs library: only the light theme is used.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT
}
