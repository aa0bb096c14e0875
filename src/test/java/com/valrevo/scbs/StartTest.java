/*
 * Tests the launch and consent screens. StartActivity must restore a user from the stored token
 * and open consent until PrivacyAgreement is stored, then MainActivity. The consent text's two
 * link spans must open the agreement and privacy pages. Agreeing must store three flags, open the
 * main screen and start Umeng. Disagreeing must close every open screen, and back must be pressed
 * twice to exit.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.project.main.core.UserStore;
import com.umeng.commonsdk.UMConfigure;
import com.valrevo.scbs.activity.JurisdictionActivity;
import com.valrevo.scbs.activity.MainActivity;
import com.valrevo.scbs.activity.StartActivity;
import com.valrevo.scbs.activity.WebActivity;

import common.platform.app.util.Constants;
import common.project.app.helper.AppConstants;
import common.project.tools.data.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start screen and the consent screen. */
public class StartTest extends AppTest {
    /**
     * Waits until the start screen finishes itself, then checks the class of the screen it
     * launched.
     */
    private static void opensNext(StartActivity start, Class<?> next) throws Exception {
        idleUntil(() -> start.isFinishing());
        assertEquals(next.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startRestoresTheUserAndOpensConsentUntilItIsStored() throws Exception {
        // Signs in to get a server token, saves it, then signs out. This leaves only the saved
        // token for StartActivity to rebuild the user from.
        signIn("13500000001");
        SpUtils.putString("token", AppConstants.token);
        signOut();
        opensNext(start(StartActivity.class, null), JurisdictionActivity.class);
        // The user is only checked once it reappears. Its phone must be the one that signed in.
        idleUntil(() -> UserStore.getUser() != null);
        assertEquals("13500000001", UserStore.getUser().getString("phone"));
        // With consent stored, the same start must go straight to MainActivity.
        SpUtils.putBoolean("PrivacyAgreement", true);
        opensNext(start(StartActivity.class, null), MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        JurisdictionActivity consent = start(JurisdictionActivity.class, null);
        TextView text = consent.findViewById(R.id.text);
        Spanned spanned = (Spanned) text.getText();
        // The spans are expected in text order: the user agreement first, then the privacy policy.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("用户协议", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        assertEquals("隐私政策", spanned.subSequence(spanned.getSpanStart(spans[1]), spanned.getSpanEnd(spans[1])).toString());
        spans[0].onClick(text);
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        spans[1].onClick(text);
        // The second link is checked by the url it puts in the "bundle" extra, not only by the
        // screen class.
        assertEquals(Constants.PRIVACY_POLICY_URL, nextStarted().getBundleExtra("bundle").getString("url"));
    }

    @Test
    public void agreeStoresConsentAndStartsTheSdk() {
        JurisdictionActivity consent = start(JurisdictionActivity.class, null);
        // A single tap must set all three stored flags, open the main screen and start the SDK.
        consent.findViewById(R.id.ok_tv).performClick();
        assertTrue(SpUtils.getBoolean("PrivacyAgreement", false));
        assertTrue(SpUtils.getBoolean("Umeng_PrivacyAgreement", false));
        assertTrue(SpUtils.getBoolean("Jurisdiction", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void disagreeClosesEveryScreen() {
        // Opening another screen first shows that disagree closes more than the consent screen.
        StartActivity other = start(StartActivity.class, null);
        JurisdictionActivity consent = start(JurisdictionActivity.class, null);
        consent.findViewById(R.id.disagree_tv).performClick();
        assertTrue(other.isFinishing() && consent.isFinishing());
    }

    @Test
    public void backOnceToastsTwiceExits() {
        JurisdictionActivity consent = start(JurisdictionActivity.class, null);
        // The first back only shows a toast; the second press finishes the screen.
        consent.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!consent.isFinishing());
        consent.onBackPressed();
        assertTrue(consent.isFinishing());
    }
}
