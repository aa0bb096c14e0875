package common.platform.app.listener;

public class Listeners {
    public interface ClickCallback {
        void onClick();
    }
}
