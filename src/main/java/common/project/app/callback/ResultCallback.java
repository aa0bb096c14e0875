/*
 * Holds the listener that receives a single string, such as the path ImageSaver reports.
 */
package common.project.app.callback;

public class ResultCallback {
    public interface OnResultListener {
        void onResult(String info);
    }
}
