/*
 * Wraps one private SharedPreferences file behind static reads and writes. Reads return the given
 * default for absent keys. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package common.project.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one preferences file. init must run before any other call.
 */
public class SpUtils {
    /**
     * Null until init runs, so an earlier call throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("scbs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
