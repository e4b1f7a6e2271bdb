package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ThemesManager;
import com.dranotor.omegleclientcommon.ui.themes.ThemesMapping;
import com.dranotor.omegleclientlite.R;
import com.newrelic.agent.android.NewRelic;

/**
 * Themes preferences screen
 */
public abstract class AbstractThemesPreferences extends AbstractActivityBase
{
	protected CheckBox wideCheckBox;
	protected CheckBox userRightCheckBox;
	protected TextView implementationInfoView;
	protected Button configureThemesButton;
	protected Spinner themeSpinner;

	// current selection
	int selectedThemeClass;
	/**
	 * These two are set only in saveAndFinish. selectedThemeClass follows the spinner position
	 * through applyThemeClass.
	 */
	String colorMode;
	String themeImplementation;

	protected static final String TAG = AbstractThemesPreferences.class.getSimpleName();

	public AbstractThemesPreferences(String analyticsDefaultActivityName) {
		super(analyticsDefaultActivityName);
	}
	
	/*
	 * Standard method to bind and initialize the view and the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{
			NewRelic.setInteractionName(TAG);
		}
		catch (Throwable e)
		{    		
		}

		setContentView(R.layout.themepreferences);
		wideCheckBox = (CheckBox) findViewById(R.id.themesprefsIsWideCheckbox);
		userRightCheckBox = (CheckBox) findViewById(R.id.themesprefsIsUserRightCheckbox);
		implementationInfoView = (TextView) findViewById(R.id.themesprefsThemeImplementationInfo);
		
		/* attach change handler */
		((RadioGroup) findViewById(R.id.themesprefsRadioGrpColorsMode)).setOnCheckedChangeListener(new ThemeRadioListener(this));
		configureThemesButton = (Button) findViewById(R.id.themesprefsBtnConfigureThemes);
		configureThemesButton.setOnClickListener(new ThemePickClickListener(this));

		findViewById(R.id.themesprefsBtnReset).setOnClickListener(new ThemeResetClickListener(this));
		findViewById(R.id.themesprefsBtnSave).setOnClickListener(new ThemeApplyClickListener(this));
		findViewById(R.id.themesprefsBtnBack).setOnClickListener(new FinishClickListener(this));

		// The dropdown adapter for the themeSpinner
		themeSpinner = (Spinner) findViewById(R.id.themesprefsThemeImplementationSpinner);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
		        android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The spinner listener is attached before the adapter and the restored selection are set,
		// so those changes can also reach applyThemeClass.
		themeSpinner.setOnItemSelectedListener(new ThemeSpinnerListener());

		// obtain the display names from ThemeMapping helper and set the adapter's source
		CharSequence themeClassesDisplayNames[] = ThemesMapping.getUiTHEMECLASSDisplayNames(AbstractThemesPreferences.this);
		// If no display names are returned, the spinner stays empty.
		if (themeClassesDisplayNames!=null) {
			for (CharSequence d : themeClassesDisplayNames) {
				adapter.add(d);
			}
		}

		themeSpinner.setAdapter(adapter);
		
		/*
		 * restore existing collor mode
		 */
		try {
			// Without a shared listener, settings stay null and the whole restore is skipped. The
			// controls then keep their layout defaults. Any error during the restore is swallowed,
			// and the controls may be left partly set.
			SharedPreferences settings = null;
			PreferencesProvider shListener = AbstractOmegleSingleClient.SharedStatics.sharedListener;
			if (null != shListener) {
				settings = shListener.getPreferences();
			}
			if (null != settings)
			{
				String colorMode = ThemesManager.getCurColorMode(settings);
				boolean enableCustomButton=false;
				// Any color mode other than NIGHT or CUSTOM, including null, falls back to Day.
				if ("NIGHT".equals(colorMode))
				{
					((RadioButton) findViewById(R.id.themesprefsRadioColorsModeNight)).setChecked(true);
				}
				else if ("CUSTOM".equals(colorMode))
				{
					((RadioButton) findViewById(R.id.themesprefsRadioColorsModeCustom)).setChecked(true);
					enableCustomButton = true;
				}
				else
				{
					((RadioButton) findViewById(R.id.themesprefsRadioColorsModeDay)).setChecked(true);
				}

				// enable the configure button only in custom color mode
				configureThemesButton.setEnabled(enableCustomButton);

				// initialize the interface based on the currently active theme implementation
				ThemesMapping.THEMEIMPLEM currentTheme = ThemesManager.getCurrentThemeImplementation(settings);

				// The selection goes first: where its notice comes at once, it may clear the wide box,
				// which the next lines set back.
				int themeClassOrdinal = currentTheme.getThemeClassOrdinal();
				themeSpinner.setSelection(themeClassOrdinal);
				wideCheckBox.setChecked(currentTheme.propIsWide);
				userRightCheckBox.setChecked(currentTheme.propIsUserRight);

				// enable/disable controls according to this spinner selection existing properties of each theme class
				applyThemeClass(themeClassOrdinal, true);
			}
		} catch (Throwable e) {
		}
		
