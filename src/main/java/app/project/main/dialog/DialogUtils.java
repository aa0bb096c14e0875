/*
 * Two AlertDialog builders whose positive button forwards to an OnActionClickListener. The confirm
 * dialog closes without a call on cancel. The message dialog cannot be dismissed by back or by
 * outside taps, so its one button is the only way out.
 */
package app.project.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.project.main.listener.Listeners.OnActionClickListener;

public class DialogUtils {
    /** Asks to confirm; only the confirm button calls the listener. */
    public static void showConfirmDialog(Activity activity, String title, String ok, String cancel, final OnActionClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(ok, (dialog, which) -> listener.onClick()).setNegativeButton(cancel, null).show();
    }

    public static void showMessageDialog(Activity activity, String message, String ok, final OnActionClickListener listener) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> listener.onClick()).show();
    }
}
