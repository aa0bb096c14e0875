/*
 * Builds a GET with the token header and with key and phone as query parameters, and lets xUtils
 * save the response straight to a file in AppConstants.dataDir. On success the saved file reaches
 * the callback. An error shows a toast before onFailure, while a cancel calls onFailure with no
 * toast.
 */
package common.platform.app.util;

import common.platform.app.listener.Callbacks;
import common.project.app.helper.AppConstants;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Downloads the code image for a phone into the app's data folder.
 */
public class FileDownloader {
    public void download(String url, String key, String phone, final Callbacks.FileCallback callback) {
        RequestParams params = new RequestParams(url);
        params.addHeader("token", AppConstants.token);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("phone", phone);
        // For key abc the target is code_abc.png in dataDir. A repeated key writes to the same
        // file again.
        params.setSaveFilePath(new File(AppConstants.dataDir, "code_" + key + ".png").getPath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("验证码获取失败");
                callback.onFailure();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onFailure();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
