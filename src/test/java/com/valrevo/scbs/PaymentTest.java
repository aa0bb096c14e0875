/*
 * Drives the payment screen from several directions: opening it from the "开通会员" row of the main
 * screen's tab 3, retrying a failed load after signing in, redrawing on event 1, finishing on
 * back, and paying by both methods with unpaid and paid answers. The field pay holds the screen
 * under test and is shared by the text, shown and pay helpers and by the @After hook.
 * PayTask.answerNextWith and WXAPIFactory.answerNextWith each set only the next answer and then
 * fall back to "cancelled", so each call must come right before the payment it is meant for.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevo.scbs.activity.MainActivity;
import com.valrevo.scbs.activity.PaymentActivity;

import common.platform.app.helper.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {
    private PaymentActivity pay;

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private String shown() {
        // Joins the latest toast, the latest alert dialog's message and the order text, so that a
        // single contains check finds an answer wherever the screen puts it.
        return ShadowToast.getTextOfLatestToast() + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + text(R.id.order_tv);
    }

    /**
     * Selects the pay-method radio button and submits. It then hands idleUntil the expected
     * answer, and the assert after it fails the test if the answer never appeared.
     */
    private void pay(int payType, String answer) throws Exception {
        pay.findViewById(payType).performClick();
        pay.findViewById(R.id.submit_tv).performClick();
        idleUntil(() -> shown().contains(answer));
        assertTrue(shown().contains(answer));
    }

    @After
    public void unregister() {
        // The default EventBus is a process-wide singleton, so the screen is taken off it to keep
        // the next test's posts from reaching it.
        EventBus.getDefault().unregister(pay);
    }

    @Test
    public void myTabOpensItWhichLoadsAgainAfterAFailure() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.switchTab(3);
        // Runs the tab switch's fragment transaction now, so the tab's views exist before
        // findViewsWithText searches for the row.
        main.getSupportFragmentManager().executePendingTransactions();
        var rows = new java.util.ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(rows, "开通会员", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        pay = start(PaymentActivity.class, null);
        assertEquals(pay.getComponentName(), nextStarted().getComponent());
        View error = pay.findViewById(R.id.err_layout);
        idleUntil(error::isShown);
        // No one is signed in yet, so the load fails, shows err_layout and asks for login. After
        // signIn, tapping that layout must load the screen again.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        signIn("13900000601");
        error.performClick();
        idleUntil(() -> !error.isShown());
        assertEquals("开通会员  ¥19.90\n解锁全部素材", text(R.id.pay_info_tv));
    }

    @Test
    public void eventOneRedrawsAndBackFinishes() throws Exception {
        pay = start(PaymentActivity.class, null);
        signIn("13900000601");
        // Event type 1 redraws the user. The name is the server's default for a new user: 用户
        // followed by the last four digits of the phone (0601).
        EventBus.getDefault().post(new EventMessage(1));
        assertEquals("用户0601", text(R.id.user_tv));
        pay.findViewById(R.id.back_img).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unpaidThenPaidAnswers() throws Exception {
        signIn("13900000602");
        pay = start(PaymentActivity.class, null);
        // With no answer set, WeChat answers errCode -2 and Alipay answers resultStatus 6001,
        // which the screen shows as 支付取消 and 支付失败.
        pay(R.id.wepay_rb, "支付取消");
        pay(R.id.alipay_rb, "支付失败");
        WXAPIFactory.answerNextWith(0);
        pay(R.id.wepay_rb, "（wepay）");
        PayTask.answerNextWith("9000");
        pay(R.id.alipay_rb, "（alipay）");
        // The server builds the order number from SCB, the current milliseconds and a counter,
        // which is why the pattern uses \d+, and then appends the pay type.
        assertTrue(text(R.id.order_tv).matches("支付成功\n订单号：SCB\\d+（alipay）"));
    }
}
