/*
 * Binds the login form's views and turns their clicks into listener calls carrying the trimmed
 * phone and code text. bindView must run before any setter, since every setter reads the views it
 * finds. The code image also serves as the send-code button and refuses an empty phone. Code login
 * success stores the token in AppConstants and in preferences, keeps the user, posts EventMessage
 * 1 and closes the screen, while bind success only replaces the user.
 */
package common.platform.app.delegate;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.project.main.core.UserStore;
import common.platform.app.helper.EventMessage;
import common.platform.app.listener.Listeners;
import common.platform.app.util.ToastUtil;
import common.project.app.helper.AppConstants;
import common.project.tools.data.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrevo.scbs.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The login form: phone, code and code image, code login, phone bind and the agreement link.
 */
public class LoginDelegate {
    protected final Activity activity;
    private View root;
    private EditText phoneEt, codeEt;
    private ImageView codeImg;
    private View loginBtn, bindBtn;

    public LoginDelegate(Activity activity) {
        this.activity = activity;
    }

    public void bindView(View view) {
        root = view;
        phoneEt = view.findViewById(R.id.phone_et);
        codeEt = view.findViewById(R.id.code_et);
        codeImg = view.findViewById(R.id.code_img);
        loginBtn = view.findViewById(R.id.login_tv);
        bindBtn = view.findViewById(R.id.bind_tv);
    }

    private String phone() {
        // The text is read at click time, so each call sees the current input; surrounding spaces
        // are dropped, so "  " counts as empty.
        return phoneEt.getText().toString().trim();
    }

    private String code() {
        return codeEt.getText().toString().trim();
    }

    public void setOnBackListener(final Listeners.ClickCallback listener) {
        root.findViewById(R.id.back_img).setOnClickListener(v -> listener.onClick());
    }

    public void setOnLinkClickListener(final Listeners.ClickCallback listener) {
        root.findViewById(R.id.agreement_tv).setOnClickListener(v -> listener.onClick());
    }

    public void setOnCodeLoginListener(final Listeners.LoginCodeListener listener) {
        codeImg.setOnClickListener(v -> {
            if (phone().isEmpty()) {
                ToastUtil.show("请输入手机号");
            } else {
                listener.onRequestAuthCode(phone());
            }
        });
        // Unlike the code image, login passes the fields on without an emptiness check.
        loginBtn.setOnClickListener(v -> listener.onLogin(phone(), code()));
    }

    public void setOnPhoneLoginListener(final Listeners.PairListener listener) {
        bindBtn.setOnClickListener(v -> listener.onSubmit(phone(), code()));
    }

    /**
     * Send-code, login and bind share one switch, so disabling them for one request also blocks
     * the other two.
     */
    public void setButtonsEnabled(boolean enabled) {
        codeImg.setEnabled(enabled);
        loginBtn.setEnabled(enabled);
        bindBtn.setEnabled(enabled);
    }

    /** False: no login is under way, so the buttons can be used again. */
    public void setLoginState(boolean loggingIn) {
        setButtonsEnabled(!loggingIn);
    }

    public void showAuthCodeImage(String path) {
        // decodeFile returns null for a path it cannot decode, which leaves the image empty.
        codeImg.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** Signs in with the server's token and user, tells the other screens, and closes. */
    public void onCodeLoginSuccess(String jsonStr) {
        JSONObject json = JSON.parseObject(jsonStr);
        JSONObject data = json.getJSONObject("data");
        AppConstants.token = data.getString("token");
        // The token is kept both in the shared AppConstants field and in preferences under the key
        // token.
        SpUtils.putString("token", AppConstants.token);
        UserStore.setUser(data.getJSONObject("user"));
        ToastUtil.show(json.getString("msg"));
        // Event code 1 goes to EventBus subscribers before the screen finishes.
        EventBus.getDefault().post(new EventMessage(1));
        activity.finish();
    }

    /** Keeps the user with the phone bound and says so. */
    public void onPhoneLoginSuccess(String jsonStr) {
        JSONObject json = JSON.parseObject(jsonStr);
        // Here the whole data object is the user, whereas code login reads the user from
        // data.user.
        UserStore.setUser(json.getJSONObject("data"));
        ToastUtil.show(json.getString("msg"));
    }

    public void release() {
        // Drops the code image so that the view no longer holds its bitmap.
        codeImg.setImageDrawable(null);
    }
}
