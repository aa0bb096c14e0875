/*
 * Tests the settings screens against the in-memory server. The settings list must show the user,
 * send the image setting and open the name and cancel rows. The nickname editor must refuse blank
 * input and save a new name. Account cancellation must finish the screen either way, but sign out
 * only when the server really removed the account. Each test signs in its own phone number, so
 * users created on the server by one test never match another's.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.project.main.core.UserStore;
import com.valrevo.scbs.activity.CancelAccountActivity;
import com.valrevo.scbs.activity.SettingActivity;
import com.valrevo.scbs.activity.UpNameActivity;

import common.platform.app.helper.EventMessage;
import common.project.app.helper.AppConstants;
import common.project.tools.data.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheUserSendTheImageSettingAndOpenTheRows() throws Exception {
        signIn("13700000001");
        SettingActivity setting = start(SettingActivity.class, null);
        assertEquals("13700000001", text(setting, R.id.phone_tv));
        ((EditText) setting.findViewById(R.id.image_et)).setText("bg.png");
        setting.findViewById(R.id.image_save_tv).performClick();
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bg.png", UserStore.getUser().getString("imageName"));
        // The stored user is changed directly, without the server, and event 1 is posted. The name
        // text then shows that the screen redraws from the stored user on that event.
        UserStore.getUser().put("nickName", "新名字");
        EventBus.getDefault().post(new EventMessage(1));
        assertEquals("新名字", text(setting, R.id.name_tv));
        setting.findViewById(R.id.name_row).performClick();
        // The name row passes the current nickname to the editor inside a bundle extra that is
        // itself named "bundle".
        assertEquals("新名字", nextStarted().getBundleExtra("bundle").getString("name"));
        setting.findViewById(R.id.cancel_row).performClick();
        assertEquals(CancelAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void nicknameIsSavedAndEmptyIsRefused() throws Exception {
        signIn("13700000002");
        Bundle bundle = new Bundle();
        bundle.putString("name", "旧名");
        UpNameActivity upName = start(UpNameActivity.class, bundle);
        assertEquals("旧名", text(upName, R.id.name_et));
        // Counts the requests so far. A name of only a space must be refused on the device, with a
        // toast and no request sent.
        int sent = server.log.size();
        ((EditText) upName.findViewById(R.id.name_et)).setText(" ");
        upName.findViewById(R.id.save_tv).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.log.size());
        ((EditText) upName.findViewById(R.id.name_et)).setText("新名");
        upName.findViewById(R.id.save_tv).performClick();
        // The server's 修改成功 answer must also be written into the stored user's nickName.
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名", UserStore.getUser().getString("nickName"));
    }

    /**
     * Taps cancel and accepts the confirm dialog. It waits for a newer dialog that is neither the
     * confirm dialog nor a ProgressDialog, accepts that result dialog too, and waits for the
     * screen to finish.
     */
    private static void confirmCancel(CancelAccountActivity cancel) throws Exception {
        Thread.sleep(500);
        cancel.findViewById(R.id.cancel_tv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are needed because a ProgressDialog is the latest dialog while the
        // request runs, before the result dialog replaces it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(cancel::isFinishing);
    }

    @Test
    public void cancelAccountSignsOutOnlyWhenTheServerRemovedIt() throws Exception {
        signIn("13700000003");
        // Saves the session token, so the test can check afterwards that cancelling cleared it
        // from preferences.
        SpUtils.putString("token", AppConstants.token);
        CancelAccountActivity cancel = start(CancelAccountActivity.class, null);
        int sent = server.log.size();
        cancel.findViewById(R.id.cancel_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(sent, server.log.size());
        confirmCancel(cancel);
        assertTrue(cancel.isFinishing() && AppConstants.token.isEmpty() && SpUtils.getString("token", "x").isEmpty());
        assertNull(UserStore.getUser());
        // The account is already gone, so the server finds no user for the request and answers
        // 请先登录. The screen still finishes but must keep the stored token.
        SpUtils.putString("token", "kept");
        CancelAccountActivity again = start(CancelAccountActivity.class, null);
        confirmCancel(again);
        assertTrue(again.isFinishing());
        assertEquals("kept", SpUtils.getString("token", ""));
    }
}
