package com.tordetia.anusualremind.alarm;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.haibin.calendarview.LunarUtil;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;
import com.tordetia.anusualremind.widget.WidgetRemoteViewsService;
import com.tordetia.anusualremind.widget.WidgetUpdateUIService;
import com.tordetia.anusualremind.widget.WinAppWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AlarmTestBase {

    AppWidgetManager awm;
    /** The list's factory as the launcher holds it, and how often it was told to reload. */
    volatile RemoteViewsService.RemoteViewsFactory factory;
    final AtomicInteger reloads = new AtomicInteger();

    /**
     * The host's widget service: Robolectric's AppWidgetManager keeps per-id views but has no
     * service for updates by provider or for list reloads, so this plays that part.
     */
    @Before
    public void host() throws Exception {
        awm = AppWidgetManager.getInstance(app);
        Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        ReflectionHelpers.setField(awm, "mService", Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (p, m, a) -> {
            if (m.getName().equals("updateAppWidgetProvider")) {
                awm.updateAppWidget(awm.getAppWidgetIds((ComponentName) a[0]), (RemoteViews) a[1]);
            } else if (m.getName().equals("notifyAppWidgetViewDataChanged")) {
                reloads.incrementAndGet();
                if (factory != null) {
                    factory.onDataSetChanged();
                }
            }
            return m.getReturnType() == boolean.class ? (Object) false : null;
        }));
    }

    /** The launcher binds the list's RemoteViewsService (again) and loads its rows. */
    void bindList() {
        factory = Robolectric.setupService(WidgetRemoteViewsService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
    }

    View row(int i, ListView list) {
        RemoteViews rv = factory.getViewAt(i);
        rv.addFlags(ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD"));
        return rv.apply(app, list);
    }

    List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = row(i, list);
            texts.add(((TextView) row.findViewById(R.id.widget_info)).getText() + "|" + ((TextView) row.findViewById(R.id.widget_date)).getText());
        }
        return texts;
    }

    static String date(String left, LocalDate d) {
        return left + d.getYear() + "年" + String.format("%02d", d.getMonthValue()) + "月" + d.getDayOfMonth() + "日  星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
    }

    Intent click(View view) {
        view.performClick();
        settle(100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widgetListsOpensRefreshes() {
        LocalDate today = LocalDate.now();
        remind("birthday-1", "小明", 0, "0", 1990, today.getMonthValue(), today.getDayOfMonth(), 8, 0, "1");

        int id = shadowOf(awm).createWidget(WinAppWidgetProvider.class, R.layout.widget_layout);
        View widget = shadowOf(awm).getViewFor(id);
        ListView list = widget.findViewById(R.id.widget_list);
        settle(100);
        // Placing the first widget opens the app and starts the widget's timer.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WidgetUpdateUIService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The launcher (re)binds the list after the last factory went away.
        bindList();
        factory.onDestroy();
        bindList();
        assertEquals(Arrays.asList("小明|" + date("今天  ", today), "生日祝福|点击添加您的生日祝福..."), rows(list));

        // A row opens its item; the title and the empty view refresh (through the splash screen).
        FrameLayout item = new FrameLayout(app); // the list's item frame around a row
        item.addView(row(0, list));
        ReflectionHelpers.callInstanceMethod(ViewGroup.class, list, "addViewInLayout", ClassParameter.from(View.class, item),
                ClassParameter.from(int.class, 0), ClassParameter.from(ViewGroup.LayoutParams.class, new AbsListView.LayoutParams(-1, -2)));
        list.getOnItemClickListener().onItemClick(list, item, 0, 0);
        settle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("birthday-1", open.getStringExtra("pr"));
        assertEquals(SplashActivity.class.getName(), click(widget.findViewById(R.id.widget_title)).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), click(widget.findViewById(R.id.widget_wmpty)).getComponent().getClassName());

        // Reminders change: the list follows, down to empty.
        LocalDate soon = today.plusDays(10);
        remind("important-1", "面试", 2, "0", soon.getYear(), soon.getMonthValue(), soon.getDayOfMonth(), 9, 0, "0");
        assertEquals(Arrays.asList("小明|" + date("今天  ", today), "面试|" + date("还有10天  ", soon)), rows(list));
        DataBaseCalendarController.getInstance().delRemind("important-1", 2);
        DataBaseCalendarController.getInstance().delRemind("birthday-1", 0);
        assertEquals(0, factory.getCount());

        // The timer service refreshes at once when it starts.
        remind("birthday-2", "小红", 0, "0", 1990, today.getMonthValue(), today.getDayOfMonth(), 8, 0, "1");
        int before = reloads.get();
        ServiceController<WidgetUpdateUIService> timer = Robolectric.buildService(WidgetUpdateUIService.class).create();
        waitUntil(() -> reloads.get() > before);
        timer.destroy();
        assertEquals("小红", ((TextView) row(0, list).findViewById(R.id.widget_info)).getText().toString());
    }

    @Test
    public void rowsAreTheNextFourByDaysLeft() {
        LocalDate today = LocalDate.now();
        LocalDate in3 = today.plusDays(3), in5 = today.plusDays(5), firstNext = today.withDayOfMonth(1).plusMonths(1),
                in40 = today.plusDays(40), yesterday = today.minusDays(1);
        // A lunar birthday whose lunar date comes in 5 days.
        int[] lunar = LunarUtil.solarToLunar(in5.getYear(), in5.getMonthValue(), in5.getDayOfMonth());
        int[] born = LunarUtil.lunarToSolar(1990, lunar[1], lunar[2], false);
        for (int y = 1990; y < 2000 && !CalendarTools.lunarMapSolarAllStr(born).contains(in5.getYear() + "-" + in5.getMonthValue() + "-" + in5.getDayOfMonth() + ","); y++) {
            born = LunarUtil.lunarToSolar(y, lunar[1], lunar[2], false);
        }
        remind("birthday-1", "甲", 0, "0", 1990, in3.getMonthValue(), in3.getDayOfMonth(), 8, 0, "1");
        remind("markday-1", "戊", 1, "0", 2015, in40.getMonthValue(), in40.getDayOfMonth(), 8, 0, "1");
        remind("important-1", "丁", 2, "0", yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth(), 8, 0, "1");
        remind("important-2", "丙", 2, "0", firstNext.getYear(), firstNext.getMonthValue(), 1, 8, 0, "1");
        remind("birthday-2", "乙", 0, "0", 1990, today.getMonthValue(), today.getDayOfMonth(), 8, 0, "1");
        remind("birthday-3", "己", 0, "1", born[0], born[1], born[2], 8, 0, "1");

        // Nearest first (equal days keep the order entered), past important days left out, four at most.
        Object[][] expected = {{"甲", in3}, {"戊", in40}, {"丙", firstNext}, {"乙", today}, {"己", in5}};
        Arrays.sort(expected, Comparator.comparing(e -> (LocalDate) e[1]));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LocalDate d = (LocalDate) expected[i][1];
            long days = d.toEpochDay() - today.toEpochDay();
            rows.add(expected[i][0] + "|" + date(days == 0 ? "今天  " : "还有" + days + "天  ", d));
        }
        shadowOf(awm).createWidget(WinAppWidgetProvider.class, R.layout.widget_layout);
        bindList();
        assertEquals(rows, rows(new ListView(app)));
    }
}
