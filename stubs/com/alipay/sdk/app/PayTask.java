/*
 * Stand-in for Alipay's SDK, a billing service that is not rebuilt here: payV2 answers unpaid
 * (resultStatus "6001", cancelled); only a test's answerNextWith sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    private static volatile String next = "6001";

    public PayTask(Activity activity) {
    }

    public static void answerNextWith(String resultStatus) {
        next = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = Collections.singletonMap("resultStatus", next);
        next = "6001";
        return result;
    }
}
