/*
 * Weather home screen: it builds the weather layout, fetches a forecast on a worker thread and
 * fills the views on the UI thread. onCreateView finds the views and wires pull-to-refresh, the
 * city picker, the twelve life-index tiles and the almanac rows. Each fetch goes through
 * refreshThreadData and loadDataFromNetwork, which post a city-and-coordinates string. A
 * successful response fills the 24-hour chart, the 15-day list, the header and the footer. The
 * isCallFromSetUser flag carries a city choice into the refresh listener. isFirstLoadSucessDate
 * controls the loading mask, and the static sprite lists back the static icon getters. onAttach
 * must set mContext before onCreateView runs, and lazyInitResource must run before the icon
 * getters can return bitmaps.
 */
package com.tordetia.anusualremind.fx.weather;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.RefreshLoadingBallHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.ImageSplitterUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.ICallBackAdjust;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.CommonDialog;
import com.tordetia.anusualremind.view.weather.Line24HorizontalScrollView;
import com.tordetia.anusualremind.view.weather.Line24HourWeatherGuideView;
import com.tordetia.anusualremind.view.weather.Line24HourWeatherView;
import com.tordetia.anusualremind.view.weather.WeatherMyItemView;
import com.tordetia.anusualremind.view.weather.WeatherMyView;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;
import com.tordetia.anusualremind.view.weather.vo.WeatherModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 首页天气
 */
public class FragmentHomeWeather extends BaseFragment {
    /**
     * Log tag used by the network callbacks when a request fails or returns a non-200 code.
     */
    private static final String TAG = "FragmentHomeWeather";
    /**
     * Replaced in onCreateView by CalendarTools.getCurrentDate. Only index 2 is read, by
     * getWeatherYubaoBg, to choose a background variant, so the choice stays fixed for the life of
     * the view.
     */
    int[] currentDate = new int[]{0, 0, 0};

    /**
     * initCityWheel switches this to PRO_CITY_DIS. The picker's onSelected callback acts only
     * while it holds that value.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY;
    /**
     * Built with default settings; initCityWheel sets the show type on it before handing it to the
     * picker.
     */
    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
    private View layoutView;

    /**
     * Set in onAttachToContext. It is used for the refresh header, the picker, sprite decoding and
     * the detail intent, so it must be set before onCreateView.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container adds it
        // itself.
        layoutView = inflater.inflate(R.layout.fragment_homeweather03my, container, false);
        //获取当前日期并初始化View
        currentDate = CalendarTools.getCurrentDate();
        // initView must come before initCityWheel, which attaches its click listener to
        // iv_addcity, a view that only initView looks up.
        initView();
        initCityWheel();
        smartRefreshLayout = (SmartRefreshLayout) layoutView.findViewById(R.id.smartRefreshLayout);
        refreshLoadingBallHeader = new RefreshLoadingBallHeader(mContext);
        smartRefreshLayout.setRefreshHeader(refreshLoadingBallHeader);
        // A single listener handles both gestures; load-more has no data of its own and only
        // closes its footer.
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The city picker sets this flag just before calling autoRefresh. A refresh caused
                // by a city choice therefore fetches straight away with the newly stored city,
                // while a user's pull goes through refreshDataUI2, which asks MainActivity for a
                // location instead.
                if (isCallFromSetUser) {
                    // Cleared before the fetch so that the next pull takes the normal location
                    // path.
                    isCallFromSetUser = false;
                    FragmentHomeWeather.this.refreshThreadData();
                } else {
                    FragmentHomeWeather.this.refreshDataUI2();
                }
                // The header closes after a 3000 ms delay whether or not the fetch has finished or
                // succeeded.
                refreshLayout.finishRefresh(3000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
            }
        });

        /**
         * 生活热点
         */
        rel_mark = new View[12];
        // Tiles 0 to 11 pair by index with tv_mark and with the index passed to
        // WeatherDataVo.getLifeVal, so the order of these ids decides which life value each tile
        // shows.
        rel_mark[0] = layoutView.findViewById(R.id.rel_mark_0);
        rel_mark[1] = layoutView.findViewById(R.id.rel_mark_1);
        rel_mark[2] = layoutView.findViewById(R.id.rel_mark_2);
        rel_mark[3] = layoutView.findViewById(R.id.rel_mark_3);
        rel_mark[4] = layoutView.findViewById(R.id.rel_mark_4);
        rel_mark[5] = layoutView.findViewById(R.id.rel_mark_5);
        rel_mark[6] = layoutView.findViewById(R.id.rel_mark_6);
        rel_mark[7] = layoutView.findViewById(R.id.rel_mark_7);
        rel_mark[8] = layoutView.findViewById(R.id.rel_mark_8);
        rel_mark[9] = layoutView.findViewById(R.id.rel_mark_9);
        rel_mark[10] = layoutView.findViewById(R.id.rel_mark_10);
        rel_mark[11] = layoutView.findViewById(R.id.rel_mark_11);

        tv_mark = new TextView[12];
        tv_mark[0] = layoutView.findViewById(R.id.tv_mark_0_0);
        tv_mark[1] = layoutView.findViewById(R.id.tv_mark_1_1);
        tv_mark[2] = layoutView.findViewById(R.id.tv_mark_2_2);
        tv_mark[3] = layoutView.findViewById(R.id.tv_mark_3_3);
        tv_mark[4] = layoutView.findViewById(R.id.tv_mark_4_4);
        tv_mark[5] = layoutView.findViewById(R.id.tv_mark_5_5);
        tv_mark[6] = layoutView.findViewById(R.id.tv_mark_6_6);
        tv_mark[7] = layoutView.findViewById(R.id.tv_mark_7_7);
        tv_mark[8] = layoutView.findViewById(R.id.tv_mark_8_8);
        tv_mark[9] = layoutView.findViewById(R.id.tv_mark_9_9);
        tv_mark[10] = layoutView.findViewById(R.id.tv_mark_10_10);
        tv_mark[11] = layoutView.findViewById(R.id.tv_mark_11_11);

