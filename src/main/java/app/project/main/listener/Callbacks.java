/*
 * Groups the app's callback types: a request callback reusing the platform string callback, and
 * error-view state hooks.
 */
package app.project.main.listener;

import common.platform.app.listener.Callbacks.StringCallback;

public class Callbacks {
    public interface RequestCallback extends StringCallback {
    }

    public interface StateCallback {
        void onShowError();

        void onHideError();

        void onComplete();
    }
}
