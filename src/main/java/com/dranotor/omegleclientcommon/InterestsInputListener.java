/*
 * Takes the text from the interests input dialog and splits it into separate interests. It stores
 * them on the client's launch config, saves them to preferences on non-lite builds and shows a
 * toast with the count. When the client has no launch config, nothing at all happens.
 */
package com.dranotor.omegleclientcommon;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.util.prefs.LanguagePrefs;
import com.dranotor.omegleclientlite.R;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

final class InterestsInputListener
    implements MaterialDialog.InputCallback
{
    final AbstractOmegleSingleClient client;



    InterestsInputListener(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void onInput(CharSequence s)
    {
        if (this.client.launchConfig == null)
        {
            return;
        }

        // Stays null for empty input or input with no non-blank entries, so the config then holds
        // null rather than an empty array.
        String[] interests = null;

        // Splits the comma-separated input, dropping empty entries.
        String interestsStr = s.toString();
        if (interestsStr != null && interestsStr.length() != 0)
        {
            // The whole string is trimmed, then split on commas with surrounding whitespace, e.g.
            // " cats , ,dogs " gives "cats", "", "dogs"; the loop below drops the empty entry.
            String[] tokens = interestsStr.trim().split("\\s*,\\s*");
            if (tokens != null && tokens.length != 0)
            {
                List<String> list = new ArrayList<String>();
                for (String tk : tokens)
                {
                    if (tk != null)
                    {
                        String interest = tk.trim();
                        if (interest != null && interest.length() != 0)
                        {
                            list.add(interest);
                        }
                    }
                }

                // Input made only of commas and spaces reaches this point with no entries, so
                // interests becomes null.
                if (list.size() == 0)
                {
                    interests = null;
                }
                else
                {
                    interests = new String[list.size()];
                    list.toArray(interests);
                }
            }
        }

        this.client.launchConfig.interests = interests;

        if (!RandomUtils.AppFlavor.isLiteBuild())
        {
            // Joins the stored array back into one string for the preferences.
            String                interestsStrS   = DialogUtils.joinStrings((this.client.launchConfig != null) ? this.client.launchConfig.interests : null);
            SharedPreferences     sPrefs          = PreferenceManager.getDefaultSharedPreferences(this.client.getApplicationContext());

            LanguagePrefs.setInterests(sPrefs, interestsStrS);
        }

        // The count is 0 when interests is null; the format resource takes this number as its
        // argument.
        int nItems = (interests != null) ? interests.length : 0;
        String strMsg = String.format(this.client.getString(R.string.interestsdialog_toast_interestsset), nItems);
        DialogUtils.showToastOnUiThread(this.client, strMsg);
    }
}
