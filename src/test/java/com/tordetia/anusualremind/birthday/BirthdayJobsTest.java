package com.tordetia.anusualremind.birthday;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.list.NameBean;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
import com.tordetia.anusualremind.fx.birthday.DetailBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.ModifyBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-8 run from the main screen's birthday tab on birthdays entered through the add screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayJobsTest extends AppTestBase {

    static final int[] TODAY = CalendarTools.getCurrentDate();

    ActivityController<MainActivity> mainCtl;

    MainActivity main() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        settle(200);
        return mainCtl.get();
    }

    FragmentHomeBirthday tab() {
        for (android.app.Fragment f : mainCtl.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeBirthday) {
                return (FragmentHomeBirthday) f;
            }
        }
        throw new AssertionError("no birthday tab");
    }

    View tabView(int id) {
        return tab().getView().findViewById(id);
    }

    /** Starts the activity that `from` just asked for, covering `from`. */
    static <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from, Class<T> cls) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        from.stop();
        settle(50);
        return ctl;
    }

    /** The covering activity finished: it goes away and `back` comes to the front again. */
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

    /** Turns a picker wheel the way a finger does (the value-change listener runs). */
    static void turn(NumberPicker p, int value) {
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    static NumberPicker wheel(Dialog d, String name) {
        return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
    }

    /** Picks y-m-d (solar) or lunar year, lunar month name (e.g. "八月") and day in the open date picker. */
    static void pickDate(Activity a, int y, Object m, int d) {
        click(a, R.id.rel_bornday);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        turn(wheel(dialog, "year"), y);
        NumberPicker month = wheel(dialog, "month");
        if (m instanceof String) {
            turn(month, java.util.Arrays.asList(month.getDisplayedValues()).indexOf(m));
        } else {
            turn(month, (Integer) m);
        }
        turn(wheel(dialog, "day"), d);
        dialog.findViewById(R.id.tv_finish).performClick();
    }

    static void pickTime(Activity a, int h, int min) {
        click(a, R.id.rel_tiptime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(wheel(dialog, "hour"), h);
        turn(wheel(dialog, "min"), min);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Opens the reminder picker from a form, ticks the boxes (row ids) and comes back with Back. */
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

    /** The head image: album pick (or camera), then the crop app writes the square it was asked for. */
    static void pickHeadImage(ActivityController<? extends Activity> form, boolean camera, int color) throws IOException {
        Activity a = form.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        click(a, R.id.imv_imghead);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // in the activity's own window, at the bottom of the screen
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(a.getWindow().getDecorView().getWindowToken(), lp.token);
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, lp.gravity);
        popup.getContentView().findViewById(camera ? R.id.tv_photo_camera : R.id.tv_photo_album).performClick();
        assertTrue(!popup.isShowing());
        ShadowActivityResult first = next(a);
        Intent result = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, first.intent.getAction());
        } else {
            assertEquals(Intent.ACTION_PICK, first.intent.getAction());
            File picked = new File(a.getCacheDir(), "picked.jpg");
            write(picked, Color.BLUE, 600);
            result.setData(Uri.fromFile(picked));
        }
        shadowOf(a).receiveResult(first.intent, Activity.RESULT_OK, result);
        ShadowActivityResult crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()), color, crop.intent.getIntExtra("outputX", 0));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    static class ShadowActivityResult {
        Intent intent;
    }

    static ShadowActivityResult next(Activity a) {
        ShadowActivityResult r = new ShadowActivityResult();
        r.intent = shadowOf(a).getNextStartedActivityForResult().intent;
        return r;
    }

    static void write(File file, int color, int size) throws IOException {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int rows() {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery("select count(*) from tb_remind", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The stored row of the birthday with this title: column -> value. */
    static java.util.Map<String, String> row(String title) {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery(
                "select * from tb_remind where title=?", new String[]{title})) {
            assertTrue("no row " + title, c.moveToFirst());
            java.util.Map<String, String> m = new java.util.HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                m.put(c.getColumnName(i), c.getString(i));
            }
            return m;
        }
    }

    /**
     * Enters a birthday through the tab's add button: title, date (month as a number, or a lunar
     * month name after switching to lunar), time when hm is given, reminder rows, memo, image.
     */
    java.util.Map<String, String> add(String title, int y, Object m, int d, int[] hm, int[] remindRows,
                                      String memo, int imageColor) throws IOException {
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
        if (imageColor != 0) {
            pickHeadImage(add, false, imageColor);
        }
        click(a, R.id.iv_save);
        finishTo(add, mainCtl);
        assertEquals(before + 1, rows());
        return row(title);
    }

    RecyclerView list() {
        RecyclerView rv = (RecyclerView) tabView(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Title, date line, age and days left of each list row, in order. */
    java.util.List<String> listTexts() {
        RecyclerView rv = list();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_birthdate) + "|" + text(row, R.id.tv_age) + "|" + text(row, R.id.tv_dist_day));
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the list row with this title (tap on the row, or on its edit button). */
    void openRow(String title, boolean edit) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (title.equals(text(row, R.id.tv_title))) {
                assertTrue(row.findViewById(edit ? R.id.btnItemEdit : R.id.lil_wrap_item).performClick());
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static String ymd(int y, int m, int d) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", y, m, d);
    }

    @Test
    public void addBirthday() throws Exception {
        main();
        String uname = "139" + (System.nanoTime() % 100000000L + 100000000L);
        SharedPreferencesUtil.getInstance().locUser.login(1, uname, "测试", null);
        int day = TODAY[2] > 1 ? TODAY[2] - 1 : 2;
        java.util.Map<String, String> r = add("小明", TODAY[0] - 28, TODAY[1], day, new int[]{9, 30},
                new int[]{R.id.rel_checkbox_0min, R.id.rel_checkbox_15min}, "买蛋糕", Color.RED);
        assertEquals("0", r.get("datetype"));
        assertEquals("0", r.get("classify"));
        assertEquals(TODAY[0] - 28 + "/" + TODAY[1] + "/" + day + " 9:30", r.get("year") + "/" + r.get("month") + "/" + r.get("day") + " " + r.get("hour") + ":" + r.get("minute"));
        assertEquals("0,2", r.get("remind"));
        assertEquals("买蛋糕", r.get("memo"));
        assertTrue(r.get("identifier").startsWith("birthday-"));
        assertTrue(r.get("lunarmapsolar").startsWith((TODAY[0] - 28) + "-" + TODAY[1] + "-" + day + ","));
        byte[] jpeg = android.util.Base64.decode(r.get("headimg"), android.util.Base64.DEFAULT);
        Bitmap head = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(300, head.getWidth());
        assertTrue(Color.red(head.getPixel(150, 150)) > 200 && Color.blue(head.getPixel(150, 150)) < 50);
        // listed, handed to the alarm list with its reminder indexes, and backed up
        assertEquals(java.util.Collections.singletonList("小明"), titles());
        boolean alarmed = false;
        for (Object o : ((java.util.List[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[0]) {
            BirthDayListModel job = (BirthDayListModel) o;
            alarmed |= job.getId().equals(r.get("identifier")) && java.util.Arrays.equals(new int[]{0, 2}, job.getRemindIntArr());
        }
        assertTrue(alarmed);
        final String id = r.get("identifier");
        waitUntil(() -> serverGet("api/index/index/getuserinfo?username=" + uname).contains(id));
    }

    @Test
    public void birthdayTab() throws Exception {
        main();
        assertEquals(View.VISIBLE, tabView(R.id.imv_birthday_def).getVisibility());
        // a look at last year's months, then back (this left the list cache null for good)
        android.support.v4.view.ViewPager months = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) tabView(R.id.calendarView)).getChildAt(0);
        int now = months.getCurrentItem();
        months.setCurrentItem(now - 12);
        assertEquals((TODAY[0] - 1) + "-" + String.format("%02d", TODAY[1]), text(tab().getView(), R.id.tv_month_day));
        months.setCurrentItem(now);
        int other = TODAY[2] > 1 ? 1 : 2;
        add("寿星", TODAY[0] - 28, TODAY[1], TODAY[2], null, null, null, 0);
        add("同月", TODAY[0] - 20, TODAY[1], other, null, null, null, 0);
        add("下月", TODAY[0] - 40, TODAY[1] % 12 + 1, 10, null, null, null, 0);
        assertEquals(View.GONE, tabView(R.id.imv_birthday_def).getVisibility());
        java.util.List<String> rows = listTexts();
        assertEquals(3, rows.size());
        assertEquals("寿星|公历 " + ymd(TODAY[0], TODAY[1], TODAY[2]) + "|28岁|今", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("同月|"));
        assertTrue(rows.get(2), rows.get(2).startsWith("下月|"));
        assertEquals("1 1 1", NameBean.getGroupAmountVal(0) + " " + NameBean.getGroupAmountVal(1) + " " + NameBean.getGroupAmountVal(2));
        // marks on this month's birthdays
        Object delegate = ReflectionHelpers.getField(tabView(R.id.calendarView), "mDelegate");
        java.util.Map<String, ?> marks = ReflectionHelpers.getField(delegate, "mSchemeDatesMap");
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(
                String.format("%04d%02d%02d", TODAY[0], TODAY[1], TODAY[2]), String.format("%04d%02d%02d", TODAY[0], TODAY[1], other))),
                new java.util.TreeSet<>(marks.keySet()));
        // solar/lunar switch: stored and kept for the next start
        android.support.v7.widget.SwitchCompat lunar = (android.support.v7.widget.SwitchCompat) tabView(R.id.sw_switchlunar);
        assertTrue(lunar.isChecked());
        lunar.performClick();
        assertEquals(0, SharedPreferencesUtil.getInstance().getShowCalendarLunar());
        assertTrue(!MainApplication.isShowBirthdayLuar);
        // floating button: the sign-in centre
        assertTrue(tabView(R.id.iv_floatbutton).performClick());
        Intent sign = shadowOf(mainCtl.get()).getNextStartedActivity();
        assertEquals(SignDateCenterActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("none", sign.getStringExtra("intent_CoinVal"));
        mainCtl.pause().stop().destroy();
        main();
        assertTrue(!((android.support.v7.widget.SwitchCompat) tabView(R.id.sw_switchlunar)).isChecked());
        assertEquals(3, listTexts().size());
    }

    /** The solar date of a lunar date (ICU's Chinese calendar). */
    static java.time.LocalDate lunar(int year, int month, int day) {
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar(android.icu.util.TimeZone.GMT_ZONE);
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, year + 2637);
        c.set(android.icu.util.ChineseCalendar.MONTH, month - 1);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, day);
        return java.time.Instant.ofEpochMilli(c.getTimeInMillis()).atZone(java.time.ZoneOffset.UTC).toLocalDate();
    }

    static String days(java.time.LocalDate next) {
        long n = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(TODAY[0], TODAY[1], TODAY[2]), next);
        return n == 0 ? "今" : String.valueOf(n);
    }

    @Test
    public void birthdayDetail() throws Exception {
        main();
        String uname = "137" + (System.nanoTime() % 100000000L + 100000000L);
        SharedPreferencesUtil.getInstance().locUser.login(1, uname, "测试", null);
        final String today = add("寿星", TODAY[0] - 28, TODAY[1], TODAY[2], null, null, "生日快乐", Color.GREEN).get("identifier");
        final String lunar = add("中秋", 1990, "八月", 15, null, null, null, 0).get("identifier");
        assertEquals("1", row("中秋").get("datetype"));
        openRow("中秋", false);
        ActivityController<DetailBirthDayActivity> detail = follow(mainCtl, DetailBirthDayActivity.class);
        Activity d = detail.get();
        java.time.LocalDate solarNext = java.time.LocalDate.of(TODAY[0], 10, 3);
        if (solarNext.isBefore(java.time.LocalDate.of(TODAY[0], TODAY[1], TODAY[2]))) {
            solarNext = solarNext.plusYears(1);
        }
        int ly = TODAY[0] - 1;
        while (lunar(ly, 8, 15).isBefore(java.time.LocalDate.of(TODAY[0], TODAY[1], TODAY[2]))) {
            ly++;
        }
        assertEquals("中秋", text(d, R.id.tv_title));
        assertEquals("1990-10-03", text(d, R.id.tv_solarbirthday));
        assertTrue(text(d, R.id.tv_luarbirthday).endsWith("八月十五"));
        assertEquals("马 天秤座", text(d, R.id.tv_zodiac) + " " + text(d, R.id.tv_astrology));
        assertEquals((solarNext.getYear() - 1990) + " (" + solarNext + ") " + days(solarNext),
                text(d, R.id.tv_solar_oldyear) + " " + text(d, R.id.tv_solar_info) + " " + text(d, R.id.tv_solar_distday));
        assertEquals((ly - 1990) + " (" + lunar(ly, 8, 15) + ") " + days(lunar(ly, 8, 15)),
                text(d, R.id.tv_luar_oldyear) + " " + text(d, R.id.tv_luar_info) + " " + text(d, R.id.tv_luar_distday));
        assertEquals("暂无", text(d, R.id.et_memo));
        // share: the share sheet gets the app's share text
        click(d, R.id.rla_icon_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " 纪念日提醒", send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share.example"));
        click(d, R.id.iv_back);
        finishTo(detail, mainCtl);

        openRow("寿星", false);
        detail = follow(mainCtl, DetailBirthDayActivity.class);
        d = detail.get();
        assertEquals("28 今 生日快乐", text(d, R.id.tv_solar_oldyear) + " " + text(d, R.id.tv_solar_distday) + " " + text(d, R.id.et_memo));
        Bitmap head = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) d.findViewById(R.id.imv_imghead)).getDrawable()).getBitmap();
        assertTrue(Color.green(head.getPixel(150, 150)) > 200 && Color.red(head.getPixel(150, 150)) < 50);
        // delete: asks first, then row, alarm and backup go
        click(d, R.id.iv_icon_del);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals(2, rows());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
        assertEquals(1, rows());
        for (Object o : ((java.util.List[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[0]) {
            assertTrue(!((BirthDayListModel) o).getId().equals(today));
        }
        waitUntil(() -> {
            String saved = serverGet("api/index/index/getuserinfo?username=" + uname);
            return saved.contains(lunar) && !saved.contains(today);
        });
        finishTo(detail, mainCtl);
        assertEquals(java.util.Collections.singletonList("中秋"), titles());
    }

    @Test
    public void modifyBirthday() throws Exception {
        main();
        int month = TODAY[1] % 12 + 1;
        add("老王", 1976, month, 5, new int[]{8, 5}, new int[]{R.id.rel_checkbox_0min, R.id.rel_checkbox_01h}, "钓鱼", Color.BLUE);
        String id = row("老王").get("identifier");
        openRow("老王", false);
        ActivityController<DetailBirthDayActivity> detail = follow(mainCtl, DetailBirthDayActivity.class);
        click(detail.get(), R.id.iv_edit);
        ActivityController<ModifyBirthDayActivity> modify = follow(detail, ModifyBirthDayActivity.class);
        Activity m = modify.get();
        // the form holds the stored row
        assertEquals("修改生日|老王|1976年 " + String.format("%02d", month) + "月 05日|08:05|提前:准时,1小时|钓鱼",
                text(m, R.id.iv_toptitle) + "|" + text(m, R.id.et_inputtxt) + "|" + text(m, R.id.tv_selected_date) + "|"
                        + text(m, R.id.tv_selected_time) + "|" + text(m, R.id.tv_selected_remin) + "|" + text(m, R.id.et_memo));
        assertTrue(((com.tordetia.anusualremind.view.SwitchButton) m.findViewById(R.id.iv_switchbutton)).isChecked());
        ((EditText) m.findViewById(R.id.et_inputtxt)).setText("老王头");
        pickDate(m, 1975, TODAY[1], TODAY[2]);
        pickTime(m, 20, 45);
        pickReminders(modify, R.id.rel_checkbox_no);
        pickReminders(modify);
        assertEquals("无", text(m, R.id.tv_selected_remin));
        pickHeadImage(modify, true, Color.YELLOW);
        click(m, R.id.iv_save);
        finishTo(modify, detail);
        java.util.Map<String, String> r = row("老王头");
        assertEquals(id, r.get("identifier"));
        assertEquals("1975-" + TODAY[1] + "-" + TODAY[2] + " 20:45 钓鱼", r.get("year") + "-" + r.get("month") + "-" + r.get("day") + " "
                + r.get("hour") + ":" + r.get("minute") + " " + r.get("memo"));
        assertTrue("reminder kept: " + r.get("remind"), r.get("remind") == null || r.get("remind").isEmpty());
        assertTrue(r.get("lunarmapsolar").startsWith("1975-" + TODAY[1] + "-" + TODAY[2] + ","));
        byte[] jpeg = android.util.Base64.decode(r.get("headimg"), android.util.Base64.DEFAULT);
        Bitmap head = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(Color.red(head.getPixel(150, 150)) > 200 && Color.blue(head.getPixel(150, 150)) < 50);
        for (Object o : ((java.util.List[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[0]) {
            BirthDayListModel job = (BirthDayListModel) o;
            assertTrue(!job.getId().equals(id) || job.getRemindIntArr() == null);
        }
        // the detail and the list show the change
        assertEquals("老王头 " + (TODAY[0] - 1975) + " 今", text(detail.get(), R.id.tv_title) + " "
                + text(detail.get(), R.id.tv_solar_oldyear) + " " + text(detail.get(), R.id.tv_solar_distday));
        click(detail.get(), R.id.iv_back);
        finishTo(detail, mainCtl);
        assertEquals("老王头|公历 " + ymd(TODAY[0], TODAY[1], TODAY[2]) + "|" + (TODAY[0] - 1975) + "岁|今", listTexts().get(0));
    }

    static String boxes(Activity r) {
        int[] ids = {R.id.checkbox_no, R.id.checkbox_0min, R.id.checkbox_5min, R.id.checkbox_15min, R.id.checkbox_30min,
                R.id.checkbox_01h, R.id.checkbox_02h, R.id.checkbox_01day, R.id.checkbox_02day, R.id.checkbox_01week};
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(((android.widget.CheckBox) r.findViewById(id)).isChecked() ? 'x' : '.');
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
        // Back hands the indexes of Common.REMIN_ITEMS back as data_ret
        assertTrue(r.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(java.util.Arrays.equals(new int[]{0, 7}, shadowOf(r).getResultIntent().getIntArrayExtra("data_ret")));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        finishTo(picker, add);
        assertEquals("提前:准时,2天", text(a, R.id.tv_selected_remin));
        // opened again it shows the choice; unticking all comes back as none
        click(a, R.id.rel_remin);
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

    java.util.List<String> titles() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String t : listTexts()) {
            out.add(t.substring(0, t.indexOf('|')));
        }
        return out;
    }

    static String serverGet(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
