/*
 * Runs the login screen by handing the content view to a LoginDelegate and answering its
 * callbacks: back, auth-code request, code login, phone login and a link tap. Code and phone
 * logins serialize their inputs with Gson into Login_code or Login_phone, send them through
 * LoginRequest, and return the server string to the delegate. An auth-code request downloads an
 * image, and both outcomes of that download undo the loading state through resetLoginState.
 * setupLoginView must create loginHelper and loginApi before any callback fires, since both are
 * used by these paths; onDestroy releases the delegate.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;

import common.platform.app.contract.AuthCodeRequester;
import common.platform.app.delegate.LoginDelegate;
import common.platform.app.helper.ActivityLauncher;
import common.platform.app.listener.Callbacks;
import common.platform.app.listener.Listeners;
import common.platform.app.request.LoginRequest;
import common.platform.app.util.Constants;
import common.platform.app.util.FileDownloader;
import common.platform.app.util.KeyUtil;
import common.platform.app.util.LoadingDialogUtil;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.response.Login_code;
import com.valrevo.scbs.response.Login_phone;

import java.io.File;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements AuthCodeRequester {

    /**
     * Owns the login views; created and wired in setupLoginView and released in onDestroy.
     */
    private LoginDelegate loginApi;
    /**
     * Loading dialog shown while the auth-code image downloads.
     */
    private LoadingDialogUtil loginHelper;

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_login);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        setupLoginView();
    }

    @Override
    public void setStatusBarDark(){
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
    public void setTitle() {
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Called from both outcomes of the auth-code download, so the dialog shown and the buttons
     * disabled in onRequestAuthCode are undone whether or not the image arrives.
     */
    private void resetLoginState(){
        loginHelper.dismiss();
        loginApi.setButtonsEnabled(true);
    }

    private void setupLoginView(){
        loginHelper = new LoadingDialogUtil(this);
        loginApi = new LoginDelegate(this);
        loginApi.bindView(getContentView());
        loginApi.setOnBackListener(new Listeners.ClickCallback() {
            @Override public void onClick() { finishActivity(); }
        });
        loginApi.setOnCodeLoginListener(new Listeners.LoginCodeListener() {
            @Override public void onLogin(String phone, String authcode) {
                // Login_code takes the code before the phone, the reverse of the listener's
                // parameter order. The buttons are disabled before the request; failure reports
                // back through setLoginState(false) and success through onCodeLoginSuccess.
                String jsonStr = new com.google.gson.Gson().toJson(new Login_code(authcode, phone));
                loginApi.setButtonsEnabled(false);
                submitCodeLogin(jsonStr);
            }
            @Override public void onRequestAuthCode(String phone) {
                loginApi.setButtonsEnabled(false);
                loginHelper.show();
                LoginActivity.this.requestAuthCode(phone);
            }
        });
        loginApi.setOnPhoneLoginListener(new Listeners.PairListener() {
            @Override public void onSubmit(String phone, String authcode) {
                // Unlike code login, this path leaves the buttons enabled, and the request's
                // failure callback does nothing.
                String jsonStr = new com.google.gson.Gson().toJson(new Login_phone(authcode, phone));
                submitPhoneLogin(jsonStr);
            }
        });
        loginApi.setOnLinkClickListener(new Listeners.ClickCallback() {
            // The link tap leaves this screen to ActivityLauncher, with this activity as the
            // source.
            @Override public void onClick() { ActivityLauncher.launch(LoginActivity.this); }
        });
    }

    @Override
    public void requestAuthCode(String phone) {
        // 获取验证码图片
        String key = KeyUtil.createKey();
        // A fresh key from KeyUtil and the phone go along with the URL, so each request asks for
        // its own image.
        FileDownloader downloader = new FileDownloader();
        // The image comes from Constants.BASE_URL plus /api/authCode; on success its local file
        // path is handed to the delegate for display.
        String url = Constants.BASE_URL + "/api/authCode";
        downloader.download(url, key, phone, new Callbacks.FileCallback() {
            @Override
            public void onSuccess(File file) {
                resetLoginState();
                loginApi.showAuthCodeImage(file.getPath());
            }
            @Override
            public void onFailure() {
                resetLoginState();
            }
        });
    }

    private void submitCodeLogin(String jsonStr){
        LoginRequest request = new LoginRequest();
        request.loginByCode(this, jsonStr, new Callbacks.StringCallback() {
            @Override public void onFailure() {
                loginApi.setLoginState(false);
            }
            @Override public void onSuccess(String jsonStr) {
                loginApi.onCodeLoginSuccess(jsonStr);
            }
        });
    }

    private void submitPhoneLogin(String jsonStr){
        LoginRequest request = new LoginRequest();
        request.loginByPhone(this, jsonStr, new Callbacks.StringCallback() {
            @Override public void onFailure() { }
            @Override public void onSuccess(String jsonStr) {
                loginApi.onPhoneLoginSuccess(jsonStr);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the delegate is released.
        loginApi.release();
    }
}
