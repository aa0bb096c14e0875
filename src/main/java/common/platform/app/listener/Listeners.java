/*
 * Groups small callback interfaces that hand back a click, a phone with its login code or a code
 * request, two submitted strings, a chosen list item, or one string.
 */
package common.platform.app.listener;

public class Listeners {
    public interface ClickCallback {
        void onClick();
    }

    public interface LoginCodeListener {
        void onLogin(String phone, String authcode);

        void onRequestAuthCode(String phone);
    }

    public interface PairListener {
        void onSubmit(String first, String second);
    }

    public interface ItemListener {
        void onItemClick(String item, int position);
    }

    public interface StringListener {
        void onResult(String s);
    }
}
