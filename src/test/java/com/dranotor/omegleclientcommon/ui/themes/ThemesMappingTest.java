/*
 * Checks ThemesMapping in both directions. A stored name gives its THEMEIMPLEM, falling back to
 * NATIVEUI1A for null or an unknown name. The theme class chosen on screen, plus the wide and
 * right-side boxes, gives the name to store. Each enum value must survive the round trip.
 */
package com.dranotor.omegleclientcommon.ui.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dranotor.omegleclientcommon.ui.themes.ThemesMapping.THEMEIMPLEM;

import org.junit.Test;

/**
 * How the themes screen's choices map to a stored theme, and a stored theme back to its look.
 */
public class ThemesMappingTest {

    @Test
    public void aStoredThemeShownOnTheScreenSavesBackToItself() {
        for (THEMEIMPLEM theme : THEMEIMPLEM.values()) {
            // Round trip: the stored name gives back the same constant, and that constant's class
            // ordinal and layout flags map back to the same name.
            assertSame(theme, ThemesMapping.getThemeImplementationByThemeName(theme.persistedName));
            assertEquals(theme.persistedName, ThemesMapping.getUiSelectedThemeImplementation(
                    theme.getThemeClassOrdinal(), theme.propIsWide, theme.propIsUserRight));
        }
        assertSame(THEMEIMPLEM.NATIVEUI1A, ThemesMapping.getThemeImplementationByThemeName(null));
        assertSame(THEMEIMPLEM.NATIVEUI1A, ThemesMapping.getThemeImplementationByThemeName("GONE"));
    }

    @Test
    public void classesWithoutLayoutChoicesIgnoreTheDisabledBoxes() {
        for (boolean wide : new boolean[] {false, true}) {
            for (boolean right : new boolean[] {false, true}) {
                // For classes 0, 1 and 3 the wide and right flags change nothing; class 3 maps to
                // the same theme as class 0.
                assertEquals("NATIVEUI1A", ThemesMapping.getUiSelectedThemeImplementation(0, wide, right));
                assertEquals("LEGACYUI1A", ThemesMapping.getUiSelectedThemeImplementation(1, wide, right));
                assertEquals("NATIVEUI1A", ThemesMapping.getUiSelectedThemeImplementation(3, wide, right));
            }
        }
    }
}
