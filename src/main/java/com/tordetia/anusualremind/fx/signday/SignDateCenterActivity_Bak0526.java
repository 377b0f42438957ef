/*
 * Runs the daily sign-in screen: a strip of seven day cells with each day's coin reward, a sign-in
 * button, the displayed coin balance and a paged list of goods that can be exchanged for coins.
 * The sign-in state is fetched from the server and kept in fields: today's flag, the
 * consecutive-day count and the seven reward rules. updateSigninWeekUI then renders that state on
 * the UI thread, first the strip and then the button label. Signing in posts to the server, shows
 * the result through SignDateShowByView and adds the earned coins to the displayed balance. Reward
 * videos are reached through MainActivity, whose ad close listener and dialog proxy are registered
 * during creation and cleared in onDestroy. Network callbacks post their view changes with
 * runOnUiThread or mpHandler.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.ad.AdCenter;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.DateUtil;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.GoodsModel;
import com.tordetia.anusualremind.controller.vo.SignReturnItem;
import com.tordetia.anusualremind.controller.vo.UserInfoBasicItemVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.decoration.ShopListUseMaginDecoration;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 签到中心
 */
public class SignDateCenterActivity_Bak0526 extends BaseActivity implements SignDateShowByView.ButtonClickCallBack {

    public static final String TAG = "SignDateCenterActivity";
    //显示底部文字
    TextView[] tv_dayArr;
    //显示日期的格子
    ViewGroup[] iv_dayArr;
    //显示底部文字 第?天
    TextView[] tv_dayBarArr;
    RecyclerView rv_list;

    /**
     * Row that starts a reward video; a click is refused while today's video task is marked
     * finished, or while MainActivity reports seconds still to wait.
     */
    View ll_video_reward;

    /**
     * Created once in initAdapt over goodsList; rows are bound in its convert method and each
     * later page is appended through setData.
     */
    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;
    List<GoodsItemVo> goodsList = new ArrayList<>();

    View vs_layout_pop_signed;//弹出签到

    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mToolbarLayout;
    private Toolbar mToolbar;
    private ImageView mImageview;

    /**
     * Seven per-day coin rewards from the server; index i is the reward for day i+1 of a seven-day
     * block. It is replaced by each sign-in or refresh response.
     */
    private List<Integer> ruleLoadList;
    boolean isToDayHasSigned;

    /**
     * Consecutive signed-in days from the server's cnt field; it can exceed 7, and the strip then
     * shows the seven-day block that contains this day.
     */
    private int continueSignedDays;
    /**
     * Stays false until the first onResume after onCreate, so that resume does not repeat the
     * refresh onCreate has already started.
     */
    boolean isCreateFinsh = false;
    /**
     * Server signin flag; 1 means today is already signed, which blocks gotoSignDate and switches
     * the button to its disabled look.
     */
    private int todaySigninState;
    /**
     * Balance text first shown in tv_coin. It is taken from the launching intent, and is "0" when
     * the extra is absent or is "none".
     */
    String intent_CoinVal = "0";

    /**
     * Set by the ad close listener; the next refreshSignDate clears it and skips that one server
     * refresh.
     */
    boolean isRewardVideoCallBackClose = false;
    TextView tv_signed_btn;

    private View lil_toolbar;
    /**
     * Root of the sign-result popup; onKeyDown swallows the back key unless this view exists and
     * is not visible.
     */
    View ll_pop_signed_root;
    /**
     * Sign-result view driven by updateUIAndShow; while it is showing, refreshSignDate does
     * nothing and the ad close listener dismisses it.
     */
    SignDateShowByView signDateShowByDialog;


    View iv_back;
    View iv_close;
    TextView tv_coin;
    View tv_sign_rule;
    View ll_sign_detail;

    View ll_address;
    View tv_exchange_record;

