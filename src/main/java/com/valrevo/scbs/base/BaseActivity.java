/*
 * Template base for the app's screens. onCreate applies an orientation rule, installs the shared
 * activity_base frame with its title bar and error/no-data panels, then calls the subclass hooks
 * in a fixed order: setLayout, initData, initListener, setTitle, setStatusBarDark. Subclasses
 * place their own layout through setContentLayout, which also registers the activity in
 * MyApplication's list and runs xUtils view injection; onDestroy removes it again. The title
 * helpers wire the title bar buttons to onLeftClick and onRightClick, and the error panel to
 * onRetry.
 */
package com.valrevo.scbs.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import common.project.app.helper.ThemeColors;
import common.project.app.util.ActivityUtils;
import common.project.app.util.OrientationFix;
import common.project.app.util.ViewClickListener;

import com.valrevo.andtools.view.SwipeBackLayout;
import com.valrevo.scbs.R;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {
    //三个显示状态的总layout
    public RelativeLayout errNoDataLayout;
    //标题Title
    public RelativeLayout titleContainer;
    public TextView titleText, rightText;
    public ImageView leftImage, rightImage;
    //错误提示的界面
    public LinearLayout errLayout;
    //没有数据的界面
    public LinearLayout noDataLayout;
    //中间的布局
    public View contentView;
    //侧滑返回布局
    public SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //Android O 及以上按需处理屏幕方向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && OrientationFix.isNeeded(this)) {
            // Applied before super.onCreate so the orientation rule holds before the activity is
            // created. setRequestedOrientation below checks the same condition.
            OrientationFix.apply(this);
        }
        super.onCreate(savedInstanceState);
        // The base frame goes in through super.setContentView. Every view that bindViews looks up
        // lives in activity_base.
        super.setContentView(R.layout.activity_base);

        bindViews();

        // Subclasses call setContentLayout here, which runs view injection. Their @ViewInject
        // fields are null until it has run, and initData follows right after.
        setLayout(savedInstanceState);

        initData();

        initListener();

        // The title and status bar hooks run last, after the content and data setup.
        setTitle();

        setStatusBarDark();
    }

    /**
     * Android O 及以上满足条件时忽略屏幕方向设置
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationFix applies on Android O and later, every orientation request made
        // through this activity is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && OrientationFix.isNeeded(this)) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private void bindViews() {
        errNoDataLayout = findViewById(R.id.err_nodata_layout);
        titleContainer = findViewById(R.id.title_rl_container);
        leftImage = findViewById(R.id.title_iv_left_image);
        rightText = findViewById(R.id.title_tv_right_text);
        rightImage = findViewById(R.id.title_iv_right_image);
        titleText = findViewById(R.id.title_tv_title);
        errLayout = findViewById(R.id.err_layout);
        noDataLayout = findViewById(R.id.nodata_layout);
    }

    public abstract void initData();

    /**
     * 点击事件的完成
     */
    public abstract void initListener();

    /**
     * 设置状态栏颜色的
     */
    public abstract void setStatusBarDark();

    /**
     * 设置标题
     */
    public abstract void setTitle();

    /**
     * 设置布局文件
     */
    public abstract void setLayout(Bundle savedInstanceState);

    /**
     * 标题左边的点击事件
     */
    public abstract void onLeftClick();

    /**
     * 标题右边的点击事件
     */
    public abstract void onRightClick();

    /**
     * 点击提交或者刷新
     */
    public abstract void onRetry();

    public View getContentView() {
        return contentView;
    }

    /**
     * 把界面从集合中移除
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing an activity that was never added does nothing, because ArrayList.remove just
        // returns false. Only setContentLayout adds activities.
        MyApplication.getInstance().removeActivity(this);
    }


    /**
     * 设置状态栏侵入式
     */
    public void setStatusBarInvasion(Boolean invade) {
        ActivityUtils.setStatusBarInvasion(this, invade);
    }

    /**
     * 设置状态栏字体颜色
     */
    public void setStatusBarFontLight(Boolean light) {
        ActivityUtils.setStatusBarFontLight(this, light);
    }

    /**
     * 设置状态栏字体颜色
     */
    public void setStatusBarFontDark(Boolean dark) {
        ActivityUtils.setStatusBarFontDark(this, dark);
    }

    //显示错误界面
    public void showErrorView() {
        // The shared container must be visible for either panel to show, and the two panels are
        // kept mutually exclusive inside it.
        errNoDataLayout.setVisibility(View.VISIBLE);
        errLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // Each call sets a new listener in place of the old one, sending clicks on the error panel
        // to the subclass's onRetry.
        errLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onRetry();
            }
        });
    }

    //显示没有数据的界面
    public void showNoDataView() {
        errNoDataLayout.setVisibility(View.VISIBLE);
        errLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    //添加主UI
    public void setContentLayout(int id) {
        // Registration happens here, not in onCreate, so an activity that never calls
        // setContentLayout is not in MyApplication's list.
        MyApplication.getInstance().addActivity(this);
        // Inflated with no parent. The LayoutParams below make it match_parent.
        contentView = getLayoutInflater().inflate(id, null);

        LinearLayout layout = findViewById(R.id.content_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(contentView, params);
        setContentView(layout);
        // Injection runs after the content view is attached, so xUtils can find subclass views by
        // id through the activity.
        x.view().inject(this);
    }

    //隐藏错误和无数据界面
    public void hideErrorView() {
        errNoDataLayout.setVisibility(View.GONE);
    }

    public void initSwipeBack() {
        // Inflates the swipe-back container from R.layout.base and attaches it to this activity.
        // UpNameActivity calls it before setContentLayout.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
        swipeBackLayout.attachToActivity(this);
    }

    public void setTitleWithColor(int color, String title) {
        titleText.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
        titleContainer.setBackgroundColor(color);
        leftImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onLeftClick();
            }
        });
    }

    public void setDefaultTitle(String title) {
        titleText.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
        // Differs from setTitleWithColor only in taking the background from the theme colour in
        // ThemeColors.
        titleContainer.setBackgroundColor(ThemeColors.getThemeColor(this));
        leftImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onLeftClick();
            }
        });
    }

    public void setTitleWithRightImage(String title, int res) {
        titleText.setText(title);
        rightImage.setImageResource(res);
        rightImage.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
        titleContainer.setBackgroundColor(ThemeColors.getTitleBarColor(this));
        // This variant hides the back arrow and wires only the right image, so the title bar never
        // calls onLeftClick.
        leftImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onRightClick();
            }
        });
    }

    public void setTitleWithRightText(String title, String rightTextString) {
        titleText.setText(title);
        rightText.setText(rightTextString);
        rightText.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
        titleContainer.setBackgroundColor(ThemeColors.getTitleBarColor(this));
        leftImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onLeftClick();
            }
        });
        rightText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onRightClick();
            }
        });
    }

    public void setBlackTitle(String title) {
        titleText.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
        // White bar with black text and the black back arrow. setBlackTitleWithRightText adds a
        // black right label that calls onRightClick.
        titleContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
        leftImage.setImageResource(R.mipmap.black_left);
        leftImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onLeftClick();
            }
        });
    }

    public void setBlackTitleWithRightText(String title, String rightTextString) {
        titleText.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
        titleContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
        leftImage.setImageResource(R.mipmap.black_left);
        leftImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onLeftClick();
            }
        });
        rightText.setText(rightTextString);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(ContextCompat.getColor(this, R.color.black));
        rightText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onRightClick();
            }
        });
    }

    public void finishActivity() {
        ActivityUtils.finish(this);
    }

    /**
     * These overloads take a class instead of an Intent and pass it to ActivityUtils, so they sit
     * beside the framework's startActivity(Intent).
     */
    public void startActivity(Class<?> cls) {
        ActivityUtils.startActivity(this, cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        ActivityUtils.startActivity(this, cls, bundle);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        ActivityUtils.startActivityForResult(this, cls, bundle, requestCode);
    }
}
