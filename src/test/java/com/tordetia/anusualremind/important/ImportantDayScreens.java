package com.tordetia.anusualremind.important;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.tordetia.anusualremind.fx.important.AddImportantDayActivity;
import com.tordetia.anusualremind.fx.important.FragmentHomeImportantDay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The important-day tab of the main screen (tab 2) and the screens it opens, driven as a user does. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ImportantDayScreens extends AppTestBase {

    static final int[] REMIND_ROWS = {R.id.rel_checkbox_0min, R.id.rel_checkbox_5min, R.id.rel_checkbox_15min};

    ActivityController<MainActivity> mainCtl;
    FragmentHomeImportantDay tab;
    Intent lastIntent;

    /** Today plus offset days, as {year, month, day}. */
    static int[] day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    static String ymd(int[] d) {
        return d[0] + "-" + CalendarTools.fomateDayT2(d[1]) + "-" + CalendarTools.fomateDayT2(d[2]);
    }

    /** Starts the app's main screen (calendar permission granted) and opens the important-day tab. */
    void openTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        settle(200);
        assertTrue(mainCtl.get().findViewById(R.id.rel_tab_important).performClick());
        settle(200);
        for (android.app.Fragment f : mainCtl.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeImportantDay) {
                tab = (FragmentHomeImportantDay) f;
            }
        }
        assertTrue(tab.isVisible());
    }

    View tabView(int id) {
        return tab.getView().findViewById(id);
    }

    /** Starts the activity that `from` just asked for, covering `from`. */
    <T extends Activity> ActivityController<T> follow(ActivityController<? extends Activity> from, Class<T> cls) {
        Intent intent = lastIntent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        settle(50);
        return ctl;
    }

    /** The covering activity has finished; `back` comes to the front again. */
    static void finishTo(ActivityController<? extends Activity> done, ActivityController<? extends Activity> back) {
        assertTrue("still open", done.get().isFinishing());
        done.pause();
        back.resume();
        done.stop().destroy();
        settle(100);
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a picker row (date or time) and turns its wheels the way a finger does, then 完成. */
    static void pick(Activity a, int row, String[] wheels, int... values) {
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker p = d.findViewById(a.getResources().getIdentifier(wheels[i], "id", a.getPackageName()));
            ReflectionHelpers.callInstanceMethod(p, "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, values[i]),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        d.findViewById(R.id.tv_finish).performClick();
    }

    static void pickDate(Activity a, int[] d) {
        pick(a, R.id.rel_bornday, new String[]{"year", "month", "day"}, d);
    }

    static void pickTime(Activity a, int h, int m) {
        pick(a, R.id.rel_tiptime, new String[]{"hour", "min"}, h, m);
    }

    /** Ticks the given reminder rows (indexes of Common.REMIN_ITEMS) or, with none, 无 on the reminder screen. */
    void pickReminders(ActivityController<? extends Activity> form, int... indexes) {
        click(form.get(), R.id.rel_remin);
        Intent asked = shadowOf(form.get()).getNextStartedActivity();
        ActivityController<AddBirthdayReminActivity> picker = Robolectric.buildActivity(AddBirthdayReminActivity.class, asked).setup();
        if (indexes.length == 0) {
            click(picker.get(), R.id.rel_checkbox_no);
        }
        for (int i : indexes) {
            click(picker.get(), REMIND_ROWS[i]);
        }
        click(picker.get(), R.id.iv_back);
        shadowOf(form.get()).receiveResult(asked, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
    }

    /** Opens the add screen from the tab's + button and fills it in (null: left untouched). */
    ActivityController<AddImportantDayActivity> fillAdd(String title, String place, int[] date, int[] time, int[] reminders, String memo) {
        assertTrue(tabView(R.id.iv_plus).performClick());
        ActivityController<AddImportantDayActivity> add = follow(mainCtl, AddImportantDayActivity.class);
        type(add.get(), R.id.et_inputtxt, title);
        type(add.get(), R.id.et_address_inputtxt, place);
        if (memo != null) {
            type(add.get(), R.id.et_memo, memo);
        }
        if (date != null) {
            pickDate(add.get(), date);
        }
        if (time != null) {
            pickTime(add.get(), time[0], time[1]);
        }
        if (reminders != null) {
            pickReminders(add, reminders);
        }
        return add;
    }

    /** Adds a day through the add screen and returns to the tab. */
    void add(String title, String place, int[] date, int[] time, int[] reminders, String memo) {
        ActivityController<AddImportantDayActivity> add = fillAdd(title, place, date, time, reminders, memo);
        click(add.get(), R.id.iv_save);
        finishTo(add, mainCtl);
    }

    /** The list rows as the adapter draws them: "title 还有N" / "title 已过N" / "title 今". */
    List<String> rows() {
        RecyclerView list = (RecyclerView) tabView(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            TextView sign = row.findViewById(R.id.tv_havedaystart);
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                    + (sign.getVisibility() == View.VISIBLE ? sign.getText() : "")
                    + ((TextView) row.findViewById(R.id.tv_dist_day)).getText());
        }
        return out;
    }

    View row(String title) {
        RecyclerView list = (RecyclerView) tabView(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The days marked on the tab's calendar, as yyyyMMdd. */
    List<String> marks() {
        java.util.Map<String, ?> map = ReflectionHelpers.getField(tab, "mapSchemeCalendar");
        List<String> keys = new ArrayList<>(map.keySet());
        java.util.Collections.sort(keys);
        return keys;
    }

    static String key(int[] d) {
        return String.format("%04d%02d%02d", d[0], d[1], d[2]);
    }

    /** The important-day rows of tb_remind: identifier|title|classify|datetype|location|remind|y-m-d h:m|memo. */
    static List<String> table() {
        List<String> out = new ArrayList<>();
        Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery(
                "select identifier,title,classify,datetype,location,remind,year,month,day,hour,minute,memo from tb_remind where classify=?",
                new String[]{"2"});
        while (c.moveToNext()) {
            out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|"
                    + c.getString(5) + "|" + c.getInt(6) + "-" + c.getInt(7) + "-" + c.getInt(8) + " " + c.getInt(9) + ":" + c.getInt(10)
                    + "|" + c.getString(11));
        }
        c.close();
        return out;
    }
}
