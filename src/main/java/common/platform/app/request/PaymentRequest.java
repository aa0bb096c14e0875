/*
 * Wraps the three payment calls, each with the loading dialog shown and the reply routed through
 * HttpHelper.answer. The two posts send the caller's JSON as the body plus one query value, "s" or
 * "type".
 */
package common.platform.app.request;

import android.content.Context;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

import java.util.Collections;

public class PaymentRequest {
    public void loadPaymentInfo(Context context, Callbacks.StringCallback callback) {
        new HttpHelper(context).get("/api/payInfo", null, HttpHelper.answer(callback));
    }

    public void requestPayParams(Context context, String s, String payTypeJson, Callbacks.StringCallback callback) {
        new HttpHelper(context).postJson("/api/payParams", Collections.singletonMap("s", s), payTypeJson, HttpHelper.answer(callback));
    }

    public void submitOrder(Context context, String type, String orderJson, Callbacks.StringCallback callback) {
        new HttpHelper(context).postJson("/api/submitOrder", Collections.singletonMap("type", type), orderJson, HttpHelper.answer(callback));
    }
}
