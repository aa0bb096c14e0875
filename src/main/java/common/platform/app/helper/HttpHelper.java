/*
 * Every request goes through send. It resolves the url, adds the token header and the query
 * parameters, and optionally sets a JSON body. It then shows a loading dialog unless that is
 * turned off and hands the call to xUtils. The raw Callback gets the body text on any HTTP
 * success. answer wraps a Callbacks.StringCallback so that a false "rst" and a transport error
 * both become a toast plus onFailure. The setters return this, so options can be chained before
 * get, post or postJson.
 */
package common.platform.app.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.platform.app.listener.Callbacks;
import common.platform.app.util.Constants;
import common.platform.app.util.LoadingDialogUtil;
import common.platform.app.util.ToastUtil;
import common.project.app.helper.AppConstants;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends a request to the server with the token and reports the answer: onSuccess with the
 * server's JSON ({"rst", "msg", "data"}), onError when no answer came. A url that starts with "/"
 * is taken against Constants.BASE_URL.
 */
public class HttpHelper {
    /**
     * This is the raw outcome: onSuccess gets the body text without any check of "rst", and
     * onError gets a message.
     */
    public interface Callback {
        void onSuccess(String jsonStr);

        void onError(String errorMsg);
    }

    /** Answers a request's callback: the JSON when "rst" is true, else the message as a toast and onFailure. */
    public static Callback answer(final Callbacks.StringCallback callback) {
        return new Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                // The body must parse as a JSON object. A missing "rst" reads as false and goes to
                // onError.
                JSONObject json = JSON.parseObject(jsonStr);
                if (json.getBooleanValue("rst")) {
                    callback.onSuccess(jsonStr);
                } else {
                    // A refused answer takes the same toast-and-onFailure path as a transport
                    // error, with the server's msg as the text.
                    onError(json.getString("msg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
                callback.onFailure();
            }
        };
    }

    private final Context context;
    /**
     * By default a dialog is shown and the user can dismiss it. These are changed only through the
     * chained setters, before a send.
     */
    private boolean showLoading = true;
    private boolean cancelable = true;

    public HttpHelper(Context context) {
        this.context = context;
    }

    public HttpHelper setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public HttpHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void get(String url, Map<String, String> params, Callback callback) {
        send(HttpMethod.GET, url, params, null, callback);
    }

    public void post(String url, Map<String, String> params, Callback callback) {
        send(HttpMethod.POST, url, params, null, callback);
    }

    /** Posts jsonBody as the request body. */
    public void postJson(String url, Map<String, String> params, String jsonBody, Callback callback) {
        send(HttpMethod.POST, url, params, jsonBody, callback);
    }

    private void send(HttpMethod method, String url, Map<String, String> params, String jsonBody, final Callback callback) {
        // For example, "/api/albums" becomes BASE_URL + "/api/albums". Any other url, such as a
        // full http address, is used as given.
        RequestParams request = new RequestParams(url.startsWith("/") ? Constants.BASE_URL + url : url);
        // The token header is added on every request, even when it holds the empty signed-out
        // value.
        request.addHeader("token", AppConstants.token);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params always go into the query string, for POST as well as GET.
                request.addQueryStringParameter(param.getKey(), param.getValue());
            }
        }
        if (jsonBody != null) {
            request.setAsJsonContent(true);
            request.setBodyContent(jsonBody);
        }
        // Each request gets its own dialog, held in a final local so that onFinished dismisses the
        // one this call showed.
        final LoadingDialogUtil loading = showLoading ? new LoadingDialogUtil(context) : null;
        if (loading != null) {
            loading.setCancelable(cancelable);
            loading.show();
        }
        x.http().request(method, request, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onError(cex.getMessage());
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog closes in
                // each case.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }
}
