package com.tordetia.anusualremind.important;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.important.DetailImportantDayActivity;
import com.tordetia.anusualremind.fx.important.ModifyImportantDayActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The important-day jobs, run from the main screen's important-day tab on days entered through the add screen. */
public class ImportantDayJobsTest extends ImportantDayScreens {

    static String week(int[] d) {
        Calendar c = Calendar.getInstance();
        c.set(d[0], d[1] - 1, d[2]);
        return "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
    }

    /** The calendar marks the coming day, the list counts both ways, "hide expired" drops the past one. */
    @Test
    public void tabMarksListsAndHidesExpired() {
        openTab();
        assertEquals(View.VISIBLE, tabView(R.id.imv_birthday_def).getVisibility());
        add("Exam", "School", day(-3), null, null, "");
        add("Trip", "Beijing", day(3), null, null, "");
        assertEquals(Arrays.asList("Trip 还有3", "Exam 已过3"), rows());
        assertEquals(Collections.singletonList(key(day(3))), marks());
        assertEquals(View.GONE, tabView(R.id.imv_birthday_def).getVisibility());

        assertTrue(tabView(R.id.im_selectitem_btn).performClick());
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.lil_selectitem_hide).performClick();
        settle(800);
        assertFalse(filter.isShowing());
        assertEquals(Collections.singletonList("Trip 还有3"), rows());
        assertEquals(1, SharedPreferencesUtil.getInstance().getImportantSelectedHide());
    }

    /** A future day with time and reminders and a past one without either are stored as classify 2. */
    @Test
    public void addSavesDaysWithAndWithoutReminders() {
        openTab();
        int[] trip = day(400), exam = day(-10);
        add("Trip", "Beijing", trip, new int[]{9, 30}, new int[]{0, 2}, "bring tickets");
        add("Exam", "School", exam, null, null, null);
        List<String> rows = table();
        Collections.sort(rows, (a, b) -> a.substring(a.indexOf('|')).compareTo(b.substring(b.indexOf('|'))));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("importent-\\d{13}\\|Exam\\|2\\|0\\|School\\|null\\|"
                + exam[0] + "-" + exam[1] + "-" + exam[2] + " 0:0\\|"));
        assertTrue(rows.get(1), rows.get(1).matches("importent-\\d{13}\\|Trip\\|2\\|0\\|Beijing\\|0,2\\|"
                + trip[0] + "-" + trip[1] + "-" + trip[2] + " 9:30\\|bring tickets"));
        View row = row("Trip");
        assertEquals(ymd(trip) + " 09:30", ((TextView) row.findViewById(R.id.tv_dateinfo)).getText().toString());
        assertEquals("Beijing", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
    }

    /** The detail shows date with weekday and time, reminders, memo and place; share, edit, delete. */
    @Test
    public void detailShowsSharesEditsAndDeletes() {
        openTab();
        int[] trip = day(30);
        add("Trip", "Beijing", trip, new int[]{9, 30}, new int[]{0, 2}, "bring tickets");
        assertTrue(row("Trip").findViewById(R.id.lil_wrap_item).performClick());
        ActivityController<DetailImportantDayActivity> detail = follow(mainCtl, DetailImportantDayActivity.class);
        DetailImportantDayActivity d = detail.get();
        assertEquals("Trip", text(d, R.id.tv_title));
        assertEquals(ymd(trip) + "   星期" + week(trip) + "   09:30", text(d, R.id.tv_date));
        assertEquals("提前:准时,15分钟", text(d, R.id.tv_remind));
        assertEquals("bring tickets", text(d, R.id.tv_memo));
        assertEquals("Beijing", text(d, R.id.tv_adress));

        click(d, R.id.rla_icon_share);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("重要的日子不要忘记"));

        String id = lastIntent.getStringExtra("itemid");
        assertTrue(id, id.startsWith("importent-"));
        click(d, R.id.iv_edit);
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(ModifyImportantDayActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("itemid"));

        click(d, R.id.iv_icon_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals(Collections.emptyList(), table());
        finishTo(detail, mainCtl);
        assertEquals(Collections.emptyList(), rows());
    }

    /** The modify screen is prefilled; every field changed (reminders to none) is saved and shown. */
    @Test
    public void modifyPrefillsAndSavesChanges() {
        openTab();
        int[] trip = day(30), visa = day(-2);
        add("Trip", "Beijing", trip, new int[]{9, 30}, new int[]{0, 2}, "bring tickets");
        assertTrue(row("Trip").findViewById(R.id.btnItemEdit).performClick());
        ActivityController<ModifyImportantDayActivity> mod = follow(mainCtl, ModifyImportantDayActivity.class);
        ModifyImportantDayActivity m = mod.get();
        assertEquals(Arrays.asList("Trip", ymd(trip), "09:30", "提前:准时,15分钟", "Beijing", "bring tickets"),
                Arrays.asList(text(m, R.id.et_inputtxt), text(m, R.id.tv_selected_date), text(m, R.id.tv_selected_time),
                        text(m, R.id.tv_selected_remin), text(m, R.id.et_address_inputtxt), text(m, R.id.et_memo)));

        type(m, R.id.et_inputtxt, "Visa");
        type(m, R.id.et_address_inputtxt, "Embassy");
        type(m, R.id.et_memo, "passport");
        pickDate(m, visa);
        pickTime(m, 18, 5);
        pickReminders(mod);
        assertEquals("无", text(m, R.id.tv_selected_remin));
        click(m, R.id.iv_save);
        finishTo(mod, mainCtl);

        List<String> rows = table();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|Visa|2|0|Embassy||" + visa[0] + "-" + visa[1] + "-" + visa[2] + " 18:5|passport"));
        assertEquals(Collections.singletonList("Visa 已过2"), rows());
        assertTrue(row("Visa").findViewById(R.id.lil_wrap_item).performClick());
        DetailImportantDayActivity d = follow(mainCtl, DetailImportantDayActivity.class).get();
        assertEquals(ymd(visa) + "   星期" + week(visa) + "   18:05", text(d, R.id.tv_date));
        assertEquals("无", text(d, R.id.tv_remind));
    }
}
