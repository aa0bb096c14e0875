/*
 * Returns at once when the token is empty. Otherwise it fetches /api/userInfo quietly using the
 * application context. The reply's "data" object is written into UserStore, and a transport error
 * clears the stored user.
 */
package common.project.app.request;

import android.text.TextUtils;

import app.project.main.core.UserStore;
import common.platform.app.helper.HttpHelper;
import common.project.app.helper.AppConstants;
import common.project.app.util.UtilsInit;

import com.alibaba.fastjson.JSON;

/**
 * Refreshes the stored user from the server when a token is stored.
 */
public class StartupRequest {
    public void load() {
        if (TextUtils.isEmpty(AppConstants.token)) {
            return;
        }
        new HttpHelper(UtilsInit.app).setShowLoading(false).get("/api/userInfo", null, new HttpHelper.Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                // This uses the raw callback, so "rst" is not checked here and no toast appears on
                // either path.
                UserStore.setUser(JSON.parseObject(jsonStr).getJSONObject("data"));
            }

            @Override
            public void onError(String errorMsg) {
                UserStore.setUser(null);
            }
        });
    }
}
