/*
 * Lists the user's exchange and coin entries page by page. onCreate finds the toolbar, back button
 * and list view, applies the theme, and builds the adapter, which requests page 0 immediately.
 * loadMore posts the user name and pageNo to the server and hands the parsed rows to setData on
 * the UI thread. setData appends them, advances pageNo and either keeps load-more open or ends it.
 * Each row's sign is worked out in convert from the entry's goodstype and state together.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.ExchangeDetailModel;
import com.tordetia.anusualremind.controller.vo.ExchangeDetailVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.decoration.LinearDividerDecoration;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 兑换明细
 */
public class SignDetailActivity_bak618 extends BaseActivity {
    public static final String TAG = "SignDateCenterActivity";
    View lil_toolbar;
    View iv_back;
    RecyclerView rv_list;
    BaseQuickAdapter<ExchangeDetailVo, BaseViewHolder> goodsAdapter;
    /**
     * Index of the next page to request; it moves only when setData receives a list, so after a
     * failure the same page is asked for again.
     */
    int pageNo = 0;
    /**
     * setData ends paging when a page brings fewer rows than this, e.g. 12 rows end it while 15 do
     * not.
     */
    int PAGE_SIZE = 15;
    /**
     * Empty list the adapter starts with; loaded rows are appended through addData.
     */
    List<ExchangeDetailVo> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ft_signday_detail);
        setStatusBarFullTransparent();

        initView();
        // Runs after initView, which is what gives refresh_theme a toolbar to paint.
        refresh_theme();
        // Last step, since it needs the configured rv_list and it fires the first request.
        initAdapt();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        lil_toolbar = findViewById(R.id.lil_toolbar);
    }

    private void initAdapt() {
        // Building the adapter only once means a repeat call adds no second divider and sends no
        // second first-page request.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<ExchangeDetailVo, BaseViewHolder>(R.layout.item_sign_detail, goodsList) {
                @Override
                protected void convert(BaseViewHolder helper, ExchangeDetailVo item) {
                    TextView tv_dt_time = helper.getView(R.id.tv_dt_time);
                    TextView tv_dt_from = helper.getView(R.id.tv_dt_from);
                    TextView tv_dt_coin = helper.getView(R.id.tv_dt_coin);
                    int state = item.getState();
                    // goodstype -1 is labelled sign-in, -2 video, 1 and 2 withdrawal, and any
                    // other value exchange.
                    int goodstype = item.getGoodstype();
                    if(goodstype == -1) {
                        tv_dt_from.setText("签到");
                    } else if(goodstype == -2) {
                        tv_dt_from.setText("视频");
                    } else if(goodstype == 1 || goodstype == 2) {
                        tv_dt_from.setText("提现");
                    } else {
                        tv_dt_from.setText("兑换");
                    }

                    String stime = item.getStime();
                    // Keeps the first 10 characters; a string shorter than 10 characters gets the
                    // fixed default.
                    if (Common.isNotEmpty(stime) && stime.length() >= 10) {
                        tv_dt_time.setText(stime.substring(0, 10));
                    } else {
                        tv_dt_time.setText("2020-01-01");
                    }

                    int coin = item.getCoin();
                    // For goodstype 0, 1 and 2 the sign comes from state: state 8 or 9 shows the
                    // bare number and any other state shows a minus, e.g. goodstype 1, state 8 and
                    // coin 30 show 30, while state 0 shows -30. Every other goodstype shows the
                    // bare number, e.g. sign-in with coin 5 shows 5.
                    if(goodstype == 1 || goodstype == 2) {
                        if (state == 0) {
                            tv_dt_coin.setText("-" + coin);
                        } else if (state == 8 || state == 9) {
                            tv_dt_coin.setText( "" + coin);
                        } else {
                            tv_dt_coin.setText( "-" + coin);
                        }
                    } else {
                        if(goodstype == 0) {
                            if (state == 0) {
                                tv_dt_coin.setText("-" + coin);
                            } else if (state == 8 || state == 9) {
                                tv_dt_coin.setText( "" + coin);
                            } else {
                                tv_dt_coin.setText( "-" + coin);
                            }
                        } else {
                            tv_dt_coin.setText( "" + coin);
                        }
                    }
                }
            };

            // Giving the listener rv_list lets the adapter call loadMore once the list is scrolled
            // to its end.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);
            goodsAdapter.openLoadAnimation(4);
            // 10 dp in pixels is the size passed to the vertical divider decoration.
            int dp_1 = ConvertUtils.dp2px(10);
            LinearDividerDecoration decoration = new LinearDividerDecoration(this, LinearLayout.VERTICAL, dp_1);
            decoration.setDrawable(ContextCompat.getDrawable(SignDetailActivity_bak618.this, R.drawable.shape_itemdecoration_1));
            rv_list.addItemDecoration(decoration);
            rv_list.setAdapter(goodsAdapter);

            // First request, sent with pageNo still 0.
            loadMore();
        }
    }

    /***
     * 获取列表
     */
    private void loadMore() {
        // Without a user name or device id no request is made.
        String uname = MainActivity.getInstance().getUnameOrDeviedId();
        if(Common.isNotEmpty(uname)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uname", uname);
            params.put("pageno", new Integer(pageNo));
            // Asks the server for 20 rows, while setData compares the returned count against
            // PAGE_SIZE only.
            params.put("pagesize", 20);
            // The adapter is changed only inside runOnUiThread, so its views are updated on the UI
            // thread whichever thread runs this callback.
            ServiceApi.processApi("index/user/exchangeDetail", params, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccess, Call call, Response res) throws IOException {
                    boolean loaded = false;
                    if(isSuccess && res != null) {
                        // Read into a string a single time; an empty body is handled as a failure.
                        String body = res.body().string();
                        if(Common.isNotEmpty(body)) {
                            ExchangeDetailModel model = ExchangeDetailModel.convertJson(body);
                            if(model != null) {
                                List listGoods = model.getList();
                                // On a missing list setData is not called, so pageNo does not
                                // advance; an empty list reaches setData, which ends paging.
                                if(listGoods != null) {
                                    loaded = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setData(false, listGoods);
                                        }});
                                }
                            }
                        }
                    }
                    // A failed call, a null response, an empty body, a null model or a null list
                    // all leave loaded false, so the adapter shows load failure.
                    if(!loaded) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goodsAdapter.loadMoreFail();
                            }});
                    }
               }
            });
        }
    }

    /***
     * 设置数据
     * @param isRefresh 是否为下拉刷新
     */
    private void setData(boolean isRefresh, List list){
        // Advances for every list received, even an empty one.
        this.pageNo++;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            // Only a refresh replaces the data; loadMore always passes false, so this class only
            // appends.
            goodsAdapter.setNewData(list);
        } else {
            if (size > 0) {
                goodsAdapter.addData(list);
            }
        }
        // A page of 20 rows, which is at least PAGE_SIZE 15, keeps loading open through
        // loadMoreComplete; 6 or 0 rows call loadMoreEnd, which hides the end view only when
        // isRefresh is true.
        if (size < this.PAGE_SIZE || list == null || list.isEmpty()) {
            //第一页如果不够一页就不显示没有更多数据布局
            goodsAdapter.loadMoreEnd(isRefresh);
        } else {
            goodsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void refresh_theme() {
        // Before initView the toolbar is null and this call has no effect.
        if(lil_toolbar != null) {
            // 刷新头布局图片
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }
}
