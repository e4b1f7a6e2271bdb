package com.dranotor.omegleclientcommon.ui.themes.legacy;

import android.view.View;

class AbstractOmegleColorPreferences$2 implements View.OnClickListener {
   final AbstractOmegleColorPreferences preferences;
   
   AbstractOmegleColorPreferences$2(AbstractOmegleColorPreferences preferences)
   {
       this.preferences = preferences;
   }
   public void onClick(View v) {
       // Closes the color screen without saving or resetting anything here.
       preferences.finish();
   }
}
