/*
 * Stand-in for WeChat Pay's SDK, a billing service that is not rebuilt here: a pay request is answered
 * unpaid (errCode -2, cancelled) as EventMessage type 2; only a test's answerNextWith sets another answer.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import common.platform.app.helper.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class WXAPIFactory {
    private static int next = -2;

    public static void answerNextWith(int errCode) {
        next = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            EventBus.getDefault().post(new EventMessage(2, next));
            next = -2;
            return true;
        };
    }
}
