/*
 * Shows one album's items as a paged, refreshable list. initView reads the album id and name from
 * the launching intent and builds the AlbumView presenter. Its page listener routes each page
 * request to loadPage, which calls AlbumRequest and passes the outcome back to the presenter.
 * onActivityResult forwards results to the share SDK, then either lets the presenter handle an ad
 * result or refreshes the list, depending on the request code and a stored flag.
 */
package com.valrevo.scbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.main.listener.Callbacks.RequestCallback;
import app.project.main.listener.Listeners.OnLoadPageListener;
import app.project.main.request.AlbumRequest;
import app.project.main.view.AlbumView;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ViewInject;

public class AlbumActivity extends BaseActivity {
    private AlbumView presenter;

    @ViewInject(R.id.album_back)
    private ImageView backImg;

    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    private String albumId, albumName;

    /**
     * Sends the page number as a string, so page 3 goes out as "3". Both outcomes call
     * finishLoading first, so the refresh or load-more indicator stops before an error or new data
     * is shown.
     */
    private void loadPage(int page) {
        AlbumRequest request = new AlbumRequest();
        request.requestAlbum(this, albumId, "" + page, new RequestCallback() {
            @Override
            public void onFailure() {
                presenter.finishLoading();
                presenter.showLoadFailed();
            }

            @Override
            public void onSuccess(String result) {
                presenter.finishLoading();
                presenter.setData(result);
            }
        });

    }

    private void initView() {
        // The launching intent must carry a "bundle" extra with "id" and "name". Without it,
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        albumId = bundle.getString("id");
        albumName = bundle.getString("name");

        // String concatenation turns a missing name into the text "null" inside the title marks.
        titleTv.setText("《" + albumName + "》专辑");

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the platform back behaviour through the helper, not finishActivity as the
                // hardware back key does, so the icon and the key close the screen in different
                // ways.
                superOnBackPressed();
            }
        });

        presenter = new AlbumView(this);
        presenter.initView(getContentView());
        presenter.setupList();
        // The page listener is registered before refresh and load-more are set up, and page 1 is
        // requested only after all presenter setup is done.
        presenter.setOnLoadPageListener(new OnLoadPageListener() {
            @Override
            public void onLoadPage(int page) {
                loadPage(page);
            }
        });
        presenter.setupRefresh();
        presenter.setupAdapter();
        presenter.setupLoadMore();
        loadPage(1);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_album);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The preference file and the key are both named "isAdShow", and the flag defaults to
        // false when it has never been stored.
        SharedPreferences shared = getSharedPreferences("isAdShow", Context.MODE_PRIVATE);
        boolean isShow = shared.getBoolean("isAdShow", false);

        // Traced cases: requestCode 2 refreshes whatever the flag is, and requestCode 1 with the
        // flag false refreshes too. requestCode 1 with the flag true calls handleAdResult. Any
        // other code with the flag true does nothing, and no result other than RESULT_OK is acted
        // on.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode != 2 && isShow) {
                if (requestCode == 1) {
                    presenter.handleAdResult();
                }
            } else {
                presenter.refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    public void initListener() {

    }

    // 直接执行父类的返回逻辑
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
