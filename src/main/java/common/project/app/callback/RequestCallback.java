/*
 * Holds the listener for a request that either yields one string or fails.
 */
package common.project.app.callback;

public class RequestCallback {
    public interface OnRequestListener {
        void onSuccess(String result);

        void onFailure();
    }
}
