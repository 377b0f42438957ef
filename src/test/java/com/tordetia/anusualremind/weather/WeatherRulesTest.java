package com.tordetia.anusualremind.weather;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the weather tab rests on: which city the request names, which icon a "col,row" picks, which background a weather text picks. */
public class WeatherRulesTest extends WeatherTestBase {

    /** The located address gets the main province in front unless it starts with it; a picked city wins over both. */
    @Test
    public void requestBodyFollowsTheCitySource() {
        openTab();
        assertEquals("北京市 朝阳区 <39.90523100,116.45409150>", lastBody());
        // as MainActivity.location() leaves them after a geocoded fix
        MainApplication.setLoctionPos("23.1291,113.2644");
        MainApplication.setLoctionMainProvince("广东省");
        MainApplication.setLoctionProvinceAndCity("广州市 天河区");
        loaded(() -> tab.notfiyLocation(false, true));
        assertEquals("广东省 广州市 天河区 <23.1291,113.2644>", lastBody());
        assertEquals("广州市 天河区", text(R.id.tv_weatitle));
        MainApplication.setLoctionProvinceAndCity("广东省 广州市");
        loaded(() -> tab.notfiyLocation(false, true));
        assertEquals("广东省 广州市 <23.1291,113.2644>", lastBody());
        SharedPreferencesUtil.getInstance().setPreUserSetCity("上海市 浦东新区");
        loaded(() -> tab.notfiyLocation(false, true));
        assertEquals("上海市 浦东新区 <23.1291,113.2644>", lastBody());
        assertEquals("上海市 浦东新区", text(R.id.tv_weatitle));
    }

    /** "col,row" names the cell of the 12-wide sheets; anything outside cells 0..46 shows cell 33 (col 9, row 2). */
    @Test
    public void spriteCellFromColRow() {
        openTab();
        Bitmap spirit = FragmentHomeWeather.getBitmap(tab.getActivity(), R.drawable.weathspirit);
        Bitmap alpha = FragmentHomeWeather.getBitmap(tab.getActivity(), R.drawable.weathalpha);
        String[][] cases = {{"3,2", "3", "2"}, {"0,0", "0", "0"}, {"10,3", "10", "3"}, {"11,3", "9", "2"},
                {"0,4", "9", "2"}, {"3", "9", "2"}, {"a,1", "9", "2"}, {"", "9", "2"}, {null, "9", "2"}};
        for (String[] c : cases) {
            int col = Integer.parseInt(c[1]), row = Integer.parseInt(c[2]);
            assertEquals(c[0], cell(spirit, col, row), centre(FragmentHomeWeather.getImgePieceWeatherSpirit(c[0])));
            assertEquals(c[0], cell(alpha, col, row), centre(FragmentHomeWeather.getImgePieceWeatherAlpha(c[0])));
        }
    }

    static int cell(Bitmap sheet, int col, int row) {
        int w = sheet.getWidth() / 12, h = sheet.getHeight() / 8;
        return sheet.getPixel(col * w + w / 2, row * h + h / 2);
    }

    static int centre(Bitmap piece) {
        return piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2);
    }

    /** The first keyword found picks the set (阴/云, 雪, 雨, 冰, 雾, 沙, else 晴); the day of the month picks the variant. */
    @Test
    public void backgroundByKeyword() {
        openTab();
        int day = CalendarTools.getCurrentDate()[2];
        int[] yin = {R.drawable.weather_bg_yin0, R.drawable.weather_bg_yin1, R.drawable.weather_bg_yin2};
        int[] xue = {R.drawable.weather_bg_xue0, R.drawable.weather_bg_xue1, R.drawable.weather_bg_xue2};
        int[] yu = {R.drawable.weather_bg_yu0, R.drawable.weather_bg_yu1, R.drawable.weather_bg_yu2};
        int[] qing = {R.drawable.weather_bg_qing0, R.drawable.weather_bg_qing1, R.drawable.weather_bg_qing2};
        Object[][] cases = {{"阴转小雨", yin}, {"多云", yin}, {"雨夹雪", xue}, {"雷阵雨", yu}, {"冰雹", xue},
                {"雾", new int[]{R.drawable.weather_bg_wu0}}, {"扬沙", new int[]{R.drawable.weather_bg_shachen0}},
                {"霾", qing}, {"晴", qing}};
        for (Object[] c : cases) {
            skWea = (String) c[0];
            loaded(() -> tab.notfiyLocation(false, true));
            int[] set = (int[]) c[1];
            ImageView bg = (ImageView) v(R.id.aimg_weabackground);
            assertEquals(skWea, set[day % set.length], shadowOf(bg.getDrawable()).getCreatedFromResId());
            assertEquals(skWea, text(R.id.tv_sktemtxt));
        }
    }
}
