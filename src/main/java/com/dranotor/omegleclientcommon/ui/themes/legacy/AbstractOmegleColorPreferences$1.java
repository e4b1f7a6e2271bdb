package com.dranotor.omegleclientcommon.ui.themes.legacy;

import android.view.View;

import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;
import com.dranotor.omegleclientlite.R;

class AbstractOmegleColorPreferences$1 implements View.OnClickListener {
   final AbstractOmegleColorPreferences preferences;
   
   AbstractOmegleColorPreferences$1(AbstractOmegleColorPreferences preferences)
   {
       this.preferences = preferences;
   }

   /**
    * Clears every stored color, then refreshes. The refresh must come after the commit so it picks
    * up the defaults instead of the old colors.
    */
   public void onClick(View v) {
       LegacyThemeChatLogHelpers.resetColorPrefs(preferences.getApplicationContext());
       DialogUtils.showToast(preferences.getApplicationContext(), preferences.getString(R.string.colorthemes_toast_resetshareddata));
       preferences.refreshOnColorsChangeCommit();
   }
}
