package com.melbenix.awesomealarmclock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the "hourly" (boolean) and "scaleFactor" (string) preferences that the clock and the
 * calendar read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
