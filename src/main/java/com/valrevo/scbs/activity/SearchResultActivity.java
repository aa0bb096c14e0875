/*
 * Shows search results for a keyword passed in the launching intent, through a
 * SearchResultDelegate that owns the views. initSearch reads "keys" from the intent's "bundle"
 * extra, sets up the delegate and runs the first search. Later searches come from the delegate's
 * search listener. Results from screens started with request codes 1 and 2 are forwarded to the
 * delegate after UMShareAPI has seen them.
 */
package com.valrevo.scbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import common.platform.app.delegate.SearchResultDelegate;
import common.platform.app.listener.Callbacks;
import common.platform.app.listener.Listeners;
import common.platform.app.request.SearchRequest;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity {

    private SearchResultDelegate searchHelper;

    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_searchresult);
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
        initSearch();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: request code 1 calls onUserInserted, code 2 calls
        // onWorkInserted, and any other code is ignored.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 1) {
                searchHelper.onUserInserted();
            } else if (requestCode == 2) {
                searchHelper.onWorkInserted();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void initSearch(){
        // The launching intent must carry a "bundle" extra holding the "keys" string that becomes
        // both the shown keyword and the first query.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String keys = bundle.getString("keys");

        searchHelper = new SearchResultDelegate(this);
        searchHelper.bindView(getContentView());
        searchHelper.setOnSearchListener(new Listeners.ItemListener() {
            // The item position is ignored; only the keyword becomes the new query.
            @Override public void onItemClick(String keyword, int position) {
                requestSearchResults(keyword);
            }
        });
        searchHelper.initTitleBar();
        searchHelper.setKeyword(keys);
        searchHelper.initRefresh();
        requestSearchResults(keys);
    }

    /**
     * The string is passed to SearchRequest unchanged; the results go to showResults, and a
     * failure goes to onSearchFailed.
     */
    private void requestSearchResults(String json){
        SearchRequest search = new SearchRequest();
        search.search(this, json, new Callbacks.StringCallback() {

            @Override public void onFailure() {
                searchHelper.onSearchFailed();
            }

            @Override public void onSuccess(String jsonStr) {
                searchHelper.showResults(jsonStr);
            }
        });
    }
}
