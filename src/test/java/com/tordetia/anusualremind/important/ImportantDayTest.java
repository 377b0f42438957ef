package com.tordetia.anusualremind.important;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
import com.tordetia.anusualremind.fx.important.AddImportantDayActivity;
import com.tordetia.anusualremind.fx.important.FragmentHomeImportantDay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImportantDayTest extends AppTestBase {

    ActivityController<MainActivity> main;
    FragmentHomeImportantDay tab;

    void openTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        main.get().findViewById(R.id.rel_tab_important).performClick();
        settle(300);
        for (Fragment f : main.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeImportantDay) tab = (FragmentHomeImportantDay) f;
        }
    }

    Intent lastIntent;

    Activity next(Activity from, Class<? extends Activity> cls) {
        Intent intent = lastIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void wheels(int[] ids, int[] values) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) d.findViewById(ids[i])).setValue(values[i]);
        }
        d.findViewById(R.id.tv_finish).performClick();
    }

    Activity add(String title, String place, int[] ymd, int[] hm, int[] reminders, String memo) {
        tab.getView().findViewById(R.id.iv_plus).performClick();
        Activity add = next(main.get(), AddImportantDayActivity.class);
        ((EditText) add.findViewById(R.id.et_inputtxt)).setText(title);
        ((EditText) add.findViewById(R.id.et_address_inputtxt)).setText(place);
        ((EditText) add.findViewById(R.id.et_memo)).setText(memo);
        if (ymd != null) {
            add.findViewById(R.id.rel_bornday).performClick();
            wheels(new int[]{R.id.year, R.id.month, R.id.day}, ymd);
        }
        if (hm != null) {
            add.findViewById(R.id.rel_tiptime).performClick();
            wheels(new int[]{R.id.hour, R.id.min}, hm);
        }
        if (reminders != null) {
            add.findViewById(R.id.rel_remin).performClick();
            Activity picker = next(add, AddBirthdayReminActivity.class);
            int[] rows = {R.id.rel_checkbox_0min, R.id.rel_checkbox_5min, R.id.rel_checkbox_15min};
            for (int r : reminders) picker.findViewById(rows[r]).performClick();
            picker.findViewById(R.id.iv_back).performClick();
            shadowOf(add).receiveResult(lastIntent,
                    shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        add.findViewById(R.id.iv_save).performClick();
        settle(300);
        return add;
    }

    List<String> rows() {
        main.pause().resume();
        settle(300);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_havedaystart)).getText()
                    + ((TextView) row.findViewById(R.id.tv_dist_day)).getText());
        }
        return out;
    }

    static void shot(Activity a, String path) {
        try {
            View root = a.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(b));
            java.io.FileOutputStream o = new java.io.FileOutputStream(path);
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
            o.close();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void explore() {
        openTab();
        Activity a = add("Trip", "Beijing", new int[]{2030, 5, 1}, new int[]{9, 30}, new int[]{0, 2}, "bring tickets");
        System.out.println("finishing " + a.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a = add("Exam", "School", new int[]{2020, 3, 2}, null, null, "");
        System.out.println("finishing " + a.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("rows " + rows());
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        System.out.println("adapter " + list.getAdapter().getItemCount() + " children " + list.getChildCount() + " h " + list.getHeight() + " shown " + tab.getView().isShown() + " hidden " + tab.isHidden());
        for (View v = list; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            System.out.println(v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId() > 0 ? v.getId() : android.R.id.empty) + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility() + " lr " + v.isLayoutRequested());
        shot(main.get(), "/tmp/imp-tab.png");
        System.out.println("db " + DataBaseCalendarController.getInstance().listSimpleRemindSortImportDay(2026, 12, 1, 2026, 12, 17).size());
    }
}
