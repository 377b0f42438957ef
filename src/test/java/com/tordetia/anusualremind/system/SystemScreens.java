package com.tordetia.anusualremind.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.system.FragmentHomeSystem;
import com.tordetia.anusualremind.fx.system.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The main screen on its system tab (index 4), and the ways the system tests reach the server stand-in. */
public abstract class SystemScreens extends AppTestBase {

    ActivityController<MainActivity> mainController;
    MainActivity main;
    View tab;

    @Before
    public void openSystemTab() throws Exception {
        // a fresh process: no SMS sent in the last minute
        Class<?> interval = Class.forName("com.tordetia.anusualremind.fx.system.TimeInterval");
        Method set = interval.getMethod("setLastSendSmsSuccess", long.class);
        set.setAccessible(true);
        set.invoke(field(null, interval, "instance"), 0L);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        settle(300);
        main.findViewById(R.id.rel_tab_system).performClick();
        settle(300);
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeSystem) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
        tabShows(R.id.tv_tixian_value, "0.00元");
    }

    /** Waits for a server reply to put the text on the tab. */
    void tabShows(final int id, final String want) {
        try {
            waitUntil(() -> want.equals(tabText(id)));
        } catch (AssertionError e) {
            assertEquals(want, tabText(id));
        }
    }

    /** The main screen comes back to the front (the tab resumes and refreshes from the server). */
    void backToMain() {
        mainController.pause().resume();
        settle(300);
    }

    /** Starts the activity that the given one has just started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
        settle(50);
        return activity;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    String tabText(int id) {
        return text(tab.findViewById(id));
    }

    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    /** The gradient colours of a view's themed background. */
    static int[] colors(View v) {
        return ((GradientDrawable) v.getBackground()).getColors();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** "title|state|caleventids" of each tb_remind row, by title. */
    static List<String> rows() {
        List<String> out = new ArrayList<>();
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery(
                "select title, state, caleventids from tb_remind order by title", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getString(2));
            }
        }
        return out;
    }

    /** One reminder in the server's form (net datetype 1 = solar). */
    static String item(String id, String title) {
        return item(id, title, new int[]{2015, 6, 18, 9, 30}, "1", "");
    }

    /** A backed-up reminder at {y, m, d, h, mi}. */
    static String item(String id, String title, int[] at, String datetype, String remind) {
        return "{\"identifier\":\"" + id + "\",\"year\":\"" + at[0] + "\",\"month\":\"" + at[1] + "\",\"day\":\"" + at[2] + "\",\"hour\":\"" + at[3] + "\","
                + "\"minute\":\"" + at[4] + "\",\"title\":\"" + title + "\",\"datetype\":\"" + datetype + "\",\"remind\":\"" + remind + "\"}";
    }

    /** Another device of the same user backs up these reminders. */
    static void serverHas(String uname, String... items) {
        post("api/index/user/saveuserinfo", "{\"uname\":\"" + uname + "\",\"data\":[" + String.join(",", items) + "]}");
    }

    static String serverReminders(String uname) {
        return get("diary/index/index/getuserinfo?username=" + uname);
    }

    /** A POST of JSON to the stand-in, as another client of the same back end. */
    static JSONObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JSONObject.parseObject(read(c.getInputStream()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String get(String path) {
        try {
            return read(new URL(server.baseUrl() + path).openStream());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) {
        try (Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** Types the phone, ticks the agreement and asks for a code; returns the code the server got. */
    static String askCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_inputphone)).setText(phone);
        if (!((CheckBox) login.findViewById(R.id.checkbox_protocol)).isChecked()) {
            login.findViewById(R.id.lil_protocol).performClick();
        }
        login.findViewById(R.id.btn_checkcode).performClick();
        waitUntil(() -> text(login, R.id.btn_checkcode).startsWith("再次获取("));
        Map<String, String> outbox = storeField("smsOutbox");
        return outbox.get(phone);
    }

    /** The stand-in's state (no endpoint exposes SMS codes or writes feedback replies); lock it to change it. */
    static Object store() {
        return field(server, "store");
    }

    @SuppressWarnings("unchecked")
    static <T> T storeField(String name) {
        return (T) field(store(), name);
    }

    private static Object field(Object o, String name) {
        return field(o, o.getClass(), name);
    }

    private static Object field(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void clearRows() {
        DbOpenHelper.getInstance().getWritableDatabase().delete("tb_remind", null, null);
    }

    /** Inserts a local reminder row as an add screen stores it (no upload). */
    static void localRow(String id, String title, int classify) {
        ContentValues v = new ContentValues();
        v.put("identifier", id);
        v.put("title", title);
        v.put("classify", classify);
        v.put("year", 2016);
        v.put("month", 3);
        v.put("day", 8);
        v.put("hour", 8);
        v.put("minute", 0);
        v.put("datetype", "0");
        v.put("remind", "");
        v.put("state", 0);
        DbOpenHelper.getInstance().getWritableDatabase().insert("tb_remind", null, v);
    }

    /** The phone's calendar as the app sees it: one calendar; events and reminders kept in memory. */
    public static class PhoneCalendar extends ContentProvider {
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            if ("calendars".equals(uri.getLastPathSegment())) {
                c.addRow(new Object[]{7});
            }
            return c;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            if (!"events".equals(uri.getLastPathSegment())) {
                return ContentUris.withAppendedId(uri, 1);
            }
            events.add(values);
            return ContentUris.withAppendedId(uri, 100 + events.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
