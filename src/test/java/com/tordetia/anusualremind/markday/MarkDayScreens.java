package com.tordetia.anusualremind.markday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
import com.tordetia.anusualremind.fx.markday.AddMarkDayActivity;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;
import com.tordetia.anusualremind.view.SwitchButton;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen on its mark-day tab, and the ways a user fills the add/modify screens
 * (pickers, reminder screen, dialogs), shared by the mark-day tests.
 */
public abstract class MarkDayScreens extends AppTestBase {

    static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    ActivityController<MainActivity> mainController;
    MainActivity main;
    View tab;

    @Before
    public void openMarkDayTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        settle(300);
        main.findViewById(R.id.rel_tab_markday).performClick();
        settle(300);
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeMarkDay) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The main screen comes back to the front (its fragments resume and reload). */
    void backToMain() {
        mainController.pause().resume();
        frames(5);
    }

    /** Starts the activity that the given one has just started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
    }

    /** "+" on the tab opens the add screen. */
    Activity openAdd() {
        tab.findViewById(R.id.btn_plus).performClick();
        return next(main, AddMarkDayActivity.class);
    }

    /** Fills the add or modify screen (the date on the solar wheels); null leaves a field as it is. */
    static void fill(Activity a, String title, LocalDate date, Boolean lunar, String hhmm, int[] reminds, String memo) {
        if (title != null) {
            ((EditText) a.findViewById(R.id.et_inputtxt)).setText(title);
        }
        SwitchButton solar = (SwitchButton) a.findViewById(R.id.iv_switchbutton);
        if (date != null) {
            if (!solar.isChecked()) {
                solar.performClick();
            }
            pick(a, R.id.rel_bornday, new int[]{R.id.year, R.id.month, R.id.day},
                    date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        }
        if (lunar != null && lunar == solar.isChecked()) {
            solar.performClick();
        }
        if (hhmm != null) {
            String[] p = hhmm.split(":");
            pick(a, R.id.rel_tiptime, new int[]{R.id.hour, R.id.min}, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        }
        if (reminds != null) {
            remind(a, reminds);
        }
        if (memo != null) {
            ((EditText) a.findViewById(R.id.et_memo)).setText(memo);
        }
    }

    /** Opens the picker of a row, turns its wheels and taps 完成. */
    static void pick(Activity a, int row, int[] wheels, int... values) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) d.findViewById(wheels[i])).setValue(values[i]);
        }
        d.findViewById(R.id.tv_finish).performClick();
        frames(2);
    }

    /** The reminder row opens the reminder screen; the given boxes are ticked (all others cleared) and it goes back. */
    static void remind(Activity a, int[] reminds) {
        a.findViewById(R.id.rel_remin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        AddBirthdayReminActivity r = Robolectric.buildActivity(AddBirthdayReminActivity.class, asked.intent).setup().get();
        int[] boxes = {R.id.rel_checkbox_0min, R.id.rel_checkbox_5min, R.id.rel_checkbox_15min, R.id.rel_checkbox_30min,
                R.id.rel_checkbox_01h, R.id.rel_checkbox_02h, R.id.rel_checkbox_01day, R.id.rel_checkbox_02day, R.id.rel_checkbox_01week};
        int[] checks = {R.id.checkbox_0min, R.id.checkbox_5min, R.id.checkbox_15min, R.id.checkbox_30min,
                R.id.checkbox_01h, R.id.checkbox_02h, R.id.checkbox_01day, R.id.checkbox_02day, R.id.checkbox_01week};
        for (int i = 0; i < boxes.length; i++) {
            boolean want = false;
            for (int x : reminds) {
                want |= x == i;
            }
            if (((android.widget.CheckBox) r.findViewById(checks[i])).isChecked() != want) {
                r.findViewById(boxes[i]).performClick();
            }
        }
        r.findViewById(R.id.iv_back).performClick();
        shadowOf(a).receiveResult(asked.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }

    /** Adds one mark day through the add screen and comes back to the tab; returns its row. */
    Row add(String title, LocalDate date, boolean lunar, String hhmm, int[] reminds, String memo) {
        Activity a = openAdd();
        fill(a, title, date, lunar, hhmm, reminds, memo);
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(a.isFinishing());
        backToMain();
        return row(title);
    }

    RecyclerView topList() {
        return (RecyclerView) tab.findViewById(R.id.rev_top);
    }

    /** The texts of each top-list row, bound by the list's own adapter. */
    List<String> topRows() {
        return rows(topList(), R.id.tv_dayttitle, R.id.tv_leftdateinfo, R.id.tv_right_title, R.id.tv_right_info);
    }

    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int... ids) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), 0);
            adapter.onBindViewHolder(h, i);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                s.append(s.length() > 0 ? "|" : "").append(((TextView) h.itemView.findViewById(id)).getText());
            }
            out.add(s.toString());
        }
        return out;
    }

    /** Taps a laid-out button of a top-list row. */
    void tapRow(int position, int viewId) {
        RecyclerView.ViewHolder h = topList().findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", h);
        h.itemView.findViewById(viewId).performClick();
    }

    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(2);
    }

    /** Lets the clock run for n frames (layout passes, animation steps, messages held behind a traversal). */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void animate() {
        frames(30);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** One tb_remind row. */
    static final class Row {
        String id, datetype, remind, memo, lunarmapsolar;
        int classify, year, month, day, hour, minute;
    }

    static Row row(String title) {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery(
                "select identifier, datetype, remind, memo, lunarmapsolar, classify, year, month, day, hour, minute"
                        + " from tb_remind where title = ?", new String[]{title})) {
            if (!c.moveToNext()) {
                return null;
            }
            Row r = new Row();
            r.id = c.getString(0);
            r.datetype = c.getString(1);
            r.remind = c.getString(2);
            r.memo = c.getString(3);
            r.lunarmapsolar = c.getString(4);
            r.classify = c.getInt(5);
            r.year = c.getInt(6);
            r.month = c.getInt(7);
            r.day = c.getInt(8);
            r.hour = c.getInt(9);
            r.minute = c.getInt(10);
            return r;
        }
    }

    static int count() {
        try (Cursor c = DbOpenHelper.getInstance().getReadableDatabase().rawQuery("select count(*) from tb_remind where classify = 1", null)) {
            c.moveToNext();
            return c.getInt(0);
        }
    }

    /** Days from today to the next anniversary of a solar date (not Feb 29). */
    static long daysToNext(LocalDate date) {
        LocalDate next = date.withYear(today().getYear());
        if (next.isBefore(today())) {
            next = next.plusYears(1);
        }
        return ChronoUnit.DAYS.between(today(), next);
    }

    /** {lunar month, lunar day, leap} of a solar date, by the official tables (cn.6tail:lunar). */
    static int[] lunar(LocalDate d) {
        Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
        return new int[]{Math.abs(l.getMonth()), l.getDay(), l.getMonth() < 0 ? 1 : 0};
    }

    /** Days from today to the next day whose lunar month and day are those of the given date. */
    static long daysToNextLunar(LocalDate date) {
        int[] l = lunar(date);
        for (int k = 0; k < 400; k++) {
            int[] x = lunar(today().plusDays(k));
            if (x[0] == l[0] && x[1] == l[1] && x[2] == 0) {
                return k;
            }
        }
        throw new AssertionError("no lunar anniversary of " + date);
    }

    /** A date near the given one whose lunar day exists every year (not a leap month, not day 30). */
    static LocalDate plainLunar(LocalDate d) {
        while (lunar(d)[1] == 30 || lunar(d)[2] == 1) {
            d = d.minusDays(1);
        }
        return d;
    }

    static String lunarText(LocalDate d) {
        int[] l = lunar(d);
        return LUNAR_MONTHS[l[0] - 1] + "月" + LUNAR_DAYS[l[1] - 1];
    }
}
