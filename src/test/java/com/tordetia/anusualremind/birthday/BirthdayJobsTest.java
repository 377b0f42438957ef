package com.tordetia.anusualremind.birthday;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
import com.tordetia.anusualremind.fx.birthday.DetailBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;
import com.tordetia.anusualremind.fx.birthday.ModifyBirthDayActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.list.NameBean;
import com.tordetia.anusualremind.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The birthday jobs, run from the main screen's birthday tab on birthdays entered through the add screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayJobsTest extends AppTestBase {

    static final int[] TODAY = CalendarTools.getCurrentDate();
    static final LocalDate NOW = LocalDate.of(TODAY[0], TODAY[1], TODAY[2]);

    ActivityController<MainActivity> mainCtl;

    void main() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        settle(200);
    }

    View tabView(int id) {
        for (Fragment f : mainCtl.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeBirthday) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no birthday tab");
    }

    /** Starts the activity that `from` just asked for, on top of `from`. */
    static <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from, Class<T> cls) {
        Intent intent = startedIntent(from.get(), cls);
        from.pause();
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        from.stop();
        settle(50);
        return ctl;
    }

    /** `done` has finished: it goes and `back` comes to the front again. */
    static void finishTo(ActivityController<? extends Activity> done, ActivityController<? extends Activity> back) {
        assertTrue("still open", done.get().isFinishing());
        done.pause();
        back.restart().start().resume();
        done.stop().destroy();
        settle(50);
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Turns a picker wheel as a finger does (its value-change listener runs). */
    static void turn(Dialog d, String wheel, Object value) {
        NumberPicker p = d.findViewById(d.getContext().getResources().getIdentifier(wheel, "id", d.getContext().getPackageName()));
        int v = value instanceof String ? Arrays.asList(p.getDisplayedValues()).indexOf(value) : (Integer) value;
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal", ClassParameter.from(int.class, v), ClassParameter.from(boolean.class, true));
    }

    /** Picks a date in the form's date picker: solar y-m-d, or lunar year, month name ("八月") and day. */
    static void pickDate(Activity a, int y, Object m, int d) {
        click(a, R.id.rel_bornday);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        turn(dialog, "year", y);
        turn(dialog, "month", m);
        turn(dialog, "day", d);
        dialog.findViewById(R.id.tv_finish).performClick();
    }

    static void pickTime(Activity a, int h, int min) {
        click(a, R.id.rel_tiptime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog, "hour", h);
        turn(dialog, "min", min);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the reminder picker from a form, taps the rows and leaves it with its back button. */
    static void pickReminders(ActivityController<? extends Activity> form, int... rows) {
        click(form.get(), R.id.rel_remin);
        Intent request = shadowOf(form.get()).peekNextStartedActivityForResult().intent;
        ActivityController<AddBirthdayReminActivity> r = follow(form, AddBirthdayReminActivity.class);
        for (int row : rows) {
            click(r.get(), row);
        }
        click(r.get(), R.id.iv_back);
        shadowOf(form.get()).receiveResult(request, shadowOf(r.get()).getResultCode(), shadowOf(r.get()).getResultIntent());
        finishTo(r, form);
    }

    /** Head image from the album (or the camera) through the photo popup; the crop app writes the square asked for. */
    static void pickHeadImage(Activity a, boolean camera, int color) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        click(a, R.id.imv_imghead);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // in the activity's own window, at the bottom of the screen
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(a.getWindow().getDecorView().getWindowToken(), lp.token);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        popup.getContentView().findViewById(camera ? R.id.tv_photo_camera : R.id.tv_photo_album).performClick();
        assertFalse(popup.isShowing());
        Intent first = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, first.getAction());
        if (!camera) {
            File picked = new File(a.getCacheDir(), "picked.jpg");
            write(picked, Color.GRAY, 600);
            result.setData(Uri.fromFile(picked));
        }
        shadowOf(a).receiveResult(first, Activity.RESULT_OK, result);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()), color, crop.getIntExtra("outputX", 0));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    static void write(File file, int color, int size) throws IOException {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The middle pixel of a head image is near this colour (JPEG). */
    static void assertColour(int color, Bitmap head) {
        assertEquals(300, head.getWidth());
        int p = head.getPixel(150, 150);
        assertTrue(Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 40);
    }

    static Bitmap stored(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    static int rows() {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery("select count(*) from tb_remind", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The stored row of the birthday with this title: column -> value. */
    static Map<String, String> row(String title) {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery("select * from tb_remind where title=?", new String[]{title})) {
            assertTrue("no row " + title, c.moveToFirst());
            Map<String, String> m = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                m.put(c.getColumnName(i), c.getString(i));
            }
            return m;
        }
    }

    static String when(Map<String, String> r) {
        return r.get("year") + "-" + r.get("month") + "-" + r.get("day") + " " + r.get("hour") + ":" + r.get("minute");
    }

    /** The birthday's entry in the alarm list, or null. */
    static BirthDayListModel alarm(String id) {
        for (Object o : ((List[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[0]) {
            if (((BirthDayListModel) o).getId().equals(id)) {
                return (BirthDayListModel) o;
            }
        }
        return null;
    }

    /** Signs a user in (backups are made for signed-in users) and returns the name. */
    static String signIn() {
        String uname = "13" + (System.nanoTime() % 1000000000L + 1000000000L);
        SharedPreferencesUtil.getInstance().locUser.login(1, uname, "测试", null);
        return uname;
    }

    static String backup(String uname) {
        try (Scanner in = new Scanner(new URL(server.baseUrl() + "api/index/index/getuserinfo?username=" + uname).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Enters a birthday through the tab's add button (a month name means a lunar date). */
    Map<String, String> add(String title, int y, Object m, int d, int[] hm, int[] remindRows, String memo, int image) throws IOException {
        int before = rows();
        assertTrue(tabView(R.id.iv_plus).performClick());
        ActivityController<AddBirthDayActivity> add = follow(mainCtl, AddBirthDayActivity.class);
        Activity a = add.get();
        ((EditText) a.findViewById(R.id.et_inputtxt)).setText(title);
        if (m instanceof String) {
            a.findViewById(R.id.iv_switchbutton).performClick();
        }
        pickDate(a, y, m, d);
        if (hm != null) {
            pickTime(a, hm[0], hm[1]);
        }
        if (remindRows != null) {
            pickReminders(add, remindRows);
        }
        if (memo != null) {
            ((EditText) a.findViewById(R.id.et_memo)).setText(memo);
        }
        if (image != 0) {
            pickHeadImage(a, false, image);
        }
        click(a, R.id.iv_save);
        finishTo(add, mainCtl);
        assertEquals(before + 1, rows());
        return row(title);
    }

    RecyclerView list() {
        RecyclerView rv = (RecyclerView) tabView(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** "title|date line|age|days left" of each list row, in order. */
    List<String> listTexts() {
        RecyclerView rv = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_birthdate) + "|" + text(row, R.id.tv_age) + "|" + text(row, R.id.tv_dist_day));
        }
        return out;
    }

    /** Taps the list row with this title. */
    void openRow(String title) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.equals(text(rv.getChildAt(i), R.id.tv_title))) {
                assertTrue(rv.getChildAt(i).findViewById(R.id.lil_wrap_item).performClick());
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The solar date of a lunar date, by the official tables (cn.6tail:lunar). */
    static LocalDate lunar(int year, int month, int day) {
        return LocalDate.parse(Lunar.fromYmd(year, month, day).getSolar().toYmd());
    }

    static String days(LocalDate next) {
        long n = ChronoUnit.DAYS.between(NOW, next);
        return n == 0 ? "今" : String.valueOf(n);
    }

    /** The list row expected for a solar birthday: next birthday, age then, days left. */
    static String solarRow(String title, int y, int m, int d) {
        LocalDate next = LocalDate.of(TODAY[0], m, d);
        next = next.isBefore(NOW) ? next.plusYears(1) : next;
        return title + "|公历 " + next + "|" + (next.getYear() - y) + "岁|" + days(next);
    }

    Bitmap drawCalendar() {
        View root = mainCtl.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View calendar = tabView(R.id.calendarView);
        Bitmap b = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new android.graphics.Canvas(b));
        return b;
    }

    @Test
    public void birthdayTab() throws Exception {
        main();
        assertEquals(View.VISIBLE, tabView(R.id.imv_birthday_def).getVisibility());
        // a look at last year's months and back (the list cache stayed null after this)
        ViewPager months = (ViewPager) ((ViewGroup) tabView(R.id.calendarView)).getChildAt(0);
        int now = months.getCurrentItem();
        months.setCurrentItem(now - 12);
        assertEquals((TODAY[0] - 1) + "-" + String.format("%02d", TODAY[1]), ((TextView) tabView(R.id.tv_month_day)).getText());
        months.setCurrentItem(now);
        int other = TODAY[2] > 1 ? 1 : 2;
        int next = TODAY[1] % 12 + 1;
        add("寿星", TODAY[0] - 28, TODAY[1], TODAY[2], null, null, null, 0);
        add("同月", TODAY[0] - 20, TODAY[1], other, null, null, null, 0);
        add("下月", TODAY[0] - 40, next, 10, null, null, null, 0);
        assertEquals(View.GONE, tabView(R.id.imv_birthday_def).getVisibility());
        assertEquals(Arrays.asList(solarRow("寿星", TODAY[0] - 28, TODAY[1], TODAY[2]), solarRow("同月", TODAY[0] - 20, TODAY[1], other),
                solarRow("下月", TODAY[0] - 40, next, 10)), listTexts());
        assertEquals("1 1 1", NameBean.getGroupAmountVal(0) + " " + NameBean.getGroupAmountVal(1) + " " + NameBean.getGroupAmountVal(2));
        // the shown month marks its birthdays
        Map<String, ?> marks = ReflectionHelpers.getField(ReflectionHelpers.getField(tabView(R.id.calendarView), "mDelegate"), "mSchemeDatesMap");
        assertEquals(new TreeSet<>(Arrays.asList(String.format("%04d%02d%02d", TODAY[0], TODAY[1], TODAY[2]),
                String.format("%04d%02d%02d", TODAY[0], TODAY[1], other))), new TreeSet<>(marks.keySet()));
        // the solar/lunar switch is stored and kept for the next start
        SwitchCompat lunar = (SwitchCompat) tabView(R.id.sw_switchlunar);
        assertTrue(lunar.isChecked());
        Bitmap withLunar = drawCalendar();
        lunar.performClick();
        assertFalse(withLunar.sameAs(drawCalendar()));
        assertEquals(0, SharedPreferencesUtil.getInstance().getShowCalendarLunar());
        assertFalse(MainApplication.isShowBirthdayLuar);
        // the floating button opens the sign-in centre
        assertTrue(tabView(R.id.iv_floatbutton).performClick());
        Intent sign = shadowOf(mainCtl.get()).getNextStartedActivity();
        assertEquals(SignDateCenterActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("none", sign.getStringExtra("intent_CoinVal"));
        mainCtl.pause().stop().destroy();
        main();
        assertFalse(((SwitchCompat) tabView(R.id.sw_switchlunar)).isChecked());
        assertEquals(3, listTexts().size());
    }

    @Test
    public void calendarFollowsTheFingerAfterATwoFingerDrag() {
        main();
        View calendar = tabView(R.id.calendarView);
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        float x = at[0] + calendar.getWidth() / 2f, y = at[1] + calendar.getHeight() / 2f;
        int[] first = {0};
        // two fingers push the calendar up; the first is lifted and the second ends the drag
        twoFingerDrag(mainCtl.get(), x, y, -40, -60, -80, -80);
        settle(600);
        int collapsed = calendar.getHeight();
        // one finger pulls it down again, and the height follows during the drag
        calendar.getLocationInWindow(at);
        y = at[1] + collapsed / 2f;
        touch(mainCtl.get(), MotionEvent.ACTION_DOWN, x, first, y);
        touch(mainCtl.get(), MotionEvent.ACTION_MOVE, x, first, y + 40);
        touch(mainCtl.get(), MotionEvent.ACTION_MOVE, x, first, y + 80);
        assertEquals(collapsed + 80, calendar.getLayoutParams().height);
        touch(mainCtl.get(), MotionEvent.ACTION_UP, x, first, y + 80);
    }

    @Test
    public void addBirthday() throws Exception {
        main();
        String uname = signIn();
        int day = TODAY[2] > 1 ? TODAY[2] - 1 : 2;
        Map<String, String> r = add("小明", TODAY[0] - 28, TODAY[1], day, new int[]{9, 30},
                new int[]{R.id.rel_checkbox_0min, R.id.rel_checkbox_15min}, "买蛋糕", Color.RED);
        assertEquals("0 0 0,2 买蛋糕", r.get("datetype") + " " + r.get("classify") + " " + r.get("remind") + " " + r.get("memo"));
        assertEquals((TODAY[0] - 28) + "-" + TODAY[1] + "-" + day + " 9:30", when(r));
        assertTrue(r.get("identifier").startsWith("birthday-"));
        assertTrue(r.get("lunarmapsolar").startsWith((TODAY[0] - 28) + "-" + TODAY[1] + "-" + day + ","));
        assertColour(Color.RED, stored(r.get("headimg")));
        // listed, handed to the alarm list with its reminder indexes, and backed up
        assertEquals(Collections.singletonList(solarRow("小明", TODAY[0] - 28, TODAY[1], day)), listTexts());
        assertTrue(Arrays.equals(new int[]{0, 2}, alarm(r.get("identifier")).getRemindIntArr()));
        waitUntil(() -> backup(uname).contains(r.get("identifier")));
    }

    @Test
    public void birthdayDetail() throws Exception {
        main();
        String uname = signIn();
        String today = add("寿星", TODAY[0] - 28, TODAY[1], TODAY[2], null, null, "生日快乐", Color.GREEN).get("identifier");
        String autumn = add("中秋", 1990, "八月", 15, null, null, null, 0).get("identifier");
        assertEquals("1990-10-3 1", when(row("中秋")).split(" ")[0] + " " + row("中秋").get("datetype"));
        openRow("中秋");
        ActivityController<DetailBirthDayActivity> detail = follow(mainCtl, DetailBirthDayActivity.class);
        Activity d = detail.get();
        LocalDate solarNext = LocalDate.of(TODAY[0], 10, 3);
        solarNext = solarNext.isBefore(NOW) ? solarNext.plusYears(1) : solarNext;
        int ly = TODAY[0] - 1;
        while (lunar(ly, 8, 15).isBefore(NOW)) {
            ly++;
        }
        assertEquals("中秋 1990-10-03 马 天秤座 暂无", text(d, R.id.tv_title) + " " + text(d, R.id.tv_solarbirthday) + " "
                + text(d, R.id.tv_zodiac) + " " + text(d, R.id.tv_astrology) + " " + text(d, R.id.et_memo));
        assertTrue(text(d, R.id.tv_luarbirthday).endsWith("八月十五"));
        assertEquals((solarNext.getYear() - 1990) + " (" + solarNext + ") " + days(solarNext),
                text(d, R.id.tv_solar_oldyear) + " " + text(d, R.id.tv_solar_info) + " " + text(d, R.id.tv_solar_distday));
        assertEquals((ly - 1990) + " (" + lunar(ly, 8, 15) + ") " + days(lunar(ly, 8, 15)),
                text(d, R.id.tv_luar_oldyear) + " " + text(d, R.id.tv_luar_info) + " " + text(d, R.id.tv_luar_distday));
        // share: the share sheet gets the app's share text
        click(d, R.id.rla_icon_share);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " 纪念日提醒", send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share.example"));
        click(d, R.id.iv_back);
        finishTo(detail, mainCtl);

        openRow("寿星");
        detail = follow(mainCtl, DetailBirthDayActivity.class);
        d = detail.get();
        assertEquals("28 今 生日快乐", text(d, R.id.tv_solar_oldyear) + " " + text(d, R.id.tv_solar_distday) + " " + text(d, R.id.et_memo));
        assertColour(Color.GREEN, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imv_imghead)).getDrawable()).getBitmap());
        // delete: asks first, then the row, the alarm and the backup entry go
        click(d, R.id.iv_icon_del);
        assertEquals(2, rows());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
        assertEquals(1, rows());
        assertEquals(null, alarm(today));
        waitUntil(() -> backup(uname).contains(autumn) && !backup(uname).contains(today));
        finishTo(detail, mainCtl);
        assertEquals(1, listTexts().size());
        assertTrue(listTexts().get(0).startsWith("中秋|农历 八月十五 (" + lunar(ly, 8, 15) + ")|" + (ly - 1990) + "岁|"));
    }

    @Test
    public void modifyBirthday() throws Exception {
        main();
        int month = TODAY[1] % 12 + 1;
        String id = add("老王", 1976, month, 5, new int[]{8, 5}, new int[]{R.id.rel_checkbox_0min, R.id.rel_checkbox_01h}, "钓鱼", Color.BLUE)
                .get("identifier");
        openRow("老王");
        ActivityController<DetailBirthDayActivity> detail = follow(mainCtl, DetailBirthDayActivity.class);
        click(detail.get(), R.id.iv_edit);
        ActivityController<ModifyBirthDayActivity> modify = follow(detail, ModifyBirthDayActivity.class);
        Activity m = modify.get();
        // the form holds the stored row
        assertEquals("修改生日|老王|1976年 " + String.format("%02d", month) + "月 05日|08:05|提前:准时,1小时|钓鱼",
                text(m, R.id.iv_toptitle) + "|" + text(m, R.id.et_inputtxt) + "|" + text(m, R.id.tv_selected_date) + "|"
                        + text(m, R.id.tv_selected_time) + "|" + text(m, R.id.tv_selected_remin) + "|" + text(m, R.id.et_memo));
        assertTrue(((SwitchButton) m.findViewById(R.id.iv_switchbutton)).isChecked());
        ((EditText) m.findViewById(R.id.et_inputtxt)).setText("老王头");
        pickDate(m, 1976, TODAY[1], TODAY[2]);
        pickTime(m, 20, 45);
        pickReminders(modify, R.id.rel_checkbox_no);
        pickReminders(modify); // opened again it shows the new choice
        assertEquals("无", text(m, R.id.tv_selected_remin));
        pickHeadImage(m, true, Color.YELLOW);
        click(m, R.id.iv_save);
        finishTo(modify, detail);
        Map<String, String> r = row("老王头");
        assertEquals(id + " 1976-" + TODAY[1] + "-" + TODAY[2] + " 20:45 钓鱼", r.get("identifier") + " " + when(r) + " " + r.get("memo"));
        assertTrue("reminder kept: " + r.get("remind"), r.get("remind") == null || r.get("remind").isEmpty());
        assertTrue(r.get("lunarmapsolar").startsWith("1976-" + TODAY[1] + "-" + TODAY[2] + ","));
        assertColour(Color.YELLOW, stored(r.get("headimg")));
        assertEquals(null, alarm(id).getRemindIntArr());
        // the detail and the list show the change
        assertEquals("老王头 " + (TODAY[0] - 1976) + " 今", text(detail.get(), R.id.tv_title) + " "
                + text(detail.get(), R.id.tv_solar_oldyear) + " " + text(detail.get(), R.id.tv_solar_distday));
        click(detail.get(), R.id.iv_back);
        finishTo(detail, mainCtl);
        assertEquals(Collections.singletonList(solarRow("老王头", 1976, TODAY[1], TODAY[2])), listTexts());
    }

    /** "x" for each ticked box: 无, then indexes 0..8 of Common.REMIN_ITEMS. */
    static String boxes(Activity r) {
        int[] ids = {R.id.checkbox_no, R.id.checkbox_0min, R.id.checkbox_5min, R.id.checkbox_15min, R.id.checkbox_30min,
                R.id.checkbox_01h, R.id.checkbox_02h, R.id.checkbox_01day, R.id.checkbox_02day, R.id.checkbox_01week};
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(((CheckBox) r.findViewById(id)).isChecked() ? 'x' : '.');
        }
        return b.toString();
    }

    @Test
    public void reminderPicker() throws Exception {
        main();
        assertTrue(tabView(R.id.iv_plus).performClick());
        ActivityController<AddBirthDayActivity> add = follow(mainCtl, AddBirthDayActivity.class);
        Activity a = add.get();
        click(a, R.id.rel_remin);
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        ActivityController<AddBirthdayReminActivity> picker = follow(add, AddBirthdayReminActivity.class);
        Activity r = picker.get();
        assertEquals("x.........", boxes(r));
        click(r, R.id.rel_checkbox_0min);
        click(r, R.id.rel_checkbox_01h);
        click(r, R.id.rel_checkbox_01week);
        assertEquals(".x...x...x", boxes(r));
        click(r, R.id.rel_checkbox_no);
        assertEquals("x.........", boxes(r));
        click(r, R.id.rel_checkbox_5min);
        click(r, R.id.rel_checkbox_02day);
        click(r, R.id.rel_checkbox_5min);
        click(r, R.id.rel_checkbox_0min);
        assertEquals(".x......x.", boxes(r));
        // Back hands the ticked indexes back as data_ret
        assertTrue(r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(Arrays.equals(new int[]{0, 7}, shadowOf(r).getResultIntent().getIntArrayExtra("data_ret")));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        finishTo(picker, add);
        assertEquals("提前:准时,2天", text(a, R.id.tv_selected_remin));
        // opened again it shows the choice; unticking all comes back as none
        click(a, R.id.rel_remin);
        request = shadowOf(a).peekNextStartedActivityForResult().intent;
        picker = follow(add, AddBirthdayReminActivity.class);
        r = picker.get();
        assertEquals(".x......x.", boxes(r));
        click(r, R.id.rel_checkbox_0min);
        click(r, R.id.rel_checkbox_02day);
        assertEquals("x.........", boxes(r));
        click(r, R.id.iv_back);
        assertEquals(null, shadowOf(r).getResultIntent().getIntArrayExtra("data_ret"));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        finishTo(picker, add);
        assertEquals("无", text(a, R.id.tv_selected_remin));
        pickReminders(add, R.id.rel_checkbox_30min, R.id.rel_checkbox_01day, R.id.rel_checkbox_5min);
        ((EditText) a.findViewById(R.id.et_inputtxt)).setText("提醒");
        pickDate(a, 2000, 1, 1);
        pickTime(a, 7, 0);
        click(a, R.id.iv_save);
        finishTo(add, mainCtl);
        assertEquals("1,3,6", row("提醒").get("remind"));
    }
}
