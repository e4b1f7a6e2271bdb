/*
 * Shared color constants as packed ARGB ints, reusing the platform's white and black.
 */
package com.dranotor.omegleclientcommon.ui.themes;

import android.graphics.Color;

public class ThemeTools {
	
    protected static final String DEBUGKEY = "ThemeTools";

	final public static int WHITE = Color.WHITE;
	final public static int BLACK = Color.BLACK;
	final public static int LIGHTGREY = -4144960;

}
