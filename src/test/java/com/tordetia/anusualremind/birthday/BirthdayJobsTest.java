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
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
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
        settle(100);
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        int[] loc = new int[2];
        popup.getContentView().getLocationOnScreen(loc);
        System.out.println("DBG popup x=" + lp.x + " y=" + lp.y + " g=" + lp.gravity + " tok=" + lp.token + " loc=" + loc[0] + "," + loc[1] + " h=" + popup.getContentView().getHeight()
            + " decor=" + a.getWindow().getDecorView().getHeight() + " dtok=" + a.getWindow().getDecorView().getWindowToken());
        // the popup sits in the activity's own window
        assertEquals(a.getWindow().getDecorView().getWindowToken(),
                ((android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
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

    @Test
    public void addBirthday() throws Exception {
        main();
        assertTrue(tabView(R.id.iv_plus).performClick());
        ActivityController<com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity> add =
                follow(mainCtl, com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity.class);
        Activity a = add.get();
        ((EditText) a.findViewById(R.id.et_inputtxt)).setText("小明");
        pickDate(a, 1990, 5, 12);
        pickTime(a, 9, 30);
        pickReminders(add, R.id.rel_checkbox_0min, R.id.rel_checkbox_15min);
        ((EditText) a.findViewById(R.id.et_memo)).setText("买蛋糕");
        pickHeadImage(add, false, Color.RED);
        click(a, R.id.iv_save);
        System.out.println("TOAST " + toast());
        System.out.println("ROW " + row("小明"));
        finishTo(add, mainCtl);
    }
}
