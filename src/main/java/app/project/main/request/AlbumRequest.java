/*
 * Fetches one page of an album by id from the album endpoint without a loading indicator, passing
 * the answer to the given callback.
 */
package app.project.main.request;

import android.content.Context;

import app.project.main.listener.Callbacks.RequestCallback;
import common.platform.app.helper.HttpHelper;

import java.util.Map;

public class AlbumRequest {
    public void requestAlbum(Context context, String id, String page, RequestCallback callback) {
        new HttpHelper(context).setShowLoading(false).get("/api/album", Map.of("id", id, "page", page), HttpHelper.answer(callback));
    }
}
