/*
 * Opens the agreement page by starting WebActivity with Constants.USER_AGREEMENT_URL under "url",
 * inside the Bundle that ActivityUtils sends as the "bundle" extra.
 */
package common.platform.app.helper;

import android.app.Activity;
import android.os.Bundle;

import com.valrevo.scbs.activity.WebActivity;

import common.platform.app.util.Constants;
import common.project.app.util.ActivityUtils;

public class ActivityLauncher {
    /** Opens the user agreement. */
    public static void launch(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url", Constants.USER_AGREEMENT_URL);
        ActivityUtils.startActivity(activity, WebActivity.class, bundle);
    }
}
