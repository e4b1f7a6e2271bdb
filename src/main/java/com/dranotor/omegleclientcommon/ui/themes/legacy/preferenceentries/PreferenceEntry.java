package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

import android.content.Context;
import android.view.View;

/**
 * A class that represents entries for setting preference for a single color.
 */
public abstract class PreferenceEntry implements View.OnClickListener {
    public static final String DBGKEY = "PreferenceEntry";

    /**
     * Abstract the color selection process behind an agent that might be an
     * activity.
     */
    public static interface ColorPickerAgent {
        /**
         * @param caller    the id of the caller (to help identify when the user
         *                  finishes picking the color).
         * @param listener  the worker that will be notified the user choice (or cancellation)
         */
        void letUserPickColor(int caller, ColorPickerListener listener);
    }

    /**
     * Encapsulate actions that must follow a user color selection.
     */
    public static interface ColorPickerListener {
        /**
         * The user picked a color that should be saved as the default.
         *
         * @param newValue the newly picked color.
         */
        void onColorPickerColorChanged(int newValue);

        /**
         * The user canceled the color picker.
         */
        void onColorPickerColorCancel();
    }

    private final ColorPickerAgent colorPickerAgent;
    protected final RefreshableOmegleColorsInterface uiRefreshable;
    private final String label;
    private final String demoText;
    protected final Context context;

    /**
     * Create a new PreferenceEntry
     * @param colorPickerAgent  the agent that can help you pick up a color.
     * @param label the label to display aside the entry for the preference
     * @param demoText the text to display in the preference entry
     * @param context the UI context in which this entry appears.
     * @param uiRefreshable provide a callback to refresh the UI when the user changes a color.
     */
    public PreferenceEntry(ColorPickerAgent colorPickerAgent, String label, String demoText,Context context, RefreshableOmegleColorsInterface uiRefreshable) {
        // No argument is checked for null. A null agent fails only when pickColor runs.
        this.colorPickerAgent = colorPickerAgent;
        this.label = label;
        this.demoText = demoText;
        this.context = context;
        this.uiRefreshable = uiRefreshable;
    }

    /**
     * Respond to user picking a new color.
     * @param color the newly picked color
     */
    protected abstract void onColorChanged(int color);

    /**
     *  Respond to user canceling a color picking.
     */
    protected abstract void onColorCancel();

    /**
     * Format the demo text as it would be displayed with the current colors.
     */
    public abstract CharSequence formatDemoText();

    /**
     * Ask the agent to prompt the user for a new color.
     */
    protected void pickColor() {
        // The caller id is always 0, so the agent cannot tell entries apart by it. Each call
        // instead passes its own listener, which is tied to this entry.
        this.colorPickerAgent.letUserPickColor(0, new ColorPickerListener() {
            @Override
            public void onColorPickerColorChanged(int newValue) {
                // Sends the agent's result back to the concrete entry's hook. Subclasses decide
                // whether it is saved.
                PreferenceEntry.this.onColorChanged(newValue);
            }

            @Override
            public void onColorPickerColorCancel() {
                // A cancel only reaches onColorCancel. No save or refresh happens on this path.
                PreferenceEntry.this.onColorCancel();
            }
        });
    }

    /**
     * Redeclared abstract so every concrete entry must decide what a click does. Each entry shown
     * here responds by calling pickColor.
     */
    @Override
    public abstract void onClick(View view);

    public String getDemoText() {
        return demoText;
    }

    public String getLabel() {
        return label;
    }

    public Context getContext() {
        return context;
    }
}
