/*
 * ListView adapter for the native theme. Like the legacy adapter, it shows each ChatMessage as one
 * HTML-styled TextView built by LegacyThemeChatLogHelpers, but it keeps the base button colours
 * and removes the row divider. Day and night switches save the mode through the base class and
 * rewrite the shared colour preferences.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class NativeThemeChatLogMessageAdapter extends ChatLogBaseAdapter
{
    protected static final String DEBUG_KEY = NativeThemeChatLogMessageAdapter.class.getSimpleName();

    public NativeThemeChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs)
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

    public long getItemId(int position)
    {
        // The position serves as the id, so ids are not stable when messages are inserted earlier
        // in the list.
        return position;
    }
    
    @Override
    public void configureListViewColors(ListView listView, Context context, PreferencesProvider preferencesProvider)
    {
        // The base colours are applied first, and only then is the divider height set to 0.
        super.configureListViewColors(listView, context, preferencesProvider);

        // Disable divider for "native" list view.
        listView.setDividerHeight(0);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatMessage m = chatMsgsBackend.get(position);
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.chatitem, null);
        }

        TextView textViewItem = ((TextView) convertView.findViewById(R.id.chatitem_itemMsg));
        textViewItem.setText(LegacyThemeChatLogHelpers.getFullCharSequence(m, context));
        // Lets links inside the parsed HTML be followed by tapping them in the text.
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

    public void switchToNightTheme(boolean saveToPrefs, Context context, PreferencesProvider preferenceProvider)
    {
        // Records NIGHT first, then clears the colours and writes the night background and body
        // colours.
        saveThemePreferencesNightModeState(saveToPrefs, preferenceProvider, "NIGHT");
        LegacyThemeChatLogHelpers.switchToNightTheme(context);
    }

    public void switchToDayTheme(boolean saveToPrefs, Context context, PreferencesProvider preferenceProvider)
    {
        saveThemePreferencesNightModeState(saveToPrefs, preferenceProvider, "DAY");
        LegacyThemeChatLogHelpers.switchToDayTheme(context);
    }
}
