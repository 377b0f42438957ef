/*
 * Runs the daily sign-in screen: it shows the coin balance, a seven-cell strip of sign-in rewards
 * and a paged list of goods, and it reacts to sign-in and reward-video actions. onCreate binds the
 * views and takes the starting coin text from the intent. It then builds the result popup and the
 * goods adapter, which requests the first page, and asks the server for the sign-in state; later
 * resumes repeat that request. ServiceApi callbacks store todaySigninState, continueSignedDays and
 * ruleLoadList in fields, then post UI work with runOnUiThread, where updateSigninWeekUI redraws
 * the strip and the sign button. The popup's button leads to a reward video through MainActivity,
 * and the ad-close listener set in initUI adds the reward to the coin text until onDestroy removes
 * it.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.ad.AdCenter;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.DateUtil;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.GoodsModel;
import com.tordetia.anusualremind.controller.vo.SignItemVo;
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
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 签到中心
public class SignDateCenterActivityBak520 extends BaseActivity implements SignDateShowByView.ButtonClickCallBack {
    public static final String TAG = "SignDateCenterActivity";
    boolean isToDayHasSigned;
    /**
     * Length of the current sign-in streak as last reported by the server; it picks which
     * seven-day block the strip shows and which reward tomorrow brings.
     */
    private int continueSignedDays;
    /**
     * Per-day coin rewards from the server; the strip and tomorrowTitle only use it when it holds
     * exactly seven entries, one per day of a seven-day block.
     */
    private List<Integer> ruleLoadList;
    private int todaySigninState; // 0:未签到; 1:已签到

    View tv_exchange_record;
    TextView tv_coin;
    RecyclerView rv_list;
    View ll_address, tv_sign_rule, iv_back, ll_sign_detail, vs_layout_pop_signed, ll_pop_signed_root, iv_close, ll_video_reward;
    TextView tv_signed_btn;
    /**
     * Parallel seven-element arrays indexed by position in the shown block: tv_dayArr holds each
     * cell's coin text and tv_dayBarArr its "N天" label below.
     */
    TextView[] tv_dayArr, tv_dayBarArr;
    /**
     * Containers for the per-day check circle; child 0 of each is shown only on the cell for today
     * once today is signed.
     */
    ViewGroup[] iv_dayArr;
    int colorGrey, colorWhite;
    SignDateShowByView signDateShowByDialog;
    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;
    List<GoodsItemVo> goodsList = new ArrayList<>();
    /**
     * Stays false through the first onResume that follows onCreate, so that resume does not repeat
     * the refresh onCreate already started.
     */
    boolean isCreateFinsh = false;
    /**
     * Coin text shown in tv_coin at start; it must be assigned before initUI runs, because initUI
     * copies it into the view.
     */
    String intent_CoinVal = "0";
    /**
     * Set when a reward video closes; the next refreshSignDate call clears it and skips exactly
     * one refresh.
     */
    boolean isRewardVideoCallBackClose = false;
    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mToolbarLayout;
    private Toolbar mToolbar;
    private View lil_toolbar;
    private ImageView mImageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so the first onResume only flips the flag instead of refreshing a second
        // time.
        isCreateFinsh = false;
        setContentView(R.layout.activity_signday_center_fix1);
        setStatusBarFullTransparent();
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setNestedScrollingEnabled(false);
        Intent intent = getIntent();
        // Local value of the extra; the field of the same name is assigned in the branches below,
        // before initUI reads it.
        String intent_CoinVal = intent.getStringExtra("intent_CoinVal");
        initView();
        if (intent_CoinVal != null) {
            // The value "none" means the caller had no balance: show 0 for now and fetch the real
            // balance, which getUserInfoBasicApi later writes to tv_coin.
            if ("none".equals(intent_CoinVal)) {
                this.intent_CoinVal = "0";
                getUserInfoBasicApi();
            } else {
                this.intent_CoinVal = intent_CoinVal;
            }
        } else {
            this.intent_CoinVal = "0";
        }

        colorGrey = getResources().getColor(R.color.color_153_999);
        colorWhite = getResources().getColor(R.color.white);
        // initUI needs tv_coin and tv_signed_btn bound by initView, and initAdapt relies on the
        // layout manager that initUI sets on rv_list.
        initUI();
        initAdapt();
        refreshSignDate();

        // Registers this activity with the MainActivity instance; onDestroy clears the
        // registration with null.
        MainActivity.getInstance().rewardDilogSwapWrapperProxy(this);
        // Applied last, after every themed view has been bound.
        refresh_theme(); // 插入了新布局,替换为了最新的主题
    }

    private void initUI() {
        // Inflating the stub puts the popup layout in the view tree; the popup starts hidden and
        // SignDateShowByView controls it from then on.
        vs_layout_pop_signed = ((ViewStub) findViewById(R.id.vs_layout_pop_signed)).inflate();
        ll_pop_signed_root = vs_layout_pop_signed.findViewById(R.id.ll_pop_signed_root);
        signDateShowByDialog = new SignDateShowByView(vs_layout_pop_signed, ll_pop_signed_root, this);
        ll_pop_signed_root.setVisibility(View.GONE);

        tv_exchange_record = findViewById(R.id.tv_exchange_record);
        tv_coin.setText(intent_CoinVal);

        initPopUI();
        // 签到
        tv_signed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSignDate();
            }
        });
        // 兑换记录
        tv_exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, ShopExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        ll_video_reward = findViewById(R.id.ll_video_reward);
        ll_video_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored value of 1 marks today's video task as finished; any other value lets
                // the video be requested.
                int todayAdVideoEnd = SharedPreferencesUtil.getInstance().getTodayAdVideoEnd();
                if (todayAdVideoEnd == 1) {
                    toastLong("今天视频任务已结束");
                } else {
                    // A positive return is a wait in seconds; for example 15 gives a toast asking
                    // the user to click again after 15 seconds.
                    int time = MainActivity.getInstance().adCenterShowRewardVideo();
                    if (time > 0) {
                        toastLong("倒计时中,请" + time + "秒后点击");
                    }
                }

            }
        });

        // MainActivity calls this when a reward video closes; the reward is shown here only if the
        // sign-in popup was still visible at that moment.
        MainActivity.getInstance().setAdCloseListener(new AdCenter.AdCloseListener() {
            @Override
            public void adCloseByIsReward(boolean isReward, int rewardCoin) {
                // Set on every close, whether or not the popup was visible, so the next
                // refreshSignDate is skipped.
                isRewardVideoCallBackClose = true;
                // 在成功签到后，再看激励视频 可能会走这里
                if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
                    mpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
                                signDateShowByDialog.dismiss();
                            }
                        }
                    });
                    // Runs one second after the dismiss. If the displayed balance is numeric, the
                    // reward is added to it, e.g. "120" plus 30 becomes "150"; non-numeric text is
                    // left as it is.
                    mpHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isReward) {
                                toastLong("恭喜成功获取" + rewardCoin + "金币");
                                if (tv_coin != null) {
                                    String showCoin = tv_coin.getText().toString();
                                    if (showCoin != null && Common.isNumeric(showCoin)) {
                                        int oldcoin = Integer.parseInt(showCoin);
                                        int newCoin = oldcoin + rewardCoin;
                                        tv_coin.setText(newCoin + "");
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
        // The null check keeps the decoration, load-more view and listeners from being attached
        // twice.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<GoodsItemVo, BaseViewHolder>(R.layout.item_goods_show_view, goodsList) {

                @Override
                protected void convert(BaseViewHolder helper, GoodsItemVo item) {
                    ImageView iv_thumb = helper.getView(R.id.iv_thumb);
                    TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = helper.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = helper.getView(R.id.tv_goods_sold);
                    TextView tv_goods_goto = helper.getView(R.id.tv_goods_goto);

                    String Tempimgurl = item.getThumb();
                    // The stored thumb value is turned into a full image URL by ServiceApi before
                    // loading.
                    String imgurl = ServiceApi.getImgUrl(Tempimgurl);
                    ImageLoader.loadByError(mpActivity, imgurl, iv_thumb);

                    String goodsname_str = item.getGoodsname();
                    if (Common.isNotEmpty(goodsname_str)) {
                        tv_goods_title.setText(goodsname_str);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }

                    tv_goods_coin.setText(item.getCoin() + "");
                    tv_goods_sold.setText("已兑换" + ServiceApi.textFormatSimpleThousandShow(1000) + "件");

                    tv_goods_goto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mpActivity, ShopDetailActivity.class);
                            // The whole item travels in the intent, so GoodsItemVo has to be
                            // Serializable or Parcelable for this putExtra overload to compile.
                            intent.putExtra("itemObj", item);
                            startActivity(intent);
                        }
                    });


                }
            };

            ShopListUseMaginDecoration mydeco = new ShopListUseMaginDecoration(30, Color.parseColor("#E6E6E6"));
            rv_list.addItemDecoration(mydeco);

            // Swaps in the view_end layout for the adapter's loading, failed and end footers,
            // using the ids returned below.
            goodsAdapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    // 返回自定义的LoadMoreView布局
                    return R.layout.view_end;
                }

                @Override
                protected int getLoadingViewId() {
                    // 根据自己定义的LoadMoreView布局返回 "加载更多中"的View的ID
                    return R.id.load_more_loading_view;
                }

                @Override
                protected int getLoadFailViewId() {
                    // 根据自己定义的LoadMoreView布局返回 "加载失败"的View的ID
                    return R.id.load_more_load_fail_view;
                }

                @Override
                protected int getLoadEndViewId() {
                    // 根据自己定义的LoadMoreView布局返回 "加载结束，没有更多数据了"的View的ID
                    return R.id.load_more_load_end_view;
                }

            });
            // Scrolling to the list end calls loadMore, which asks for the page numbered by
            // pageNo.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);

            rv_list.setAdapter(goodsAdapter);
            // Requests the first page (pageNo 0) as soon as the adapter is attached.
            loadMore();
        }
    }

    /**
     * Number of the next page to request; it starts at 0 and setData raises it only after a
     * non-empty page arrives.
     */
    int pageNo = 0;
    int PAGE_SIZE = 20;

    private void loadMore() {
        String huidOrDeviceId = MainActivity.getInstance().getUnameOrDeviedId();
        // Without a user name or device id no request is made, and the footer keeps its current
        // state.
        if (Common.isNotEmpty(huidOrDeviceId)) {
            HashMap<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("uname", huidOrDeviceId);
            argMap.put("pageno", new Integer(pageNo));
            //pagesize
            argMap.put("pagesize", 20);
            ServiceApi.processApi("index/mall/goodslist", argMap, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean ybIsConnSucc, Call call, Response response) throws IOException {
                    // The response decides the footer. A non-empty list is appended, an empty or
                    // missing list shows the end footer, and a failed connection, empty body or
                    // unparsable model shows the failure footer.
                    if (ybIsConnSucc && response != null) {
                        String returnStr = response.body().string();
                        if (Common.isNotEmpty(returnStr)) {
                            final GoodsModel goodsModel = GoodsModel.convertJson(returnStr);
                            if (goodsModel != null) {
                                final List listGoods = goodsModel.getList();
                                if (listGoods != null && !listGoods.isEmpty()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setData(false, listGoods);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            goodsAdapter.loadMoreEnd(false);
                                        }
                                    });
                                }
                                // Returning here keeps a parsed reply, even one with no items,
                                // from also reaching the failure footer below.
                                return;
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsAdapter.loadMoreFail();
                        }
                    });
                }
            });
        }

    }


    /**
     * “更新列表”
     *
     * @param isRefresh 是否刷新
     * @param data      获取到的数据
     */
    private void setData(boolean isRefresh, List data) {
        // Advanced before the data is used, so the next loadMore asks for the following page. The
        // only caller here passes isRefresh false, so pages are appended.
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }

        // A page shorter than PAGE_SIZE marks the end: 20 items keep load-more open, 12 items show
        // the end view. loadMoreEnd(true) hides that view on a refresh.
        if (size < PAGE_SIZE || data == null || data.isEmpty()) {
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
        tv_signed_btn = (TextView) findViewById(R.id.tv_signed_btn);
        tv_coin = (TextView) findViewById(R.id.tv_coin);

        // Index 0 of each array is the first day of the shown seven-day block and index 6 the
        // last; fillButtomUI walks all three with the same index.
        tv_dayArr = new TextView[7];
        tv_dayArr[0] = (TextView) findViewById(R.id.tv2_day1);
        tv_dayArr[1] = (TextView) findViewById(R.id.tv2_day2);
        tv_dayArr[2] = (TextView) findViewById(R.id.tv2_day3);
        tv_dayArr[3] = (TextView) findViewById(R.id.tv2_day4);
        tv_dayArr[4] = (TextView) findViewById(R.id.tv2_day5);
        tv_dayArr[5] = (TextView) findViewById(R.id.tv2_day6);
        tv_dayArr[6] = (TextView) findViewById(R.id.tv2_day7);

        iv_dayArr = new ViewGroup[7];
        iv_dayArr[0] = (ViewGroup) findViewById(R.id.iv2_day1);
        iv_dayArr[1] = (ViewGroup) findViewById(R.id.iv2_day2);
        iv_dayArr[2] = (ViewGroup) findViewById(R.id.iv2_day3);
        iv_dayArr[3] = (ViewGroup) findViewById(R.id.iv2_day4);
        iv_dayArr[4] = (ViewGroup) findViewById(R.id.iv2_day5);
        iv_dayArr[5] = (ViewGroup) findViewById(R.id.iv2_day6);
        iv_dayArr[6] = (ViewGroup) findViewById(R.id.iv2_day7);

        tv_dayBarArr = new TextView[7];
        tv_dayBarArr[0] = (TextView) findViewById(R.id.tv2_day_bar1);
        tv_dayBarArr[1] = (TextView) findViewById(R.id.tv2_day_bar2);
        tv_dayBarArr[2] = (TextView) findViewById(R.id.tv2_day_bar3);
        tv_dayBarArr[3] = (TextView) findViewById(R.id.tv2_day_bar4);
        tv_dayBarArr[4] = (TextView) findViewById(R.id.tv2_day_bar5);
        tv_dayBarArr[5] = (TextView) findViewById(R.id.tv2_day_bar6);
        tv_dayBarArr[6] = (TextView) findViewById(R.id.tv2_day_bar7);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address management opens only for a logged-in user; otherwise a toast asks the
                // user to log in.
                boolean isLogin = SharedPreferencesUtil.isLogIn();
                if (!isLogin) {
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

    /**
     * 签到
     */
    private void gotoSignDate() {
        // Relies on the state from the last server reply; once todaySigninState is 1, no request
        // is sent.
        if (todaySigninState == 1) {
            toastShort("已经签到!");
            return;
        }
        String huidOrDeviceId = MainActivity.getInstance().getUnameOrDeviedId();
        if (Common.isNotEmpty(huidOrDeviceId)) {
            HashMap<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("uname", huidOrDeviceId);
            ServiceApi.processApi("index/user/sign", argMap, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean ybIsConnSucc, Call call, Response response) throws IOException {
                    if (ybIsConnSucc && response != null) {
                        String returnStr = response.body().string();
                        if (Common.isNotEmpty(returnStr)) {
                            final SignReturnItem goodsModel = SignReturnItem.convertJson(returnStr);
                            // Success needs result 0 and a rule list. The fields are written here,
                            // before the UI runnable reads them; any other reply shows the server
                            // message, or a retry toast when there is none.
                            if (goodsModel != null && goodsModel.getResult() == 0 && goodsModel.getRule() != null) {
                                todaySigninState = goodsModel.getSignin();
                                continueSignedDays = goodsModel.getCnt();
                                ruleLoadList = goodsModel.getRule();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the result popup and redraws the strip first, then
                                        // adds the earned coins to the displayed balance.
                                        addCurrentSignDate(goodsModel);
                                        addCurrentSignDateUpateCoin(goodsModel);
                                    }
                                });
                            } else {
                                if (goodsModel != null && Common.isNotEmpty(goodsModel.getMsg())) {
                                    toastLong(goodsModel.getMsg());
                                } else {
                                    toastLong("请稍后再试...");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects the distinct positive day numbers of the items' stime values as a comma-terminated
     * string; for example days 3, 5 and 3 give "3,5,".
     */
    private String list2Str(List<SignItemVo> listDate) {
        String tempsignDateStr = "";
        Iterator<SignItemVo> iterator = listDate.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                SignItemVo signItemVo = iterator.next();
                String stime_str = signItemVo.getStime();
                int day = DateUtil.isDateGetDay(stime_str);
                if (day > 0 && tempsignDateStr.indexOf(day + ",") < 0) {
                    tempsignDateStr += day + ",";
                }
            }
            return tempsignDateStr;
        }
        return null;
    }

    /**
     * Adds the coins earned by this sign-in to the displayed balance, e.g. "120" plus 10 gives
     * "130"; if the text cannot be parsed as a long, it stays unchanged.
     */
    private void addCurrentSignDateUpateCoin(SignReturnItem goodsModel) {
        if (goodsModel != null) {
            String coinStr = tv_coin.getText().toString();
            long newCoin = 0;
            try {
                newCoin = Long.parseLong(coinStr) + goodsModel.getCoin();
                tv_coin.setText(String.valueOf(newCoin));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 签到成功后记录签到日,弹出签到结果并刷新一周签到UI
     */
    private void addCurrentSignDate(SignReturnItem goodsModel) {
        if (goodsModel != null) {
            String signTimeTemp = goodsModel.getTime();
            // The helper returns the day of month at index 0 and a YYYYMMDD string at index 1;
            // anything other than two elements stops here. Index 0 must parse as an int.
            String[] day_YYYYMMDD = DateUtil.getDayAndYYYYMMDD(signTimeTemp);
            if (day_YYYYMMDD == null || day_YYYYMMDD.length != 2)
                return;
            int day = Integer.parseInt(day_YYYYMMDD[0]);
            if (day > 0) {
                if (day > 0) {
                    // The signed date is saved before the rule check, so it is stored even when
                    // the popup and strip are not updated.
                    SharedPreferencesUtil.getInstance().setPreLastSignedDay(day_YYYYMMDD[1]);
                    if (ruleLoadList == null || ruleLoadList.isEmpty() || ruleLoadList.size() != 7)
                        return;
                    Integer[] arr = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
                    if (arr == null || ruleLoadList.size() != 7)
                        return;// 异常情况
                    this.continueSignedDays = goodsModel.getCnt();
                    // The popup receives the rule list as an array; the strip update reads the
                    // field list, which holds the same seven values.
                    signDateShowByDialog.updateUIAndShow(todaySigninState, continueSignedDays, goodsModel.getCoin(), arr);
                    updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                }
            }
        }
    }

    /**
     * 更新签到按钮UI
     *
     * @param todaySigninState   0:未签到  1:已成功
     * @param continueSignedDays
     * @param ruleLoadList
     */
    public void updateSigninWeekUI(int todaySigninState, int continueSignedDays, List<Integer> ruleLoadList) {
        // Top,每个星期的领取的金币变化:
        // Bottom,当天是第几天的变化,以及是周末的变化:
        if (ruleLoadList != null && !ruleLoadList.isEmpty()) {
            // Any null reward stops the method before the button is updated. A list of any length
            // other than seven skips the strip but still updates the button.
            Object[] arr = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
            if (arr != null && arr.length == 7) {
                int[] ir = new int[7];
                for (int i = 0; i < arr.length; i++) {
                    Object obj = arr[i];
                    if (obj == null)
                        return;
                    ir[i] = (Integer) obj;
                }
                // fill Buttom UI
                fillButtomUI(todaySigninState, continueSignedDays, ir);
            }
            // Passes the field rather than the parameter; both callers in this class pass that
            // field, so the values match.
            refreshDateFillDataStatus(todaySigninState, continueSignedDays, this.ruleLoadList);
        }
    }

    /**
     * @param todaySigninState
     * @param continueSignedDays
     * @param ruleNumArr
     */
    private void fillButtomUI(int todaySigninState, int continueSignedDays, int[] ruleNumArr) {
        // Bottom,当天是第几天的变化,以及是周末的变化:
        if (continueSignedDays <= 0)
            return; // 没签到不用继续
        // Ceiling division of the streak into seven-day blocks: 7 days gives block 1, 9 days gives
        // block 2.
        int weekCount = 1;// 星期数,第几个星期
        if (continueSignedDays % 7 == 0) {
            weekCount = continueSignedDays / 7;
        } else {
            weekCount = continueSignedDays / 7 + 1;
        }
        int endRuleNum = -1;
        // From block 2 onward every cell shows the seventh day's reward instead of its own.
        if (weekCount > 1) {
            endRuleNum = ruleNumArr[6];
        }
        for (int i = 0; i < 7; i++) {
            TextView tv_day = tv_dayArr[i];
            ViewGroup iv_day = iv_dayArr[i];
            TextView tv_dayBar = tv_dayBarArr[i];
            if (endRuleNum == -1) {
                tv_day.setText(String.valueOf(ruleNumArr[i]));
            } else {
                //  第一周之后每天都显示最后一天的金币数
                tv_day.setText(String.valueOf(endRuleNum));
            }

            // Absolute day number of cell i; in block 2, cells read 8 through 14.
            int realDay = (weekCount - 1) * 7 + 1 + i;
            tv_dayBar.setText(String.valueOf(realDay) + "天");

            // Days after the streak are hidden. For a streak of 9 in block 2, cells for days 8 and
            // 9 get the check background and 10 through 14 are made invisible.
            if (realDay > continueSignedDays) {
                iv_day.setVisibility(View.INVISIBLE);
            } else {
                iv_day.setVisibility(View.VISIBLE);
                iv_day.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());
                // Only the cell for the streak's last day, and only after today's sign-in, swaps
                // its coin text for the check mark child.
                boolean isHasSignedToDay = (realDay == continueSignedDays && todaySigninState == 1);
                if (isHasSignedToDay) {
                    if (todaySigninState == 1) {
                        tv_day.setVisibility(View.INVISIBLE);
                        View iv = iv_day.getChildAt(0);
                        if (iv != null) {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tv_day.setVisibility(View.VISIBLE);
                    View iv = iv_day.getChildAt(0);
                    if (iv != null) {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 从服务端获取签到数据并刷新一周签到UI
     */
    private void refreshSignDateFill(boolean isHasSignedToDay) {
        String huidOrDeviceId = MainActivity.getInstance().getUnameOrDeviedId();
        if (Common.isNotEmpty(huidOrDeviceId)) {
            HashMap<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("uname", huidOrDeviceId);
            // The reply replaces all three state fields, even when its rule list is null;
            // updateSigninWeekUI then skips the redraw for a null or empty list.
            ServiceApi.processApi("index/usertest/signedSimple", argMap, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean ybIsConnSucc, Call call, Response response) throws IOException {
                    if (ybIsConnSucc && response != null) {
                        String returnStr = response.body().string();
                        if (Common.isNotEmpty(returnStr)) {
                            final SignReturnItem signReturnItem = SignReturnItem.convertJson(returnStr);
                            if (signReturnItem != null && signReturnItem.getResult() == 0) {
                                ruleLoadList = signReturnItem.getRule();
                                continueSignedDays = signReturnItem.getCnt();
                                todaySigninState = signReturnItem.getSignin();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateSigninWeekUI(todaySigninState, continueSignedDays, ruleLoadList);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 弹窗显示中或刚关闭激励视频时不刷新
     */
    private void refreshSignDate() {
        // No refresh while the sign-in popup is visible, so the popup and strip do not change
        // under the user.
        if (signDateShowByDialog != null && signDateShowByDialog.isShowing()) {
            return;
        }
        // Consumes the flag set by the ad-close listener, so the first refresh after a video
        // closes is dropped and the next one runs.
        if (isRewardVideoCallBackClose) {
            isRewardVideoCallBackClose = false;
            return;
        }
        boolean isHasSignedToDay = isToDayHasSigned();
        refreshSignDateFill(isHasSignedToDay);
    }

    @Override
    public String signDilogCallBack(int rewardCoin) {
        //1.先进行广告的请求.
        if (MainActivity.getInstance().isHasRewardVideo()) {
            showRewardVideo(rewardCoin);
        } else {
            // 广告数据还未加载进来或无缓存
            toastLong("视频拉取失败,请稍后");
        }
        return null;
    }

    /**
     * 展示激励视频广告
     */
    private void showRewardVideo(Integer tparam) {
        // Checks availability again before asking MainActivity to play the video, passing the coin
        // value along.
        if (MainActivity.getInstance().isHasRewardVideo()) {
            MainActivity.getInstance().adCenterShowRewardVideoNotShowDiloag(tparam);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume after onCreate, which already refreshed; every later return to
        // this screen asks the server again.
        if (isCreateFinsh) {
            // 从其他界面返回,当前界面刷新数据
            refreshSignDate();
        } else {
            isCreateFinsh = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the callbacks registered in onCreate and initUI, so MainActivity keeps no
        // reference to this destroyed activity.
        MainActivity.getInstance().setAdCloseListener(null);
        MainActivity.getInstance().rewardDilogSwapWrapperProxy(null);
        super.onDestroy();
    }

    @Override
    public void refresh_theme() {
        // The null checks allow this to run before or without the toolbar and button being bound.
        if (lil_toolbar != null && mToolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
        if (tv_signed_btn != null) {
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    /**
     * 根据今日签到状态刷新签到按钮显示
     *
     * @param todaySigninState
     * @param continueSignedDays
     * @param ruleLoadList
     */
    public void refreshDateFillDataStatus(int todaySigninState, int continueSignedDays, List<Integer> ruleLoadList) {
        // A signed state switches the button to its disabled look with tomorrow's reward; any
        // other state restores the active button.
        if (todaySigninState == 1) {
            titleButonShow(true, continueSignedDays, ruleLoadList);
        } else {
            titleButonCommonShow();
        }
    }

    public void titleButonCommonShow() {
        if (tv_signed_btn != null) {
            String signedStatus = tv_signed_btn.getText().toString();
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tv_signed_btn.setTextColor(colorWhite);
            tv_signed_btn.setText("签到领金币");
        }
    }

    /**
     * When isToDay is true, the text names the streak and tomorrow's reward. For example, streak 3
     * with rules 5,10,15,20,25,30,50 reads "已经连续签到3天,明天可领20金币"; if the reward cannot be worked
     * out, the default label stays.
     */
    public void titleButonShow(boolean isToDay, int continueSignedDays, List<Integer> ruleLoadList) {
        if (isToDay) {
            tv_signed_btn.setBackgroundResource(R.drawable.shape_button_disable);
            tv_signed_btn.setTextColor(colorGrey);
            int coin = tomorrowTitle(continueSignedDays, ruleLoadList);
            if (coin > -1) {
                String signString = "已经连续签到" + continueSignedDays + "天,明天可领" + coin + "金币";
                tv_signed_btn.setText(signString);
            } else {
                tv_signed_btn.setText("签到领金币");
            }
        } else {
            tv_signed_btn.setBackground(ThemeManager.getInstance().getBackGroundRadius());
            tv_signed_btn.setTextColor(colorWhite);
            tv_signed_btn.setText("签到领金币");
        }
    }

    /**
     * 今日签到后，下一天能领多少金币
     *
     * @param continueSignedDays
     * @param ruleLoadList
     * @return -1:数据异常
     */
    private int tomorrowTitle(int continueSignedDays, List<Integer> ruleLoadList) {
        // Returns the reward for day continueSignedDays+1, or -1 when the list is missing, not
        // seven long or has a null entry.
        if (ruleLoadList != null) {
            Integer[] arr = ruleLoadList.toArray(new Integer[ruleLoadList.size()]);
            if (arr == null || arr.length != 7)
                return -1;// 异常情况
            int[] ir = new int[7];
            for (int i = 0; i < arr.length; i++) {
                Object obj = arr[i];
                if (obj == null)
                    return -1;
                ir[i] = (Integer) obj;
            }
            // Same ceiling division as fillButtomUI: a streak of 0 gives block 0 and a streak of 7
            // gives block 1.
            int weekCount = 1;// 星期数,第几个星期
            if (continueSignedDays % 7 == 0) {
                weekCount = continueSignedDays / 7;
            } else {
                weekCount = continueSignedDays / 7 + 1;
            }
            int endRuleNum = -1;
            // Past the first block the seventh day's reward repeats, so a streak of 9 returns
            // arr[6].
            if (weekCount > 1) {
                endRuleNum = arr[6];
            } else {
                // Inside the first block the streak is the index of tomorrow: streak 3 returns
                // arr[3] (day 4), streak 0 returns arr[0], and streak 7 falls back to arr[6].
                if (continueSignedDays > 6) {
                    return arr[6];
                } else {
                    return arr[continueSignedDays];
                }
            }
            return endRuleNum;
        } else {
            return -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back passes through only while the popup root exists and is not visible; a visible
            // popup, or a null root, swallows the key.
            if (ll_pop_signed_root != null && ll_pop_signed_root.getVisibility() != View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true; // 拦截这个事件,不让他在下面的基类消费
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPopUI() {
    }

    @Override
    public void signDilogColse() {

    }

    /**
     * 今天是否签到过了
     *
     * @return
     */
    private boolean isToDayHasSigned() {
        // Returns false in every case, so refreshSignDate passes false to refreshSignDateFill.
        return false;
    }

    /**
     * 获取 用户信息
     */
    private void getUserInfoBasicApi() {
        ServiceApi.getUserInfoBasicApi(new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(boolean ybIsConnSucc, Call call, Response response) throws IOException {
                if (ybIsConnSucc && response != null) {
                    String returnStr = response.body().string();
                    if (Common.isNotEmpty(returnStr)) {
                        final UserInfoBasicItemVo userInfoBasicItemVo = UserInfoBasicItemVo.convertJson(returnStr);
                        if (userInfoBasicItemVo != null) {
                            // 设置今日coin总值 及 金币比例
                            SharedPreferencesUtil.getInstance().setCoinAndCoinRate(userInfoBasicItemVo.getCoin(), userInfoBasicItemVo.getRate());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_coin.setText(String.valueOf(userInfoBasicItemVo.getCoin()));
                                }
                            });

                        }
                    }
                }
            }
        });
    }

}
