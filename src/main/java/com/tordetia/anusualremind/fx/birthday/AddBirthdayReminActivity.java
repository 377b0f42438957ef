/*
 * A selection screen for birthday reminder lead times, with nine boxes indexed 0 to 8 plus a
 * "none" box kept checked whenever no lead time is. The caller passes earlier choices as the index
 * array "transSelectRemin", and these boxes are checked on start. A click on a row's wrapper view
 * toggles its box and keeps "none" in step. Leaving by the back arrow or the back key gathers the
 * checked indices into "data_ret" with RESULT_OK. putExtVal rebuilds list from the boxes, so the
 * boxes, not list, decide the result.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

import java.util.LinkedList;

public class AddBirthdayReminActivity extends BaseActivity implements View.OnClickListener {

    View rel_back;

    /**
     * Position i in checkboxWrapArr and checkArr must name the same row, since that index is what
     * is returned.
     */
    View[] checkboxWrapArr;
    View checkbox_no_wrap;

    CheckBox checkbox_no;
    CheckBox[] checkArr;

    LinkedList<Integer> list;
    /**
     * Every value must lie in 0 to 8, or initView throws ArrayIndexOutOfBoundsException.
     */
    int[] transSelectRemin;

    @Override
    protected void onCreate(Bundle bunder) {
        super.onCreate(bunder);
        setContentView(R.layout.ft_card_add_bdremin);

        initToolbar();

        Intent intent = getIntent();
        transSelectRemin = intent.getIntArrayExtra("transSelectRemin");
        list = new LinkedList<Integer>();

        initView();

        refresh_theme();
    }

    private void initView() {
        checkboxWrapArr = new View[9];
        checkArr = new CheckBox[9];
        checkbox_no_wrap = findViewById(R.id.rel_checkbox_no);
        checkbox_no = (CheckBox) findViewById(R.id.checkbox_no);
        checkboxWrapArr[0] = findViewById(R.id.rel_checkbox_0min);
        checkArr[0] = (CheckBox) findViewById(R.id.checkbox_0min);
        checkboxWrapArr[1] = findViewById(R.id.rel_checkbox_5min);
        checkArr[1] = (CheckBox) findViewById(R.id.checkbox_5min);
        checkboxWrapArr[2] = findViewById(R.id.rel_checkbox_15min);
        checkArr[2] = (CheckBox) findViewById(R.id.checkbox_15min);
        checkboxWrapArr[3] = findViewById(R.id.rel_checkbox_30min);
        checkArr[3] = (CheckBox) findViewById(R.id.checkbox_30min);
        checkboxWrapArr[4] = findViewById(R.id.rel_checkbox_01h);
        checkArr[4] = (CheckBox) findViewById(R.id.checkbox_01h);
        checkboxWrapArr[5] = findViewById(R.id.rel_checkbox_02h);
        checkArr[5] = (CheckBox) findViewById(R.id.checkbox_02h);
        checkboxWrapArr[6] = findViewById(R.id.rel_checkbox_01day);
        checkArr[6] = (CheckBox) findViewById(R.id.checkbox_01day);
        checkboxWrapArr[7] = findViewById(R.id.rel_checkbox_02day);
        checkArr[7] = (CheckBox) findViewById(R.id.checkbox_02day);
        checkboxWrapArr[8] = findViewById(R.id.rel_checkbox_01week);
        checkArr[8] = (CheckBox) findViewById(R.id.checkbox_01week);
        rel_back = findViewById(R.id.iv_back);

        rel_back.setOnClickListener(this);
        checkbox_no_wrap.setOnClickListener(this);
        for (int i = 0; i < checkboxWrapArr.length; i++) {
            checkboxWrapArr[i].setOnClickListener(this);

        }

        Log.e("anusualremind", "anusualremind===>" + transSelectRemin);
        // Null means a new reminder with "none" checked; an empty array means one saved with no
        // lead time.
        if (transSelectRemin != null) {//判断是否新建
            int exLength = transSelectRemin.length;
            Log.e("anusualremind", "anusualremind transLen===>" + exLength);
            // Example: {1, 6} checks the boxes with ids checkbox_5min and checkbox_01day and
            // clears "none".
            for (int i = 0; i < exLength; i++) {
                checkArr[transSelectRemin[i]].setChecked(true);
            }
            checkbox_no.setChecked(false);
            if (exLength == 0) {
                checkbox_no.setChecked(true);
            }
        } else {
            checkbox_no.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        list = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_checkbox_no) {
            // Clicking "none" while it is checked unchecks it, then the count finds zero boxes and
            // rechecks it, so "none" only goes off when a lead time is picked.
            if (checkbox_no.isChecked()) {
                onSelectNoCheckButton(false);
                setSelectNoCheckButtonSelected();
            } else {
                onSelectNoCheckButton(true);
            }
        } else {
            if (id == R.id.iv_back) {
                putExtVal();
                finish();
            } else {
                for (int i = 0; i < checkboxWrapArr.length; i++) {
                    if (id == checkboxWrapArr[i].getId()) {
                        if (checkArr[i].isChecked()) {
                            // Boxing the index makes remove match by value; remove with a plain
                            // int would remove by position.
                            list.remove(new Integer(i));
                            checkArr[i].setChecked(false);
                            setSelectNoCheckButtonSelected();
                        } else {
                            checkArr[i].setChecked(true);
                            list.add(new Integer(i));
                            setSelectNoCheckButtonNoSelected();
                        }
                        // Row ids are distinct, so the search stops at the first match.
                        return;
                    }
                }
            }
        }
    }

    /**
     * true clears every lead time and checks "none"; false only unchecks "none" and empties list,
     * leaving the boxes as they are.
     */
    private void onSelectNoCheckButton(boolean isChecked) {
        if (isChecked) {
            list.clear();
            checkbox_no.setChecked(isChecked);
            for (int i = 0; i < checkArr.length; i++) {
                checkArr[i].setChecked(!isChecked);
            }
        } else {
            list.clear();
            checkbox_no.setChecked(false);
        }
    }

    private void setSelectNoCheckButtonNoSelected() {
        checkbox_no.setChecked(false);
    }

    private void closeSelected() {
        for (int i = 0; i < checkArr.length; i++) {
            checkArr[i].setChecked(false);
        }
        list.clear();
    }

    /**
     * Rechecks "none" only when no box is checked, otherwise leaves it alone.
     */
    private void setSelectNoCheckButtonSelected() {
        int selectCount = 0;
        for (int i = 0; i < checkArr.length; i++) {
            if (checkArr[i].isChecked()) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            list.clear();
            checkbox_no.setChecked(true);
        }
    }

    private void putExtVal() {
        // Rebuilt from box states in index order, so the result is ascending: boxes clicked in
        // order 6 then 1 give {1, 6}.
        list.clear();
        for (int i = 0; i < checkArr.length; i++) {
            if (checkArr[i].isChecked()) {
                list.add(i);
            }
        }
        // With no box checked, intArr stays null and the caller reads null for "data_ret".
        int[] intArr = null;
        int count = list.size();
        if (count > 0) {
            if (count > 0) {
                intArr = new int[list.size()];
                int i = 0;
                for (Integer in : list) {
                    intArr[i++] = in.intValue();
                }
            } else {
                intArr = new int[]{0};
            }
        }

        Intent intent = new Intent();
        intent.putExtra("data_ret", intArr);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Handling ACTION_DOWN and returning true stores the result before finish and stops the
        // default back handling from closing the screen without it.
        if (key == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            putExtVal();
            finish();
            return true;
        }
        return super.onKeyDown(key, event);
    }

    @Override
    public void refresh_theme() {
        // The toolbar is fetched only if not yet set; the second check skips styling when the
        // layout has none.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (mToolbar != null) {
            mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }
}
