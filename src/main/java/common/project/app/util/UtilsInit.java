package common.project.app.util;

import android.app.Application;

/**
 * Keeps the Application for the helpers that take no Context, such as ToastUtil.
 */
public class UtilsInit {
    public static Application app;

    public static void init(Application application) {
        app = application;
    }
}
