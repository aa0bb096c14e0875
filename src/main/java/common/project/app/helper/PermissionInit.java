package common.project.app.helper;

import android.Manifest;
import android.content.Context;

/**
 * Marks the app's runtime permissions to be asked for once, on the first screen after consent
 * (ActivitySetup does the asking).
 */
public class PermissionInit {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static boolean pending;

    public static void init(Context context) {
        pending = true;
    }
}
