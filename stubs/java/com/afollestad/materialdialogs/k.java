// Stand-in for the theme enum of a material dialogs library (obfuscated name): a is the light
// theme.
package com.afollestad.materialdialogs;

public enum k {
    a
}
