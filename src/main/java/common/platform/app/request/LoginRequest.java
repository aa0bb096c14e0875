/*
 * Posts the caller's ready-made JSON bodies to the login endpoints with the loading dialog shown.
 * Replies come through HttpHelper.answer, so a refused login reaches the caller as a toast
 * followed by onFailure.
 */
package common.platform.app.request;

import android.content.Context;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

public class LoginRequest {
    public void loginByCode(Context context, String jsonStr, Callbacks.StringCallback callback) {
        new HttpHelper(context).postJson("/api/loginCode", null, jsonStr, HttpHelper.answer(callback));
    }

    /** Binds the phone to the signed-in account. */
    public void loginByPhone(Context context, String jsonStr, Callbacks.StringCallback callback) {
        new HttpHelper(context).postJson("/api/bindPhone", null, jsonStr, HttpHelper.answer(callback));
    }
}
