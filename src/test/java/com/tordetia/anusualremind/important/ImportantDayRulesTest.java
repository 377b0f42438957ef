package com.tordetia.anusualremind.important;

import android.app.Dialog;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.important.AddImportantDayActivity;
import com.tordetia.anusualremind.fx.important.ModifyImportantDayActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the important-day jobs rest on: list order, the hide-expired filter, the form checks. */
public class ImportantDayRulesTest extends ImportantDayScreens {

    static String repeat(char c, int n) {
        char[] s = new char[n];
        Arrays.fill(s, c);
        return new String(s);
    }

    void saveFails(ActivityController<?> form, String toast) {
        click(form.get(), R.id.iv_save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.get().isFinishing());
    }

    /** Coming days (today first) nearest first, then past days most recent first; marks only on days not past. */
    @Test
    public void listOrdersComingDaysThenPastOnes() {
        openTab();
        add("LongAgo", "a", day(-30), null, null, null);
        add("Later", "b", day(40), null, null, null);
        add("Today", "c", day(0), null, null, null);
        add("Yesterday", "d", day(-1), null, null, null);
        add("Soon", "e", day(2), null, null, null);
        assertEquals(Arrays.asList("Today 今", "Soon 还有2", "Later 还有40", "Yesterday 已过1", "LongAgo 已过30"), rows());
        assertEquals(Arrays.asList(key(day(0)), key(day(2)), key(day(40))), marks());
    }

    /** Hiding keeps today's day, holds across a restart of the main screen, and showing brings the past back. */
    @Test
    public void hideExpiredKeepsTodayPersistsAndShowsAgain() {
        openTab();
        add("Yesterday", "a", day(-1), null, null, null);
        add("Today", "b", day(0), null, null, null);
        add("Soon", "c", day(2), null, null, null);
        assertTrue(tabView(R.id.im_selectitem_btn).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.lil_selectitem_hide).performClick();
        settle(800);
        assertEquals(Arrays.asList("Today 今", "Soon 还有2"), rows());

        mainCtl.pause().stop().destroy();
        openTab();
        assertEquals(Arrays.asList("Today 今", "Soon 还有2"), rows());
        assertTrue(tabView(R.id.im_selectitem_btn).performClick());
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.vi_hide_expire).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.vi_show_expire).getVisibility());
        filter.findViewById(R.id.lil_selectitem_show).performClick();
        settle(800);
        assertEquals(Arrays.asList("Today 今", "Soon 还有2", "Yesterday 已过1"), rows());
        assertEquals(0, SharedPreferencesUtil.getInstance().getImportantSelectedHide());
    }

    /** Add: title and place required (and not only filtered characters), place up to 120, a date, a time once reminders are set. */
    @Test
    public void addChecksStopTheSave() {
        openTab();
        ActivityController<AddImportantDayActivity> add = fillAdd("", "", null, null, null, null);
        saveFails(add, "请输入事项");
        type(add.get(), R.id.et_inputtxt, "\u3091");
        saveFails(add, "请输入正确的事项");
        type(add.get(), R.id.et_inputtxt, "Trip");
        saveFails(add, "请输入地点");
        type(add.get(), R.id.et_address_inputtxt, repeat('p', 121));
        saveFails(add, "地点不能超过120个字符");
        type(add.get(), R.id.et_address_inputtxt, "\u3091 ");
        saveFails(add, "请输入正确的地点");
        type(add.get(), R.id.et_address_inputtxt, repeat('p', 120));
        saveFails(add, "日期格式不正确");
        pickDate(add.get(), day(5));
        pickReminders(add, 1);
        saveFails(add, "时间格式不正确");
        assertEquals(Collections.emptyList(), table());
        pickTime(add.get(), 8, 0);
        click(add.get(), R.id.iv_save);
        finishTo(add, mainCtl);
        assertEquals(Collections.singletonList("Trip 还有5"), rows());
    }

    /** Modify: the same checks; a place the add screen accepted (over 26 characters) is kept on save. */
    @Test
    public void modifyChecksStopTheSaveAndKeepALongPlace() {
        openTab();
        String place = repeat('p', 100);
        add("Trip", place, day(5), null, null, null);
        assertTrue(row("Trip").findViewById(R.id.btnItemEdit).performClick());
        ActivityController<ModifyImportantDayActivity> mod = follow(mainCtl, ModifyImportantDayActivity.class);
        type(mod.get(), R.id.et_inputtxt, " ");
        saveFails(mod, "请输入事项");
        type(mod.get(), R.id.et_inputtxt, "Trip2");
        type(mod.get(), R.id.et_address_inputtxt, "");
        saveFails(mod, "请输入地点");
        type(mod.get(), R.id.et_address_inputtxt, place + repeat('q', 21));
        saveFails(mod, "地点不能超过120个字符");
        type(mod.get(), R.id.et_address_inputtxt, place);
        click(mod.get(), R.id.iv_save);
        finishTo(mod, mainCtl);
        assertTrue(table().get(0), table().get(0).contains("|Trip2|2|0|" + place + "|"));
    }
}
