/*
 * Covers login and phone binding. The code-image button refuses a missing phone, disables the
 * buttons while loading, and toasts when the image cannot be saved. Code login accepts only the
 * server's code, stores the token and user, and posts event 1. The binding screen signs a phone
 * in, and the login screen's bind button binds another phone. The my tab's login, settings,
 * agreement and close entries are checked last. The test class registers itself on EventBus to
 * collect event types.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.main.core.UserStore;
import com.alibaba.fastjson.JSON;
import com.valrevo.scbs.activity.BindingPhoneActivity;
import com.valrevo.scbs.activity.LoginActivity;
import com.valrevo.scbs.activity.MainActivity;
import com.valrevo.scbs.activity.SettingActivity;

import common.platform.app.helper.EventMessage;
import common.platform.app.util.Constants;
import common.project.app.helper.AppConstants;
import common.project.tools.data.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * Types of the EventMessages received while registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event.getType());
    }

    /**
     * Sets both fields; an empty code clears the code field.
     */
    private static void type(Activity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.code_et)).setText(code);
    }

    /**
     * Requests a code image, then waits, for at most idleUntil's limit, until login is enabled
     * again.
     */
    private static void fetchCode(Activity screen) throws Exception {
        screen.findViewById(R.id.code_img).performClick();
        idleUntil(() -> screen.findViewById(R.id.login_tv).isEnabled());
    }

    @Test
    public void codeImageLoadsWithButtonsOffAndIsRefusedWithoutPhone() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Without a phone the click must only toast, so the request log size stays the same.
        int sent = server.log.size();
        login.findViewById(R.id.code_img).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.log.size());
        type(login, "13800000001", "");
        login.findViewById(R.id.code_img).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // While the code loads, the loading dialog is up and the bind button is disabled.
        assertTrue(loading.isShowing() && !login.findViewById(R.id.bind_tv).isEnabled());
        idleUntil(() -> login.findViewById(R.id.login_tv).isEnabled());
        assertFalse(loading.isShowing());
        assertNotNull(((ImageView) login.findViewById(R.id.code_img)).getDrawable());
        // Points dataDir at a path other than the prepared folder so the image save fails and the
        // failure toast shows; the old folder is put back right after.
        File dataDir = AppConstants.dataDir;
        AppConstants.dataDir = new File("pom.xml");
        fetchCode(login);
        AppConstants.dataDir = dataDir;
        assertEquals("验证码获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginSignsInOnlyWithTheRightCode() throws Exception {
        // Registered before the login so its event is caught, and unregistered at the end.
        EventBus.getDefault().register(this);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, "13800000002", "");
        fetchCode(login);
        type(login, "13800000002", "x");
        login.findViewById(R.id.login_tv).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong code must toast, leave the token empty and re-enable login.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConstants.token.isEmpty() && login.findViewById(R.id.login_tv).isEnabled());
        // codeFor reads the code the stub server holds for this phone.
        type(login, "13800000002", codeFor("13800000002"));
        login.findViewById(R.id.login_tv).performClick();
        // Success finishes the screen, saves the token under "token", stores the user and posts
        // exactly one event, of type 1.
        idleUntil(login::isFinishing);
        assertEquals(SpUtils.getString("token", ""), AppConstants.token);
        assertEquals("13800000002", UserStore.getUser().getString("phone"));
        assertEquals(List.of(1), events);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void bindingPhoneLogsInAndBindsThePhone() throws Exception {
        // The binding screen signs 13800000003 in. The login screen's bind button then must change
        // the stored user's phone to 13900000003 and toast.
        BindingPhoneActivity bind = start(BindingPhoneActivity.class, null);
        type(bind, "13800000003", "");
        fetchCode(bind);
        type(bind, "13800000003", codeFor("13800000003"));
        bind.findViewById(R.id.login_tv).performClick();
        idleUntil(bind::isFinishing);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, "13900000003", "");
        fetchCode(login);
        type(login, "13900000003", codeFor("13900000003"));
        login.findViewById(R.id.bind_tv).performClick();
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000003", UserStore.getUser().getString("phone"));
    }

    @Test
    public void myTabOpensLoginAndLinksAndCloseWork() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // switchTab(3) opens the my tab; executePendingTransactions commits the fragment so its
        // view exists.
        main.switchTab(3);
        main.getSupportFragmentManager().executePendingTransactions();
        // The first child of the my fragment's root is the user row; the second opens settings.
        TextView userRow = (TextView) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("myFragment").getView()).getChildAt(0);
        assertEquals("点击登录", userRow.getText().toString());
        // While signed out the row shows the login prompt and opens the login screen.
        userRow.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((ViewGroup) userRow.getParent()).getChildAt(1).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Once a user is set, switching away and back must refresh this same TextView to the
        // nickname, so the fragment's view survives the switch.
        UserStore.setUser(JSON.parseObject("{\"nickName\":\"小明\"}"));
        main.switchTab(0);
        main.switchTab(3);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("小明", userRow.getText().toString());
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.agreement_tv).performClick();
        // The agreement link opens a screen that receives the user-agreement URL under "url".
        assertEquals(Constants.USER_AGREEMENT_URL, nextStarted().getBundleExtra("bundle").getString("url"));
        // Back on login and close on binding must each finish their screen.
        login.findViewById(R.id.back_img).performClick();
        assertTrue(login.isFinishing());
        BindingPhoneActivity bind = start(BindingPhoneActivity.class, null);
        bind.findViewById(R.id.close_tv).performClick();
        assertTrue(bind.isFinishing());
    }
}
