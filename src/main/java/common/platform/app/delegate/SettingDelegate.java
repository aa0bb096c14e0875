/*
 * Binds the settings screen. It fills the nickname and phone from UserStore, opens the name,
 * phone-binding and cancel-account screens from their rows, and sends the two image-setting fields
 * to a pair listener. The save handler is attached in initViews but reads imageListener only on
 * click, so the listener can be set before or after initViews. onImageSettingSaved replaces the
 * stored user with the server's, and showUserInfo has to be called again for the screen to reflect
 * it.
 */
package common.platform.app.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.project.main.core.UserStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrevo.scbs.R;
import com.valrevo.scbs.activity.BindingPhoneActivity;
import com.valrevo.scbs.activity.CancelAccountActivity;
import com.valrevo.scbs.activity.UpNameActivity;

import common.platform.app.listener.Listeners;
import common.platform.app.util.ToastUtil;
import common.project.app.util.ActivityUtils;

/**
 * The settings: the user's nickname and phone, the rows that change them, and the image setting.
 */
public class SettingDelegate {
    private final Activity activity;
    private View root;
    private TextView nameTv, phoneTv;
    private Listeners.PairListener imageListener;

    public SettingDelegate(Activity activity) {
        this.activity = activity;
    }

    public void bindView(View view) {
        root = view;
        nameTv = view.findViewById(R.id.name_tv);
        phoneTv = view.findViewById(R.id.phone_tv);
    }

    public void showUserInfo() {
        JSONObject user = UserStore.getUser();
        // When signed out, both fields are left blank.
        nameTv.setText(user == null ? "" : user.getString("nickName"));
        phoneTv.setText(user == null ? "" : user.getString("phone"));
    }

    public void setOnImageSettingListener(Listeners.PairListener listener) {
        imageListener = listener;
    }

    public void initViews() {
        root.findViewById(R.id.name_row).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The name screen gets the nickname as currently shown, not as stored.
            bundle.putString("name", nameTv.getText().toString());
            ActivityUtils.startActivity(activity, UpNameActivity.class, bundle);
        });
        root.findViewById(R.id.phone_row).setOnClickListener(v -> ActivityUtils.startActivity(activity, BindingPhoneActivity.class));
        root.findViewById(R.id.cancel_row).setOnClickListener(v -> ActivityUtils.startActivity(activity, CancelAccountActivity.class));
        // The image text is passed first and the search text second, in the pair listener's
        // argument order.
        root.findViewById(R.id.image_save_tv).setOnClickListener(v -> imageListener.onSubmit(
                ((EditText) root.findViewById(R.id.image_et)).getText().toString(),
                ((EditText) root.findViewById(R.id.search_et)).getText().toString()));
    }

    /** Shows the server's answer and keeps the user it sent. */
    public void onImageSettingSaved(String jsonStr) {
        JSONObject json = JSON.parseObject(jsonStr);
        UserStore.setUser(json.getJSONObject("data"));
        ToastUtil.show(json.getString("msg"));
    }
}
