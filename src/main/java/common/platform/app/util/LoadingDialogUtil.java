/*
 * Wraps one ProgressDialog with a fixed loading message. HttpHelper creates one per request, shows
 * it before sending and dismisses it when the request ends.
 */
package common.platform.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request runs.
 */
public class LoadingDialogUtil {
    private final ProgressDialog dialog;

    public LoadingDialogUtil(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check lets dismiss be called safely after the user has already cancelled
        // the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
