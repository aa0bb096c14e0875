/*
 * Shows the settings screen through a SettingDelegate. initData binds the delegate, shows the user
 * info, registers the image-setting listener and then initializes the views. When the delegate
 * reports an image choice, the two names are serialized into settingImg and saved through
 * SettingRequest, with the reply handed back to the delegate. An EventBus message of type 1
 * redraws the user info. The left title button and the back key both close the screen.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;

import com.google.gson.Gson;

import common.platform.app.delegate.SettingDelegate;
import common.platform.app.helper.EventMessage;
import common.platform.app.listener.Callbacks;
import common.platform.app.listener.Listeners;
import common.platform.app.request.SettingRequest;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.response.settingImg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    private SettingDelegate settingApi;

    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_setting);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setStatusBarDark(){
        setStatusBarFontDark(true);
    }

    @Override
    public void initData() {
        settingApi = new SettingDelegate(this);
        settingApi.bindView(getContentView());
        settingApi.showUserInfo();
        submitSettingImage();
        // initViews runs after the image listener is registered by submitSettingImage.
        settingApi.initViews();
        // onDestroy makes the matching unregister(this) call on EventBus.getDefault(); keep the two together.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLeftClick() {

        finishActivity();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void setTitle() {
        setBlackTitle("设置");
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Only registers the listener; a save request is sent each time the delegate submits a pair,
     * and a failed save does nothing.
     */
    private void submitSettingImage(){
        settingApi.setOnImageSettingListener(new Listeners.PairListener() {
            @Override public void onSubmit(String imageName, String searchName) {
                // settingImg takes the image name first and the search name second, in the
                // listener's order.
                String jsonStr = new Gson().toJson(new settingImg(imageName, searchName));
                SettingRequest helper = new SettingRequest();
                helper.saveImageSetting(SettingActivity.this, jsonStr, new Callbacks.StringCallback() {
                    @Override public void onFailure() { }
                    @Override public void onSuccess(String jsonStr) {
                        settingApi.onImageSettingSaved(jsonStr);
                    }
                });
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event){
        // Only type 1 is handled, by redrawing the user info; other types are ignored.
        switch (event.getType()) {
            case 1:
                settingApi.showUserInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
