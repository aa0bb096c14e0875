package common.platform.app.util;

import android.app.Activity;
import android.os.Build;

import common.project.app.helper.PermissionInit;

/**
 * Setup of the first screen after consent: asks for the runtime permissions PermissionInit
 * marked, once.
 */
public class ActivitySetup {
    public static void apply(Activity activity) {
        if (PermissionInit.pending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionInit.pending = false;
            activity.requestPermissions(PermissionInit.PERMISSIONS, 1);
        }
    }
}
