package com.dorneren.mftgraphlite.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dorneren.mftgraphlite.R;

/**
 * The settings screen; its values are read from the default shared preferences
 */
public class SetPreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
