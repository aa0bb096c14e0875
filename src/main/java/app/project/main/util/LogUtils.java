package app.project.main.util;

import android.util.Log;

public class LogUtils {
    /** Logs at level "e" as an error, anything else as debug. */
    public static void log(String level, String message) {
        if ("e".equals(level)) {
            Log.e("scbs", message);
        } else {
            Log.d("scbs", message);
        }
    }
}
