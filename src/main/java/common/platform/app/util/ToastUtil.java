/*
 * Shows a short toast through the application context UtilsInit.app, so callers need no Activity.
 */
package common.platform.app.util;

import android.widget.Toast;

import common.project.app.util.UtilsInit;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(UtilsInit.app, text, Toast.LENGTH_SHORT).show();
    }
}
