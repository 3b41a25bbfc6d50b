/*
 * Points the PreferenceManager at the pref_appname file before inflating b_settings, so the
 * settings edit the same file BRecyclerView reads pref_dir from.
 */
package com.daltedor.tdownloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the download folder and the two notification switches, in the pref_appname file.
 */
public class BSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
        addPreferencesFromResource(R.xml.b_settings);
    }
}
