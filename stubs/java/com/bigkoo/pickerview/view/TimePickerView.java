// Replacement for com.bigkoo.pickerview 4.1.x (not served by the registry): date/time picker whose wheels are the NumberPickers
// (ids year, month, day, hour, min, second) of the caller's layout, solar or lunar, shown as a dialog or inside a parent view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.utils.ChinaDate;

import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final TimePickerBuilder b;
    private final FrameLayout rootView;
    private final ViewGroup contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;
    private ViewGroup decorView;
    private boolean keyBackCancelable = true;

    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean lunar;
    /** year, month (1-12), day - lunar ones in lunar mode - then hour, minute, second. */
    private final int[] v = new int[6];
    private boolean leap;
    private List<int[]> lunarMonths;

    public TimePickerView(TimePickerBuilder builder) {
        this.b = builder;
        Context context = builder.context;
        start.set(1900, 0, 1);
        end.set(2100, 11, 31);
        if (b.startDate != null && b.endDate != null) {
            start.setTimeInMillis(b.startDate.getTimeInMillis());
            end.setTimeInMillis(b.endDate.getTimeInMillis());
        }

        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        View content = LayoutInflater.from(context).inflate(b.layoutRes, contentContainer, false);
        contentContainer.addView(content);

        for (int i = 0; i < 6; i++) {
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            View w = id == 0 ? null : content.findViewById(id);
            if (w instanceof NumberPicker) {
                wheels[i] = (NumberPicker) w;
                wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                wheels[i].setVisibility(b.type != null && b.type.length > i && b.type[i] ? View.VISIBLE : View.GONE);
                if (b.contentTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
                    wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                            context.getResources().getDisplayMetrics()));
                }
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheels();
                        fill();
                    }
                });
            }
        }
        if (b.customListener != null) {
            b.customListener.customLayout(content);
        }

        if (b.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(b.outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            decorView = b.decorView;
            if (decorView == null && context instanceof Activity) {
                decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            }
            rootView.setBackgroundColor(b.outSideColor);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (b.outSideCancelable) {
                        dismiss();
                    }
                }
            });
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable && isShowing()) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        setDate(b.date != null ? b.date : Calendar.getInstance());
    }

    /** Sets the wheels to this (solar) date and time. */
    public void setDate(Calendar date) {
        v[3] = date.get(Calendar.HOUR_OF_DAY);
        v[4] = date.get(Calendar.MINUTE);
        v[5] = date.get(Calendar.SECOND);
        setSolarDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    /** Switches the wheels between lunar and solar, keeping the chosen day. */
    public void setLunarCalendar(boolean lunar) {
        readWheels();
        int[] solar = solarDay();
        this.lunar = lunar;
        setSolarDay(solar[0], solar[1], solar[2]);
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    /** Hands the chosen date and time (always solar) to the OnTimeSelectListener. */
    public void returnData() {
        if (b.timeSelectListener != null) {
            readWheels();
            int[] solar = solarDay();
            Calendar c = Calendar.getInstance();
            c.set(solar[0], solar[1] - 1, solar[2], v[3], v[4], v[5]);
            c.set(Calendar.MILLISECOND, 0);
            b.timeSelectListener.onTimeSelect(c.getTime(), rootView);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (decorView != null && rootView.getParent() == null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** The dialog when built with isDialog(true), else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The container (inside a FrameLayout) that holds the custom layout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    private void setSolarDay(int y, int m, int d) {
        if (lunar) {
            int[] l = ChinaDate.solarToLunar(y, m, d);
            v[0] = l[0];
            v[1] = l[1];
            v[2] = l[2];
            leap = l[3] == 1;
        } else {
            v[0] = y;
            v[1] = m;
            v[2] = d;
        }
        fill();
    }

    private int[] solarDay() {
        return lunar ? ChinaDate.lunarToSolar(v[0], v[1], v[2], leap) : new int[]{v[0], v[1], v[2]};
    }

    private void readWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                v[i] = wheels[i].getValue();
            }
        }
        if (lunar && wheels[1] != null && lunarMonths != null) {
            int[] lm = lunarMonths.get(Math.min(v[1], lunarMonths.size() - 1));
            v[1] = lm[0];
            leap = lm[1] == 1;
        }
    }

    /** Clamps v to the range and puts it on the wheels. */
    private void fill() {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, sd = start.get(Calendar.DAY_OF_MONTH);
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1, ed = end.get(Calendar.DAY_OF_MONTH);
        v[0] = clamp(v[0], sy, ey);
        String[] years = new String[ey - sy + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (sy + i) + b.labels[0];
        }
        setWheel(0, sy, ey, v[0], years);
        if (lunar) {
            lunarMonths = ChinaDate.lunarMonths(v[0]);
            int index = -1;
            String[] months = new String[lunarMonths.size()];
            for (int i = 0; i < months.length; i++) {
                int[] lm = lunarMonths.get(i);
                months[i] = (lm[1] == 1 ? "闰" : "") + ChinaDate.getChinaMonth(lm[0]) + "月";
                if (lm[0] == v[1] && (lm[1] == 1) == leap || index < 0 && lm[0] == v[1]) {
                    index = i;
                }
            }
            index = Math.max(index, 0);
            v[1] = lunarMonths.get(index)[0];
            leap = lunarMonths.get(index)[1] == 1;
            setWheel(1, 0, months.length - 1, index, months);
            int days = ChinaDate.monthDays(v[0], v[1], leap);
            v[2] = clamp(v[2], 1, days);
            String[] dayNames = new String[days];
            for (int i = 0; i < days; i++) {
                dayNames[i] = ChinaDate.getChinaDate(i + 1);
            }
            setWheel(2, 1, days, v[2], dayNames);
        } else {
            int minM = v[0] == sy ? sm : 1, maxM = v[0] == ey ? em : 12;
            v[1] = clamp(v[1], minM, maxM);
            setWheel(1, minM, maxM, v[1], numbers(minM, maxM, b.labels[1]));
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(v[0], v[1] - 1, 1);
            int minD = v[0] == sy && v[1] == sm ? sd : 1;
            int maxD = v[0] == ey && v[1] == em ? Math.min(ed, c.getActualMaximum(Calendar.DAY_OF_MONTH))
                    : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            v[2] = clamp(v[2], minD, maxD);
            setWheel(2, minD, maxD, v[2], numbers(minD, maxD, b.labels[2]));
        }
        setWheel(3, 0, 23, v[3], numbers(0, 23, b.labels[3]));
        setWheel(4, 0, 59, v[4], numbers(0, 59, b.labels[4]));
        setWheel(5, 0, 59, v[5], numbers(0, 59, b.labels[5]));
    }

    private void setWheel(int i, int min, int max, int value, String[] shown) {
        NumberPicker p = wheels[i];
        if (p == null) {
            return;
        }
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDisplayedValues(shown);
        p.setValue(value);
    }

    private static String[] numbers(int min, int max, String label) {
        String[] s = new String[max - min + 1];
        for (int i = 0; i < s.length; i++) {
            s[i] = (min + i < 10 ? "0" : "") + (min + i) + label;
        }
        return s;
    }

    private static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(max, x));
    }
}
