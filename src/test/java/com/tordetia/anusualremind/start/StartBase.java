package com.tordetia.anusualremind.start;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;
import com.tordetia.anusualremind.fx.important.FragmentHomeImportantDay;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;
import com.tordetia.anusualremind.fx.start.SplashActivity;
import com.tordetia.anusualremind.fx.system.FragmentHomeSystem;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching the app as its users do, and opening items, for the start, ad and push tests. */
public abstract class StartBase extends AppTestBase {

    static final Class<?>[] TABS = {FragmentHomeBirthday.class, FragmentHomeMarkDay.class,
            FragmentHomeImportantDay.class, FragmentHomeWeather.class, FragmentHomeSystem.class};
    static final int[] TAB_IDS = {R.id.rel_tab_birthday, R.id.rel_tab_markday, R.id.rel_tab_important,
            R.id.rel_tab_weather, R.id.rel_tab_system};
    static final int[] TAB_TEXTS = {R.id.tv_tab_birthday, R.id.tv_tab_markday, R.id.tv_tab_important,
            R.id.tv_tab_weather, R.id.tv_tab_system};

    static Intent launcher(String pr) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return pr == null ? intent : intent.putExtra("pr", pr);
    }

    /** The next activity that `from` started, built and shown. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        ActivityController<T> ctl = Robolectric.buildActivity(cls, startedIntent(from, cls)).setup();
        settle(100);
        return ctl;
    }

    /** A later run (first_open stored false, no splash ad): launcher → Splash → MainActivity. */
    static ActivityController<MainActivity> launchLater(String pr) {
        SharedPreferencesUtilStart.setBoolean(RuntimeEnvironment.getApplication(), "first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(pr)).setup().get();
        assertTrue(splash.isFinishing());
        return follow(splash, MainActivity.class);
    }

    static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (!(f instanceof BaseFragment)) {
                continue; // Glide's headless fragment
            }
            if (!f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
            assertEquals(f.isHidden() ? View.GONE : View.VISIBLE, f.getView().getVisibility());
        }
        return shown;
    }

    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(50);
    }

    static void remind(String id, int classify) {
        int[] now = CalendarTools.getCurrentDate();
        BirthDayListModel[] two = new BirthDayListModel[2];
        for (int i = 0; i < 2; i++) {
            BirthDayListModel b = two[i] = new BirthDayListModel();
            b.setId(id);
            b.setTitle("条目" + id);
            b.setClassify(classify);
            b.setDatetype("0");
            b.setYear(now[0] - 20);
            b.setMonth(now[1]);
            b.setDay(now[2]);
            b.setHour(9);
            b.setMinute(0);
            b.setRemind("0");
            b.setLunarmapsolar(CalendarTools.lunarMapSolarAllStr(now[0] - 20, now[1], now[2]));
            b.setState(0);
        }
        assertTrue(DataBaseCalendarController.getInstance().insertRemind(two[0], two[1], now[0], now[1], now[2]));
    }

    /** The detail screen that `main` opened for an item, and the tab then shown. */
    static void assertOpened(MainActivity main, Class<?> detail, String itemid, int tab) {
        settle(100);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no detail screen for " + itemid, intent);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        assertEquals(itemid, intent.getStringExtra("itemid"));
        assertNull("opened twice", shadowOf(main).getNextStartedActivity());
        assertTrue(TABS[tab].isInstance(shown(main)));
        assertNull(MainApplication.getInstance().getJumpItem());
        Activity screen = Robolectric.buildActivity(detail.asSubclass(Activity.class), intent).setup().get();
        settle(100);
        assertTrue("title of " + itemid, hasText(screen.getWindow().getDecorView(), "条目" + itemid));
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
