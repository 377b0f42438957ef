package com.tordetia.anusualremind.weather;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smart.smartchart.ui.adapter.CommonViewPagerAdapter;
import com.smart.smartchart.ui.fragment.other.DataMainFragment;
import com.smart.smartchart.widget.smarttablelayout.SmartTabLayout;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.weather.WeatherDetailActivity;
import com.tordetia.anusualremind.view.CommonDialog;
import com.tordetia.anusualremind.view.SunriseView;
import com.tordetia.anusualremind.view.weather.Line24HorizontalScrollView;
import com.tordetia.anusualremind.view.weather.Line24HourWeatherGuideView;
import com.tordetia.anusualremind.view.weather.Line24HourWeatherView;
import com.tordetia.anusualremind.view.weather.WeatherMyItemView;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather tab on the main screen and the 15-day detail, against the server stand-in. */
public class WeatherJobsTest extends WeatherTestBase {

    static final String[] LIFE = {"chuanyi", "ganmao", "guomin", "lukuang", "fangshai", "xiche", "jiaotong", "lvyou",
            "chenlian", "shushidu", "yusan", "yanjing"};

    /** With no city and no location the tab loads the default city and shows every part of the answer. */
    @Test
    public void weatherTabShowsTheDefaultCity() {
        openTab();
        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市 朝阳区 <39.90523100,116.45409150>", lastBody());
        JSONObject sk = reply.getJSONObject("sk");
        assertEquals("北京市 朝阳区", text(R.id.tv_weatitle));
        assertEquals(sk.getString("tem"), text(R.id.tv_skweatem));
        assertEquals(sk.getString("wea"), text(R.id.tv_sktemtxt));
        assertEquals(sk.getString("tem1") + "/" + sk.getString("tem2") + "℃", text(R.id.tv_skweahighlow));
        assertEquals(sk.getString("aqi") + " " + sk.getString("air"), text(R.id.tv_skweaair));
        assertEquals(sk.getString("wind") + " " + sk.getString("windlevel"), text(R.id.tv_skweawindy));
        assertEquals(hhmm(sk.getString("sunrise")), text(R.id.tv_skweasunrise));
        assertEquals(hhmm(sk.getString("sunset")), text(R.id.tv_skweasunset));
        assertNotNull(((BitmapDrawable) ((ImageView) v(R.id.iv_skweaimg)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, v(R.id.lil_weatherheader).getVisibility());
        assertEquals(View.GONE, v(R.id.lil_popmask_loadweather).getVisibility());

        // 24 hours: the high and low of the curve, and the bubble follows the scroll to the last hour
        JSONArray h24 = reply.getJSONArray("h24");
        int hi = -99, lo = 99;
        for (int i = 0; i < h24.size(); i++) {
            hi = Math.max(hi, h24.getJSONObject(i).getIntValue("tem"));
            lo = Math.min(lo, h24.getJSONObject(i).getIntValue("tem"));
        }
        assertEquals(hi + "°", text(R.id.tv_temhigh));
        assertEquals(lo + "°", text(R.id.tv_temlow));
        Line24HorizontalScrollView scroll = (Line24HorizontalScrollView) v(R.id.cv_line24HorizontalScrollView);
        draw();
        scroll.scrollTo(100000, 0);
        draw();
        Line24HourWeatherGuideView guide = (Line24HourWeatherGuideView) v(R.id.cv_line24Guidview);
        assertEquals(23, (int) ReflectionHelpers.<Integer>getField(guide, "currentItemIndex"));
        // an hour without temperature or wind level: the others give the high and low, and it draws
        List<WeatherDataVo.Item24HourDate> hours = JSONArray.parseArray(h24.toJSONString(), WeatherDataVo.Item24HourDate.class);
        hours.get(0).setTem("");
        hours.get(0).setWindlevel(null);
        hi = -99;
        lo = 99;
        for (int i = 1; i < h24.size(); i++) {
            hi = Math.max(hi, h24.getJSONObject(i).getIntValue("tem"));
            lo = Math.min(lo, h24.getJSONObject(i).getIntValue("tem"));
        }
        ((Line24HourWeatherView) v(R.id.cv_line24view)).initRefrashHourItems(hours);
        draw();
        assertEquals(hi + "°", text(R.id.tv_temhigh));
        assertEquals(lo + "°", text(R.id.tv_temlow));

        // 15 days
        JSONArray d15 = reply.getJSONArray("d15");
        List<WeatherMyItemView> days = find(v(R.id.weather_view), WeatherMyItemView.class, new ArrayList<WeatherMyItemView>());
        assertEquals(15, days.size());
        for (int i = 0; i < 15; i++) {
            JSONObject d = d15.getJSONObject(i);
            assertEquals(d.getString("date").substring(5).replace('-', '/'), text(days.get(i), R.id.tv_date));
            assertEquals(d.getString("wea1"), text(days.get(i), R.id.tv_day_weather));
            assertEquals(d.getString("wea2"), text(days.get(i), R.id.tv_night_weather));
        }

        // life tiles, and a tap opens the dialog
        JSONObject life = reply.getJSONObject("life");
        for (int i = 0; i < 12; i++) {
            int id = tab.getResources().getIdentifier("tv_mark_" + i + "_" + i, "id", tab.getActivity().getPackageName());
            assertEquals(life.getJSONObject(LIFE[i]).getString("hint"), text(id));
        }
        assertTrue(v(R.id.rel_mark_1).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals(life.getJSONObject("ganmao").getString("name"), text(dialog.getWindow().getDecorView(), R.id.tv_common_title));
        assertEquals(life.getJSONObject("ganmao").getString("description"), text(dialog.getWindow().getDecorView(), R.id.tv_common_message));

        // today's almanac
        JSONObject almanac = reply.getJSONObject("almanac").getJSONObject(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(almanac.getString("yinli"), text(R.id.tv_hl_nldate));
        assertEquals(almanac.getString("yi"), text(R.id.tv_hl_yi));
        assertEquals(almanac.getString("ji"), text(R.id.tv_hl_ji));
        assertEquals(almanac.getString("jishen"), text(R.id.tv_hl_jisheng));
        assertEquals(almanac.getString("xiongshen"), text(R.id.tv_hl_xiongshen));
    }

    /** With location permission the device's last position is sent; a pull reads it again. */
    @Test
    public void locationAndPullToRefresh() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        place(31.2304, 121.4737);
        openTab();
        assertEquals("31.2304,121.4737", MainApplication.getLoctionPos());
        assertEquals("北京市 朝阳区 <31.2304,121.4737>", lastBody());

        place(30.5728, 104.0668);
        View layout = v(R.id.smartRefreshLayout);
        loaded(() -> {
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
            for (int y = 340; y <= 900; y += 40) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y, 0));
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 900, 0));
        });
        assertEquals("北京市 朝阳区 <30.5728,104.0668>", lastBody());
        assertEquals(reply.getJSONObject("sk").getString("tem"), text(R.id.tv_skweatem));
    }

    static void place(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
    }

    /** The city picker stores the chosen city and the tab reloads for it. */
    @Test
    public void cityPickerReloadsForTheChosenCity() {
        openTab();
        assertTrue(v(R.id.iv_addcity).performClick());
        Dialog picker = ShadowDialog.getLatestDialog();
        loaded(() -> {
            for (String name : new String[]{"广东省", "广州市", "天河区"}) {
                ListView list = find(picker.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
                for (int i = 0; i < list.getCount(); i++) {
                    if (String.valueOf(list.getItemAtPosition(i)).equals(name)) {
                        list.performItemClick(null, i, i);
                    }
                }
            }
        });
        assertEquals("广东省 广州市 天河区", SharedPreferencesUtil.getInstance().getPreUserSetCity());
        assertEquals("广东省 广州市 天河区 <39.90523100,116.45409150>", lastBody());
        assertEquals("广州市 天河区", text(R.id.tv_weatitle));
        assertEquals(reply.getJSONObject("sk").getString("tem"), text(R.id.tv_skweatem));
    }

    /** Offline, the mask shows over the loading screen; "try again" loads once there is a network. */
    @Test
    public void offlineMaskAndTryAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        online(false);
        startMain();
        mainCtl.get().findViewById(R.id.rel_tab_weather).performClick();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(500);
        assertEquals(View.VISIBLE, v(R.id.lil_popmask_netlinepanel).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.lil_popmask_loadweather).getVisibility());
        // the network mask lies over the loading mask, so a finger reaches "try again"
        draw();
        tap(v(R.id.tvinn_clicktry));
        assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, v(R.id.lil_popmask_netlinepanel).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        online(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        loaded(() -> tap(v(R.id.tvinn_clicktry)));
        assertEquals(View.GONE, v(R.id.lil_popmask_netlinepanel).getVisibility());
        assertEquals(View.GONE, v(R.id.lil_popmask_loadweather).getVisibility());
        assertEquals(reply.getJSONObject("sk").getString("tem"), text(R.id.tv_skweatem));
    }

    /** A tapped day opens the detail on its page; the tabs carry the 15 dates and each page shows its day. */
    @Test
    public void dayDetailOpensOnTheTappedDay() {
        openTab();
        List<WeatherMyItemView> days = find(v(R.id.weather_view), WeatherMyItemView.class, new ArrayList<WeatherMyItemView>());
        assertTrue(days.get(3).performClick());
        Intent intent = shadowOf(mainCtl.get()).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WeatherDetailActivity> ctl = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup();
        settle(200);
        WeatherDetailActivity detail = ctl.get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("北京市 朝阳区", text(detail.getWindow().getDecorView(), R.id.tv_title));

        JSONArray d15 = reply.getJSONArray("d15");
        ViewGroup strip = (ViewGroup) ((SmartTabLayout) detail.findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(15, strip.getChildCount());
        for (int i = 0; i < 15; i++) {
            assertEquals(d15.getJSONObject(i).getString("date"), ((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(strip.getChildAt(3).isSelected());
        checkPage(detail, 3);
        assertTrue(strip.getChildAt(9).performClick());
        settle(200);
        assertEquals(9, pager.getCurrentItem());
        checkPage(detail, 9);
        // with a comma as the decimal separator the sun is still placed on its arc
        DataMainFragment page = (DataMainFragment) ((CommonViewPagerAdapter<?>) pager.getAdapter()).getItem(9);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            page.startSunAnim2("00:00", "23:59");
        } finally {
            Locale.setDefault(before);
        }
    }

    void checkPage(WeatherDetailActivity detail, int i) {
        JSONObject d = reply.getJSONArray("d15").getJSONObject(i);
        View page = ((CommonViewPagerAdapter<?>) ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
        assertEquals(d.getString("tem1"), text(page, R.id.tv_tem));
        assertEquals(d.getString("wea1"), text(page, R.id.tv_wea));
        assertEquals(d.getString("tem1") + "/" + d.getString("tem2") + "℃", text(page, R.id.tv_temhl));
        assertEquals(d.getString("wind1") + " " + d.getString("windlevel"), text(page, R.id.tv_wind));
        assertEquals(d.getString("air"), text(page, R.id.tv_air_level));
        SunriseView sun = page.findViewById(R.id.vi_sunrise);
        assertEquals(hhmm(d.getString("sunrise")), ReflectionHelpers.getField(sun, "sunrise"));
        assertEquals(hhmm(d.getString("sunset")), ReflectionHelpers.getField(sun, "sunset"));
        JSONObject almanac = reply.getJSONObject("almanac").getJSONObject(d.getString("date"));
        assertEquals(almanac.getString("yinli"), text(page, R.id.tv_hl_nldate));
        assertEquals(almanac.getString("yi"), text(page, R.id.tv_hl_yi));
        assertEquals(almanac.getString("ji"), text(page, R.id.tv_hl_ji));
    }

    /** Lays the main screen out at the device size and draws one frame. */
    void draw() {
        View root = mainCtl.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** A finger tap at the middle of the view, delivered from the window down. */
    void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mainCtl.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mainCtl.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(50);
    }
}
