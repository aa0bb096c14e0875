package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import common.platform.app.helper.HttpHelper;
import common.project.app.helper.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HttpHelper, which every request rests on. */
public class HttpTest extends AppTest {
    private final List<String> answers = new ArrayList<>();

    private final HttpHelper.Callback callback = new HttpHelper.Callback() {
        @Override public void onSuccess(String jsonStr) { answers.add("ok " + jsonStr); }
        @Override public void onError(String errorMsg) { answers.add("error " + errorMsg); }
    };

    @Test
    public void serverRefusalAndUnreachableServerReachOnError() throws Exception {
        AppConstants.token = "no-such-token";
        new HttpHelper(RuntimeEnvironment.getApplication()).setShowLoading(false).get("/api/userInfo", null, callback);
        idleUntil(() -> !answers.isEmpty());
        assertEquals("error 请先登录", answers.get(0));
        new HttpHelper(RuntimeEnvironment.getApplication()).setShowLoading(false).get("http://localhost:1/api/userInfo", null, callback);
        idleUntil(() -> answers.size() > 1);
        assertTrue(answers.get(1).startsWith("error "));
        AppConstants.token = "";
    }

    @Test
    public void loadingDialogShowsWhileTheRequestRuns() throws Exception {
        new HttpHelper(start(BaseTest.Screen.class, null)).setCancelable(false).get("/api/albums", null, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !answers.isEmpty());
        assertTrue(answers.get(0).startsWith("ok {\"rst\":true"));
        assertFalse(loading.isShowing());
    }
}
