package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;

/**
 * String key/value store for the whole app, kept in the private SharedPreferences file named
 * after R.string.app_name. MainActivity's logout clears that same file, so everything saved here
 * is dropped on logout.
 *
 * Uses MainActivity.applicationContext, which App and SplashActivity set before the first read.
 */
public class PreferenceConfigration {

    private static SharedPreferences preferences() {
        Context context = MainActivity.applicationContext;
        return context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or "" when the key was never saved (callers call equals/isEmpty
     * on the result directly).
     */
    public static String getPreference(String key) {
        return preferences().getString(key, "");
    }

    public static void setPreference(String key, String value) {
        SharedPreferences.Editor editor = preferences().edit();
        editor.putString(key, value);
        editor.apply();
    }
}
