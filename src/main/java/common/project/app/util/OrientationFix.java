/*
 * isNeeded is true only on API 26 exactly, and only when the activity's theme sets
 * windowIsTranslucent. apply then overwrites the orientation in the Activity's private
 * mActivityInfo by reflection. The two are used as a pair, with apply run only when isNeeded
 * holds.
 */
package common.project.app.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws when a translucent screen fixes its orientation. For those screens the
 * orientation is reset to unspecified before onCreate.
 */
public class OrientationFix {
    public static boolean isNeeded(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        // Reads the attribute from the activity's theme. recycle must come after the read, since
        // it hands the TypedArray back.
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent;
    }

    public static void apply(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            // Any reflection failure is printed and ignored, so the orientation stays as it was.
            e.printStackTrace();
        }
    }
}
