/*
 * Reads and writes the refresh interval in a private shared-preferences file, returning 4 when
 * nothing has been saved.
 */
package ar.com.norravex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static final String PREFS_NAME = "preferences";

    public static int getUpdateInterval(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt("update_interval", 4);
    }

    public static void setUpdateInterval(Context c, int interval) {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("update_interval", interval);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        prefsEditor.commit();
    }
}
