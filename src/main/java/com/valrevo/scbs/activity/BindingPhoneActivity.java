/*
 * Runs a phone login and phone-binding screen built on BindingPhoneView. Sending a code downloads
 * an image from the authCode endpoint and displays it, and resetState clears the loading dialog
 * and re-enables sending whether the download succeeds or fails. Login and bind each serialize the
 * phone and code into a JSON body with Gson and post it through BindPhoneRequest; the results go
 * back to the view. The back button, close button and back key all close the screen through
 * ActivityUtils.close.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;

import app.project.main.contract.CodeRequester;
import common.platform.app.util.FileDownloader;
import common.platform.app.util.Constants;
import common.platform.app.util.LoadingDialogUtil;
import app.project.main.core.TimeUtils;
import common.platform.app.listener.Callbacks.FileCallback;
import app.project.main.listener.Callbacks.RequestCallback;
import app.project.main.listener.Listeners.OnActionClickListener;
import app.project.main.listener.Listeners.OnBindListener;
import app.project.main.listener.Listeners.OnCodeListener;
import app.project.main.request.BindPhoneRequest;
import common.project.app.util.ActivityUtils;
import app.project.main.view.BindingPhoneView;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.response.Login_code;
import com.valrevo.scbs.response.Login_phone;

import java.io.File;

public class BindingPhoneActivity extends BaseActivity implements CodeRequester {
    private BindingPhoneView bindingView;
    private LoadingDialogUtil loadingHelper;

    private void initViews() {
        // Created before the view listeners are wired, because onSendCode shows this dialog and
        // resetState dismisses it.
        loadingHelper = new LoadingDialogUtil( this);

        bindingView = new BindingPhoneView(this);
        bindingView.initView(getContentView());
        bindingView.setOnBackListener(new OnActionClickListener() {
            @Override
            public void onClick() {
                ActivityUtils.close(BindingPhoneActivity.this);
            }
        });
        bindingView.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onLogin(String phone, String authCode) {
                // The constructor takes the code first and the phone second, the reverse of the
                // callback's order; the bind body below uses the same order.
                Login_code loginBean = new Login_code(authCode, phone);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String loginBody = gson.toJson(loginBean);
                // Send stays disabled while the login runs; a failed login enables it again.
                bindingView.setSendEnabled(false);
                submitLoginCode(loginBody);
            }

            @Override
            public void onSendCode(String phone) {
                // Disabled before the request starts so repeated taps cannot start parallel
                // downloads. resetState turns it back on when the download finishes either way.
                bindingView.setSendEnabled(false);
                loadingHelper.show();
                requestCode(phone);
            }
        });
        bindingView.setOnBindListener(new OnBindListener() {
            @Override
            public void onBind(String phone, String authCode) {
                Login_phone bindBean = new Login_phone(authCode, phone);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String bindBody = gson.toJson(bindBean);
                // Serialized to JSON and posted as is; only a successful response reaches the
                // view.
                requestBindPhone(bindBody);
            }
        });

        bindingView.setOnCloseListener(new OnActionClickListener() {
            @Override
            public void onClick() {
                ActivityUtils.close(BindingPhoneActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_bindingphone);
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontDark(true);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.close(this);
    }

    @Override
    public void initListener() {
    }

    /**
     * Fulfils CodeRequester by fetching the code as an image file rather than as a text response.
     * It passes a fresh timestamp string and the phone number along with the endpoint URL.
     */
    @Override
    public void requestCode(String phoneNumber) {
        String timeMillis = TimeUtils.getTimeMillis();

        FileDownloader loader = new FileDownloader();
        loader.download(Constants.BASE_URL + "/api/authCode", timeMillis, phoneNumber, new FileCallback() {
            @Override
            public void onSuccess(File file) {
                resetState();
                // The view receives the local path of the downloaded file, not the file object.
                bindingView.showCodeImage(file.getPath());
            }

            @Override
            public void onFailure() {
                resetState();
            }
        });
    }

    /**
     * Shared by both download outcomes, so the loading dialog never stays on screen and the send
     * button always comes back.
     */
    private void resetState() {
        loadingHelper.dismiss();
        bindingView.setSendEnabled(true);
    }

    private void submitLoginCode(String loginBody) {
        BindPhoneRequest request = new BindPhoneRequest();
        request.requestLogin(this, loginBody, new RequestCallback() {
            @Override
            public void onFailure() {
                // A failed login request re-enables the login button so the user can try again; a
                // successful one leaves the enabled state to showLoginResult.
                bindingView.setLoginEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                bindingView.showLoginResult(result);
            }
        });
    }

    private void requestBindPhone(String bindBody) {
        BindPhoneRequest request = new BindPhoneRequest();
        request.requestBind(this, bindBody, new RequestCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String result) {
                bindingView.showBindResult(result);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released after the base activity's own teardown has run.
        bindingView.release();
    }
}
