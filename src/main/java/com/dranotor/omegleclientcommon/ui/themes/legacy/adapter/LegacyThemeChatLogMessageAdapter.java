/*
 * ListView adapter for the legacy theme. Each row is one ChatMessage from chatMsgsBackend, shown
 * as a single TextView whose styled text comes from LegacyThemeChatLogHelpers. Switching between
 * day and night records the mode through the base class and then rewrites the shared colour
 * preferences that the next getView reads.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class LegacyThemeChatLogMessageAdapter extends ChatLogBaseAdapter
{
    protected static final String DEBUG_KEY = LegacyThemeChatLogMessageAdapter.class.getSimpleName();

    public LegacyThemeChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs)
    {
        super(DEBUG_KEY, preferencesProvider, context, chatMsgs);
    }

    public int getCount()
    {
        return chatMsgsBackend.size();
    }

    public Object getItem(int position)
    {
        return chatMsgsBackend.get(position);
    }

    /**
     * The row position doubles as the id, so ids shift whenever a message is inserted ahead of a
     * row.
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Ignores the preferences and gives both buttons the platform default button background with
     * black text, in day and night mode alike.
     */
    @Override
    public void configureButtonsColors(Button button1, Button button2, Context context, PreferencesProvider preferencesProvider, Resources activityResources)
    {
        button1.setBackgroundDrawable(activityResources.getDrawable(android.R.drawable.btn_default));
        button2.setBackgroundDrawable(activityResources.getDrawable(android.R.drawable.btn_default));
        button1.setTextColor(Color.BLACK);
        button2.setTextColor(Color.BLACK);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatMessage m = chatMsgsBackend.get(position);
        // Rows are recycled: a new view is inflated only when the list supplies none, and every
        // field below is rebound either way.
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.chatitem, null);
        }

        TextView textViewItem = ((TextView) convertView.findViewById(R.id.chatitem_itemMsg));
        textViewItem.setText(LegacyThemeChatLogHelpers.getFullCharSequence(m, context));
        // LinkMovementMethod makes links inside the parsed HTML respond to taps within the text.
        textViewItem.setMovementMethod(LinkMovementMethod.getInstance());

        // A recycled row drops the click of the message it showed before.
        textViewItem.setOnClickListener(null);
        if (m instanceof ClickableChatMessage)
        {
            ClickableChatMessage cm = (ClickableChatMessage) m;
            if (cm.getClickListener() != null)
            {
                textViewItem.setOnClickListener(cm.getClickListener());
            }
        }
        return convertView;
    }

    /**
     * Records the mode before rewriting the colours, passing saveToPrefs to the base class along
     * with it.
     */
    public void switchToNightTheme(boolean saveToPrefs, Context context, PreferencesProvider preferenceProvider)
    {
        saveThemePreferencesNightModeState(saveToPrefs, preferenceProvider, "NIGHT");
        LegacyThemeChatLogHelpers.switchToNightTheme(context);
    }

    /**
     * Records DAY, then clears the colour file so every message type falls back to its default
     * colour.
     */
    public void switchToDayTheme(boolean saveToPrefs, Context context, PreferencesProvider preferenceProvider)
    {
        saveThemePreferencesNightModeState(saveToPrefs, preferenceProvider, "DAY");
        LegacyThemeChatLogHelpers.switchToDayTheme(context);
    }
}
