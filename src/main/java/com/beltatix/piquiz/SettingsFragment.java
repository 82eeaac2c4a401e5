/*
 * Builds its preference screen from the preferences XML resource; the framework's preference
 * classes save each change to the default SharedPreferences.
 */
package com.beltatix.piquiz;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that PrefActivity shows; they are stored in the default SharedPreferences, where
 * MainActivity reads them.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
