/*
 * Hosts four tab fragments in one container and switches between them with hide and show
 * transactions, keeping one field per fragment and a tag for the one last chosen. initData first
 * recovers any fragments the fragment manager already holds by tag, then selects tab 0, registers
 * on EventBus and asks the upgrade URL for version data. Tab changes come from bottom-bar clicks,
 * from switchTab and switchTabWithArg called from outside, and from an EventBus message of type 4.
 * currentFragmentTag, set on each switch, is how onActivityResult picks the fragment to forward
 * results to. setLayout also reports consent to UMConfigure as granted.
 */
package com.valrevo.scbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import common.platform.app.fragment.FoundFragment;
import common.platform.app.fragment.MainFragment;
import common.platform.app.fragment.MaterialFragment;
import common.platform.app.fragment.MyFragment;
import common.platform.app.helper.EventMessage;
import common.platform.app.helper.HttpHelper;
import common.platform.app.util.ActivitySetup;
import common.platform.app.util.ToastUtil;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.base.MyApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainActivity extends BaseActivity {

    private static String TAG = "MainActivity";

    // UI
    @ViewInject(R.id.main_img)
    private ImageView mainImage;
    @ViewInject(R.id.main_tv)
    private TextView mainTv;
    @ViewInject(R.id.material_img)
    private ImageView materialImage;
    @ViewInject(R.id.material_tv)
    private TextView materialTv;
    @ViewInject(R.id.found_img)
    private ImageView foundImage;
    @ViewInject(R.id.found_tv)
    private TextView foundTv;
    @ViewInject(R.id.my_img)
    private ImageView myImage;
    @ViewInject(R.id.my_tv)
    private TextView myTv;

    // 子Fragments
    private MainFragment mainFragment;
    private MyFragment myFragment;
    private FoundFragment foundFragment;
    private MaterialFragment materialFragment;

    private long lastBackPressTime = 0;
    /**
     * Tag of the fragment last chosen by showTab; empty until initData makes the first switch.
     */
    private String currentFragmentTag = "";

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_main);
        // 提交隐私政策授权结果
        UMConfigure.submitPolicyGrantResult(MyApplication.getInstance(), true);
        ActivitySetup.apply(this);
        Log.i(TAG, "onCreateView: 1111111111");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontLight(true);
    }

    @Override
    public void initData() {
        // After a restore the fragment manager already holds the tabs that were visited.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("mainFragment");
        materialFragment = (MaterialFragment) getSupportFragmentManager().findFragmentByTag("materialFragment");
        foundFragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag("foundFragment");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
        selectTab(0);
        // onDestroy makes the matching unregister(this) call on EventBus.getDefault(); keep the two together.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // app 自动更新
        HashMap<String,String> params = new HashMap<>();
        // The channel recorded by UMConfigure is sent as the "ch" parameter. The request runs with
        // the loading indicator turned off, and errors are only logged.
        String channel = UMConfigure.sChannel;
        params.put("ch", channel);
        HttpHelper http = new HttpHelper(this);
        http.setShowLoading(false).get(getString(R.string.upgrade_url), params, new HttpHelper.Callback() {
            @Override public void onError(String errorMsg) {
                Log.d(TAG, "onError: " + errorMsg);
            }
            @Override public void onSuccess(String jsonStr) {
                Log.d("MAINACTIVITY", "onSuccess: " + jsonStr);
                com.alibaba.fastjson.JSONObject total = com.alibaba.fastjson.JSON.parseObject(jsonStr);
                // A response without an "info" object is ignored.
                if (total.containsKey("info")) {
                    com.alibaba.fastjson.JSONObject info = total.getJSONObject("info");
                    model.UpdateConfig updateConfig = new model.UpdateConfig();
                    // Both setForce and setAlwaysShow take the same "cancles" boolean from the
                    // response.
                    updateConfig.setForce(info.getBooleanValue("cancles"));
                    updateConfig.setAlwaysShow(info.getBooleanValue("cancles"));
                    model.UiConfig uiConfig = new model.UiConfig();
                    uiConfig.setUiType("PLENTIFUL");
                    int latestVersion = info.getIntValue("intVersion");
                    int versionCode = 2000006;
                    // The dialog appears only when the server's intVersion is greater than the
                    // fixed local value 2000006. A server value of 2000007 triggers it, while
                    // 2000006 or lower does nothing.
                    if (versionCode < latestVersion) {
                        // The APK address comes from "urls" and the dialog body from "infos".
                        update.UpdateAppUtils.getInstance().uiConfig(uiConfig).updateConfig(updateConfig).apkUrl(info.getString("urls"))
                                .updateTitle("更新提示").updateContent(info.getString("infos")).update();
                    }
                }
            }
        });
    }

    /**
     * Passes null as the argument, so a switch to tab 1 through here sets its "tab" value to null.
     */
    public void switchTab(int tabIndex){
        showTab(tabIndex, null);
    }

    /**
     * keys matters only for tab 1, where it becomes the "tab" argument of MaterialFragment; the
     * other tabs ignore it.
     */
    public void switchTabWithArg(int tabIndex, String keys){
        showTab(tabIndex, keys);
    }

    /**
     * 切换到选定Tab
     */
    private void showTab(int i, String keys) {
        // Every switch first passes all four fragments through hideFragment. It then adds the
        // chosen fragment on its first visit or passes the cached one to show, all before the single
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        // An index outside 0 to 3 matches no case, so the transaction commits with every fragment
        // hidden and the tab colors left as they were.
        switch (i) {
            case 0:
                currentFragmentTag = "mainFragment";
                // A null field means the fragment was neither created this session nor found by
                // tag in initData, so it is added under its tag. That tag is what
                // findFragmentByTag recovers later.
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    if (!mainFragment.isAdded()) {
                        transaction.add(R.id.fragment_content, mainFragment, currentFragmentTag);
                    }
                } else {
                    transaction.show(mainFragment);
                }
                updateTabColors(i);
                break;
            case 1:
                currentFragmentTag = "materialFragment";
                if (materialFragment == null) {
                    materialFragment = new MaterialFragment();
                    // On the first visit the "tab" value travels as the new fragment's arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", keys);
                    materialFragment.setArguments(bundle);
                    if (!materialFragment.isAdded()) {
                        transaction.add(R.id.fragment_content, materialFragment, currentFragmentTag);
                    }
                } else {
                    // On a revisit the "tab" key is overwritten even when keys is null. A click on
                    // the material tab through selectTab therefore replaces an earlier keyword
                    // with null.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", keys);
                    // Updated in place, as setArguments throws once the state is saved.
                    materialFragment.requireArguments().putAll(bundle);
                    transaction.show(materialFragment);
                }
                updateTabColors(i);
                break;
            case 2:
                currentFragmentTag = "foundFragment";
                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                    if (!foundFragment.isAdded()) {
                        transaction.add(R.id.fragment_content, foundFragment, currentFragmentTag);
                    }
                } else {
                    transaction.show(foundFragment);
                }
                updateTabColors(i);
                break;
            case 3:
                currentFragmentTag = "myFragment";
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    if (!myFragment.isAdded()) {
                        transaction.add(R.id.fragment_content, myFragment, currentFragmentTag);
                    }
                } else {
                    transaction.show(myFragment);
                }
                updateTabColors(i);
                break;
        }
        // A switch may come while the screen is stopped; initData picks tab 0 again after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有视图
     */
    private void hideAllFragments(FragmentTransaction t){
        hideFragment(mainFragment, t);
        hideFragment(materialFragment, t);
        hideFragment(foundFragment, t);
        hideFragment(myFragment, t);
    }

    /**
     * Null fragments, not yet created, and fragments already hidden are skipped, so only the
     * visible one gets a hide operation.
     */
    private void hideFragment(Fragment f, FragmentTransaction t){
        if(f != null && !f.isHidden()){
            t.hide(f);
        }
    }

    private void selectTab(int i) {
        showTab(i, null);
    }

    /**
     * 更新Tab颜色
     */
    private void updateTabColors(int tab) {
        // The selected index gets the light icon and black text and the other three get grey. For
        // tab 2, only the found icon and text are lit.
        int grayColor = ContextCompat.getColor(this, R.color.main_text_gray);
        int blackColor = ContextCompat.getColor(this, R.color.main_text_black);
        mainImage.setImageResource(tab == 0 ? R.mipmap.main_light : R.mipmap.main_grey);
        mainTv.setTextColor(tab == 0 ? blackColor : grayColor);
        materialImage.setImageResource(tab == 1 ? R.mipmap.material_light : R.mipmap.material_grey);
        materialTv.setTextColor(tab == 1 ? blackColor : grayColor);
        foundImage.setImageResource(tab == 2 ? R.mipmap.found_light : R.mipmap.found_grey);
        foundTv.setTextColor(tab == 2 ? blackColor : grayColor);
        myImage.setImageResource(tab == 3 ? R.mipmap.my_light : R.mipmap.my_grey);
        myTv.setTextColor(tab == 3 ? blackColor : grayColor);
    }

    @Override
    public void onLeftClick() {
    }

    /**
     * xUtils binds this method to the four bottom-bar containers by id; each click maps to its tab
     * index through selectTab.
     */
    @Event({R.id.main_rl, R.id.material_rl, R.id.found_rl, R.id.my_rl})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_rl:
                selectTab(0);
                break;
            case R.id.material_rl:
                selectTab(1);
                break;
            case R.id.found_rl:
                selectTab(2);
                break;
            case R.id.my_rl:
                selectTab(3);
                break;
        }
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
        // UMShareAPI gets the result first, then the fragment registered under currentFragmentTag
        // receives the same request code, result code and data.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The same two-press rule as the consent screen: a second press within 2000 ms of the
        // toast exits the app.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so this activity stops receiving events once
        // destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event){
        // Only type 4 is handled. It opens tab 1 through selectTab, which passes a null keyword.
        if (event.getType() == 4) {
            selectTab(1);
        }
    }
}
