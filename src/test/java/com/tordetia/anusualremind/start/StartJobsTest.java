package com.tordetia.anusualremind.start;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.fx.JumpSchemeActivity;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.DetailBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;
import com.tordetia.anusualremind.fx.important.DetailImportantDayActivity;
import com.tordetia.anusualremind.fx.markday.DetailMarkDayActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;
import com.tordetia.anusualremind.fx.start.WelcomeActivity;
import com.tordetia.anusualremind.task.ThemeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs run from the launcher: start, main screen, opening an item from outside; and their rules. */
public class StartJobsTest extends StartBase {

    // ------------------------------------------------------------------ launch

    @Test
    public void firstRunWelcomesThenMainWithGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        assertTrue(splash.isFinishing());
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class).get();
        View protocol = welcome.findViewById(R.id.rl_protocol);
        assertEquals(View.VISIBLE, protocol.getVisibility());
        assertTrue(((TextView) welcome.findViewById(R.id.tv_protocol_txt)).getText().toString().contains("用户协议"));
        welcome.findViewById(R.id.tv_enter).performClick();
        assertEquals(View.GONE, protocol.getVisibility());

        ViewPager pager = welcome.findViewById(R.id.viewPager);
        ViewGroup dots = welcome.findViewById(R.id.pointLayout);
        pager.setCurrentItem(2);
        settle(50);
        assertDot(dots, 2);
        dots.getChildAt(3).performClick();
        settle(50);
        assertEquals(3, pager.getCurrentItem());
        assertDot(dots, 3);

        welcome.findViewById(R.id.iv_firststart).performClick();
        assertFalse(SharedPreferencesUtilStart.getBoolean(welcome, "first_open", true));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("start_from", 0));
        MainActivity main = follow(welcome, MainActivity.class).get();
        View mask = main.findViewById(R.id.lil_global_mask);
        int[] guides = {R.id.guid_1, R.id.guid_2, R.id.guid_3, R.id.guid_4};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, mask.getVisibility());
            for (int j = 0; j < 4; j++) {
                assertEquals("guide " + j + " at step " + i, j == i, main.findViewById(guides[j]).getVisibility() == View.VISIBLE);
            }
            mask.performClick();
        }
        assertEquals(View.GONE, mask.getVisibility());
    }

    static void assertDot(ViewGroup dots, int selected) {
        for (int i = 0; i < 4; i++) {
            assertEquals("dot " + i, i == selected, dots.getChildAt(i).isSelected());
        }
    }

    // ------------------------------------------------------------------ main screen

    @Test
    public void tabsSwitchAndBackLeavesFromTabZero() {
        ActivityController<MainActivity> ctl = launchLater(null);
        MainActivity main = ctl.get();
        assertEquals(View.GONE, main.findViewById(R.id.lil_global_mask).getVisibility());
        assertTrue(shown(main) instanceof FragmentHomeBirthday);
        int theme = ThemeManager.getInstance().getThemeBarTabSwitch();
        for (int t : new int[]{4, 1, 3, 2}) {
            main.findViewById(TAB_IDS[t]).performClick();
            settle(100);
            assertTrue("tab " + t, TABS[t].isInstance(shown(main)));
            for (int i = 0; i < 5; i++) {
                assertEquals(i == t ? theme : 0xFF999999, ((TextView) main.findViewById(TAB_TEXTS[i])).getCurrentTextColor());
            }
        }
        back(main);
        assertTrue(shown(main) instanceof FragmentHomeBirthday);
        assertFalse(main.isFinishing());
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        ctl.pause().stop().destroy();
        // The process-wide set-up stays for receivers, the widget and a second start.
        assertTrue(DbOpenHelper.getInstance().getReadableDatabase().isOpen());
        MainActivity again = launchLater(null).get();
        again.findViewById(R.id.rel_tab_markday).performClick();
        settle(100);
        assertTrue(shown(again) instanceof com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay);
    }

    // ------------------------------------------------------------------ open an item from outside

    @Test
    public void itemFromPushWidgetAndLinkOpensItsDetail() {
        remind("birthday-b1", 0);
        remind("markday-m1", 1);
        remind("importent-i1", 2);
        // a notification: the launcher intent with pr, through Splash
        ActivityController<MainActivity> ctl = launchLater("birthday-b1");
        MainActivity main = ctl.get();
        assertOpened(main, DetailBirthDayActivity.class, "birthday-b1", 0);
        // the widget row while the main screen runs (singleTask: a new intent)
        ctl.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pr", "markday-m1"));
        assertOpened(main, DetailMarkDayActivity.class, "markday-m1", 1);
        // a link through JumpSchemeActivity
        ActivityController<JumpSchemeActivity> link = Robolectric.buildActivity(JumpSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("anusualremind://open?cid=3&item=importent-i1"))).setup();
        assertTrue(link.get().isFinishing());
        Intent toMain = shadowOf(link.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(3, toMain.getIntExtra("redirectCid", 0));
        ctl.newIntent(toMain);
        assertOpened(main, DetailImportantDayActivity.class, "importent-i1", 2);
        // "addbirthday-000" opens the add screen
        ctl.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pr", "addbirthday-000"));
        settle(100);
        assertEquals(AddBirthDayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof FragmentHomeBirthday);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void firstRunFlagIsStoredOnlyByTheLastGuidePage() {
        for (int run = 0; run < 2; run++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
            WelcomeActivity welcome = follow(splash, WelcomeActivity.class).get();
            // 取消 leaves without storing: the next launch welcomes again
            welcome.findViewById(R.id.tv_cancel).performClick();
            assertTrue(welcome.isFinishing());
            assertNull(shadowOf(welcome).getNextStartedActivity());
            assertTrue(SharedPreferencesUtilStart.getBoolean(welcome, "first_open", true));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class).get();
        welcome.findViewById(R.id.tv_enter).performClick();
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(3);
        settle(50);
        welcome.findViewById(R.id.iv_firststart).performClick();
        splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        MainActivity main = follow(splash, MainActivity.class).get();
        // no guide overlay on a later run
        assertEquals(View.GONE, main.findViewById(R.id.lil_global_mask).getVisibility());
    }

    @Test
    public void backTwiceLeavesOnlyWithinTwoSeconds() {
        MainActivity main = launchLater(null).get();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        settle(2100); // the app reads the wall clock
        ShadowToast.reset();
        back(main);
        assertFalse("2.1 s later is a first press again", main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void itemPrefixChoosesTheTab() {
        remind("importent-i2", 2);
        remind("markday-m2", 1);
        // a cold start on a tab other than the first, from a notification through Splash
        assertOpened(launchLater("importent-i2").get(), DetailImportantDayActivity.class, "importent-i2", 2);
        ActivityController<MainActivity> ctl = launchLater("markday-m2");
        assertOpened(ctl.get(), DetailMarkDayActivity.class, "markday-m2", 1);
        // an unknown prefix opens nothing, and no tab takes it later
        ctl.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pr", "diary-x1"));
        ctl.get().findViewById(R.id.rel_tab_birthday).performClick();
        settle(100);
        assertNull(shadowOf(ctl.get()).getNextStartedActivity());
        assertTrue(shown(ctl.get()) instanceof FragmentHomeBirthday);
    }

    @Test
    public void malformedLinkOpensOnlyTheMainScreen() {
        for (String query : new String[]{"cid=abc&item=birthday-b1", "cid=-&item=birthday-b1", "cid=&item=birthday-b1",
                "cid=3", "cid=99999999999&item=birthday-b1", "item=birthday-b1"}) {
            ActivityController<JumpSchemeActivity> link = Robolectric.buildActivity(JumpSchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("anusualremind://open?" + query))).setup();
            assertTrue(query, link.get().isFinishing());
            Intent toMain = shadowOf(link.get()).getNextStartedActivity();
            assertEquals(query, MainActivity.class.getName(), toMain.getComponent().getClassName());
            assertNull(query, toMain.getStringExtra("redirectItem"));
        }
        // not a VIEW intent: nothing opens
        JumpSchemeActivity plain = Robolectric.buildActivity(JumpSchemeActivity.class).setup().get();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
    }
}
