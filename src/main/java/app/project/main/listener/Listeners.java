/*
 * Groups the app's listener interfaces: an action click built on the platform click callback, code
 * login and send-code hooks, a bind hook, and page loading by number.
 */
package app.project.main.listener;

import common.platform.app.listener.Listeners.ClickCallback;

public class Listeners {
    public interface OnActionClickListener extends ClickCallback {
    }

    public interface OnCodeListener {
        void onLogin(String phone, String authCode);

        void onSendCode(String phone);
    }

    public interface OnLoadPageListener {
        void onLoadPage(int page);
    }

    public interface OnBindListener {
        void onBind(String phone, String authCode);
    }
}