    /**
     * Zero-based page index sent as pageno. setData increments it after each delivered page; a
     * failed request leaves it unchanged, so a retry asks for the same page.
     */
    int pageNo = 0;
    /**
     * A delivered page with fewer items than this ends load-more.
     */
    int PAGE_SIZE = 20;
    /**
     * Button text colors: grey for the signed-today state, white for the normal state.
     */
    int colorGrey;
    int colorWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreateFinsh = false;
        setContentView(R.layout.activity_signday_center_fix1);
        setStatusBarFullTransparent();
        rv_list = findViewById(R.id.rv_list);
        //进来就滚动到顶部
        rv_list.setNestedScrollingEnabled(false);
        // Local copy of the extra; it shadows the field of the same name, which is assigned below.
        String intent_CoinVal = getIntent().getStringExtra("intent_CoinVal");
        // initView must run before initUI, because initUI writes to tv_coin and tv_signed_btn,
        // which are looked up here.
        initView();
        if (intent_CoinVal != null) {
            // "none" shows 0 at once and asks the server for the real balance; getUserInfoBasicApi
            // writes that balance into tv_coin when it arrives.
            if ("none".equals(intent_CoinVal)) {
                this.intent_CoinVal = "0";

                getUserInfoBasicApi();
            } else {
                this.intent_CoinVal = intent_CoinVal;
            }
        } else {
            this.intent_CoinVal = "0";
        }
        // Read here for the button restyling done later by titleButonShow and
        // titleButonCommonShow.
        colorGrey = getResources().getColor(R.color.color_153_999);
        colorWhite = getResources().getColor(R.color.white);
        // initUI sets the layout manager on rv_list before initAdapt attaches the adapter and
        // requests the first goods page.
        initUI();
        initAdapt();
        // Loads the sign-in state; onResume skips its first call because this one covers it.
        refreshSignDate();
        (MainActivity.getInstance()).rewardDilogSwapWrapperProxy(this);
        //设置整体风格
        refresh_theme();
    }

    private void initUI() {
        // A ViewStub can be inflated only once, so initUI must run only once per activity.
        vs_layout_pop_signed = ((ViewStub) findViewById(R.id.vs_layout_pop_signed)).inflate();
        ll_pop_signed_root = vs_layout_pop_signed.findViewById(R.id.ll_pop_signed_root);
        signDateShowByDialog = new SignDateShowByView(vs_layout_pop_signed, ll_pop_signed_root, this);
        // Kept hidden until a successful sign-in makes updateUIAndShow display it.
        ll_pop_signed_root.setVisibility(View.GONE);

        /**设置跳转兑换记录**/
        tv_exchange_record = findViewById(R.id.tv_exchange_record);

        // Shows the value chosen in onCreate; the sign-in and reward callbacks later add to this
        // displayed number.
        tv_coin.setText(this.intent_CoinVal);

        initPopUI();

        tv_signed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**发起签到操作执行签到操作*/
                gotoSignDate();
            }
        });

        tv_exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, ShopExchangeRecordActivity.class);
                startActivity(intent);
            }
        });

        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        ll_video_reward = findViewById(R.id.ll_video_reward);
        //跳转观看视频
        ll_video_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored value of 1 marks today's video task as finished.
                if (SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 1) {
                    //今天任务已结束
                    toastLong("今天视频任务已结束");
                } else {
                    // A positive return is read as seconds still to wait and is shown to the user.
                    int clickTime = (MainActivity.getInstance()).adCenterShowRewardVideo();
                    if (clickTime > 0) {
                        toastLong("倒计时中,请" + clickTime + "秒后点击");
                    }
                }
            }
        });

        (MainActivity.getInstance()).setAdCloseListener(new AdCenter.AdCloseListener() {
            @Override
            public void adCloseByIsReward(boolean isRewardVideo, int rewardCoin) {
                /**标识已经有做相关的操作了请勿重复**/
                isRewardVideoCallBackClose = true;
                // Acts only when the sign dialog is open. The dismiss is posted first, and the
                // balance is raised one second later, after the dialog has gone.
                if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
                    mpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable, because the dialog may have
                            // closed before the runnable runs.
                            if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
                                signDateShowByDialog.dismiss();
                            }
                        }
                    });
                    mpHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRewardVideo) {
                                toastLong("恭喜成功获取" + rewardCoin + "金币");
                                if (tv_coin != null) {
                                    String coinBySign = tv_coin.getText().toString();
                                    // Adds rewardCoin only when the shown balance parses as a
                                    // number; for example "120" plus 30 becomes "150".
                                    if (coinBySign != null && Common.isNumeric(coinBySign)) {
                                        int total = Integer.parseInt(coinBySign) + rewardCoin;
                                        tv_coin.setText("" + total);
                                    }
                                }
                            }
                        }
                    }, 1000);
                }
            }
        });

    }

    private void initAdapt() {
        // Guard so that the adapter, the decoration and the load-more listener are attached only
        // once.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<GoodsItemVo, BaseViewHolder>(R.layout.item_goods_show_view, goodsList) {
                @Override
                protected void convert(BaseViewHolder helper, GoodsItemVo item) {
                    ImageView iv_thumb = (ImageView) helper.getView(R.id.iv_thumb);
                    TextView tv_goods_title = (TextView) helper.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = (TextView) helper.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = (TextView) helper.getView(R.id.tv_goods_sold);
                    TextView tv_goods_goto = (TextView) helper.getView(R.id.tv_goods_goto);
                    // ServiceApi turns the thumb path into a full image URL before loading.
                    String imgUrl = ServiceApi.getImgUrl(item.getThumb());
                    ImageLoader.loadByError(mpActivity, imgUrl, iv_thumb);
                    String goodsname = item.getGoodsname();
                    if (Common.isNotEmpty(goodsname)) {
                        tv_goods_title.setText(goodsname);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }
                    tv_goods_coin.setText(item.getCoin() + "");
                    tv_goods_sold.setText("已兑换" + ServiceApi.textFormatSimpleThousandShow(1000) + "件");
                    // The listener is set again on every bind, so a recycled row opens its current
                    // item, passed as extra itemObj.
                    tv_goods_goto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mpActivity, ShopDetailActivity.class);
                            intent.putExtra("itemObj", item);
                            startActivity(intent);
                        }
                    });
                }
            };
            ShopListUseMaginDecoration itemDecoration = new ShopListUseMaginDecoration(
                    30, Color.parseColor("#E6E6E6"));
            rv_list.addItemDecoration(itemDecoration);

            // Custom load-more footer from view_end; the three ids name its loading, failed and
            // end views inside that layout.
            goodsAdapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.view_end;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.load_more_loading_view;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.load_more_load_fail_view;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.load_more_load_end_view;
                }
            });

            // Called by the adapter as the list nears its end; each call fetches page pageNo.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);
            rv_list.setAdapter(goodsAdapter);
            // Requests the first page, with pageNo still 0, right away.
            loadMore();
        }
    }

    private void loadMore() {
        try {
            String unameOrDeviedId = (MainActivity.getInstance()).getUnameOrDeviedId();
            // No request is made without a user name or device id.
            if (Common.isNotEmpty(unameOrDeviedId)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uname", unameOrDeviedId);
                params.put("pageno", new Integer(pageNo));
                params.put("pagesize", 20);
                ServiceApi.processApi("index/mall/goodslist", params, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                        if (isSuccess && (response != null)) {
                            // body().string() consumes the response body, so it is read once and
                            // kept.
                            String body = response.body().string();
                            if (Common.isNotEmpty(body)) {
                                GoodsModel model = GoodsModel.convertJson(body);
                                if (model != null) {
                                    List<GoodsItemVo> listGoods = model.getList();
                                    // An unparsable page is dropped here and never reaches
                                    // setData. An empty page ends load-more in setData.
                                    if (listGoods != null) {
                                        // setData changes the adapter, so it runs on the UI
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                /**设置数据时做判断当数据小于每页数时标识全部加载*/
                                                setData(false, listGoods);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // On a failed call the footer is switched to its fail state instead of
                            // staying in loading.
                            toastLong("服务器开了小差,请稍后");
                            LogUtils.error("101:服务器开了小差,请稍后");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goodsAdapter.loadMoreFail();
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Errors thrown while building or sending the request are logged, and no page is
            // delivered.
            LogUtils.error("100" + e.getMessage(), e);
        }
    }

    /**
     * pageNo advances once per delivered page. A page shorter than PAGE_SIZE (20) ends load-more.
     * Otherwise the adapter is told this page is done and may ask for the next one.
     */
    private void setData(boolean isRefresh, List<GoodsItemVo> data) {
        pageNo++;
        // A null page counts as empty.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }
        // For example, an empty page adds nothing and ends load-more, while a full page of 20
        // calls loadMoreComplete so the adapter can ask again.
        if (size < PAGE_SIZE || data == null || data.isEmpty()) {
            // isRefresh is false for every call here, so loadMoreEnd(false) leaves the end footer
            // visible.
            goodsAdapter.loadMoreEnd(isRefresh);
        } else {
            goodsAdapter.loadMoreComplete();
        }
    }

    private void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        tv_sign_rule = findViewById(R.id.tv_sign_rule);
        ll_address = findViewById(R.id.ll_address);

        iv_back = findViewById(R.id.iv_back);
        ll_sign_detail = findViewById(R.id.ll_sign_detail);
        tv_signed_btn = findViewById(R.id.tv_signed_btn);
        tv_coin = findViewById(R.id.tv_coin);

        // The three arrays are parallel: index i is the i-th cell of the seven-day strip, holding
        // its reward text, its circle container and its day label.
        tv_dayArr = new TextView[7];
        tv_dayArr[0] = findViewById(R.id.tv2_day1);
        tv_dayArr[1] = findViewById(R.id.tv2_day2);
        tv_dayArr[2] = findViewById(R.id.tv2_day3);
        tv_dayArr[3] = findViewById(R.id.tv2_day4);
        tv_dayArr[4] = findViewById(R.id.tv2_day5);
        tv_dayArr[5] = findViewById(R.id.tv2_day6);
        tv_dayArr[6] = findViewById(R.id.tv2_day7);


        iv_dayArr = new ViewGroup[7];
        iv_dayArr[0] = findViewById(R.id.iv2_day1);
        iv_dayArr[1] = findViewById(R.id.iv2_day2);
        iv_dayArr[2] = findViewById(R.id.iv2_day3);
        iv_dayArr[3] = findViewById(R.id.iv2_day4);
        iv_dayArr[4] = findViewById(R.id.iv2_day5);
        iv_dayArr[5] = findViewById(R.id.iv2_day6);
        iv_dayArr[6] = findViewById(R.id.iv2_day7);


        tv_dayBarArr = new TextView[7];
        tv_dayBarArr[0] = findViewById(R.id.tv2_day_bar1);
        tv_dayBarArr[1] = findViewById(R.id.tv2_day_bar2);
        tv_dayBarArr[2] = findViewById(R.id.tv2_day_bar3);
        tv_dayBarArr[3] = findViewById(R.id.tv2_day_bar4);
        tv_dayBarArr[4] = findViewById(R.id.tv2_day_bar5);
        tv_dayBarArr[5] = findViewById(R.id.tv2_day_bar6);
        tv_dayBarArr[6] = findViewById(R.id.tv2_day_bar7);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen opens only for a logged-in user.
                if (!SharedPreferencesUtil.isLogIn()) {
                    toastLong("请先登录!");
                } else {
                    Intent intent = new Intent(mpActivity, ShopUserAddressManagerActivity.class);
                    startActivity(intent);
                }
            }
        });

        //签到规则
        tv_sign_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, SignRuleExplainActivity.class);
                startActivity(intent);
            }
        });

        //签到详情点击跳转
        ll_sign_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, SignDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    private void gotoSignDate() {
        // Uses the last server value of the flag; before any response it is 0, so the request is
        // sent and the server decides.
        if (todaySigninState == 1) {
            toastShort("已经签到!");
        } else {
            try {
                String unameOrDeviedId = (MainActivity.getInstance()).getUnameOrDeviedId();
                if (Common.isNotEmpty(unameOrDeviedId)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uname", unameOrDeviedId);
                    ServiceApi.processApi("index/user/sign", params, new ServiceApi.ApiCallback() {
                        @Override
                        public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                            if (isSuccess && (response != null)) {
                                String body = response.body().string();
                                if (Common.isNotEmpty(body)) {
                                    SignReturnItem signResult = SignReturnItem.convertJson(body);
                                    // A result counts only with result 0 and a rule list. The
                                    // state fields are written here, on the callback, and read by
                                    // the UI runnable below.
                                    if (signResult != null && (signResult.getResult() == 0) && signResult.getRule() != null) {
                                        todaySigninState = signResult.getSignin();
                                        continueSignedDays = signResult.getCnt();
                                        ruleLoadList = signResult.getRule();


                                        // Order matters: addCurrentSignDate saves the date,
                                        // redraws the strip and shows the dialog, and then the
                                        // balance is raised by the earned coins.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //添加今日签到日期
                                                addCurrentSignDate(signResult);
                                                //刷新金币值
                                                addCurrentSignDateUpateCoin(signResult);
                                            }
                                        });
                                    } else {
                                        // Server message if present, otherwise a generic retry
                                        // prompt.
                                        if (signResult != null && Common.isNotEmpty(signResult.getMsg())) {
                                            toastLong(signResult.getMsg());
                                        } else {
                                            toastLong("请稍后再试...");
                                        }
                                    }
                                } else {
                                    // An empty body is treated as a server error.
                                    toastLong("服务器开了小差,请稍后");
                                    LogUtils.error("102:服务器开了小差,请稍后");
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.error("102:" + e.getMessage(), e);
            }
        }
    }

    private boolean isToDayHasSigned() {
        String yyyyMMdd = SharedPreferencesUtil.getInstance().getPreLastSignedDay();
        // True only when the stored last-signed day equals today's date in the same format; an
        // empty stored value gives false.
        if (Common.isNotEmpty(yyyyMMdd) && yyyyMMdd.equals(DateUtil.getToDayFormateyyyyMMDD())) {
            return true;
        } else {
            return false;
        }
    }

    private void addCurrentSignDateUpateCoin(SignReturnItem signResult) {
        if (signResult != null) {
            // Reads the balance back from the view; for example "500" plus a sign coin of 20 shows
            // "520". A non-numeric text leaves the view unchanged, because the exception is
            // ignored.
            String coin = tv_coin.getText().toString();
            try {
                long coinLong = Long.parseLong(coin);
                long coinLongResult = coinLong + signResult.getCoin();
                tv_coin.setText(String.valueOf(coinLongResult));
            } catch (Exception e) {

            }
        }
    }

    private void addCurrentSignDate(SignReturnItem signResult) {
        if (signResult != null) {
            String netTime = signResult.getTime();
            // Two parts are expected. Element 0 is parsed as an int and must be positive; element
            // 1 is saved as the last signed day that isToDayHasSigned compares against.
            String[] night = DateUtil.getDayAndYYYYMMDD(netTime);
            if (night != null && (night.length == 2)) {
                int dayCount = Integer.parseInt(night[0]);
                if (dayCount > 0) {
                    if (dayCount > 0) {
                        //保存最后赠送签到数据yyyy-mm-dd
                        SharedPreferencesUtil.getInstance().setPreLastSignedDay(night[1]);
                        //今天签到实时更新7天库和相关UI
                        if (ruleLoadList != null && !ruleLoadList.isEmpty()) {
                            // The dialog and the strip are redrawn only with exactly seven rules;
                            // otherwise the date is still saved, but nothing is redrawn.
                            if (ruleLoadList.size() == 7) {
                                Integer[] integers = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
                                if (integers != null && ruleLoadList.size() == 7) {
                                    continueSignedDays = signResult.getCnt();
                                    // The dialog receives today's flag, the consecutive count, the
                                    // coins earned and the seven rules.
                                    signDateShowByDialog.updateUIAndShow(todaySigninState, continueSignedDays, signResult.getCoin(), integers);
                                    updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void updateSigninWeekUI(int signTody, int signTogetherCount, List<Integer> ruleList) {
        if (ruleList != null && !ruleList.isEmpty()) {
            Integer[] integers = ruleList.toArray(new Integer[ruleList.size()]);
            if (integers != null && integers.length == 7) {
                // Unboxes the rules; a null entry returns at once and leaves both the strip and
                // the button unchanged.
                int[] ruleArr = new int[7];
                for (int i = 0; i < integers.length; i++) {
                    Integer integer = integers[i];
                    if (integer != null) {
                        ruleArr[i] = integer;
                    } else {
                        return;
                    }
                }
                // The strip is filled only for exactly seven rules, but the button state is
                // refreshed for any non-empty list, using the ruleLoadList field.
                fillButtomUI(signTody, signTogetherCount, ruleArr);
            }
            refreshDateFillDataStatus(signTody, signTogetherCount, ruleLoadList);
        }
    }

    /**
     * 填充底部UI布局
     * 注意这里填充当前可见的即可,不需要逐一填充,可以通过开始和结束位置计算得到
     *
     * @param signTody
     * @param signTogetherCount :这个连续签到天数 0-7或者大于7的任何天数
     * @param rules             规则集
     */
    private void fillButtomUI(int signTody, int signTogetherCount, int[] rules) {
        // With no consecutive days the strip keeps whatever it currently shows.
        if (signTogetherCount <= 0) {
            return;
        }
        // moveLength is ceil(signTogetherCount / 7), the 1-based seven-day block that holds the
        // latest signed day: 7 gives 1, 8 gives 2, 14 gives 2 and 15 gives 3.
        int moveLength = 0;
        if (signTogetherCount % 7 == 0) {
            moveLength = signTogetherCount / 7;
        } else {
            moveLength = signTogetherCount / 7 + 1;
        }
        int removeVal = -1;
        // From the second block on, every cell shows the seventh day's reward instead of its own
        // rule.
        if (moveLength > 1) {
            //大于1按照第7天的值走
            removeVal = rules[6];
        }

        for (int i = 0; i < 7; i++) {
            TextView textView = tv_dayArr[i];
            ViewGroup iv_day = iv_dayArr[i];
            TextView textView_bar = tv_dayBarArr[i];
            if (removeVal == -1) {
                textView.setText(String.valueOf(rules[i]));
            } else {
                textView.setText(String.valueOf(removeVal));
            }
            //首先填充数据
            //rules.length是个固定值为7
            //需要计算当前是第几天第?天从1(索引0)开始
            int removeMoveLength = moveLength - 1;
            // Day number of cell i within that block: for 10 days, block 2 labels the cells 8 to
            // 14; for 3 days, block 1 labels them 1 to 7.
            int currentDayIndex = removeMoveLength * 7 + 1 + i;
            textView_bar.setText(String.valueOf(currentDayIndex) + "天");
            // Cells up to the latest day get the check background. Later cells are hidden but keep
            // their day labels; with 10 days, 8 to 10 show and 11 to 14 are hidden.
            if (currentDayIndex <= signTogetherCount) {//不需要计算签到了就显示日期
                iv_day.setVisibility(View.VISIBLE);
                iv_day.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());
                //签到成功后判断是否是当天的,当天的全部填充为对号
                if ((currentDayIndex == signTogetherCount) && (signTody == 1)) {
                    if (signTody == 1) {
                        //签到成功了将数据隐藏然后显示ICON
                        textView.setVisibility(View.INVISIBLE);
                        View childAt = iv_day.getChildAt(0);
                        if (childAt != null) {
                            childAt.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//未签到
                    // Other signed days show their reward text with the icon hidden, which also
                    // clears an icon left by an earlier fill.
                    textView.setVisibility(View.VISIBLE);
                    //显示文本隐藏ICON
                    View childAt = iv_day.getChildAt(0);
                    if (childAt != null) {
                        childAt.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                iv_day.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void refreshSignDateFill(boolean isTodayHasSigned) {
        try {
            String uname = (MainActivity.getInstance()).getUnameOrDeviedId();
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uname", uname);
                // Read-only state query; unlike gotoSignDate, a response here does not sign in or
                // change the balance.
                ServiceApi.processApi("index/usertest/signedSimple", params, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                        if (isSuccess && (response != null)) {
                            String body = response.body().string();
                            if (Common.isNotEmpty(body)) {
                                SignReturnItem signResult = SignReturnItem.convertJson(body);
                                // Unlike gotoSignDate, this does not require a rule list;
                                // updateSigninWeekUI ignores a null or empty one.
                                if (signResult != null && (signResult.getResult() == 0)) {
                                    ruleLoadList = signResult.getRule();
                                    continueSignedDays = signResult.getCnt();
                                    todaySigninState = signResult.getSignin();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                                        }
                                    });
                                }
                            }
                        } else {
                            toastLong("服务器开了小差,请稍后");
                            LogUtils.error("106:服务器开了小差,请稍后");
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error("105:" + e.getMessage(), e);
        }
    }

    private void refreshSignDate() {
        // Skipped while the sign dialog is open, so the strip is not redrawn under it.
        if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
            return;
        }
        // Consumes the flag set by the ad close listener: the first refresh after an ad closes is
        // skipped, and later ones run.
        if (isRewardVideoCallBackClose) {
            isRewardVideoCallBackClose = false;
            return;
        }
        //执行相关的刷新动作
        refreshSignDateFill(isToDayHasSigned());
    }

    @Override
    public void signDilogColse() {

    }

    @Override
    public String signDilogCallBack(int day) {
        //展示奖励视频
        if ((MainActivity.getInstance()).isHasRewardVideo()) {
            // Passes the day from SignDateShowByView on to the reward video only when MainActivity
            // reports one is available; the method always returns null.
            showRewardVideo(day);
        } else {
            toastLong("视频拉取失败,请稍后");
        }
        return null;
    }

    private void showRewardVideo(Integer day) {
        // Repeats the availability check before asking MainActivity to show the video for that
        // day.
        if ((MainActivity.getInstance()).isHasRewardVideo()) {
            (MainActivity.getInstance()).adCenterShowRewardVideoNotShowDiloag(day);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already refreshed, so it only sets the
        // flag; every later resume refreshes again.
        if (isCreateFinsh) {
            refreshSignDate();
        } else {
            isCreateFinsh = true;
        }
    }

    @Override
    protected void onDestroy() {
        ((MainActivity) (MainActivity.getInstance())).setAdCloseListener(null);
        ((MainActivity) (MainActivity.getInstance())).rewardDilogSwapWrapperProxy(null);
        // The listener and the proxy registered with MainActivity are cleared just above, so its
        // callbacks stop reaching this activity.
        super.onDestroy();
    }

    /**
     * 刷新风格
     */
    @Override
    public void refresh_theme() {
        // The null checks let this run before initView has bound the views.
        if (lil_toolbar != null && mToolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }

        if (tv_signed_btn != null) {
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    public void refreshDateFillDataStatus(int signTody, int signTogetherCount, List<Integer> ruleList) {
        // A signTody of 1 gives the disabled grey button showing tomorrow's reward; any other
        // value restores the normal button.
        if (signTody == 1) {
            titleButonShow(true, signTogetherCount, ruleList);
        } else {
            titleButonCommonShow();
        }
    }

    /**
     * 设置按钮普通显示
     */
    public void titleButonCommonShow() {
        // Same styling and label as the not-signed branch of titleButonShow.
        if (tv_signed_btn != null) {
            tv_signed_btn.getText().toString();
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tv_signed_btn.setTextColor(colorWhite);
            tv_signed_btn.setText("签到领金币");
        }
    }

    /**
     * 今天是否已签到
     *
     * @param isToDayHasSigned
     */
    public void titleButonShow(boolean isToDayHasSigned, int signTogetherCount, List<Integer> ruleList) {
        if (isToDayHasSigned) {
            tv_signed_btn.setBackgroundResource(R.drawable.shape_button_disable);
            tv_signed_btn.setTextColor(colorGrey);
            // For example, 3 days with rules 5, 10, 15, 20, 25, 30 and 50 gives a label of 3
            // consecutive days and 20 coins tomorrow.
            int tommrowCoin = tomorrowTitle(signTogetherCount, ruleList);
            // -1 from tomorrowTitle means the rules could not be read; the button keeps its
            // disabled look with the default label.
            if (tommrowCoin > -1) {
                String title = "已经连续签到" + signTogetherCount + "天,明天可领" + tommrowCoin + "金币";
                tv_signed_btn.setText(title);
            } else {
                tv_signed_btn.setText("签到领金币");
            }
        } else {
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tv_signed_btn.setTextColor(colorWhite);
            tv_signed_btn.setText("签到领金币");
        }
    }

    private int tomorrowTitle(int signTogetherCount, List<Integer> ruleList) {
        if (ruleList != null) {
            // Returns -1 for a missing list, a size other than seven or a null entry.
            Integer[] integers = ruleList.toArray(new Integer[ruleList.size()]);
            if (integers != null && (integers.length == 7)) {
                int[] ruleArr = new int[7];
                for (int i = 0; i < integers.length; i++) {
                    Integer integer = integers[i];
                    if (integer != null) {
                        ruleArr[i] = integer;
                    } else {
                        return -1;
                    }
                }
                // Same block count as fillButtomUI. In the first block the next day's reward is
                // rules[signTogetherCount]: 0 days gives rules[0], 3 gives rules[3] and 7 gives
                // rules[6]. Past the first block, the seventh reward is returned.
                int moveLength = 0;
                if (signTogetherCount % 7 == 0) {
                    moveLength = signTogetherCount / 7;
                } else {
                    moveLength = signTogetherCount / 7 + 1;
                }
                if (moveLength > 1) {
                    return integers[6];
                } else {
                    if (signTogetherCount > 6) {//这里说明超过第六步了始终是最后一步
                        return integers[6];
                    } else {
                        return integers[signTogetherCount];
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does nothing while the popup root is missing or visible; otherwise normal back
            // handling runs.
            if (ll_pop_signed_root != null && (ll_pop_signed_root.getVisibility() != View.VISIBLE)) {

            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPopUI() {

    }

    private void getUserInfoBasicApi() {
        ServiceApi.getUserInfoBasicApi(new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                if (isSuccess && (response != null)) {
                    String body = response.body().string();
                    if (Common.isNotEmpty(body)) {
                        UserInfoBasicItemVo vo = UserInfoBasicItemVo.convertJson(body);
                        if (vo != null) {
                            Log.e("ServiceApi", "vo=>" + vo.toString());
                            // Coin and rate are saved in preferences first, and then the balance
                            // view is updated on the UI thread.
                            SharedPreferencesUtil.getInstance().setCoinAndCoinRate(vo.getCoin(), vo.getRate());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新金币值
                                    tv_coin.setText(String.valueOf(vo.getCoin()));
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
