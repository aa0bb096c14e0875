/*
 * Shows two tabs, favorites and likes, each backed by a CollectionFragment, in a ViewPager linked
 * to a sliding tab bar. The activity passes results from launched screens on to the fragment
 * currently on screen.
 */
package com.valrevo.scbs.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.project.main.adapter.TabPagerAdapter;
import app.project.main.fragment.CollectionFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CollectionActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    /**
     * Parallel to fragments: the title at index i labels the fragment at index i, so the two lists
     * must always be added to in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Appends to both lists on every call, so it must run only once; initData is its only caller
     * here.
     */
    private void setupViewPager() {
        titles.add("收藏");
        titles.add("点赞");

        // The argument 0 makes the favorites fragment and 1 the likes fragment, in the same order
        // as the titles above.
        fragments.add(CollectionFragment.newInstance(0));
        fragments.add(CollectionFragment.newInstance(1));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // The tab bar is bound only after the pager has its adapter and has selected page 0.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void setTitle() {
        this.setBlackTitle("我的");
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_collection);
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
        // Only the visible page gets the result: with the likes tab open, the current item is 1,
        // so fragments.get(1) receives it and the favorites fragment does not.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void initData() {
        setupViewPager();
    }

    @Override
    public void initListener() {

    }
}
