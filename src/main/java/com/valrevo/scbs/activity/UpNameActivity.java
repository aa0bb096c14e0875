/*
 * Lets the user change their nickname. loadName builds a NameEditor on the content view, seeded
 * with the current name from the intent. Its submit callback sends an UpdateNameRequest, and the
 * name that request returns on success goes back to the editor.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;

import common.project.app.callback.RequestCallback;
import common.project.app.callback.ResultCallback;
import common.project.app.request.UpdateNameRequest;
import common.project.app.view.NameEditor;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

public class UpNameActivity extends BaseActivity {
    private NameEditor nameEditor;

    @Override
    public void initData() {
        loadName();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontDark(true);
    }

    @Override
    public void setTitle() {
        setBlackTitle("修改昵称");
    }

    @Override
    public void onLeftClick() {
        finishActivity();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        // Swipe-back is attached before the content layout is added.
        initSwipeBack();
        setContentLayout(R.layout.activity_upname);
    }

    private void loadName() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Requires the "bundle" extra. A missing "name" key passes null to the editor.
        String name = bundle.getString("name");
        nameEditor = new NameEditor(this);
        nameEditor.setName(name);
        nameEditor.setParent(getContentView());
        nameEditor.setOnSubmitListener(new ResultCallback.OnResultListener() {
            @Override
            public void onResult(String info) {
                requestUpdateName(info);
            }
        });
    }

    private void requestUpdateName(String name) {
        new UpdateNameRequest().request(this, name, new RequestCallback.OnRequestListener() {
            @Override
            public void onSuccess(String nickName) {
                // The editor receives the nickname returned by the request, not the submitted
                // text. A failure leaves the editor as it was.
                nameEditor.onNameUpdated(nickName);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
