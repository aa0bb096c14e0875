package common.project.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message with one button that closes it.
 */
public class TipDialog {
    public static AlertDialog show(Activity activity, String text, String rightBtnText) {
        return new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(rightBtnText, null).show();
    }
}
