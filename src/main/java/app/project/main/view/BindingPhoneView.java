/*
 * Adapts LoginDelegate to the app's own listener types: code requests and code logins go to an
 * OnCodeListener, and the bind button goes to an OnBindListener. initView must run first, since it
 * binds the form's fields and keeps the root that the close button is looked up in. Send and login
 * enabling both toggle the same three controls, and the two result methods hand the server's
 * answer to the delegate's success handlers.
 */
package app.project.main.view;

import android.app.Activity;
import android.view.View;

import app.project.main.listener.Listeners.OnActionClickListener;
import app.project.main.listener.Listeners.OnBindListener;
import app.project.main.listener.Listeners.OnCodeListener;
import common.platform.app.delegate.LoginDelegate;
import common.platform.app.listener.Listeners;

import com.valrevo.scbs.R;

/**
 * The bind-phone form: the login form under the names BindingPhoneActivity uses, with a close
 * button.
 */
public class BindingPhoneView extends LoginDelegate {
    private View root;

    public BindingPhoneView(Activity activity) {
        super(activity);
    }

    public void initView(View view) {
        root = view;
        bindView(view);
    }

    public void setOnCodeListener(final OnCodeListener listener) {
        setOnCodeLoginListener(new Listeners.LoginCodeListener() {
            @Override
            public void onLogin(String phone, String authcode) {
                listener.onLogin(phone, authcode);
            }

            @Override
            public void onRequestAuthCode(String phone) {
                listener.onSendCode(phone);
            }
        });
    }

    public void setOnBindListener(OnBindListener listener) {
        // The platform pair listener's two arguments are the phone and the code, passed on
        // unchanged as onBind's.
        setOnPhoneLoginListener(listener::onBind);
    }

    public void setOnCloseListener(final OnActionClickListener listener) {
        View close = root.findViewById(R.id.close_tv);
        // The close view is shown only once a listener is set.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> listener.onClick());
    }

    public void setSendEnabled(boolean enabled) {
        setButtonsEnabled(enabled);
    }

    public void showCodeImage(String path) {
        showAuthCodeImage(path);
    }

    public void setLoginEnabled(boolean enabled) {
        setButtonsEnabled(enabled);
    }

    public void showLoginResult(String result) {
        onCodeLoginSuccess(result);
    }

    public void showBindResult(String result) {
        onPhoneLoginSuccess(result);
    }
}
