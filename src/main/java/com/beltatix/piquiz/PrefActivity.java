/*
 * Shows the settings screen by making a SettingsFragment the whole content of the activity in a
 * single fragment transaction when the activity is created.
 */
package com.beltatix.piquiz;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PrefActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(android.R.id.content,
                new SettingsFragment());
        fragmentTransaction.commit();

    }

}
