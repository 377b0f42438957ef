/*
 * Lets the user pick reminder offsets for a birthday from nine checkboxes. Option 0 ("no")
 * excludes the rest, and options 1 to 8 follow the ids from 5min to 01week. The screen opens with
 * the int[] extra "transSelectRemin" already ticked. Each row click toggles its box and keeps "no"
 * consistent: it is cleared when any offset is chosen and restored when none is left. Leaving by
 * the toolbar back icon or the back key calls putExtVal, which rebuilds the selection from the
 * checkbox states and returns it as int[] "data_ret" with RESULT_OK.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

import java.util.LinkedList;

public class AddBirthdayReminActivityBak0628 extends BaseActivity implements View.OnClickListener {

    /**
     * Each option is a row container plus its checkbox; the rows take the clicks, and the
     * checkboxes hold the state.
     */
    ViewGroup rel_checkbox_no;
    CheckBox checkbox_no;
    ViewGroup rel_checkbox_5min;
    CheckBox checkbox_5min;
    ViewGroup rel_checkbox_15min;
    CheckBox checkbox_15min;
    ViewGroup rel_checkbox_30min;
    CheckBox checkbox_30min;
    ViewGroup rel_checkbox_01h;
    CheckBox checkbox_01h;
    ViewGroup rel_checkbox_02h;
    CheckBox checkbox_02h;
    ViewGroup rel_checkbox_01day;
    CheckBox checkbox_01day;
    ViewGroup rel_checkbox_02day;
    CheckBox checkbox_02day;
    ViewGroup rel_checkbox_01week;
    CheckBox checkbox_01week;

    View rel_back;
    /**
     * Array position is the value returned for that option, so this order must match the integers
     * used in onClick (1 for 5min through 8 for 01week).
     */
    CheckBox[] checkArr;
    /**
     * Option numbers updated on each click; putExtVal clears it and rebuilds it from checkArr, so
     * the checkboxes decide the result.
     */
    LinkedList<Integer>  list;
    int[]   transSelectRemin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_bdremin);
        initToolbar();
        // Null when the caller passed no selection.
        transSelectRemin = getIntent().getIntArrayExtra("transSelectRemin");
        list = new LinkedList<Integer>();
        initView();
        refresh_theme();
    }

    private void initView() {
        rel_checkbox_no = (ViewGroup) findViewById(R.id.rel_checkbox_no);
        checkbox_no = (CheckBox) findViewById(R.id.checkbox_no);
        rel_checkbox_5min = (ViewGroup) findViewById(R.id.rel_checkbox_5min);
        checkbox_5min = (CheckBox) findViewById(R.id.checkbox_5min);
        rel_checkbox_15min = (ViewGroup) findViewById(R.id.rel_checkbox_15min);
        checkbox_15min = (CheckBox) findViewById(R.id.checkbox_15min);
        rel_checkbox_30min = (ViewGroup) findViewById(R.id.rel_checkbox_30min);
        checkbox_30min = (CheckBox) findViewById(R.id.checkbox_30min);
        rel_checkbox_01h = (ViewGroup) findViewById(R.id.rel_checkbox_01h);
        checkbox_01h = (CheckBox) findViewById(R.id.checkbox_01h);
        rel_checkbox_02h = (ViewGroup) findViewById(R.id.rel_checkbox_02h);
        checkbox_02h = (CheckBox) findViewById(R.id.checkbox_02h);
        rel_checkbox_01day = (ViewGroup) findViewById(R.id.rel_checkbox_01day);
        checkbox_01day = (CheckBox) findViewById(R.id.checkbox_01day);
        rel_checkbox_02day = (ViewGroup) findViewById(R.id.rel_checkbox_02day);
        checkbox_02day = (CheckBox) findViewById(R.id.checkbox_02day);
        rel_checkbox_01week = (ViewGroup) findViewById(R.id.rel_checkbox_01week);
        checkbox_01week = (CheckBox) findViewById(R.id.checkbox_01week);

        rel_back = findViewById(R.id.iv_back);

        rel_checkbox_no.setOnClickListener(this);
        rel_checkbox_5min.setOnClickListener(this);
        rel_checkbox_15min.setOnClickListener(this);
        rel_checkbox_30min.setOnClickListener(this);
        rel_checkbox_01h.setOnClickListener(this);
        rel_checkbox_02h.setOnClickListener(this);
        rel_checkbox_01day.setOnClickListener(this);
        rel_checkbox_02day.setOnClickListener(this);
        rel_checkbox_01week.setOnClickListener(this);

        rel_back.setOnClickListener(this);

        checkArr = new CheckBox[9];
        checkArr[0] = checkbox_no;
        checkArr[1] = checkbox_5min;
        checkArr[2] = checkbox_15min;
        checkArr[3] = checkbox_30min;
        checkArr[4] = checkbox_01h;
        checkArr[5] = checkbox_02h;
        checkArr[6] = checkbox_01day;
        checkArr[7] = checkbox_02day;
        checkArr[8] = checkbox_01week;

        // Each incoming value is used as an index into checkArr, so values must lie in 0..8. "no"
        // ends up ticked only for exactly {0}. For example, {2,6} ticks 15min and 01day, {0} ticks
        // "no", and {0,3} ticks only 30min. The list is not seeded from this input.
        if (transSelectRemin != null) {
            int len = transSelectRemin.length;
            for (int idx = 0; idx < len; idx++) {
                checkArr[transSelectRemin[idx]].setChecked(true);
            }
            checkbox_no.setChecked(false);
            if (len == 1 && transSelectRemin[0] == 0) {
                checkbox_no.setChecked(true);
            }
        } else {
            checkbox_no.setChecked(true);
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        list.clear();
        list = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a ticked "no" unticks it, then ticks it again if every box is now clear, so it
        // cannot be turned off alone. Tapping it when clear ticks it and unticks every offset.
        if (id == R.id.rel_checkbox_no ) {
            if (checkbox_no.isChecked()) {
                onSelectNoCheckButton(false);
                setSelectNoCheckButtonSelected();
            }else {
                onSelectNoCheckButton(true);
            }
        } else if (id == R.id.rel_checkbox_5min) {
            // Every offset row follows this pattern. list.remove(Integer) removes by value, not by
            // position. Unticking may fall back to "no" when nothing is left, and ticking always
            // clears "no".
            if (checkbox_5min.isChecked()) {
                checkbox_5min.setChecked(false);
                list.remove(new Integer(1));
                setSelectNoCheckButtonSelected();
            } else {
                checkbox_5min.setChecked(true);
                list.add(new Integer(1));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_15min) {
            if (checkbox_15min.isChecked()) {
                checkbox_15min.setChecked(false);
                list.remove(new Integer(2));
                setSelectNoCheckButtonSelected();
            } else {
                checkbox_15min.setChecked(true);
                list.add(new Integer(2));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_30min) {
            if (checkbox_30min.isChecked()) {
                checkbox_30min.setChecked(false);
                list.remove(new Integer(3));
                setSelectNoCheckButtonSelected();
            }
            else {
                checkbox_30min.setChecked(true);
                list.add(new Integer(3));
                setSelectNoCheckButtonNoSelected();
            }
        }  else if (id == R.id.rel_checkbox_01h) {
            if (checkbox_01h.isChecked() ) {
                checkbox_01h.setChecked(false);
                list.remove(new Integer(4));
                setSelectNoCheckButtonSelected();
            } else {
                checkbox_01h.setChecked(true);
                list.add(new Integer(4));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_02h) {
            if (checkbox_02h.isChecked()) {
                checkbox_02h.setChecked(false);
                list.remove(new Integer(5));
                setSelectNoCheckButtonSelected();
            }
            else {
                checkbox_02h.setChecked(true);
                list.add(new Integer(5));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_01day) {
            if (checkbox_01day.isChecked()) { // 选中
                list.remove(new Integer(6));
                checkbox_01day.setChecked(false);
                setSelectNoCheckButtonSelected();
            } else { // 未选中
                checkbox_01day.setChecked(true);
                list.add(new Integer(6));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_02day) {
            if (checkbox_02day.isChecked()) {
                list.remove(new Integer(7));
                checkbox_02day.setChecked(false);
                setSelectNoCheckButtonSelected();
            } else {
                checkbox_02day.setChecked(true);
                list.add(new Integer(7));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.rel_checkbox_01week) {
            if (checkbox_01week.isChecked()) {
                checkbox_01week.setChecked(false);
                list.remove(new Integer(8));
                setSelectNoCheckButtonSelected();
            } else {
                checkbox_01week.setChecked(true);
                list.add(new Integer(8));
                setSelectNoCheckButtonNoSelected();
            }
        } else if (id == R.id.iv_back) {
            putExtVal();
            finish();
        }
    }

    /**
     * true resets the list to [0] and unticks all eight offsets; false only drops 0 and unticks
     * "no".
     */
    private void onSelectNoCheckButton(boolean flag) {
        if (flag) {
            list.clear();
            list.add(new Integer(0));
            checkbox_no.setChecked(flag);
            checkbox_5min.setChecked(!flag);
            checkbox_15min.setChecked(!flag);
            checkbox_30min.setChecked(!flag);
            checkbox_01h.setChecked(!flag);
            checkbox_02h.setChecked(!flag);
            checkbox_01day.setChecked(!flag);
            checkbox_02day.setChecked(!flag);
            checkbox_01week.setChecked(!flag);
        } else {
            list.remove(new Integer(0));
            checkbox_no.setChecked(false);
        }
    }

    private void setSelectNoCheckButtonNoSelected () {
        list.remove(new Integer(0));
        checkbox_no.setChecked(false);
    }

    /**
     * Acts only when all nine boxes are clear; 0 is added to the list without duplicating it, and
     * "no" is ticked.
     */
    private void setSelectNoCheckButtonSelected () {
        if (!checkbox_no.isChecked() && !checkbox_5min.isChecked()
                && !checkbox_15min.isChecked()&& !checkbox_30min.isChecked()
                && !checkbox_01h.isChecked() && !checkbox_02h.isChecked()
                && !checkbox_01day.isChecked() && !checkbox_02day.isChecked()
                && !checkbox_01week.isChecked()
        ) {
            Integer i = new Integer(0);
            if (!list.contains(i)) {
                list.add(i);
            }
            checkbox_no.setChecked(true);
        }
    }

    /**
     * The result comes from the checkboxes alone; for example, 5min and 01day ticked give {1,6}.
     * When nothing is ticked, size is 0 and the else branch returns {0}.
     */
    private void putExtVal() {
        list.clear();
        int checkUnitCount = checkArr.length;
        int i = 0;
        for (i = 0; i < checkUnitCount; i++) {
            if (checkArr[i].isChecked()) {
                list.add(i);
            }
        }
        int size = 0;
        size = list.size();
        if (size == 0) {
            list.add(0);
        }
        int[] transArr = null;
        if (size > 0) {
            transArr = new int[list.size()];
            i = 0;
            for(Integer tmpI : list) {
                transArr[i++] = tmpI.intValue();
            }
        } else {
            transArr = new int[1];
            transArr[0] = 0;
        }


        Intent it = new Intent();
        // The result is set before the caller runs finish(), so it reaches the opening activity as
        // RESULT_OK.
        it.putExtra("data_ret", transArr);
        Log.e("AddBirthDayActivity", "result===>" + list.size());
        setResult(RESULT_OK, it);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the toolbar back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            putExtVal();
            Intent intent =  new Intent();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh_theme() {
        // Looks the toolbar up only if it is not already set, and recolours it only when the
        // layout has one.
        if (mToolbar == null) mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }
}
