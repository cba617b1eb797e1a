/*
 * Reads and writes int and boolean settings by key in the app's default shared preferences,
 * fetching the preferences anew on every call.
 */
package silver.spoon.colorflashlight.discoflash;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int and boolean values kept by key in the default preferences. Missing keys read as 0 and false.
 */
public class Globals {

    public static int getPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setPref(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after this already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
