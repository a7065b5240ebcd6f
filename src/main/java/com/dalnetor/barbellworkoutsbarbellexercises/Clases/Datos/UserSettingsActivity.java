package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * The workout settings: voice ("voz") and whistle ("pito"), both on by default, kept in the default
 * preferences that every workout screen reads.
 */
public class UserSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys and their defaults come from R.xml.user_settings. Workout screens read them
        // from the default preferences.
        addPreferencesFromResource(R.xml.user_settings);
    }
}
