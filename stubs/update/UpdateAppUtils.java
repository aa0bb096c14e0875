/*
 * Stand-in for the UpdateAppUtils library, which no registry here serves: update() shows the title
 * and text in a dialog over the screen in front, whose update button opens the apk url.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static Activity front;
    private UpdateConfig updateConfig = new UpdateConfig();
    private String apkUrl, title, content;

    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { front = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { front = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (front == a) front = null; }
        });
    }

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    /**
     * The passed UiConfig is ignored in this stub, unlike the UpdateAppUtils library, which uses
     * it to style its update dialog.
     */
    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        updateConfig = config;
        return this;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String text) {
        title = text;
        return this;
    }

    public UpdateAppUtils updateContent(String text) {
        content = text;
        return this;
    }

    public void update() {
        final Activity activity = front;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setCancelable(!updateConfig.getForce())
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))));
        if (!updateConfig.getForce()) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }
}
