package com.fentenix.interfaces.confighelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The SDK's settings in the fentenix_config preferences.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE);
    }

    /**
     * The screen type FenteNix.init saved, unspecified before.
     */
    public int getScreenType() {
        return preferences.getInt("mark_landscape", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
