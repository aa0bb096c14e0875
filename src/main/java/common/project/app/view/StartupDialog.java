/*
 * Adds a full-size TextView with the app name on the theme colour to the parent as a splash. After
 * 1.5 s on the main looper it reads the PrivacyAgreement flag to choose MainActivity or
 * JurisdictionActivity, starts that screen and finishes the host activity. setParent must run
 * before show; dismiss cancels the pending jump and removes the splash.
 */
package common.project.app.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevo.scbs.R;
import com.valrevo.scbs.activity.JurisdictionActivity;
import com.valrevo.scbs.activity.MainActivity;

import common.project.app.helper.ThemeColors;
import common.project.app.util.ActivityUtils;
import common.project.tools.data.SpUtils;

/**
 * The splash shown over the start screen. After a moment it opens the consent screen until the
 * consent is stored, else the main screen, and closes the start screen.
 */
public class StartupDialog {
    private static final long SPLASH_MILLIS = 1500;
    private final Activity activity;
    /**
     * Tied to the main looper, so the delayed jump runs on the UI thread whichever thread calls
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup parent;
    private TextView splash;

    public StartupDialog(Activity activity) {
        this.activity = activity;
    }

    public void setParent(View view) {
        parent = (ViewGroup) view;
    }

    public void show() {
        splash = new TextView(activity);
        splash.setText(R.string.app_name);
        splash.setTextSize(28);
        splash.setTextColor(activity.getColor(R.color.white));
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(ThemeColors.getThemeColor(activity));
        parent.addView(splash, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An absent flag reads as false, so until consent is stored the consent screen
                // opens.
                boolean agreed = SpUtils.getBoolean("PrivacyAgreement", false);
                ActivityUtils.startActivity(activity, agreed ? MainActivity.class : JurisdictionActivity.class);
                activity.finish();
            }
        }, SPLASH_MILLIS);
    }

    public void dismiss() {
        // A null token removes every pending callback and message of this handler, so the jump
        // cannot fire after dismiss.
        handler.removeCallbacksAndMessages(null);
        // Null when show never ran, leaving nothing to remove.
        if (splash != null) {
            parent.removeView(splash);
        }
    }
}
