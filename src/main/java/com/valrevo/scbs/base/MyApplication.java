/*
 * Application object that starts the SDKs and shared helpers, keeps a static handle to itself and
 * a list of open activities, and sets SmartRefreshLayout's default header and footer. BaseActivity
 * adds each activity to the list in setContentLayout and removes it in onDestroy, and
 * finishTopActivities and exitApp use that list to finish screens by position.
 */
package com.valrevo.scbs.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import common.project.tools.data.DataInit;
import common.project.tools.data.SpUtils;
import common.project.app.helper.GlobalInit;
import common.project.app.helper.PermissionInit;
import common.project.app.helper.PrivacyInit;
import common.project.app.helper.ServiceInit;
import common.project.app.util.UtilsInit;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrevo.scbs.R;

import java.util.ArrayList;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static MyApplication instance;
    private int processId;
    public ArrayList<Activity> activities;

    {
        // Kept in insertion order, so the end of the list holds the most recently registered
        // activities.
        activities = new ArrayList<>();
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // The static block runs when the class loads, before onCreate, so every
            // SmartRefreshLayout created later gets this header and footer.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.text_01, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public com.scwang.smart.refresh.layout.api.RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
        update.UpdateAppUtils.init(this);
    }

    public void addActivity(Object activity) {
        if (activity instanceof Activity) {
            activities.add((Activity) activity);
        }
    }

    public void removeActivity(Object activity) {
        if (activity instanceof Activity) {
            activities.remove(activity);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any SDK setup.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * 关闭制定数量的最顶部Activity
     */
    public void finishTopActivities(int count) {
        try {
            int size = activities.size();
            // Finishes the last count entries. With 5 activities and count 2 it finishes indexes 3
            // and 4. A count of 0 or less finishes nothing, and a count above the size starts at a
            // negative index, whose exception is swallowed before anything is finished.
            for (int i = size - count; i < size; i++) {
                if (activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * APP退出方法
     */
    public void exitApp() {
        try {
            // The size is read once. finish() does not remove entries here, because removal
            // happens later in onDestroy, so the indexes stay valid through the loop. The process
            // killed afterwards is the pid saved in initSdks.
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                if (activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
            android.os.Process.killProcess(processId);
        } catch (Exception e) {

        }
    }

    private void initSdks() {

        processId = android.os.Process.myPid();
        //Xutils
        x.Ext.init(this);
        DataInit.init(this);
        SpUtils.init(this);
        UtilsInit.init(this);

        // These SpUtils reads depend on SpUtils.init above. Permission setup runs only while the
        // "Jurisdiction" flag is unset, and PrivacyInit only once "PrivacyAgreement" is true.
        if (!SpUtils.getBoolean("Jurisdiction", false)) {
            PermissionInit.init(this);
        }
        ServiceInit.init(this);
        GlobalInit.init();
        if (SpUtils.getBoolean("PrivacyAgreement", false)) {
            PrivacyInit.init(this);
        }
    }
}
