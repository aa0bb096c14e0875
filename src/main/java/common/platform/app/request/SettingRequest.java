/*
 * Posts the caller's image-setting JSON to /api/settingImg with the loading dialog shown, and
 * reports the result through HttpHelper.answer.
 */
package common.platform.app.request;

import android.content.Context;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

public class SettingRequest {
    public void saveImageSetting(Context context, String jsonStr, Callbacks.StringCallback callback) {
        new HttpHelper(context).postJson("/api/settingImg", null, jsonStr, HttpHelper.answer(callback));
    }
}
