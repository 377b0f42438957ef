/*
 * Runs a sign-in center screen with a seven-day streak strip, a sign button, a coin balance and a
 * paged goods list. onCreate wires the views, then refreshSignDate either replays today's cached
 * sign response from SharedPreferences or requests index/usertest/signedSimple.
 * refreshSignDateFill_item stores the reward list, streak and signed flag in shared fields, then
 * hands updateSigninWeekUI to the UI thread to draw the strip and button. Tapping the sign button
 * posts index/user/sign, clears the day cache and shows the result view. Reward-video results
 * arrive through a listener on the MainActivity singleton; the earned coins are held in
 * mRewardCoin until onResume shows them.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 签到中心界面
 */
public class SignDateCenterActivity extends BaseActivity implements SignDateShowByView.ButtonClickCallBack {
    public static final String TAG = "SignDateCenterActivity";
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mToolbarLayout;
    private AppBarLayout mAppBar;
    private ImageView mImageview;
    /**
     * Signed-today flag as returned by the server (1 means already signed). gotoSignDate reads it
     * to block a second request, and fillButtomUI and refreshDateFillDataStatus use it to style
     * today's slot and the button.
     */
    private int todaySigninState;

    View tv_exchange_record;

    List<GoodsItemVo> goodsList = new ArrayList<>();
    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;
    RecyclerView rv_list;


    View ll_video_reward;
    View ll_address;
    View ll_sign_detail;
    View tv_sign_rule;
    View iv_back;
    private View lil_toolbar;
    TextView tv_signed_btn;
    TextView tv_coin;
    View vs_layout_pop_signed;
    SignDateShowByView signDateShowByDialog;
    View ll_pop_signed_root;
    boolean isToDayHasSigned;
    View iv_close;

    int colorGrey;//#999
    int colorWhite;//#fff


    /**
     * Three parallel arrays of seven views, indexed by slot 0..6 of the current week page: reward
     * text, check-mark container and day label. initView fills them and fillButtomUI reads them.
     */
    TextView[] tv_dayArr;
    ViewGroup[] iv_dayArr;
    TextView[] tv_dayBarArr;

