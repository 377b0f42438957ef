package com.tordetia.anusualremind.markday;

import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The rules the mark-day jobs rest on. */
public class MarkDayRulesTest extends MarkDayScreens {

    /** Ids in the alarm manager's mark-day list. */
    static List<String> alarmIds() {
        List<String> ids = new ArrayList<>();
        for (BirthDayListModel m : ((List<BirthDayListModel>[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[1]) {
            ids.add(m.getId());
        }
        return ids;
    }
}
