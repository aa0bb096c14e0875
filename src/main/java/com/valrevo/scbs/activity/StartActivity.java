/*
 * Acts as the launch screen. In initData it sets up the window, restores the saved login token
 * into AppConstants, fires a StartupRequest and shows a StartupDialog over the content view, and
 * onDestroy dismisses that dialog.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import common.project.tools.data.SpUtils;
import common.project.app.helper.AppConstants;
import common.project.app.request.StartupRequest;
import common.project.app.util.WindowUtils;
import common.project.app.view.StartupDialog;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

/**
 * 启动页
 */

public class StartActivity extends BaseActivity {
    private StartupDialog startupDialog;

    @Override
    public void initListener() {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        WindowUtils.setup(this);
        // 恢复token
        AppConstants.token = SpUtils.getString("token", "");
        new StartupRequest().load();
        startupDialog = new StartupDialog(this);
        startupDialog.setParent(getContentView());
        startupDialog.show();
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setStatusBarDark() {

    }


    /**
     * 设置布局文件
     */
    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_start);
    }

    /**
     * 标题左边的点击事件
     */
    @Override
    public void onLeftClick() {

    }

    /**
     * 标题右边的点击事件
     */
    @Override
    public void onRightClick() {

    }

    /**
     * 点击提交或者刷新
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's onCreate has already run initData, so a second launch that is not the
        // task root still fires the request and shows the dialog before it finishes.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // startupDialog is assigned during super.onCreate, so it is set here whenever onCreate
        // completed.
        startupDialog.dismiss();
    }
}
