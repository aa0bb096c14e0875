package common.platform.app.listener;

import java.io.File;

public class Callbacks {
    /** A request's answer: the server's JSON, or a failure already shown to the user. */
    public interface StringCallback {
        void onSuccess(String jsonStr);

        void onFailure();
    }

    public interface FileCallback {
        void onSuccess(File file);

        void onFailure();
    }
}
