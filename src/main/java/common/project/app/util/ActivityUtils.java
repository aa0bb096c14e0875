/*
 * Starts screens with an Intent whose "bundle" extra carries the Bundle, which may be null, so
 * receivers read their arguments from that one extra. The status bar helpers all go through
 * setFlags, which sets or clears system UI flags on the decor view and leaves the other flags as
 * they were.
 */
package common.project.app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Opens and closes screens (a Bundle travels as the extra "bundle") and sets status bar flags.
 */
public class ActivityUtils {
    public static void setStatusBarInvasion(Activity activity, Boolean invade) {
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, invade);
    }

    public static void setStatusBarFontLight(Activity activity, Boolean light) {
        // Light text means the light-status-bar flag is off, so this inverts the value into
        // setStatusBarFontDark. A null Boolean throws when it is unboxed.
        setStatusBarFontDark(activity, !light);
    }

    public static void setStatusBarFontDark(Activity activity, Boolean dark) {
        setFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
    }

    /** Draws the screen under a transparent status bar. */
    public static void setStatusBarTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Layout-fullscreen together with layout-stable lets the content draw behind the now
        // transparent bar.
        setStatusBarInvasion(activity, true);
    }

    private static void setFlags(Activity activity, int flags, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int old = decor.getSystemUiVisibility();
        // For example, with old 0x0100 and flags 0x2000, on gives 0x2100. Off gives old & ~0x2000,
        // which is 0x0100 again.
        decor.setSystemUiVisibility(on ? old | flags : old & ~flags);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    /**
     * Behaves the same as finish: both simply end the activity.
     */
    public static void close(Activity activity) {
        activity.finish();
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtra("bundle", bundle));
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtra("bundle", bundle), requestCode);
    }
}
