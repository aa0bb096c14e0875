/*
 * Forwards a prepared request body to the platform LoginRequest: requestLogin goes through its
 * code login and requestBind through its phone login, each with the caller's callback.
 */
package app.project.main.request;

import android.content.Context;

import app.project.main.listener.Callbacks.RequestCallback;
import common.platform.app.request.LoginRequest;

public class BindPhoneRequest {
    public void requestLogin(Context context, String body, RequestCallback callback) {
        new LoginRequest().loginByCode(context, body, callback);
    }

    public void requestBind(Context context, String body, RequestCallback callback) {
        new LoginRequest().loginByPhone(context, body, callback);
    }
}
