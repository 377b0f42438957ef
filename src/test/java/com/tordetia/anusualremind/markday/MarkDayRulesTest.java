package com.tordetia.anusualremind.markday;

import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rules the mark-day jobs rest on. */
public class MarkDayRulesTest extends MarkDayScreens {

    /** Ids in the alarm manager's mark-day cache. */
    @SuppressWarnings("unchecked")
    static List<String> alarmIds() {
        try {
            Field f = AlarmTaskManager.class.getDeclaredField("cacheList");
            f.setAccessible(true);
            List<String> ids = new ArrayList<>();
            for (BirthDayListModel m : ((List<BirthDayListModel>[]) f.get(AlarmTaskManager.getInstance()))[1]) {
                ids.add(m.getId());
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
