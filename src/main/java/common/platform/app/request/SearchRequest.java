/*
 * Runs a keyword search on /api/search without a loading dialog, passing the keyword as the "keys"
 * query parameter. Map.of throws on a null keyword before anything is sent.
 */
package common.platform.app.request;

import android.content.Context;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

import java.util.Map;

public class SearchRequest {
    public void search(Context context, String keyword, Callbacks.StringCallback callback) {
        new HttpHelper(context).setShowLoading(false).get("/api/search", Map.of("keys", keyword), HttpHelper.answer(callback));
    }
}
