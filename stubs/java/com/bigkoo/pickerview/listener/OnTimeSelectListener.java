// Replacement for com.bigkoo.pickerview 4.1.x (not served by the registry): receives the chosen date from returnData().
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