    /**
     * Per-day coin rewards from the server. The strip is drawn only when this holds exactly seven
     * non-null entries.
     */
    private List<Integer> ruleLoadList;
    private int continueSignedDays;
    /**
     * Lets onResume skip the first resume that follows onCreate. onCreate already loads the
     * balance and sign data itself.
     */
    boolean isCreateFinsh = false;
    //获取intent传递的金币值
    String intent_CoinVal = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreateFinsh = false;
        setContentView(R.layout.activity_signday_center_fix1);
        setStatusBarFullTransparent();
        rv_list = (RecyclerView) this.findViewById(R.id.rv_list);
        rv_list.setNestedScrollingEnabled(false);
        // The extra is read here but resolved only after initView, and always before initUI,
        // because initUI copies intent_CoinVal into tv_coin.
        String intent_CoinVal_temp = this.getIntent().getStringExtra("intent_CoinVal");
        initView();
        // Both a missing extra and the literal "none" become "0". Any other value is shown
        // unchanged, even when it is not a number.
        if (intent_CoinVal_temp != null) {
            if ("none".equals(intent_CoinVal_temp)) {
                intent_CoinVal = "0";
            } else {
                intent_CoinVal = intent_CoinVal_temp;
            }
        } else {
            intent_CoinVal = "0";
        }
        // Loaded before initUI so the title button methods have both colors when sign data
        // arrives.
        colorGrey = getResources().getColor(R.color.color_153_999);
        colorWhite = getResources().getColor(R.color.white);
        // An exception in any step is swallowed and skips every later step. For example, a failing
        // initAdapt leaves the theme, sign data and balance unloaded.
        try {
            initUI();
            initAdapt();
            // 设置打开签到弹窗
            MainActivity.getInstance().rewardDilogSwapWrapperProxy(this);
            // 刷新主题
            refresh_theme();
            // 刷新签到数据
            refreshSignDate();
            // 更新持币
            getUserInfoBasicApi();
        } catch (Exception e) {
        }
    }

    private void initUI() {
        // A ViewStub can be inflated only once, so initUI must run only once per activity
        // instance.
        vs_layout_pop_signed = ((ViewStub) this.findViewById(R.id.vs_layout_pop_signed)).inflate();
        ll_pop_signed_root = vs_layout_pop_signed.findViewById(R.id.ll_pop_signed_root);
        // Passing this as the callback routes the view's button taps back to signDilogCallBack.
        signDateShowByDialog = new SignDateShowByView(vs_layout_pop_signed, ll_pop_signed_root, this);
        ll_pop_signed_root.setVisibility(View.GONE);
        tv_exchange_record = this.findViewById(R.id.tv_exchange_record);
        // Placeholder balance from the intent. getUserInfoBasicApi later replaces it with the
        // server value.
        tv_coin.setText(intent_CoinVal);
        initPopUI();
        tv_signed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Same RecyclerView found in onCreate. The layout manager must be set here before
        // initAdapt attaches the adapter.
        rv_list = (RecyclerView) this.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        ll_video_reward = this.findViewById(R.id.ll_video_reward);
        ll_video_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is 1 when the last user-info response reported vodend == 1 (see
                // getUserInfoBasicApi).
                if (SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 1) {
                    isWatchIng = false;
                    toastLong("今天视频任务已结束");
                } else {
                    // Throttles taps to one per 1200 ms, and only accepted taps move watchIngTime.
                    // For example, taps at 0 ms and 1300 ms go through, while a tap at 800 ms is
                    // rejected.
                    if (System.currentTimeMillis() - watchIngTime > 1200) {
                        watchIngTime = System.currentTimeMillis();
                        // A positive return is the number of seconds left on the ad countdown, and
                        // it is shown to the user.
                        int isCuntDown = MainActivity.getInstance().adCenterShowRewardVideo();
                        if (isCuntDown > 0) {
                            toastLong("倒计时中,请" + isCuntDown + "秒后点击");
                        }
                    } else {
                        toastShort("操作太频繁!");
                    }
                }
            }
        });

        // Registered on the MainActivity singleton. onDestroy sets it back to null so the
        // singleton stops holding this activity.
        MainActivity.getInstance().setAdCloseListener(new AdCenter.AdCloseListener() {
            @Override
            public void adCloseByIsReward(boolean isRewardVal, int coin) {
                // Makes the next refreshSignDate call return once without reloading.
                isRewardVideoCallBackClose = true;
                if (signDateShowByDialog != null) {
                    if (signDateShowByDialog.isShowing()) {
                        // Dismissal is posted to the handler. Showing state is checked again
                        // inside the runnable because it can change before the runnable runs.
                        mpHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (signDateShowByDialog != null) {
                                    if (signDateShowByDialog.isShowing()) {
                                        signDateShowByDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
                if (isRewardVal) {//看完视频存入内存 onResume统一吐司
                    mRewardCoin = coin;
                } else {
                    // A video closed without reward clears any pending coins, so refreshOther
                    // shows no toast.
                    mRewardCoin = 0;
                }
            }
        });
    }

    private void initAdapt() {
        // The null guard means the adapter, decoration and first page request are set up only
        // once.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<GoodsItemVo, BaseViewHolder>(R.layout.item_goods_show_view, goodsList) {
                @Override
                protected void convert(BaseViewHolder helper, GoodsItemVo item) {
                    ImageView iv_thumb = helper.getView(R.id.iv_thumb);
                    TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = helper.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = helper.getView(R.id.tv_goods_sold);
                    TextView tv_goods_goto = helper.getView(R.id.tv_goods_goto);
                    // The thumbnail path goes through ServiceApi.getImgUrl before ImageLoader
                    // loads it, which shows an error image when the load fails.
                    String url = ServiceApi.getImgUrl(item.getThumb());
                    ImageLoader.loadByError(mpActivity, url, iv_thumb);
                    String goodsName = item.getGoodsname();
                    if (Common.isNotEmpty(goodsName)) {
                        tv_goods_title.setText(goodsName);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }

                    tv_goods_coin.setText(item.getCoin() + "");

                    int sold = 1000;
                    tv_goods_sold.setText("已兑换" + ServiceApi.textFormatSimpleThousandShow(sold) + "件");
                    // A new listener is bound on every bind and captures that row's item. The
                    // GoodsItemVo is sent as an intent extra, so it must be Serializable or
                    // Parcelable.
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
            int magin = 30;
            // Adds a 30-unit margin with a light grey divider between goods rows.
            ShopListUseMaginDecoration decoration = new ShopListUseMaginDecoration(magin, Color.parseColor("#E6E6E6"));
            rv_list.addItemDecoration(decoration);
            // Custom footer layout: the three ids tell the adapter which child to show for
            // loading, failed and ended states.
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
            // Binding to rv_list lets the adapter call loadMore when scrolling nears the last row.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);

            rv_list.setAdapter(goodsAdapter);
            // Requests the first page right away, with pageNo still at 0.
            loadMore();
        }
    }

    /**
     * 0-based page index for the next request. setData increments it for every page delivered,
     * empty ones included.
     */
    int pageNo = 0;
    int PAGE_SIZE = 20;

    private void loadMore() {
        try {
            String uname = MainActivity.getInstance().getUnameOrDeviedId();
            // With no user name or device id, no request is sent.
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> rawMap = new HashMap<>();
                rawMap.put("uname", uname);
                rawMap.put("pageno", new Integer(pageNo));
                rawMap.put("pagesize", 20);
                ServiceApi.processApi("index/mall/goodslist", rawMap, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean result, Call call, Response response) throws IOException {
                        if (result && response != null) {
                            // An OkHttp body can be read only once, so the text is pulled out here
                            // and then parsed.
                            String resultVal = response.body().string();
                            if (Common.isNotEmpty(resultVal)) {
                                GoodsModel model = GoodsModel.convertJson(resultVal);
                                if (model != null) {
                                    final List<GoodsItemVo> listGoods = model.getList();
                                    if (listGoods != null) {
                                        // The adapter is changed only on the UI thread. An empty
                                        // page ends load-more in setData; a missing page marks the
                                        // load-more view as failed.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setData(false, listGoods);
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                            // Reached when the body is empty, the JSON does not parse or the list
                            // is missing. All three mark the load-more footer as failed.
                            loadMoreFailOnUi();
                        } else {
                            // An unsuccessful or null response also marks load-more as failed, so
                            // the user can retry from the footer.
                            toastLong("服务器开了小差,请稍后");
                            LogUtils.error("101:服务器开了小差,请稍后");
                            loadMoreFailOnUi();
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error("100" + e.getMessage(), e);
        }
    }

    /**
     * Adapter state is changed only on the UI thread, because this is called from the network
     * callback.
     */
    private void loadMoreFailOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goodsAdapter.loadMoreFail();
            }
        });
    }

    /**
     * loadMore always passes isRefresh false, so pages are appended. Example: 20 items call
     * loadMoreComplete and allow another page; 12 items call loadMoreEnd(false) and show the end
     * view; 0 items still increment pageNo and end loading.
     */
    private void setData(boolean isRefresh, List data) {
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }
        // A page shorter than PAGE_SIZE (20) is taken as the last one. Passing false shows the end
        // view.
        if (size < PAGE_SIZE || data == null || data.isEmpty()) {
            goodsAdapter.loadMoreEnd(isRefresh);
        } else {
            goodsAdapter.loadMoreComplete();
        }
    }


    /**
     * Must run before initUI and the title button methods, which use tv_coin, tv_signed_btn and
     * the day arrays found here.
     */
    private void initView() {

        mAppBar = (AppBarLayout) this.findViewById(R.id.app_bar);
        mToolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.toolbar_layout);
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        lil_toolbar = this.findViewById(R.id.lil_toolbar);
        tv_sign_rule = this.findViewById(R.id.tv_sign_rule);
        ll_address = this.findViewById(R.id.ll_address);
        iv_back = this.findViewById(R.id.iv_back);
        ll_sign_detail = this.findViewById(R.id.ll_sign_detail);
        tv_signed_btn = (TextView) this.findViewById(R.id.tv_signed_btn);
        tv_coin = (TextView) this.findViewById(R.id.tv_coin);

        tv_dayArr = new TextView[7];
        tv_dayArr[0] = (TextView) this.findViewById(R.id.tv2_day1);
        tv_dayArr[1] = (TextView) this.findViewById(R.id.tv2_day2);
        tv_dayArr[2] = (TextView) this.findViewById(R.id.tv2_day3);
        tv_dayArr[3] = (TextView) this.findViewById(R.id.tv2_day4);
        tv_dayArr[4] = (TextView) this.findViewById(R.id.tv2_day5);
        tv_dayArr[5] = (TextView) this.findViewById(R.id.tv2_day6);
        tv_dayArr[6] = (TextView) this.findViewById(R.id.tv2_day7);

        iv_dayArr = new ViewGroup[7];
        iv_dayArr[0] = (ViewGroup) this.findViewById(R.id.iv2_day1);
        iv_dayArr[1] = (ViewGroup) this.findViewById(R.id.iv2_day2);
        iv_dayArr[2] = (ViewGroup) this.findViewById(R.id.iv2_day3);
        iv_dayArr[3] = (ViewGroup) this.findViewById(R.id.iv2_day4);
        iv_dayArr[4] = (ViewGroup) this.findViewById(R.id.iv2_day5);
        iv_dayArr[5] = (ViewGroup) this.findViewById(R.id.iv2_day6);
        iv_dayArr[6] = (ViewGroup) this.findViewById(R.id.iv2_day7);


        tv_dayBarArr = new TextView[7];
        tv_dayBarArr[0] = (TextView) this.findViewById(R.id.tv2_day_bar1);
        tv_dayBarArr[1] = (TextView) this.findViewById(R.id.tv2_day_bar2);
        tv_dayBarArr[2] = (TextView) this.findViewById(R.id.tv2_day_bar3);
        tv_dayBarArr[3] = (TextView) this.findViewById(R.id.tv2_day_bar4);
        tv_dayBarArr[4] = (TextView) this.findViewById(R.id.tv2_day_bar5);
        tv_dayBarArr[5] = (TextView) this.findViewById(R.id.tv2_day_bar6);
        tv_dayBarArr[6] = (TextView) this.findViewById(R.id.tv2_day_bar7);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address manager opens only when SharedPreferencesUtil reports a logged-in
                // user.
                if (!SharedPreferencesUtil.isLogIn()) {
                    toastLong("请先登录!");
                } else {
                    Intent intent = new Intent(mpActivity, ShopUserAddressManagerActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_sign_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, SignRuleExplainActivity.class);
                startActivity(intent);
            }
        });
        ll_sign_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mpActivity, SignDetailActivity.class);
                startActivity(intent);
            }
        });
    }


    private void gotoSignDate() {
        // Returns before any network call once the flag says today is signed. The flag comes from
        // the last refresh or sign response.
        if (todaySigninState == 1) {
            toastShort("已经签到!");
            return;
        }
        try {
            String uname = MainActivity.getInstance().getUnameOrDeviedId();
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> rawMap = new HashMap<>();
                rawMap.put("uname", uname);
                ServiceApi.processApi("index/user/sign", rawMap, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean result, Call call, Response response) throws IOException {
                        if (result && response != null) {
                            String resultVal = response.body().string();
                            if (Common.isNotEmpty(resultVal)) {
                                final SignReturnItem signResult = SignReturnItem.convertJson(resultVal);
                                // Success needs a non-null parse, result code 0 and a rule list.
                                // Otherwise the server message is shown, or a generic retry text
                                // when there is none.
                                if (signResult != null && signResult.getResult() == 0 && signResult.getRule() != null) {
                                    // The fields are updated on the callback thread before the UI
                                    // runnable is posted, so the runnable sees the new values.
                                    todaySigninState = signResult.getSignin();
                                    continueSignedDays = signResult.getCnt();
                                    ruleLoadList = signResult.getRule();
                                    // Clears the day cache so the next refreshSignDate fetches
                                    // fresh data instead of replaying the pre-sign response.
                                    setCacheDate(false, null, null);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            addCurrentSignDate(signResult);
                                            addCurrentSignDateUpateCoin(signResult);
                                        }
                                    });
                                } else {
                                    if (signResult != null && Common.isNotEmpty(signResult.getMsg())) {
                                        toastLong(signResult.getMsg());
                                    } else {
                                        toastLong("请稍后再试...");
                                    }
                                }
                            } else {
                                toastLong("服务器开了小差,请稍后");
                            }
                        } else {
                            toastLong("服务器开了小差,请稍后");
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error("102:" + e.getMessage(), e);
        }
    }

    /**
     * 签到成功-收益即时刷新
     */
    private void addCurrentSignDateUpateCoin(SignReturnItem item) {
        // Adds the earned coins to the number shown on screen. Example: "120" plus 10 shows "130".
        // Non-numeric text makes parseLong throw, which is swallowed and leaves the text
        // unchanged.
        if (item != null) {
            String oldCoin = tv_coin.getText().toString();
            try {
                long coin = Long.parseLong(oldCoin);
                long current = coin + item.getCoin();
                tv_coin.setText(String.valueOf(current));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 签到成功-在签到请求成功后被调用
     */
    private void addCurrentSignDate(SignReturnItem item) {
        // Shows the result view and redraws the strip only when the item time splits into two
        // parts, the day is positive and exactly seven rules are loaded. Otherwise nothing changes
        // on screen.
        if (item != null) {
            String[] dayAndYYYYMMDD = DateUtil.getDayAndYYYYMMDD(item.getTime());
            if (dayAndYYYYMMDD != null && dayAndYYYYMMDD.length == 2) {
                int day = Integer.parseInt(dayAndYYYYMMDD[0]);
                if (day > 0) {
                    List<Integer> rules = ruleLoadList;
                    if (rules != null && !rules.isEmpty() && rules.size() == 7) {
                        Integer[] pooints = rules.toArray(new Integer[rules.size()]);
                        if (pooints != null && rules.size() == 7) {
                            continueSignedDays = item.getCnt();
                            // The result view gets the signed flag, the streak, the coins just
                            // earned and the seven rewards.
                            signDateShowByDialog.updateUIAndShow(todaySigninState, continueSignedDays, item.getCoin(), pooints);
                            updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                        }
                    }
                }
            }
        }
    }


    /**
     * * 数据转换成UI
     *
     * @param todaySigninState 1.已签到
     * @param continueSignedDays  连续签到天数
     * @param ruleLoadList        规则
     */
    public void updateSigninWeekUI(int todaySigninState, int continueSignedDays, List<Integer> ruleLoadList) {
        // A rule list of a size other than seven skips the strip but still refreshes the button. A
        // null entry returns before either is updated.
        if (ruleLoadList != null && !ruleLoadList.isEmpty()) {
            final Integer[] pooints = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
            if (pooints != null && pooints.length == 7) {
                int[] rules = new int[7];
                for (int i = 0; i < pooints.length; i++) {
                    Integer gP = pooints[i];
                    if (gP == null) {
                        return;
                    }
                    rules[i] = gP;
                }
                fillButtomUI(todaySigninState, continueSignedDays, rules);
            }
            //状态刷新
            refreshDateFillDataStatus(todaySigninState, continueSignedDays, this.ruleLoadList);
        }
    }


    /**
     * 按7天一页填充签到进度,pow为当前所在的页数
     */
    private void fillButtomUI(int signinState, int continueSignedDays, int[] rules) {
        int pow = 1;
        // Turns the streak length into a 1-based page of 7 days, rounding up. For example, 7 days
        // gives page 1, 8 days gives page 2, 14 gives page 2 and 15 gives page 3. No streak shows
        // page 1 with its rewards and no day reached.
        if (continueSignedDays > 0 && continueSignedDays % 7 == 0) {
            pow = continueSignedDays / 7;
        } else {
            pow = continueSignedDays / 7 + 1;
        }
        // On page 1, slot i shows rules[i]. From page 2 on, every slot shows the seventh-day
        // reward rules[6].
        int markVal = -1;
        if (pow > 1) {
            markVal = rules[6];
        }
        for (int i = 0; i < 7; i++) {
            TextView tv_day1 = tv_dayArr[i];
            ViewGroup iv_day1 = iv_dayArr[i];
            TextView tv_day_bar = tv_dayBarArr[i];
            if (markVal == -1) {
                tv_day1.setText(String.valueOf(rules[i]));
            } else {
                tv_day1.setText(String.valueOf(markVal));
            }
            // Absolute day number of the slot. For example, page 2 makes slot 0 day 8 and slot 6
            // day 14.
            int showDate = (pow - 1) * 7 + 1 + i;
            tv_day_bar.setText(String.valueOf(showDate) + "天");
            // Days up to the streak get the check background. With a streak of 10 on page 2, days
            // 8 to 10 are shown and days 11 to 14 are hidden.
            if (showDate <= continueSignedDays) {
                iv_day1.setVisibility(View.VISIBLE);
                iv_day1.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());
                // Only the streak's last day, when today is signed, hides its reward text and
                // shows the first child of the container. Other reached days show the text and
                // hide that child.
                if (showDate == continueSignedDays && signinState == 1) {
                    // 已经签到的当前日期隐藏文字
                    if (signinState == 1) {
                        tv_day1.setVisibility(View.INVISIBLE);
                        View view = iv_day1.getChildAt(0);
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tv_day1.setVisibility(View.VISIBLE);
                    View view = iv_day1.getChildAt(0);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Days not yet reached hide the whole container.
                iv_day1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 优先使用当天缓存的签到数据,没有则请求服务器
     */
    private void refreshSignDateFill_cache() {

        // The cache entry is today's date, the user name and a fixed separator, followed by the
        // raw JSON. A prefix match requires the same day and the same user. The split must give
        // exactly two parts, so JSON that contains the separator falls through to the server.
        String currentFormateyyyyMMDD = DateUtil.getToDayFormateyyyyMMDD();
        if (currentFormateyyyyMMDD != null) {
            String lastSignDay = SharedPreferencesUtil.getInstance().getPreLastSignedDay();
            if (Common.isNotEmpty(lastSignDay)) {
                String uname = MainActivity.getInstance().getUnameOrDeviedId();
                if (lastSignDay.startsWith(currentFormateyyyyMMDD + uname + "\u266e\u3091\u224d\u01da")) {
                    String[] arr = lastSignDay.split("\u266e\u3091\u224d\u01da");
                    if (arr != null && arr.length == 2) {
                        String rawJson = arr[1];
                        if (Common.isNotEmpty(rawJson)) {
                            // Passing false stops the entry from being rewritten from its own
                            // cached data.
                            refreshSignDateFill_item(false, rawJson, uname);
                            return;
                        }
                    }
                }
            }
            // Reached for a missing, stale, other-user or malformed cache. When the date helper
            // returns null, nothing is loaded.
            refreshSignDateFill(false);
        }
    }

    /**
     * true stores today's response under today's date and user. false clears the entry so the next
     * read goes to the server.
     */
    private void setCacheDate(boolean actionAdd, String uname, String rawJson) {
        if (actionAdd) {
            String currentFormateyyyyMMDD = DateUtil.getToDayFormateyyyyMMDD();
            String cache = currentFormateyyyyMMDD + uname + "\u266e\u3091\u224d\u01da" + rawJson;
            SharedPreferencesUtil.getInstance().setPreLastSignedDay(cache);
        } else {
            SharedPreferencesUtil.getInstance().setPreLastSignedDay("");
        }
    }

    /**
     * Returns the server result code, or -101 when the JSON does not parse. The shared fields and
     * UI change only when the code is 0, and the response is cached only when isDaoUI is true,
     * which happens when it came from the network.
     */
    private int refreshSignDateFill_item(boolean isDaoUI, String rawJson, String uname) {
        SignReturnItem result = SignReturnItem.convertJson(rawJson);
        if (result != null) {
            int closeVal = result.getResult();
            if (closeVal == 0) {
                // 缓存当天的签到数据
                if (isDaoUI) {
                    setCacheDate(true, uname, rawJson);
                }
                ruleLoadList = result.getRule();
                continueSignedDays = result.getCnt();
                todaySigninState = result.getSignin();
                // The fields are assigned before posting, so the runnable draws the values just
                // parsed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                    }
                });
            }
            return closeVal;
        }
        return -101;
    }

    private void refreshSignDateFill(boolean isDaoUI) {
        try {
            final String uname = MainActivity.getInstance().getUnameOrDeviedId();
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> rawMap = new HashMap<>();
                rawMap.put("uname", uname);
                // On success, the body is passed on with isDaoUI true so the response is cached
                // for the rest of the day.
                ServiceApi.processApi("index/usertest/signedSimple", rawMap, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean result, Call call, Response response) throws IOException {
                        if (result && response != null) {
                            String resultVal = response.body().string();
                            if (Common.isNotEmpty(resultVal)) {
                                refreshSignDateFill_item(true, resultVal, uname);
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


    boolean isWatchIng = false;
    /**
     * Time in ms of the last accepted video-reward tap, used for the 1200 ms throttle.
     */
    long watchIngTime = 0;


    private void refreshSignDate() {
        // 弹窗显示中不刷新
        if (signDateShowByDialog != null) {
            if (signDateShowByDialog.isShowing()) {
                return;
            }
        }
        // 激励视频关闭回调后跳过本次刷新
        if (isRewardVideoCallBackClose) {
            isRewardVideoCallBackClose = false;
            return;
        }
        refreshSignDateFill_cache();
    }

    @Override
    public String signDilogCallBack(int bindInteval) {
        if (MainActivity.getInstance().isHasRewardVideo()) {
            showRewardVideo(bindInteval);
        } else {
            toastLong("视频拉取失败,请稍后");
        }
        ServiceApi.trace(3);
        return null;
    }


    /**
     * 播放激励视频(不显示弹窗)
     */
    private void showRewardVideo(Integer bindInteval) {
        // Checks availability again so a direct call never asks MainActivity to show a missing
        // video.
        if (MainActivity.getInstance().isHasRewardVideo()) {
            MainActivity.getInstance().adCenterShowRewardVideoNotShowDiloag(bindInteval);
        }
    }

    /**
     * Makes sure MainActivity.todayWatchEnd is called at most once per activity instance.
     */
    boolean isTempSaveState_videoFinal;

    /**
     * 界面返回时重新读入持币数目
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 首次创建时不刷新
        if (isCreateFinsh) {
            refreshOther();
        } else {
            isCreateFinsh = true;
        }
    }

    /**
     * Coins earned by the last rewarded video. The ad close listener sets it and refreshOther
     * consumes it.
     */
    int mRewardCoin = 0;

    boolean isRewardVideoCallBackClose = false;

    void refreshOther() {
        // The value is copied and reset before the delayed post, so a second resume does not show
        // the toast twice. Example: with "200" shown and 30 earned, the text becomes "230" after
        // 1600 ms and is then synced from the server.
        if (mRewardCoin > 0) {
            final int tempMRewardCoin = mRewardCoin;
            // 延迟吐司,然后刷新金币数
            mRewardCoin = 0;
            mpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "恭喜成功获取" + tempMRewardCoin + "金币", Toast.LENGTH_LONG).show();
                    //更新内存数目增加(刷新)
                    String coinTotal = tv_coin.getText().toString();
                    // The balance is added only when the current text is numeric.
                    // getUserInfoBasicApi then replaces it with the server value.
                    if (coinTotal != null && Common.isNumeric(coinTotal)) {
                        int coinCurrent = Integer.parseInt(coinTotal) + tempMRewardCoin;
                        tv_coin.setText(coinCurrent + "");
                    }
                    getUserInfoBasicApi();
                }
            }, 1600);
        }
        if (SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 1) {
            signDilogColse();
        }
        // Runs on every later resume. With a pending reward, the balance is fetched twice: once
        // now and once after the delayed toast.
        getUserInfoBasicApi();
    }

    @Override
    protected void onDestroy() {
        //清除回调 防止AD点击存在引用
        MainActivity.getInstance().setAdCloseListener(null);
        // Clears the sign-dialog proxy set in onCreate so MainActivity no longer points at this
        // activity.
        MainActivity.getInstance().rewardDilogSwapWrapperProxy(null);
        super.onDestroy();
    }

    /**
     * 皮肤刷新
     */
    @Override
    public void refresh_theme() {
        // The toolbar background is themed only when both the outer container and the toolbar were
        // found.
        if (lil_toolbar != null) {
            if (mToolbar != null) {
                lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
                mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }
        }
        if (tv_signed_btn != null) {
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    /**
     * 状态刷新
     */
    public void refreshDateFillDataStatus(int todaySigninState, int continueSignedDays, List<Integer> ruleLoadList) {
        // State 1 shows the greyed button with tomorrow's reward. Any other value restores the
        // normal themed button.
        if (todaySigninState == 1) {
            titleButonShow(true, continueSignedDays, ruleLoadList);
        } else {
            titleButonCommonShow();
        }
    }

    public void titleButonCommonShow() {
        if (tv_signed_btn != null) {
            tv_signed_btn.getText().toString();
            this.tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            this.tv_signed_btn.setTextColor(this.colorWhite);
            this.tv_signed_btn.setText("签到领金币");
        }
    }

    public void titleButonShow(boolean isGray, int continueSignedDays, List<Integer> ruleLoadList) {
        if (isGray) {
            // Example: streak 3 with rules [5,10,15,20,25,30,40] gives 20, so the button reads
            // "已经连续签到3天,明天可领20金币". A -1 from tomorrowTitle falls back to the plain label.
            int nextSignCoin = tomorrowTitle(continueSignedDays, ruleLoadList);
            if (nextSignCoin > -1) {
                String temp = "已经连续签到" + continueSignedDays + "天,明天可领" + nextSignCoin + "金币";
                this.tv_signed_btn.setText(temp);
            } else {
                this.tv_signed_btn.setText("签到领金币");
            }
            this.tv_signed_btn.setTextColor(colorGrey);
            this.tv_signed_btn.setBackgroundResource(R.drawable.shape_button_disable);
        } else {
            // 主题色背景
            this.tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            this.tv_signed_btn.setTextColor(colorWhite);
            this.tv_signed_btn.setText("签到领金币");
        }
    }

    /**
     * 明天签到可领取的金币数
     *
     * @param continueSignedDays 连续签到天数
     * @param ruleLoadList       规则集
     */
    private int tomorrowTitle(int continueSignedDays, List<Integer> ruleLoadList) {
        // Tomorrow's reward is rules[streak] while the streak is under 7, and rules[6] after that.
        // Examples: streak 0 gives rules[0], 6 gives rules[6], and 7 or 9 give rules[6]. A missing
        // list, a size other than seven or a null entry returns -1.
        if (ruleLoadList == null) {
            return -1;
        }
        final Integer[] pooints = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
        if (pooints == null || pooints.length != 7) {
            return -1;
        }
        int pow = 1;
        int[] rules = new int[7];
        for (int i = 0; i < pooints.length; i++) {
            Integer gP = pooints[i];
            if (gP == null) {
                return -1;
            }
            rules[i] = gP;
        }
        if (continueSignedDays % 7 == 0) {
            pow = continueSignedDays / 7;
        } else {
            pow = continueSignedDays / 7 + 1;
        }
        if (pow > 1) {
            return rules[6];
        } else {
            if (continueSignedDays > 6) {//已经是最高点了
                return rules[6];
            } else {
                return rules[continueSignedDays];
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed on only when the result view exists and is not visible. Otherwise the
        // event is consumed and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_pop_signed_root != null && ll_pop_signed_root.getVisibility() != View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void signDilogColse() {

    }

    // 同步用户金币与[视频激励是否结束]
    private void getUserInfoBasicApi() {
        // Syncs the coin balance and the daily video-limit flag from the server. It stores both in
        // SharedPreferences before updating tv_coin on the UI thread.
        try {
            ServiceApi.getUserInfoBasicApi(new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean result, Call call, Response response) throws IOException {

                    if (result && response != null) {
                        String resultVal = response.body().string();
                        if (Common.isNotEmpty(resultVal)) {
                            final UserInfoBasicItemVo vo = UserInfoBasicItemVo.convertJson(resultVal);
                            if (vo != null) {

                                int vodend = vo.getVodend();
                                // Stores vodend as a strict 0/1 flag: any value other than 1
                                // becomes 0. This is the flag the video-reward tap handler checks.
                                if (vodend == 1) {
                                    SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(1);
                                } else {
                                    SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(0);
                                }
                                SharedPreferencesUtil.getInstance().setCoinAndCoinRate(vo.getCoin(), vo.getRate());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_coin.setText(String.valueOf(vo.getCoin()));
                                        // Once the server reports the daily video limit,
                                        // MainActivity is told a single time, guarded by
                                        // isTempSaveState_videoFinal.
                                        if (vodend == 1 && !isTempSaveState_videoFinal) {
                                            isTempSaveState_videoFinal = true;
                                            MainActivity.getInstance().todayWatchEnd();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    // 弹窗-初始化
    private void initPopUI() {

    }


}
