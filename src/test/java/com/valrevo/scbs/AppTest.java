package com.valrevo.scbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.project.main.core.UserStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.platform.app.util.Constants;
import common.project.app.helper.AppConstants;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Base of the tests: the server from stubs/ at Constants.BASE_URL, and main-looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            StubServer own = new StubServer("stubs/server/data.json");
            try {
                own.start(URI.create(Constants.BASE_URL).getPort());
                server = own;
            } catch (BindException e) {
                System.out.println("the server already runs at " + Constants.BASE_URL);
            }
        }
    }

    /** Each test starts signed out. */
    @After
    public void signOut() {
        AppConstants.token = "";
        UserStore.setUser(null);
    }

    /** Runs the main looper, and its clock, until the condition holds, for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen the way ActivityUtils does, with its extras in the "bundle" extra. */
    public static <T extends Activity> T start(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", bundle);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The code the server keeps for a phone. */
    @SuppressWarnings("unchecked")
    public static String codeFor(String phone) throws Exception {
        Field codes = StubServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(server)).get(phone);
    }

    /** Signs a new user in with a code, straight through the server, as a code login does. */
    public static void signIn(String phone) throws Exception {
        String url = Constants.BASE_URL + "/api/";
        new URL(url + "authCode?phone=" + phone).openStream().readAllBytes();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "loginCode").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"authcode\":\"" + codeFor(phone) + "\"}").getBytes());
        JSONObject data = JSON.parseObject(new String(login.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
        AppConstants.token = data.getString("token");
        UserStore.setUser(data.getJSONObject("user"));
    }

    /** The screen the given one opened last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
