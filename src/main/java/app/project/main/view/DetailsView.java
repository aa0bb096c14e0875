/*
 * Renders one item from the detail answer and wires its buttons. The share button opens the share
 * card with the item's title, link and image, and the collect and like buttons post to the collect
 * endpoint and relabel themselves from the server's answer. setData keeps the parsed item, and the
 * share and toggle handlers read it later, so they act on the latest data. The host screen must
 * set a StateCallback before setData and forward its pause, resume, destroy and back events here
 * for the WebView.
 */
package app.project.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.main.listener.Callbacks.StateCallback;
import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;
import common.project.app.helper.AppConstants;
import common.project.app.util.ActivityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrevo.scbs.R;
import com.valrevo.scbs.activity.ShareCardActivity;

import java.util.Map;

/**
 * An item: its image, title and content, its share card, and collecting or liking it.
 */
public class DetailsView {
    private final Activity activity;
    private View root;
    private WebView contentWeb;
    private StateCallback stateCallback;
    /**
     * The data object from the last setData; it is null before that, and the button handlers are
     * attached only once it is set.
     */
    private JSONObject item;

    public DetailsView(Activity activity) {
        this.activity = activity;
    }

    public void initView(View view) {
        root = view;
        contentWeb = view.findViewById(R.id.content_web);
        view.findViewById(R.id.back_img).setOnClickListener(v -> onBackPressed());
    }

    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    public void setData(String jsonStr) {
        item = JSON.parseObject(jsonStr).getJSONObject("data");
        // The error view is hidden before the fields are filled, and onComplete fires only after
        // all fields and listeners are set.
        stateCallback.onHideError();
        ((TextView) root.findViewById(R.id.title_tv)).setText(item.getString("title"));
        // The item's img is a path joined to the app's image base URL.
        Glide.with(activity).load(AppConstants.imageUrl + item.getString("img")).into((ImageView) root.findViewById(R.id.image_img));
        // The content is passed as an HTML string, with no base URL and no history URL.
        contentWeb.loadDataWithBaseURL(null, item.getString("content"), "text/html", "utf-8", null);
        mark(R.id.collect_tv, "收藏", item.getBooleanValue("collected"));
        mark(R.id.like_tv, "点赞", item.getBooleanValue("liked"));
        root.findViewById(R.id.share_tv).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getString("title"));
            bundle.putString("link", item.getString("link"));
            bundle.putString("img", item.getString("img"));
            ActivityUtils.startActivity(activity, ShareCardActivity.class, bundle);
        });
        root.findViewById(R.id.collect_tv).setOnClickListener(v -> toggle("0", R.id.collect_tv, "收藏"));
        root.findViewById(R.id.like_tv).setOnClickListener(v -> toggle("1", R.id.like_tv, "点赞"));
        stateCallback.onComplete();
    }

    /**
     * Labels a button with the bare action, or with the done prefix when on is true.
     */
    private void mark(int id, String action, boolean on) {
        ((TextView) root.findViewById(id)).setText(on ? "已" + action : action);
    }

    private void toggle(String type, final int id, final String action) {
        // Type "0" is sent for collect and "1" for like, matching the two button handlers in
        // setData.
        new HttpHelper(activity).setShowLoading(false).post("/api/collect", Map.of("id", item.getString("id"), "type", type),
                HttpHelper.answer(new Callbacks.StringCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        // The label follows the server's on flag rather than a local flip, so
                        // after quick repeated taps it ends on the state of the last answer.
                        mark(id, action, JSON.parseObject(jsonStr).getJSONObject("data").getBooleanValue("on"));
                    }

                    @Override
                    public void onFailure() {
                        // the server's message is shown; the mark stays as it was
                    }
                }));
    }

    /** Goes back in the content first, then closes the screen. */
    public void onBackPressed() {
        if (contentWeb.canGoBack()) {
            contentWeb.goBack();
        } else {
            activity.finish();
        }
    }

    public void onPause() {
        contentWeb.onPause();
    }

    public void onResume() {
        contentWeb.onResume();
    }

    public void onDestroy() {
        // A destroyed WebView must not be used again, so this call belongs last in the screen's
        // teardown.
        contentWeb.destroy();
    }
}
