package common.project.app.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {
    /** Shows the screen full screen, without the status bar. */
    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
