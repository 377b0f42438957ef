/*
 * Lists the user's exchange orders page by page from the "index/mall/userOrderList" endpoint, with
 * gtype 0. Each row shows the thumbnail, name, shipping text, an order-state label and the
 * exchange date. The flow matches the goods grid: initAdapt builds the adapter once and requests
 * page 0, scrolling requests later pages, and results reach setData on the UI thread. The empty
 * view depends only on whether page 0 returned any orders. Tapping a row converts the order into a
 * GoodsItemVo and opens ShopDetailActivity with it.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.OrderItemVo;
import com.tordetia.anusualremind.controller.vo.OrderModel;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.list.decoration.LinearDividerDecoration;
import com.tordetia.anusualremind.net.ServiceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopGiftExchangeRecordFragment extends CommonInBaseFrament {
    View iv_back;
    RecyclerView rv_list;
    View tv_exchange_record;
    /**
     * Hidden when page 0 brings orders and shown when page 0 comes back empty. Later pages never
     * change it.
     */
    View ll_empty_view;
    /**
     * Zero-based page index. setData advances it only for non-empty pages, so it stays 0 until the
     * first orders arrive, and the callbacks below use that to recognise the first page.
     */
    int pageNo = 0;
    int PAGE_SIZE = 20;

    @Override
    protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        initView(rootView);
        initAdapt();
    }

    private void initView(View view) {
        rv_list = view.findViewById(R.id.rv_list);
        // Single-column list with a divider, unlike the two-column goods grid.
        rv_list.setLayoutManager(new LinearLayoutManager(baseActivity));
        ll_empty_view = view.findViewById(R.id.ll_empty_view);
    }

    BaseQuickAdapter<OrderItemVo, BaseViewHolder> goodsAdapter;

    private void initAdapt() {
        if (goodsAdapter == null) {
            // Built with goodsList as its data list, so the click handler can index goodsList with
            // the adapter position.
            goodsAdapter = new BaseQuickAdapter<OrderItemVo, BaseViewHolder>(R.layout.item_sign_exchange_record, goodsList) {
                @Override
                protected void convert(BaseViewHolder holder, OrderItemVo item) {
                    ImageView iv_thumb = holder.getView(R.id.iv_thumb);
                    TextView tv_goods_title = holder.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = holder.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = holder.getView(R.id.tv_goods_sold);
                    TextView tv_goods_ex01 = holder.getView(R.id.tv_goods_ex01);
                    TextView tv_goods_ex02 = holder.getView(R.id.tv_goods_ex02);
                    TextView tv_goods_ex03 = holder.getView(R.id.tv_goods_ex03);
                    String icon_url = ServiceApi.getImgUrl(item.getThumb());
                    ImageLoader.loadByError(mContext, icon_url, iv_thumb);
                    String _goodsname = item.getGoodsname();
                    if (Common.isNotEmpty(_goodsname)) {
                        tv_goods_title.setText(_goodsname);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }
                    // The first extra text line is hidden in every row.
                    tv_goods_ex01.setVisibility(View.GONE);
                    int ordstate = item.getOrdstate();
                    // A state of 10 or more counts as paid. The shipping text falls back to a
                    // placeholder, and states 10 to 15 map to labels. Any other value of 10 or
                    // more, for example 16, keeps the initial label, the same one used for 10.
                    if (ordstate >= 10) {
                        String express = item.getExpress();
                        if (Common.isNotEmpty(express)) {
                            tv_goods_ex02.setText(express);
                        } else {
                            tv_goods_ex02.setText("暂无信息");
                        }
                        String s03 = "待发货";
                        if (ordstate == 10) {
                            s03 = "待发货";
                        } else if (ordstate == 11) {
                            s03 = "已发货";
                        } else if (ordstate == 12) {
                            s03 = "已收货";
                        } else if (ordstate == 13) {
                            s03 = "订货中";
                        } else if (ordstate == 14) {
                            s03 = "退货成功";
                        } else if (ordstate == 15) {
                            s03 = "交易成功";
                        }
                        tv_goods_ex03.setText(s03);
                    } else {
                        // Below 10, states 8 and 9 both show the payment-failed label, and any
                        // other value, for example 0, keeps the pending-payment label.
                        String s03 = "待付款";
                        if (ordstate == 8) {
                            s03 = "支付失败";
                        } else if (ordstate == 9) {
                            s03 = "支付失败";
                        }
                        tv_goods_ex03.setText(s03);
                    }
                    tv_goods_coin.setText(item.getCoin() + "金币可兑换");
                    // intime is split on single spaces. For example "yyyy-MM-dd HH:mm:ss" splits
                    // into two parts, and the first becomes "yyyy.MM.dd", followed by the date
                    // suffix.
                    String intime = item.getIntime();
                    if (Common.isNotEmpty(intime)) {
                        String date = null;
                        String _splitStr = " ";
                        String[] split = intime.split(_splitStr);
                        // Any other shape, such as no space or more than one space, shows "已兑换".
                        if (split != null && split.length == 2) {
                            // replaceAll takes a regex, but "-" has no special meaning there, so
                            // every hyphen becomes a dot.
                            date = split[0].replaceAll("-", ".");
                        }
                        if (date != null) {
                            tv_goods_sold.setText(date + "日兑换");
                        } else {
                            tv_goods_sold.setText("已兑换");
                        }
                    } else {
                        tv_goods_sold.setText("已兑换");
                    }
                }
            };
            // Scrolling rv_list near its end calls loadMore with the current pageNo.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);

            int leftDp = ConvertUtils.dp2px(10);
            LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(baseActivity, 1, leftDp);
            // The divider inset is 10dp, converted to pixels above.
            rv_list.addItemDecoration(linearDividerDecoration);
            rv_list.setAdapter(goodsAdapter);
            Log.e("SignDateCenterActivity", "onItemClick: ");
            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.e("SignDateCenterActivity", "onItemClick: 111111");
                    Intent intent = new Intent(baseActivity, ShopDetailActivity.class);
                    OrderItemVo vo = goodsList.get(position);
                    // The conversion returns null only for a null order, and in that case no
                    // screen opens.
                    GoodsItemVo vo1 = copyOderItem2GoodsItemVo(vo);
                    if (vo1 != null) {
                        intent.putExtra("itemObj", vo1);
                        baseActivity.startActivity(intent);
                    }
                }
            });
            Log.e("SignDateCenterActivity", "onItemClick: ");
            loadMore();
        }
    }

    /**
     * Copies the order's fields onto a new GoodsItemVo so ShopDetailActivity receives the type it
     * reads from "itemObj". The order's goodsid becomes the item's id, and the other fields copy
     * across by the same name.
     */
    private GoodsItemVo copyOderItem2GoodsItemVo(OrderItemVo vo) {
        if (vo != null) {
            GoodsItemVo vo1 = new GoodsItemVo();
            vo1.setId(vo.getGoodsid());
            vo1.setGoodsname(vo.getGoodsname());
            vo1.setCoin(vo.getCoin());
            vo1.setThumb(vo.getThumb());
            vo1.setBanner(vo.getBanner());
            vo1.setImages(vo.getImages());
            vo1.setStatus(vo.getStatus());
            vo1.setSold(vo.getSold());
            vo1.setType(vo.getType());
            return vo1;
        }
        return null;
    }

    List<OrderItemVo> goodsList = new ArrayList<>();
    private void loadMore() {
        // The user name comes from SharedPreferencesUtil here, not from MainActivity as in the
        // goods grid.
        String uname = SharedPreferencesUtil.getUNameUUID();
        if (Common.isNotEmpty(uname)) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("uname", uname);
            paramMap.put("pageno", new Integer(pageNo));
            paramMap.put("pagesize", 20);
            paramMap.put("gtype", 0);

            ServiceApi.processApi("index/mall/userOrderList", paramMap, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                    // A failed request marks load-more failed, so the same pageNo can be retried.
                    // A successful request whose body is missing, empty or unparseable changes
                    // nothing on screen.
                    if (isSuccess) {
                        if (response != null) {
                            String result = response.body().string();
                            if (Common.isNotEmpty(result)) {
                                OrderModel goodsModel = OrderModel.convertJson(result);
                                if (goodsModel != null) {
                                    final List<OrderItemVo> listGoods = goodsModel.getList();
                                    if (listGoods != null && !listGoods.isEmpty()) {
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // pageNo is still 0 only before any page has been
                                                // applied, so the empty view is hidden just before
                                                // the first rows appear.
                                                if (pageNo == 0) {
                                                    ll_empty_view.setVisibility(View.GONE);
                                                }
                                                setData(false, listGoods);
                                            }
                                        });
                                    } else if (pageNo == 0) {
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll_empty_view.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    } else {
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                goodsAdapter.loadMoreEnd(false);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goodsAdapter.loadMoreFail();
                            }
                        });
                    }
                }
            });
        }
    }

    // 设置数据
    private void setData(boolean isRefresh, List data) {
        // Incremented before the end-of-list check, on both the refresh and the append path.
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdapter.setNewData(data);
        } else {
            // loadMore always passes false, so each page is appended to the rows already shown.
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }
        // For example, 12 items is below 20, so load-more ends. 20 or more keeps it open.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            goodsAdapter.loadMoreEnd(isRefresh);
        } else {
            if (data == null || data.isEmpty()) {
                goodsAdapter.loadMoreEnd(isRefresh);
            } else {
                // In this branch size is at least PAGE_SIZE, so data is non-empty and load-more
                // stays open for the next page.
                goodsAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Stores the position under "idx"; this class never reads it.
     */
    public static CommonInBaseFrament newInstance(int position) {
        CommonInBaseFrament showFragment = new ShopGiftExchangeRecordFragment();
        Bundle args = new Bundle();
        args.putInt("idx", position);
        showFragment.setArguments(args);
        return showFragment;
    }

    @Override
    protected int getContentViewID() {
        // Reuses the goods grid's layout, in which initView looks up rv_list and ll_empty_view.
        return R.layout.fragment_sign_exchange;
    }
}
