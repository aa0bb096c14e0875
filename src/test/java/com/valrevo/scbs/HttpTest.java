/*
 * Calls HttpHelper directly against the stub server. A request carrying a token the server rejects
 * must reach the wrapped StringCallback's onFailure and toast. A request to an unreachable port
 * must reach onError. A request made from an activity must show a loading dialog until the answer
 * arrives. Callbacks append to answers so tests can wait on them and inspect them.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;
import common.project.app.helper.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HttpHelper, which every request rests on. */
public class HttpTest extends AppTest {
    private final List<String> answers = new ArrayList<>();

    /**
     * Prefixes each answer with ok or error so assertions can tell the two paths apart.
     */
    private final HttpHelper.Callback callback = new HttpHelper.Callback() {
        @Override public void onSuccess(String jsonStr) { answers.add("ok " + jsonStr); }
        @Override public void onError(String errorMsg) { answers.add("error " + errorMsg); }
    };

    @Test
    public void refusalToastsAndFailsAndUnreachableServerReachesOnError() throws Exception {
        AppConstants.token = "no-such-token";
        // The context is the Application, not an activity, so loading is turned off; answer adapts
        // the StringCallback to HttpHelper's callback.
        new HttpHelper(RuntimeEnvironment.getApplication()).setShowLoading(false).get("/api/userInfo", null, HttpHelper.answer(
                new Callbacks.StringCallback() {
                    @Override public void onSuccess(String jsonStr) { answers.add("ok"); }
                    @Override public void onFailure() { answers.add("failure"); }
                }));
        idleUntil(() -> !answers.isEmpty());
        assertEquals("failure", answers.get(0));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // An absolute URL on port 1 of localhost, where nothing is expected to listen, so the
        // connection fails into onError.
        new HttpHelper(RuntimeEnvironment.getApplication()).setShowLoading(false).get("http://localhost:1/api/userInfo", null, callback);
        idleUntil(() -> answers.size() > 1);
        assertTrue(answers.get(1).startsWith("error "));
    }

    @Test
    public void loadingDialogShowsWhileTheRequestRuns() throws Exception {
        // The BaseTest screen hosts the request so the loading dialog has an activity window.
        new HttpHelper(start(BaseTest.Screen.class, null)).setCancelable(false).get("/api/albums", null, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !answers.isEmpty());
        // The dialog is checked before and after the answer, so it must close by the time the
        // callback has run.
        assertTrue(answers.get(0).startsWith("ok {\"rst\":true"));
        assertFalse(loading.isShowing());
    }
}