        for (int i = 0; i < rel_mark.length; i++) {
            // A final copy of the index, so that each anonymous listener keeps its own tile
            // number.
            final int idxRelmakr = i;
            rel_mark[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned array holds the title in [0], the short tile text in [1] (used
                    // by footerLiveUIUpdate) and the dialog message in [2]. Before the first
                    // successful load liveJSONObject is null, so this returns null and no dialog
                    // opens.
                    String[] infos = getLivePopMessage(idxRelmakr);
                    // The length check guards the read of [2]; a shorter array leaves the tap with
                    // no effect.
                    if (infos != null && infos.length > 2) {
                        String title = infos[0];
                        String msg = infos[2];
                        if (Common.isNotEmpty(title) && Common.isNotEmpty(msg)) {
                            showCommonDialog(title, msg);
                        }
                    }
                }
            });
        }
        /**
         * 农历数据初始化
         */
        tv_hl_date = layoutView.findViewById(R.id.tv_hl_date);
        tv_hl_nldate = layoutView.findViewById(R.id.tv_hl_nldate);
        tv_hl_yi = layoutView.findViewById(R.id.tv_hl_yi);
        tv_hl_ji = layoutView.findViewById(R.id.tv_hl_ji);
        tv_hl_jisheng = layoutView.findViewById(R.id.tv_hl_jisheng);
        tv_hl_xiongshen = layoutView.findViewById(R.id.tv_hl_xiongshen);
        // Runs last; it finds the mask views, themes the loading mask and starts its frame
        // animation.
        initMaskView();
        return layoutView;
    }

    //生活数据弹框
    public void showCommonDialog(String title, String msg) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // quick repeated taps never stack two dialogs.
        boolean isInit = liveDialog != null && liveDialog.isShowing() ? false : true;
        if (isInit) {
            // The dialog uses the MainActivity singleton as its context rather than mContext.
            liveDialog = new CommonDialog(MainActivity.getInstance());
            liveDialog.setMessage(msg)
                    .setTitle(title).setPositive("确定").setSingle(true).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // Both buttons only dismiss the dialog.
                    liveDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    liveDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Sets up the three-level province, city and district picker once per view. Each selection
     * stores a space-separated place string and triggers a refresh that fetches directly.
     */
    private void initCityWheel() {
        //控件的使用
        mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
        // The show type must be set on the config before setConfig passes it to the picker.
        jdCityConfig.setShowType(mWheelType);
        cityPicker = new JDCityPicker();
        cityPicker.init(mContext);
        //设置数据，无需每次设置
        cityPicker.setConfig(jdCityConfig);
        //点击事件监听，包括取消与选择地址
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    // Builds the stored string. Province P, city C and district D give "P C D".
                    // When the city name equals the province name, as with a municipality, the
                    // city is dropped, giving "P D". setUITitle later splits this string on
                    // spaces.
                    String selectCity = null;
                    String province_text = province.getName();
                    String city_text = city.getName();
                    String district_text = district.getName();
                    if (Common.isNotEmpty(province_text)) {
                        selectCity = province_text;
                        if (!province_text.equals(city_text)) {
                            selectCity += " " + city_text;
                        }
                        if (Common.isNotEmpty(district_text)) {
                            selectCity += " " + district_text;
                        }
                        if (Common.isNotEmpty(selectCity)) {
                            // This preference takes priority over the device location in
                            // loadDataFromNetwork and in setUITitle.
                            SharedPreferencesUtil.getInstance().setPreUserSetCity(selectCity);
                        }
                    }
                    // Set outside the province check, so even an empty selection leads to a direct
                    // fetch rather than a location request.
                    isCallFromSetUser = true;
                    smartRefreshLayout.autoRefresh();
                }
            }
        });
        iv_addcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityPicker != null) {
                    cityPicker.showCityPicker();
                }
            }
        });
    }


    /**
     * 以下是view初始化及刷新.
     */
    protected void initView() {
        // Initial theme colors; refresh_theme replaces them when the theme index changes.
        themeColors = ThemeManager.getInstance().getThemeBaseStartColor();
        lil_toolbar = layoutView.findViewById(R.id.lil_toolbar);

        cv_line24HorizontalScrollView = layoutView.findViewById(R.id.cv_line24HorizontalScrollView);
        cv_line24view = layoutView.findViewById(R.id.cv_line24view);

        cv_line24Guidview = layoutView.findViewById(R.id.cv_line24Guidview);
        // The guide view, line view and scroll view hold references to each other, so the scroll
        // position and the chart stay in step. The line view is also given the two text views that
        // show its high and low temperatures.
        cv_line24Guidview.setLine24HourWeatherView(cv_line24view);
        cv_line24HorizontalScrollView.setLine24HourWeatherGuideView(cv_line24Guidview);

        weatherView = layoutView.findViewById(R.id.weather_view);
        tv_temhigh = layoutView.findViewById(R.id.tv_temhigh);
        tv_temlow = layoutView.findViewById(R.id.tv_temlow);
        cv_line24view.setLine24HourWeatherGuideView(cv_line24Guidview);
        cv_line24view.setTemTextInfo(tv_temhigh, tv_temlow);

        tv_weatitle = layoutView.findViewById(R.id.tv_weatitle);
        iv_addcity = layoutView.findViewById(R.id.iv_addcity);
        tv_hour24title = layoutView.findViewById(R.id.tv_hour24title);
        tv_day15title = layoutView.findViewById(R.id.tv_day15title);
        lil_weatherheader = layoutView.findViewById(R.id.lil_weatherheader);
        lil_weabackground = layoutView.findViewById(R.id.lil_weabackground);
        aimg_weabackground = layoutView.findViewById(R.id.aimg_weabackground);
        tv_skweatem = layoutView.findViewById(R.id.tv_skweatem);
        iv_skweaimg = layoutView.findViewById(R.id.iv_skweaimg);
        tv_sktemtxt = layoutView.findViewById(R.id.tv_sktemtxt);
        tv_skweahighlow = layoutView.findViewById(R.id.tv_skweahighlow);
        tv_skweaair = layoutView.findViewById(R.id.tv_skweaair);
        tv_skweawindy = layoutView.findViewById(R.id.tv_skweawindy);
        tv_skweasunrise = layoutView.findViewById(R.id.tv_skweasunrise);
        tv_skweasunset = layoutView.findViewById(R.id.tv_skweasunset);

        // The header stays invisible until headerUIUpdate has data to show.
        lil_weatherheader.setVisibility(View.INVISIBLE);
        weatherView.setLineWidth(2f);
        try {
            weatherView.setColumnNumber(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weatherView.setDayAndNightLineColor(Color.parseColor("#E4AE47"), Color.parseColor("#58ABFF"));

        // A tap on a day of the 15-day list opens WeatherDetailActivity, passing the tapped
        // position as "dateIdx".
        weatherView.setOnWeatherItemClickListener(new WeatherMyView.OnWeatherItemClickListener() {
            @Override
            public void onItemClick(WeatherMyItemView itemview, int OnClickIndex, WeatherModel weatherModel) {
                Intent intent = new Intent(mContext, WeatherDetailActivity.class);
                intent.putExtra("dateIdx", OnClickIndex);
                startActivity(intent);
            }
        });
        // Shows the stored city or location name immediately, before any fetch completes.
        setUITitle();
    }

    /**
     * Finds the no-network panel and the loading mask and wires their buttons. The loading mask is
     * themed and animated until the first successful load.
     */
    protected void initMaskView() {
        rel_weather_mask = layoutView.findViewById(R.id.rel_weather_mask);
        lil_popmask_netlinepanel = layoutView.findViewById(R.id.lil_popmask_netlinepanel);
        lilinn_gosetting = layoutView.findViewById(R.id.lilinn_gosetting);
        tvinn_clicktry = layoutView.findViewById(R.id.tvinn_clicktry);
        lilinn_gosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app handles the Wi-Fi picker action, startActivity throws
                    // ActivityNotFoundException; the catch turns that into a toast.
                    Intent wifiSettingsIntent = new Intent();
                    wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(wifiSettingsIntent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.getInstance(), "请检查您的网络", Toast.LENGTH_LONG).show();
                }
            }
        });
        tvinn_clicktry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the network panel only when MainActivity reports a connection. It
                // fetches only if no load has succeeded yet, because after that pull-to-refresh
                // handles updates.
                if (MainActivity.getInstance().getNetReceiverAvailable()) {
                    lil_popmask_netlinepanel.setVisibility(View.GONE);
                    //尝试加载数据
                    if (!isFirstLoadSucessDate.get()) {
                        refreshThreadData();
                    }
                } else {
                    Toast.makeText(MainActivity.getInstance(), "请检查您的网络", Toast.LENGTH_LONG).show();
                }
            }
        });
        lil_popmask_loadweather = layoutView.findViewById(R.id.lil_popmask_loadweather);
        if (lil_popmask_loadweather != null) {
            ImageView img_ani_loading2 = (ImageView) layoutView.findViewById(R.id.img_ani_loading);
            lil_popmask_loadweather.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            if (img_ani_loading2 != null) {
                // The cast requires the image's drawable to be an AnimationDrawable defined in the
                // layout.
                img_ani_loading = (AnimationDrawable) img_ani_loading2.getDrawable();
                img_ani_loading.start();
            }
        }
    }

    /**
     * compareAndSet lets only the first successful response stop the animation and hide the
     * loading mask. Every later call finds the flag already true and does nothing.
     */
    private void closeLoading() {
        if (isFirstLoadSucessDate.compareAndSet(false, true)) {
            if (lil_popmask_loadweather != null) {
                if (img_ani_loading != null) {
                    img_ani_loading.stop();
                }
                lil_popmask_loadweather.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the network panel only when MainActivity reports no network and the panel is currently
     * GONE. Its background is refreshed here because refresh_theme repaints the panel only while
     * it is visible.
     */
    public void notifyNetMaskMsg() {
        if (lil_popmask_netlinepanel != null && !MainActivity.getInstance().getNetReceiverAvailable()
                && lil_popmask_netlinepanel.getVisibility() == View.GONE) {
            lil_popmask_netlinepanel.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            lil_popmask_netlinepanel.setVisibility(View.VISIBLE);
            // over the loading mask, which stays up until the first load succeeds
            lil_popmask_netlinepanel.bringToFront();
        }
    }

    /**
     * Makes the panel's visibility match the current network state. It has no null check, so it
     * relies on initMaskView having run.
     */
    private void refreshMask() {
        if (MainActivity.getInstance().getNetReceiverAvailable()) {
            if (lil_popmask_netlinepanel.getVisibility() == View.VISIBLE) {
                lil_popmask_netlinepanel.setVisibility(View.GONE);
            }
        } else {
            if (lil_popmask_netlinepanel.getVisibility() == View.GONE) {
                lil_popmask_netlinepanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 天气图标切片初始化
     */
    public void lazyInitResource() {
        // The lists are static, so the decoding and the 8 by 12 split happen once per process and
        // are shared by every instance and by the static getters. Each source bitmap is recycled
        // right after it is split.
        if (imagePieceList == null) {
            Bitmap bitmap1 = getBitmap(mContext, R.drawable.weathspirit);
            imagePieceList = ImageSplitterUtil.splitImage2(bitmap1, 8, 12);
            bitmap1.recycle();
        }
        if (imagePieceAlphaList == null) {
            Bitmap bitmap2 = getBitmap(mContext, R.drawable.weathalpha);
            imagePieceAlphaList = ImageSplitterUtil.splitImage2(bitmap2, 8, 12);
            bitmap2.recycle();
        }
    }

    /**
     * Decodes a drawable resource at its stored pixel size. It uses BitmapFactory, so the result
     * is null when the resource is not a bitmap image.
     */
    public static Bitmap getBitmap(Context context, int vectorDrawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        try {
            // The stream is opened and closed only to fill value.density with the resource's
            // density.
            context.getResources().openRawResource(vectorDrawableId, value).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // inTargetDensity is set, but because inScaled is false, BitmapFactory does not scale, so
        // the pixel size matches the file.
        options.inTargetDensity = value.density;

        // 按资源原始尺寸解码，不做密度缩放
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), vectorDrawableId, options);
    }

    View lil_toolbar;
    //界面ui布局
    RelativeLayout rel_weather_mask;
    LinearLayout lil_popmask_netlinepanel;

    //生活热点标记
    View[] rel_mark;
    TextView[] tv_mark;
    //今日农历
    TextView tv_hl_date, tv_hl_nldate, tv_hl_yi, tv_hl_ji, tv_hl_jisheng, tv_hl_xiongshen;
    //生活指数
    JSONObject liveJSONObject;
    CommonDialog liveDialog;

    View lilinn_gosetting;
    TextView tvinn_clicktry;
    ImageView aimg_weabackground, iv_skweaimg;
    LinearLayout lil_weabackground;
    RelativeLayout lil_popmask_loadweather;
    AnimationDrawable img_ani_loading;
    ICallBackAdjust mCallBackAdjust;
    SmartRefreshLayout smartRefreshLayout;

    //天气线程
    Thread threadRefesh;
    /**
     * Set by the city picker callback and read and cleared by the refresh listener.
     */
    volatile boolean isCallFromSetUser = false;

    RefreshLoadingBallHeader refreshLoadingBallHeader;
    /**
     * Appended after the "high/low" pair in the header.
     */
    String TEM_SIGN = "℃";
    Line24HorizontalScrollView cv_line24HorizontalScrollView;
    private Line24HourWeatherView cv_line24view;
    private Line24HourWeatherGuideView cv_line24Guidview;
    View lil_weatherheader, iv_addcity;

    TextView tv_skweatem, tv_sktemtxt, tv_skweahighlow, tv_skweaair, tv_skweawindy, tv_skweasunrise, tv_skweasunset;
    TextView tv_weatitle, tv_hour24title, tv_day15title, tv_temhigh, tv_temlow;
    /**
     * Filled by lazyInitResource and read by the static icon getters. Both getters return null
     * until then.
     */
    private static List<ImageSplitterUtil.ImagePiece> imagePieceList, imagePieceAlphaList;
    WeatherMyView weatherView;
    /**
     * Flipped to true exactly once, in closeLoading. The retry button reads it to decide whether a
     * fetch is still needed.
     */
    AtomicBoolean isFirstLoadSucessDate = new AtomicBoolean(false);
    /**
     * Keeps the location-permission toast to a single showing per fragment instance.
     */
    boolean isLocationToastOne = false;
    JDCityPicker cityPicker;
    int[] themeColors;


    /**
     * Latest value from onHiddenChanged; starts false. It is read by onResume and notfiyLocation.
     */
    private boolean hidden;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Showing the fragment runs the full refresh (theme, then location and data). Hiding it calls
     * hiddenRefresh, which has an empty body.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        //更新主体颜色
        if (!hidden) {
            refresh();
        } else {
            hiddenRefresh();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        //三种情况下，执行刷新：
        //1.是否RESUME
        //2.同一activity 中fragment切换
        //3.不同activity 中fragment切换
        if (!this.hidden && !((MainActivity) getActivity()).isConflict) {
            refresh();
        } else {
            hiddenRefresh();
        }
    }

    /**
     * Stores the context for later use. onAttach(Activity) also stores it when the device API
     * level is below 23.
     */
    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Deprecated in API 23
     * Use {@link #onAttach(Context)} instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ICallBackAdjust or the cast throws; the callback is captured
        // only on the first attach.
        if (this.mCallBackAdjust == null) {
            mCallBackAdjust = (ICallBackAdjust) activity;
        }
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private final void onAttachToContext(Context context) {
        mContext = context;
    }

    /**
     * Order: wrapper update (empty body), then theme colors, then the location request or data
     * fetch.
     */
    public void refresh() {
        refresh_WrapperUI();
        refresh_theme();
        resetLocationAndRefreshDataUI();
    }

    /**
     * 动态改变主题颜色
     */
    @Override
    public void refresh_theme() {
        // Views are repainted only when the theme index differs from the one stored on the
        // previous change, so repeated resumes under the same theme cost nothing.
        int theme_idx = ThemeManager.getInstance().getTheme_idx();
        if (this.loc_theme_idx != theme_idx) {
            this.loc_theme_idx = theme_idx;
            if (mCallBackAdjust != null) {
                mCallBackAdjust.adjustActivity(0, 0);
            }
            themeColors = ThemeManager.getInstance().getThemeBaseStartColor();
            if (lil_toolbar != null) {
                lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }
            //更新24小时天气视图
            if (cv_line24view != null) {
                cv_line24view.themeUpdate(themeColors);
            }

            //更新未来15天区域
            if (weatherView != null) {
                weatherView.themeUpdate(themeColors);
            }
            // The masks are repainted only while visible; notifyNetMaskMsg applies the current
            // theme when it shows the network panel later.
            if (lil_popmask_netlinepanel != null && lil_popmask_netlinepanel.getVisibility() == View.VISIBLE) {
                lil_popmask_netlinepanel.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }
            if (lil_popmask_loadweather != null && lil_popmask_loadweather.getVisibility() == View.VISIBLE) {
                lil_popmask_loadweather.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }

        }
    }

    private void refresh_WrapperUI() {
    }

    /**
     * 主动刷新天气
     */
    protected void refreshThreadData() {
        // Each call starts a separate thread with no guard, so overlapping calls send overlapping
        // requests, and their results reach the UI in the order the responses arrive.
        threadRefesh = new Thread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNetwork();
            }
        });
        threadRefesh.start();
    }

    private void hiddenRefresh() {

    }

    /**
     * Converts the 15-day items into WeatherModel rows and returns null for a null or empty list.
     * A temperature that fails to parse, null included, takes the previous row's value. For tem1
     * values "28", "x", "30" the rows get 28, 28 and 30; a failure on the first row gives 0.
     */
    private List<WeatherModel> generateData(List<WeatherDataVo.Item15DayDate> list15DayDate) {
        if (list15DayDate == null || list15DayDate.isEmpty()) {
            return null;
        }
        int size = list15DayDate.size();
        if (size <= 0) {
            return null;
        }
        List<WeatherModel> list = new ArrayList<>();
        //温度解析失败时沿用上一条的温度
        int dayTemp = 0;
        int nightTemp = 0;
        for (int i = 0; i < size; i++) {
            WeatherDataVo.Item15DayDate item15DayDate = list15DayDate.get(i);
            String date = item15DayDate.getDate();
            String wea1 = item15DayDate.getWea1();
            String tem1 = item15DayDate.getTem1();
            String tem2 = item15DayDate.getTem2();
            String wea2 = item15DayDate.getWea2();
            String wind1 = item15DayDate.getWind1();
            String windlevel = item15DayDate.getWindlevel();
            String airlevel = item15DayDate.getAirlevel();
            WeatherModel weatherModel = new WeatherModel();
            // formateData15 turns "A-B-C" into "B/C", keeping the month and day text as received.
            weatherModel.setDate(formateData15(date));
            weatherModel.setWeek(formateWeek(date));
            weatherModel.setDayWeather(wea1);
            try {
                dayTemp = Integer.parseInt(tem1);
                weatherModel.setDayTemp(dayTemp);
            } catch (NumberFormatException e) {
                weatherModel.setDayTemp(dayTemp);
            }
            try {
                nightTemp = Integer.parseInt(tem2);
                weatherModel.setNightTemp(nightTemp);
            } catch (NumberFormatException e) {
                weatherModel.setNightTemp(nightTemp);
            }
            weatherModel.setNightWeather(wea2);
            weatherModel.setWindOrientation(wind1);
            weatherModel.setWindLevel(windlevel);
            weatherModel.setAirLevelstr(airlevel);
            // The image positions are kept as raw "x,y" strings and resolved later through
            // pos2Indx.
            weatherModel.setDayImgPos(item15DayDate.getPos1());
            weatherModel.setNightImgPos(item15DayDate.getPos2());
            list.add(weatherModel);
        }
        return list;
    }

    /**
     * With location permission granted, it asks MainActivity for a location using request code
     * 4005 and does not fetch here. Without permission, it toasts once and fetches at once with
     * the stored or default location. If no MainActivity instance exists, nothing happens.
     */
    private void resetLocationAndRefreshDataUI() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            if (mainActivity.isAllowLocationPermission()) {
                MainActivity.getInstance().requestPermissionLoction(4005);
            } else {
                if (!isLocationToastOne) {
                    isLocationToastOne = true;
                    Toast.makeText(mainActivity, "请开启定位权限", Toast.LENGTH_SHORT).show();
                }
                refreshThreadData();
            }
        }
    }

    /**
     * 调用系统定位
     */
    private void refreshDataUI2() {
        // Only requests a location from MainActivity; no fetch is started here.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().requestPermissionLoction(4005);
        }
    }

    /**
     * Picks bgS[day % len], using the day of month captured in onCreateView. For day 17 and three
     * backgrounds, 17 % 3 = 2 selects bgS[2]. A single-entry array always gives bgS[0], and a null
     * or empty array, or any exception, returns def.
     */
    private int getWeatherYubaoBg(int[] bgS, int def) {
        try {
            if (bgS != null && bgS.length >= 1) {
                int rand = currentDate[2];
                int len = bgS.length;
                return len == 1 ? bgS[0] : bgS[rand % len];
            } else {
                return def;
            }
        } catch (Exception e) {

        }
        return def;
    }

    /**
     * 获取天气图标
     *
     * @param pos
     * @return
     */
    public static Bitmap getImgePieceWeatherSpirit(String pos) {
        if (imagePieceList != null) {
            try {
                ImageSplitterUtil.ImagePiece imagePiece = imagePieceList.get(pos2Indx(pos));
                if (imagePiece != null) {
                    return imagePiece.getBitmap();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same lookup on the alpha sprite list, but without a catch, so an index beyond the list size
     * throws to the caller.
     */
    public static Bitmap getImgePieceWeatherAlpha(String pos) {
        if (imagePieceAlphaList != null) {
            ImageSplitterUtil.ImagePiece imagePiece = imagePieceAlphaList.get(pos2Indx(pos));
            if (imagePiece != null) {
                return imagePiece.getBitmap();
            }
        }
        return null;
    }

    /**
     * Maps an "x,y" position to a list index as y * 12 + x. For "2,3", 3 * 12 + 2 = 38. The
     * default 33 is used for empty or malformed input, for non-numeric parts, and for results
     * outside 0 to 46; for example "5,4" gives 53, which falls back to 33.
     */
    private static int pos2Indx(String pos) {
        int result = 33;
        if (Common.isNotEmpty(pos) && pos.indexOf(",") > -1) {
            String[] ports = pos.split(",");
            if (ports != null && ports.length == 2 && Common.isNumeric(ports[0]) && Common.isNumeric(ports[1])) {
                int val1 = Integer.parseInt(ports[1]);
                // val1 * 11 + val1 equals val1 * 12.
                int indx = val1 * 11 + val1 + Integer.parseInt(ports[0]);
                if (indx >= 0 && indx < 47) {
                    result = indx;
                }
            }
        }
        return result;
    }

    /**
     * Runs on the worker thread started by refreshThreadData. An empty address or position is
     * replaced by a fixed default and written back to MainApplication, so later reads and
     * setUITitle see it.
     */
    private void loadDataFromNetwork() {
        String address = MainApplication.getLoctionProvinceAndCity();
        String postion = MainApplication.getLoctionPos();
        if (Common.isEmpty(address)) {
            address = "北京市 朝阳区";
            MainApplication.setLoctionProvinceAndCity(address);
        }
        if (Common.isEmpty(postion)) {
            postion = "39.90523100,116.45409150";
            MainApplication.setLoctionPos(postion);
        }
        String paramsBodyStr = "";
        // Body priority: a user-chosen city followed by "<position>"; otherwise the located
        // address followed by "<position>". With stored city "P C D" and position "x,y", the body
        // is "P C D <x,y>". The body stays empty only when there is no user city and the position
        // has no comma.
        String city = SharedPreferencesUtil.getInstance().getPreUserSetCity();
        if (Common.isNotEmpty(city)) {
            paramsBodyStr = city + " " + "<" + MainApplication.getLoctionPos() + ">";
        } else if (Common.isNotEmpty(address) && Common.isNotEmpty(postion) && postion.indexOf(",") > -1) {
            paramsBodyStr = MainApplication.getLoctionProvinceAndCity() + " " + "<" + MainApplication.getLoctionPos() + ">";
            String province = MainApplication.getLoctionMainProvince();
            // Prefixes the main province when the located address does not already start with it.
            // For address "C D" and province P, the body becomes "P C D <x,y>".
            if (Common.isNotEmpty(province) && !paramsBodyStr.startsWith(province)) {
                paramsBodyStr = province + " " + paramsBodyStr;
            }
        }

        final String url = "http://diary.example/index/weather";
        HttpUtils.sendOkHttpJsonResponse(url, paramsBodyStr, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "接口异常:", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The success path reads the body with string(), which consumes and closes it. The
                // other branch closes the response explicitly.
                if (response.code() == 200) {
                    String data = response.body().string();
                    // The fragment may be detached while the request is in flight, so the activity
                    // is checked here and again before posting to the UI thread.
                    if (getActivity() != null) {
                        final WeatherDataVo weatherDataVo = WeatherDataVo.convertData2ObjectBuilder(data);
                        //这里已经在子线程
                        if (weatherDataVo != null && weatherDataVo.list15DayDate != null) {
                            MainApplication.getInstance().setWeatherData(weatherDataVo);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // lazyInitResource must run before headerUIUpdate, whose
                                        // icon comes from the alpha sprite list. closeLoading
                                        // hides the mask on the first success only.
                                        lazyInitResource();
                                        closeLoading();
                                        //更新24小时信息
                                        cv_line24view.initRefrashHourItems(weatherDataVo.listHour24Date);
                                        //更新15天数据界面数据
                                        weatherView.setList(generateData(weatherDataVo.list15DayDate));
                                        //更新头部数据界面数据
                                        headerUIUpdate(weatherDataVo);
                                        // Fills the life-index tiles, then today's almanac.
                                        footerUIUpdate(weatherDataVo);
                                    }
                                });
                            }
                        }
                    }

                } else {
                    Log.e(TAG, "接口异常:响应码不是200");
                    response.close();
                }
            }
        });
    }

    /**
     * Same fetch and UI update, but through the retry helper with a count of 3. It sends only the
     * located address and position, ignoring any user-chosen city, and adds no province prefix.
     */
    private void loadDataFromNetwork_test() {
        String address = MainApplication.getLoctionProvinceAndCity();
        String postion = MainApplication.getLoctionPos();
        if (Common.isEmpty(address)) {
            address = "北京市 朝阳区";
            MainApplication.setLoctionProvinceAndCity(address);
        }
        String url = "http://diary.example/index/weather";
        String paramsBodyStr = "";
        if (Common.isNotEmpty(address) && Common.isNotEmpty(postion) && postion.indexOf(",") > -1) {
            paramsBodyStr = MainApplication.getLoctionProvinceAndCity() + " " + "<" + MainApplication.getLoctionPos() + ">";
        }
        HttpUtils.sendOkHttpJsonResponseRetry(url, paramsBodyStr, 3, new HttpUtils.IRetryOkHttpResponse() {
            @Override
            public void onRetryFailure(Call call, IOException e) {
                Log.e(TAG, "接口异常:", e);
            }

            @Override
            public void onRetryResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String data = response.body().string();
                    if (getActivity() != null) {
                        final WeatherDataVo weatherDataVo = WeatherDataVo.convertData2ObjectBuilder(data);
                        //这里已经在子线程
                        if (weatherDataVo != null && weatherDataVo.list15DayDate != null) {
                            MainApplication.getInstance().setWeatherData(weatherDataVo);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lazyInitResource();
                                        closeLoading();
                                        //更新24小时信息
                                        cv_line24view.initRefrashHourItems(weatherDataVo.listHour24Date);
                                        //更新15天数据界面数据
                                        weatherView.setList(generateData(weatherDataVo.list15DayDate));
                                        //更新头部数据界面数据
                                        headerUIUpdate(weatherDataVo);
                                        //生活指数，农历
                                        footerUIUpdate(weatherDataVo);
                                    }
                                });
                            }
                        }
                    }

                } else {
                    Log.e(TAG, "接口异常:响应码不是200");
                }
            }
        });
    }

    /**
     * The title comes from the stored city. Three parts show the last two, so "P C D" becomes "C
     * D". Two parts show both, and any other count shows the string as stored. Without a stored
     * city, the located place is shown if its trimmed length is over 1.
     */
    private void setUITitle() {
        if (tv_weatitle != null) {
            String city = SharedPreferencesUtil.getInstance().getPreUserSetCity();
            if (Common.isNotEmpty(city)) {
                String[] citys = city.split(" ");
                String cityShow = null;
                if (citys != null) {
                    int citysNum = citys.length;
                    if (citysNum == 3) {
                        cityShow = citys[1] + " " + citys[2];
                    } else if (citysNum == 2) {
                        cityShow = citys[0] + " " + citys[1];
                    } else {
                        cityShow = city;
                    }
                    tv_weatitle.setText(cityShow);
                }
            } else {
                city = MainApplication.getLoctionProvinceAndCity();
                if (Common.isNotEmpty(city) && city.trim().length() > 1) {
                    tv_weatitle.setText(city);
                }
            }
        }
    }

    //静默模式外部每次切换进来的时候同步数据

    public void notfiyLocation(boolean isNotNet, boolean isSilent) {
        if (isSilent) {
            refreshThreadData();
        } else {
            if (!hidden) {
                refreshThreadData();
            }
        }
    }

    /**
     * Does nothing without current-conditions data. The high/low text joins tem1 and tem2, so "30"
     * and "22" become "30/22℃".
     */
    private void headerUIUpdate(WeatherDataVo weatherDataVo) {
        if (weatherDataVo == null || weatherDataVo.skDetailDate == null) {
            return;
        }
        WeatherDataVo.SkDetailDate skDetailDate = weatherDataVo.skDetailDate;
        setUITitle();
        tv_skweatem.setText(skDetailDate.getTem());
        tv_sktemtxt.setText(skDetailDate.getWea());
        tv_skweahighlow.setText(skDetailDate.getTem1() + "/" + skDetailDate.getTem2() + TEM_SIGN);
        tv_skweaair.setText(skDetailDate.getAqi() + " " +skDetailDate.getAir());
        tv_skweawindy.setText(skDetailDate.getWind() + " " + skDetailDate.getWindlevel());
        String sunrise = CalendarTools.timeStamp2DateStr(skDetailDate.getSunrise(), "HH:mm");
        // The sunrise and sunset fallbacks are used when CalendarTools returns null for the
        // timestamp.
        if (sunrise == null) {
            sunrise = "06:00";
        }
        String sunset = CalendarTools.timeStamp2DateStr(skDetailDate.getSunset(), "HH:mm");
        if (sunset == null) {
            sunset = "18:00";
        }
        tv_skweasunrise.setText(sunrise);
        tv_skweasunset.setText(sunset);
        //天气图标
        iv_skweaimg.setImageBitmap(FragmentHomeWeather.getImgePieceWeatherAlpha(skDetailDate.getPos()));
        //默认显示
        lil_weatherheader.setVisibility(View.VISIBLE);
        //更新背景
        String weatherkey = skDetailDate.getWea();
        // Keywords are checked in order and the first match wins, so a description containing both
        // 阴 and 雨 gets the overcast set. 云 reuses the overcast set, 冰 reuses the snow set, and
        // anything unmatched gets the clear set. With a null description the background is left
        // unchanged.
        if (weatherkey != null) {
            int resid = 0;
            if (weatherkey.indexOf("阴") > -1) {
                int bgS[] = {R.drawable.weather_bg_yin0, R.drawable.weather_bg_yin1, R.drawable.weather_bg_yin2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("云") > -1) {
                int bgS[] = {R.drawable.weather_bg_yin0, R.drawable.weather_bg_yin1, R.drawable.weather_bg_yin2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("雪") > -1) {
                int bgS[] = {R.drawable.weather_bg_xue0, R.drawable.weather_bg_xue1, R.drawable.weather_bg_xue2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("雨") > -1) {
                int bgS[] = {R.drawable.weather_bg_yu0, R.drawable.weather_bg_yu1, R.drawable.weather_bg_yu2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("冰") > -1) {
                int bgS[] = {R.drawable.weather_bg_xue0, R.drawable.weather_bg_xue1, R.drawable.weather_bg_xue2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("雾") > -1) {
                int bgS[] = {R.drawable.weather_bg_wu0};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else if (weatherkey.indexOf("沙") > -1) {
                int bgS[] = {R.drawable.weather_bg_shachen0};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            } else {
                int bgS[] = {R.drawable.weather_bg_qing0, R.drawable.weather_bg_qing1, R.drawable.weather_bg_qing2};
                resid = getWeatherYubaoBg(bgS, bgS[0]);
            }
            aimg_weabackground.setImageResource(resid);
        }
    }

    /**
     * Life tiles first, then the almanac for today, since the date string passed is null.
     */
    private void footerUIUpdate(WeatherDataVo weatherDataVo) {
        footerLiveUIUpdate(weatherDataVo);
        footerAlmanacUIUpdate(weatherDataVo, null);
    }

    /**
     * A tile is updated only when getLifeVal returns exactly three fields; otherwise it keeps its
     * previous text.
     */
    private void footerLiveUIUpdate(WeatherDataVo weatherDataVo) {
        liveJSONObject = weatherDataVo.life;
        int liveLen = tv_mark.length;
        String[] fieldInfo;
        for (int i = 0; i < liveLen; i++) {
            fieldInfo = WeatherDataVo.getLifeVal(liveJSONObject, i);
            if (fieldInfo != null && fieldInfo.length == 3) {
                tv_mark[i].setText(fieldInfo[1]);
            }
        }

    }

    //生活指数弹框数据
    private String[] getLivePopMessage(int idxRelmakr) {
        if (liveJSONObject != null) {
            return WeatherDataVo.getLifeVal(liveJSONObject, idxRelmakr);
        }
        return null;
    }

    /**
     * A null date string means today, formatted as yyyy-MM-dd in the default time zone. At least
     * nine fields are required, because indexes 5 to 8 are read. Field 0 must be three numeric
     * parts joined by "-", or nothing is shown. Parsing drops leading zeros, so a month "05" is
     * shown as 5.
     */
    private void footerAlmanacUIUpdate(WeatherDataVo weatherDataVo, String dateTimeStr) {
        if (dateTimeStr == null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            //取得系统日期。
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateTimeStr = simpleDateFormat.format(c.getTime());
        }
        String[] fieldInfo = WeatherDataVo.getAlmanacVal(weatherDataVo.almanac, dateTimeStr);
        if (fieldInfo == null || fieldInfo.length <= 8) {
            return;
        }
        //我们的采集的公历格式YEAR-MONTH-DAY
        String gongli = fieldInfo[0];
        if (gongli == null || gongli.indexOf("-") <= -1) {
            return;
        }
        String[] gongliarr = gongli.split("-");
        if (gongliarr == null || gongliarr.length != 3 || !Common.isNumeric(gongliarr[0]) || !Common.isNumeric(gongliarr[1]) || !Common.isNumeric(gongliarr[2])) {
            return;
        }
        int year = Integer.parseInt(gongliarr[0]);
        int month = Integer.parseInt(gongliarr[1]);
        int day = Integer.parseInt(gongliarr[2]);
        String gongliShow = year + "年 " + month + "月 " + day + "日 星期" + CalendarTools.getChinkWeek(year, month, day);
        tv_hl_date.setText(gongliShow);
        tv_hl_nldate.setText(fieldInfo[1]);
        tv_hl_yi.setText(fieldInfo[6]);
        tv_hl_ji.setText(fieldInfo[8]);
        tv_hl_jisheng.setText(fieldInfo[5]);
        tv_hl_xiongshen.setText(fieldInfo[7]);
    }

    /**
     * Returns "N/A" unless the date has a dash and splits into exactly three parts. The parts are
     * not checked for digits.
     */
    private String formateData15(String date) {
        if (Common.isEmpty(date) || date.indexOf("-") <= -1) {
            return "N/A";
        }
        String[] tmp = date.split("-");
        if (tmp == null || tmp.length != 3) {
            return "N/A";
        }
        return tmp[1] + "/" + tmp[2];
    }

    /**
     * Also requires all three parts to be numeric, then prefixes 周 to the weekday from
     * CalendarTools.getChinkWeek.
     */
    private String formateWeek(String date) {
        if (Common.isEmpty(date) || date.indexOf("-") <= -1) {
            return "N/A";
        }
        String[] tmp = date.split("-");
        if (tmp == null || tmp.length != 3) {
            return "N/A";
        }
        if (!Common.isNumeric(tmp[0]) || !Common.isNumeric(tmp[1]) || !Common.isNumeric(tmp[2])) {
            return "N/A";
        }

        return "周" + CalendarTools.getChinkWeek(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), Integer.parseInt(tmp[2]));
    }
}
