package com.tordetia.anusualremind;

import android.os.Looper;

import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.fx.system.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the back-end stand-in (stubs/server) behind the app's
 * server setting, as the host does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
        LoginActivity.publicKey = server.publicKeyBase64();
    }

    public interface Condition {
        boolean done();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp threads). */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.done()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets queued work (server replies, posted runnables) finish for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
