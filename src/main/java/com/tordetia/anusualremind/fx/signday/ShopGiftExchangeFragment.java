/*
 * Shows a two-column grid of mall goods, loaded page by page from the "index/mall/goodslist"
 * endpoint, and opens ShopDetailActivity for a tapped item. initViewsAndEvents sets up the grid
 * and then builds the adapter once, and building it requests the first page. Later pages are
 * requested by the adapter's load-more listener. Each network callback posts its result to the UI
 * thread with runOnUiThread before touching the adapter. There, setData appends the rows, advances
 * pageNo, and either ends load-more or leaves it open.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.GoodsModel;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.decoration.LinearDividerDecoration;
import com.tordetia.anusualremind.net.ServiceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopGiftExchangeFragment extends CommonInBaseFrament {
    View iv_back;
    RecyclerView rv_list;
    View tv_exchange_record;
    /**
     * Zero-based page index sent as "pageno". Only setData increments it, and setData runs only
     * for a non-empty page, so after a failure or an empty reply the next request asks for the
     * same page again.
     */
    int pageNo = 0;
    /**
     * Threshold setData uses to decide whether another page may exist.
     */
    int PAGE_SIZE = 20;

    @Override
    protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        // initView must run first, because initAdapt attaches the adapter and the load-more
        // listener to rv_list.
        initView(rootView);
        initAdapt();
    }

    private void initView(View view) {
        rv_list = view.findViewById(R.id.rv_list);
        // Two items per row.
        rv_list.setLayoutManager(new GridLayoutManager(baseActivity, 2));
    }

    /**
     * Built with goodsList as its data list, so rows added through addData are the ones the click
     * handler reads back by position.
     */
    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;

    private void initAdapt() {
        // Prevents a second adapter and a second first-page request if initialisation runs again.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<GoodsItemVo, BaseViewHolder>(R.layout.item_sign_shophome_fix2, goodsList) {
                @Override
                protected void convert(BaseViewHolder holder, GoodsItemVo item) {
                    ImageView iv_thumb = holder.getView(R.id.iv_thumb);
                    TextView tv_goods_title = holder.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = holder.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = holder.getView(R.id.tv_goods_sold);
                    String icon_url = ServiceApi.getImgUrl(item.getThumb());
                    ImageLoader.loadByError(mContext, icon_url, iv_thumb);
                    String _goodsname = item.getGoodsname();
                    // A null or empty name falls back to a placeholder title.
                    if (Common.isNotEmpty(_goodsname)) {
                        tv_goods_title.setText(_goodsname);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }
                    tv_goods_coin.setText(item.getCoin() + "金币可兑换");
                    // The sold count goes through ServiceApi's thousands formatter before being
                    // wrapped in the label text.
                    tv_goods_sold.setText("已兑换" + ServiceApi.textFormatSimpleThousandShow(item.getSold()) + "件");
                }
            };
            // Passing rv_list ties load-more to scrolling this list; each trigger calls loadMore
            // with the current pageNo.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);

            int leftDp = ConvertUtils.dp2px(10);
            LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(baseActivity, 1, leftDp);
            rv_list.setAdapter(goodsAdapter);
            // The position indexes goodsList, the list the adapter displays. The item goes in as
            // the "itemObj" extra, which putExtra accepts only because GoodsItemVo is Serializable
            // or Parcelable.
            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(baseActivity, ShopDetailActivity.class);
                    GoodsItemVo vo = goodsList.get(position);
                    intent.putExtra("itemObj", vo);
                    baseActivity.startActivity(intent);
                }
            });
            // Requests page 0 once the adapter and its listeners are attached, so the callback
            // always has an adapter to update.
            loadMore();
        }
    }

    List<GoodsItemVo> goodsList = new ArrayList<>();

    /**
     * Sends uname, pageno and a page size of 20. When uname is empty no request is made and the
     * adapter's load-more state stays as it was.
     */
    private void loadMore() {
        String uname = MainActivity.getInstance().getUnameOrDeviedId();
        if (Common.isNotEmpty(uname)) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("uname", uname);
            paramMap.put("pageno", new Integer(pageNo));
            paramMap.put("pagesize", 20);
            ServiceApi.processApi("index/mall/goodslist", paramMap, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                    if (isSuccess) {
                        if (response != null) {
                            // Reads the whole body as a string, which can be done only once per
                            // response.
                            String result = response.body().string();
                            if (Common.isNotEmpty(result)) {
                                GoodsModel goodsModel = GoodsModel.convertJson(result);
                                if (goodsModel != null) {
                                    final List<GoodsItemVo> listGoods = goodsModel.getList();
                                    // A missing or empty list adds no rows and ends load-more.
                                    if (listGoods != null && !listGoods.isEmpty()) {
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setData(false, listGoods);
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
                                    // Returning here keeps a successfully parsed reply, empty or
                                    // not, out of the failure branch below.
                                    return;
                                }
                            }
                        }
                    }
                    // Reached after a failed request, a null response, an empty body or a null
                    // parse result. Marking load-more failed lets the user retry the same pageNo.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsAdapter.loadMoreFail();
                        }
                    });
                }
            });
        }
    }

    // 设置数据
    private void setData(boolean isRefresh, List data) {
        // Advanced before the end-of-list check, on the refresh path as well as the append path.
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // The refresh path replaces every row; loadMore always passes false, so pages are
            // appended.
            goodsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }
        // For example, a page of 12 items is below 20, so load-more ends. A page of 20 or more
        // keeps it open.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            goodsAdapter.loadMoreEnd(isRefresh);
        } else {
            if (data == null || data.isEmpty()) {
                goodsAdapter.loadMoreEnd(isRefresh);
            } else {
                // In this branch size is at least PAGE_SIZE, so data is non-empty here and the
                // next scroll asks for the next page.
                goodsAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Stores the position under "idx" in the arguments; this class never reads it.
     */
    public static CommonInBaseFrament newInstance(int position) {
        CommonInBaseFrament showFragment = new ShopGiftExchangeFragment();
        Bundle args = new Bundle();
        args.putInt("idx", position);
        showFragment.setArguments(args);
        return showFragment;
    }

    @Override
    protected int getContentViewID() {
        // Layout that initView searches for rv_list.
        return R.layout.fragment_sign_exchange;
    }
}
