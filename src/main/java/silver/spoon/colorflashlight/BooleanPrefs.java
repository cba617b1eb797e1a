/*
 * Stores and reads boolean flags in a private preferences file, reusing the one editor created in
 * the constructor for every write.
 */
package silver.spoon.colorflashlight;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public BooleanPrefs(Context context) {
        prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void setBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public boolean getBoolean(String key) {
        // Keys never written read as true, so each flag starts enabled.
        return prefs.getBoolean(key, true);
    }
}
