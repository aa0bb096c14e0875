/*
 * Lets the user cancel their account after a confirmation dialog. Confirming posts the parameters
 * from CancelParams to "/api/cancelAcc" through HttpHelper with a loading indicator. The
 * response's "msg" text is shown in a message dialog, and its "rst" flag decides whether tapping
 * that dialog's button also clears the local login state before the screen closes. A network error
 * is only logged: no dialog appears and the screen stays open.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.project.tools.data.SpUtils;
import common.project.app.helper.AppConstants;
import app.project.main.core.UserStore;
import app.project.main.dialog.DialogUtils;
import app.project.main.listener.Listeners.OnActionClickListener;
import app.project.main.request.CancelParams;
import common.platform.app.helper.HttpHelper;
import app.project.main.util.JsonUtils;
import app.project.main.util.LogUtils;
import common.platform.app.helper.EventMessage;
import common.platform.app.helper.SingleClickListener;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class CancelAccountActivity extends BaseActivity {
    @ViewInject(R.id.back_img)
    private ImageView backImg;

    @ViewInject(R.id.cancel_tv)
    private TextView cancelTv;

    @Override
    public void setTitle() {

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_cancelaccount);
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
    public void initData() {
        initListeners();
    }

    @Override
    public void initListener() {

    }

    private void initListeners() {
        // The back icon and the back key both end in finishActivity, so they leave the screen the
        // same way.
        backImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishActivity();
            }
        });
        cancelTv.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The request is sent only from the dialog's confirm callback; dismissing the
                // dialog sends nothing.
                DialogUtils.showConfirmDialog(CancelAccountActivity.this, "", "确定", "取消", new OnActionClickListener() {
                    @Override
                    public void onClick() {
                        requestCancelAccount();
                    }
                });
            }
        });
    }

    private void requestCancelAccount() {
        // Asks for a loading indicator that is shown during the post and is set not to be
        // cancelable.
        new HttpHelper(this).setShowLoading(true).setCancelable(false).post("/api/cancelAcc", CancelParams.build(), new HttpHelper.Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("e", "result====" + result);
                // Both fields are read from the raw response text. "msg" becomes the dialog
                // message and "rst" decides whether the logout runs.
                String message = JsonUtils.getString(result, "msg");
                Boolean rst = JsonUtils.getBoolean(result, "rst");
                showResultDialog(message, rst);
            }

            @Override
            public void onError(String ex) {
                // Only logs the error; the user sees no message and the cancel button stays usable
                // for another try.
                LogUtils.log("e", "onError====" + ex);
            }
        });
    }

    /**
     * The logout waits until the user acknowledges the dialog, not until the response arrives, so
     * the local state is unchanged while the message is on screen.
     */
    private void showResultDialog(String message, Boolean rst) {
        DialogUtils.showMessageDialog(this, message, "确定", new OnActionClickListener() {
            @Override
            public void onClick() {
                // Logs out locally: it clears the token in memory and in preferences, drops the
                // stored user and posts EventMessage(1). The screen closes in both branches.
                if (rst) {
                    AppConstants.token = "";

                    SpUtils.putString("token", "");

                    UserStore.setUser(null);

                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1));

                    finishActivity();
                } else {
                    finishActivity();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }
}
