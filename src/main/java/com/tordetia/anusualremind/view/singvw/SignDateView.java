/*
 * Sign-in calendar widget: it inflates a layout with a weekday header grid, a date grid and a
 * title button, and the host drives its state through the refresh calls. The host pushes the
 * signed-dates string into the date adapter. The three-argument refresh also checks whether today
 * appears in that string, and uses the result to pick the button's signed or unsigned look. In the
 * signed look the button text reports the streak and tomorrow's reward, taken from a seven-entry
 * coin list. A click on the button only forwards to the registered OnSignedSuccess callback; the
 * click handler itself changes nothing.
 */
package com.tordetia.anusualremind.view.singvw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.DateUtil;
import com.tordetia.anusualremind.task.ThemeManager;

import java.util.List;

public class SignDateView extends LinearLayout {
    private InnerGridView gvWeek;
    private InnerGridView gvDate;
    private AdapterDate adapterDate;
    private TextView tvYear;
    /**
     * Month index last pushed to the date adapter. It starts at 0, so the first
     * refreshMonthCalendar call that sees a different current index triggers dateChange.
     */
    private int yearAndMonthIdx;
    private OnSignedSuccess onSignedSuccess;
    /**
     * Text colours resolved once in init and reused for the signed (grey) and unsigned (white)
     * button looks.
     */
    int colorGrey, colorWhite;

    View.OnClickListener listener;

    public SignDateView(Context context) {
        super(context);
        init();
    }

    public SignDateView(Context context, AttributeSet a) {
        super(context, a);
        init();
    }

    public SignDateView(Context context, AttributeSet a, int s) {
        super(context, a, s);
        init();
    }

    private void init() {

        colorGrey = getContext().getResources().getColor(R.color.color_153_999);
        colorWhite = getContext().getResources().getColor(R.color.white);

        // Inflates the layout with this view as parent, so the child views looked up below live
        // inside this widget.
        View view = inflate(getContext(), R.layout.layout_signdate, this);

        tvYear = view.findViewById(R.id.tvYear);
        // The tag mirrors the button look: 1 for the unsigned style and 0 for the signed style, as
        // refreshSignedButtonTitle sets it again.
        tvYear.setTag(1);

        gvWeek = view.findViewById(R.id.gvWeek);
        gvDate = view.findViewById(R.id.gvDate);

        tvYear.setBackground(ThemeManager.getInstance().getBackGroundRadius());

        gvWeek.setAdapter(new AdapterWeek(getContext()));
        // Kept in a field because the refresh methods feed it later; the week adapter gets no
        // further calls.
        adapterDate = new AdapterDate(getContext());
        gvDate.setAdapter(adapterDate);

        tvYear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires on every click whatever the tag or style; with no callback registered the
                // click does nothing.
                if (onSignedSuccess != null) {
                    onSignedSuccess.OnSignedSuccess();
                }
            }
        });
    }


    public void refreshSignedButtonTitle(String title, boolean signed) {
        // An empty title leaves the text, style and tag unchanged.
        if (Common.isNotEmpty(title)) {
            tvYear.setText(title);
            if (signed) {
                tvYear.setBackgroundResource(R.drawable.shape_button_disable);
                tvYear.setTextColor(colorGrey);
                tvYear.setTag(0);

            } else {
                tvYear.setBackground(ThemeManager.getInstance().getBackGroundRadius());
                tvYear.setTextColor(colorWhite);
                tvYear.setTag(1);
            }
        }
    }

    public void titleButonCommonShow() {
        if (tvYear != null) {
            String res = tvYear.getText().toString();

            tvYear.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tvYear.setTextColor(colorWhite);
            tvYear.setText("签到领金币");
        }
    }

    /**
     * Signed: disabled background, grey text and a streak message. If tomorrowTitle returns -1,
     * the default sign-in label is shown while keeping the signed style. Unsigned: theme
     * background, white text and the default label.
     */
    public void titleButonShow(boolean signed, int continuousSignDays, List<Integer> listWeekCoins) {
        if (signed) {
            tvYear.setBackgroundResource(R.drawable.shape_button_disable);
            tvYear.setTextColor(colorGrey);
            int tomoorowCoins = tomorrowTitle(continuousSignDays, listWeekCoins);

            if (tomoorowCoins > -1) {
                String title = "已经连续签到" + continuousSignDays + "天,明天可领" + tomoorowCoins + "金币";
                tvYear.setText(title);
            } else {
                tvYear.setText("签到领金币");
            }
        } else {
            tvYear.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tvYear.setTextColor(colorWhite);
            tvYear.setText("签到领金币");
        }
    }

    /**
     * Returns the next day's reward from the weekly coin list, or -1 unless the list has exactly
     * seven non-null entries. Streaks up to 6 index the list directly, and any streak of 7 or more
     * uses the last entry. Example: 3 days gives entry 3 (the fourth). 7 days gives weeks2 = 1 but
     * takes the second branch, so entry 6. 10 days gives weeks2 = 2, so entry 6.
     */
    private int tomorrowTitle(int continuousSignDays, List<Integer> listWeekCoins) {
        Integer[] weeks = null;
        if (listWeekCoins != null) {
            weeks = new Integer[listWeekCoins.size()];
            weeks = listWeekCoins.toArray(weeks);
            if (weeks != null && weeks.length == 7) {
                int[] tempCoinsOfWeek = new int[7];
                for (int m = 0; m < weeks.length; m++) {
                    if (weeks[m] == null) {
                        return -1;
                    }
                    tempCoinsOfWeek[m] = weeks[m];
                }
                int weeks2 = (continuousSignDays % 7 == 0 ? continuousSignDays / 7 : (continuousSignDays / 7) + 1);
                if (weeks2 > 1) {
                    return weeks[6];
                } else if (continuousSignDays > 6) {
                    return weeks[6];
                } else {
                    return weeks[continuousSignDays];
                }
            }
        }
        return -1;
    }


    public void refreshMonthCalendar() {
        if (tvYear != null) {
            tvYear.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
        if (adapterDate != null) {
            int temp = DateUtil.getCurrentYearAndMonthIdx();
            // The adapter is notified only when the current year-month index differs from the
            // stored one, so repeated calls within one month don't rebuild the grid.
            if (yearAndMonthIdx != temp) {
                yearAndMonthIdx = temp;
                adapterDate.dateChange();
            }
        }
    }

    /**
     * 填充日历中的签到日期状态
     */
    public void refreshDateFillDataStatus(String dates) {
        if (adapterDate != null) {
            if (Common.isNotEmpty(dates)) {
                adapterDate.fillDataStatus(dates);
            }
        }
    }

    /**
     * 加载完日历中的连续签到的数据之后需填充签到日期 并刷新抬头签到按钮文本
     */
    public void refreshDateFillDataStatus(String datesJson, int continuousSignDays, List<Integer> listWeekCoins) {
        // With no adapter or an empty string nothing happens, and the button is not updated
        // either.
        if (adapterDate != null) {
            if (Common.isNotEmpty(datesJson)) {

                adapterDate.fillDataStatus(datesJson);
                // Today counts as signed when the string contains the third element of
                // CalendarTools.getCurrentDate() followed by a comma. Otherwise the button falls
                // back to the default unsigned look.
                if (datesJson.indexOf(CalendarTools.getCurrentDate()[2] + ",") > -1) {
                    titleButonShow(true, continuousSignDays, listWeekCoins);

                } else {
                    titleButonCommonShow();
                }
            }
        }
    }


    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }
}
