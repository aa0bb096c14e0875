/*
 * Shows the detail page for one item whose id comes from the launching intent. DetailsView does
 * the display; it reports error and recovery through a StateCallback that toggles the base
 * activity's error view. loadDetail fetches the data with DetailRequest and runs on start and
 * again from onRetry. Pause, resume, destroy and back press are forwarded to the presenter, and
 * activity results go to the share SDK.
 */
package com.valrevo.scbs.activity;

import android.content.Intent;
import android.os.Bundle;

import app.project.main.listener.Callbacks.RequestCallback;
import app.project.main.listener.Callbacks.StateCallback;
import app.project.main.request.DetailRequest;
import common.project.app.util.ActivityUtils;
import app.project.main.view.DetailsView;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class DetailsActivity extends BaseActivity {
    private DetailsView detailPresenter;
    private String detailId;

    private void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Requires a "bundle" extra with an "id"; the same id is reused by every retry.
        detailId = bundle.getString("id");

        detailPresenter = new DetailsView(this);
        detailPresenter.initView(getContentView());

        // Lets the presenter show or hide the activity's shared error view on its own; onComplete
        // is not acted on.
        detailPresenter.setStateCallback(new StateCallback() {
            @Override
            public void onShowError() {
                showErrorView();
            }

            @Override
            public void onHideError() {
                hideErrorView();
            }

            @Override
            public void onComplete() {

            }
        });
        loadDetail();
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_details);
    }

    @Override
    public void setStatusBarDark() {
        // Makes the status bar transparent for this screen instead of switching it to dark text as
        // the other screens do.
        ActivityUtils.setStatusBarTransparent(this);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRetry() {
        // Retrying repeats the same request with the stored id; a failure shows the error view
        // again.
        loadDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the presenter; this override neither calls super nor
        // finishes the activity.
        detailPresenter.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base activity's own onDestroy has run.
        detailPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        detailPresenter.onResume();
    }

    /**
     * 获取对应Id的详情
     */
    private void loadDetail() {
        DetailRequest request = new DetailRequest();
        request.requestDetail(this, detailId, new RequestCallback() {
            @Override
            public void onFailure() {
                showErrorView();
            }

            @Override
            public void onSuccess(String result) {
                // The raw response string goes to the presenter unchanged.
                detailPresenter.setData(result);
            }
        });
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    public void initListener() {

    }
}
