package com.tordetia.anusualremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.fx.system.LoginActivity;

import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        // Frames come only as the clock moves (settle, waitUntil), so an endless animation (a
        // loading spinner) can't keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
        LoginActivity.publicKey = server.publicKeyBase64();
    }

    /**
     * The app's singletons are statics that outlive one test's app in Robolectric's sandbox, where
     * a real process starts afresh: drop them so the next test's MainApplication.onCreate sets them
     * up on its own database.
     */
    @After
    public void dropAppStatics() {
        DbOpenHelper.getInstance().close();
        ReflectionHelpers.setStaticField(DbOpenHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(CalendarManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
        for (List<?> list : (List<?>[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList")) {
            list.clear();
        }
    }

    /** The intent of the activity that `from` has just started, which must be of class cls. */
    public static Intent startedIntent(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public interface Condition {
        boolean done();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp threads). */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static long touchTime;

    /** One touch of the fingers with these ids, all at x, at the given heights, 20 ms after the last. */
    public static void touch(Activity on, int action, float x, int[] ids, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = ys[i];
        }
        touchTime += 20;
        on.dispatchTouchEvent(MotionEvent.obtain(0, touchTime, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        settle(20);
    }

    /**
     * A drag by two fingers at x from y: the first moves to y + dys[0] and y + dys[1], where the
     * second joins it; the first is lifted, and the second moves to y + dys[2] and lifts at y + dys[3].
     */
    public static void twoFingerDrag(Activity on, float x, float y, float... dys) {
        int[] first = {0}, both = {0, 1}, second = {1};
        touch(on, MotionEvent.ACTION_DOWN, x, first, y);
        touch(on, MotionEvent.ACTION_MOVE, x, first, y + dys[0]);
        touch(on, MotionEvent.ACTION_MOVE, x, first, y + dys[1]);
        touch(on, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, both, y + dys[1], y + dys[1]);
        touch(on, MotionEvent.ACTION_POINTER_UP, x, both, y + dys[1], y + dys[1]);
        touch(on, MotionEvent.ACTION_MOVE, x, second, y + dys[2]);
        touch(on, MotionEvent.ACTION_UP, x, second, y + dys[3]);
    }
}
