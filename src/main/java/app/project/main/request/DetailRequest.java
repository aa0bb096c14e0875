/*
 * Fetches one item's details by id from the detail endpoint; unlike the album request, it leaves
 * the helper's loading setting at its default.
 */
package app.project.main.request;

import android.content.Context;

import app.project.main.listener.Callbacks.RequestCallback;
import common.platform.app.helper.HttpHelper;

import java.util.Map;

public class DetailRequest {
    public void requestDetail(Context context, String id, RequestCallback callback) {
        new HttpHelper(context).get("/api/detail", Map.of("id", id), HttpHelper.answer(callback));
    }
}