		this.trackEvent(AnalyticsEvent.viewThemePrefsNat, Analytics.buildParams(null,""));
	}

	/*
	 * restores the default theme in day mode and returns to the caller
	 */
	void resetToDefaults() {
		// A reset always stores the default implementation with DAY, and always asks the caller to
		// refresh.
		saveThemePreferences(ThemesMapping.getDefaultImplem().persistedName, "DAY");
		Intent intent = new Intent();
		intent.putExtra("KEY_CALLERACTION", "CALLERTOREFRESH");
		setResult(Activity.RESULT_OK, intent);
		Analytics.sendEvent("uiBtn", "prefs_click", "reset", Analytics.buildParams(null, ""));
		finish();
	}

	// the configure button is only usable in custom color mode
	void onColorModeChanged(int checkedId) {
		configureThemesButton.setEnabled(R.id.themesprefsRadioColorsModeCustom == checkedId);
	}

	/*
	 * saves the selected theme implementation and color mode and returns to the caller
	 */
	void saveAndFinish() {
		boolean isWide = wideCheckBox.isChecked();
		boolean isUserRight = userRightCheckBox.isChecked();
		// The implementation name comes from the class index and both checkboxes. Disabled
		// checkboxes (a class without wide/right choices) are ignored by the mapping.
		themeImplementation = ThemesMapping.getUiSelectedThemeImplementation(selectedThemeClass, isWide, isUserRight);
		colorMode = null;
		// Custom is checked first. If no radio button is checked, the mode is DAY.
		if (((RadioButton) findViewById(R.id.themesprefsRadioColorsModeCustom)).isChecked())
		{
			colorMode = "CUSTOM";
		}
		else if (((RadioButton) findViewById(R.id.themesprefsRadioColorsModeNight)).isChecked())
		{
			colorMode = "NIGHT";
		}
		else
		{
			colorMode = "DAY";
		}
		saveThemePreferences(themeImplementation, colorMode);
		Intent intent = new Intent();
		intent.putExtra("KEY_CALLERACTION", "CALLERTOREFRESH");
		setResult(Activity.RESULT_OK, intent);
		Analytics.sendEvent("uiBtn", "prefs_click", "save", Analytics.buildParams(null, ""));
		finish();
	}
	
	private static void saveThemePreferences(String uiTHEMECLASS, String uiCOLORS) {
		// This requires sharedListener to be set. Unlike in onCreate, it is not checked for null
		// here.
		SharedPreferences mPrefs = AbstractOmegleSingleClient.SharedStatics.sharedListener.getPreferences();

		ThemesManager.saveThemePreferencesThemeName(mPrefs, uiTHEMECLASS);
		ThemesManager.saveThemePreferencesColorMode(mPrefs, uiCOLORS);
	}

	/**
	 * Handles the back key by returning a result to the caller
	 * @param keyCode The keyCode of the event
	 * @param event Information about the Keycode event
	 * @return true if handled, otherwise the result of the default handling
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		
        switch (keyCode) 
        {
        // Back always returns RESULT_OK. The refresh action is added only if request 101 has
        // returned before.
        case KeyEvent.KEYCODE_BACK:
        /* back button: return OK, asking the caller to refresh when a refresh was requested */
        	 Intent intent = new Intent();
        	 if (refreshRequested){
                 intent.putExtra("KEY_CALLERACTION", "CALLERTOREFRESH");
        	 }
             setResult(Activity.RESULT_OK, intent);
        	finish();
        	retval = true;
        	break;
        default:
        	retval = super.onKeyDown(keyCode, event);
        	break;
        }
		return retval;	
	}

	/**
	 * Once set to true, this flag stays true for the life of this activity.
	 */
	private boolean refreshRequested;

	/**
	 * Method to connected dialogs with a resulting calling object
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		/* 
		 * Any return from request 101 is used as a trigger to ask the caller for a refresh
		 */
		
		super.onActivityResult(requestCode, resultCode, data);		
		
		switch (requestCode)
		{
		// Any result code for request 101, including a cancel, triggers the refresh.
		case 101:
			this.refreshRequested = true;
			break;
		}

	}
	
	/**
	 * Private class to handle spinner selection changes
	 *
	 */
	public final class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
			// A change of class uses keepState false, which clears the wide checkbox whenever the
			// new class allows wide. The first notice, of the restored class, keeps the restored boxes.
			applyThemeClass(pos, pos == selectedThemeClass);
		}
		@Override
		public final void onNothingSelected(AdapterView adapterView) {
		}
	}

	/**
	 * Stores the class index, shows its description, and enables or disables the layout checkboxes
	 * for that class. With keepState true the restored wide value is kept.
	 */
	protected final void applyThemeClass(int themeClassIndex, boolean keepState){
		selectedThemeClass = themeClassIndex;
		CharSequence tcd = ThemesMapping.getUiTHEMECLASSDescription(AbstractThemesPreferences.this, themeClassIndex);
		implementationInfoView.setText(tcd);

		/* enable wide toggle when it is meaningful to make a choice by user for current theme class */
		if (ThemesMapping.uiHasSelectedThemeClassWideAndUserAlignmentCapability(AbstractThemesPreferences.this, themeClassIndex))
		{
			wideCheckBox.setEnabled(true);
			if (!keepState){
				wideCheckBox.setChecked(false);
			}
			userRightCheckBox.setEnabled(true);
		}
		else
		{
			// userRight keeps its checked state while disabled; the mapping ignores it for this class.
			wideCheckBox.setEnabled(false);
			// DONT change userRight checkbox state
			userRightCheckBox.setEnabled(false);
		}
	}

	// the host activity
	public abstract Activity getActivity();
}
