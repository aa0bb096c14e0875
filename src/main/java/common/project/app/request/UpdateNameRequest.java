/*
 * Builds {"name": name} as the JSON body and posts it with the loading dialog shown. On an
 * accepted reply it passes data.nickName to the listener. A refused or failed call has already
 * been shown as a toast by HttpHelper.answer before the listener's onFailure runs.
 */
package common.project.app.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;
import common.project.app.callback.RequestCallback;

/**
 * Sends a new nickname; the listener gets the nickname the server kept.
 */
public class UpdateNameRequest {
    public void request(Context context, String name, final RequestCallback.OnRequestListener listener) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        new HttpHelper(context).postJson("/api/updateName", null, body.toJSONString(), HttpHelper.answer(new Callbacks.StringCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                listener.onSuccess(JSON.parseObject(jsonStr).getJSONObject("data").getString("nickName"));
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        }));
    }
}
