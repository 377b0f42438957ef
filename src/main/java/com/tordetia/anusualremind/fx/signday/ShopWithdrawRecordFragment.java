/*
 * Shows a two-column grid of shop goods fetched page by page from the "index/mall/goodslist"
 * endpoint, and opens a detail screen when an item is tapped. initAdapt builds the adapter once,
 * wires load-more and item clicks, then requests the first page. Later pages are requested
 * whenever the adapter asks for more. loadMore sends the request, and its callback parses the body
 * into a GoodsModel and hands the list to setData on the UI thread. setData advances pageNo and
 * decides whether paging continues. pageNo, goodsList and goodsAdapter are the state these steps
 * share.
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

public class ShopWithdrawRecordFragment extends CommonInBaseFrament {

    View iv_back;
    View tv_exchange_record;

    RecyclerView rv_list;
    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;
    /**
     * The page index is sent as "pageno". It starts at 0 and moves only when setData receives a
     * page, so a failed load asks for the same page again.
     */
    int pageNo = 0; //默认0
    /**
     * setData compares each page's size against this threshold, while the request itself sends a
     * literal 20.
     */
    int PAGE_SIZE = 20;
    List<GoodsItemVo> goodsList = new ArrayList<>();

    @Override
    protected void initViewsAndEvents(View rootView, Bundle mSavedInstanceState) {
        // initView must run first, because the adapter's load-more hookup and setAdapter both use
        // rv_list.
        initView(rootView);
        initAdapt();
    }

    private void initView(View rootView) {
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(baseActivity, 2));
    }

    private void initAdapt() {
        // The null check keeps the adapter, its listeners and the first load from being set up
        // twice if the views are initialised again on the same fragment instance.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseQuickAdapter<GoodsItemVo, BaseViewHolder>(R.layout.item_sign_shophome_fix2, goodsList) {
                @Override
                protected void convert(BaseViewHolder helper, GoodsItemVo itemVo) {
                    ImageView iv_thumb = helper.getView(R.id.iv_thumb);
                    TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = helper.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = helper.getView(R.id.tv_goods_sold);

                    //set thumbnail
                    String thumbUrl = itemVo.getThumb();
                    // ServiceApi turns the stored thumb value into the image URL that is loaded.
                    String tUrl = ServiceApi.getImgUrl(thumbUrl);
                    ImageLoader.loadByError(mContext, tUrl, iv_thumb);

                    //set title
                    String goodsTitle = itemVo.getGoodsname();
                    if (Common.isNotEmpty(goodsTitle)) {
                        tv_goods_title.setText(goodsTitle);
                    } else {
                        tv_goods_title.setText("未获取商品名称");
                    }

                    //tv_goods_coin
                    tv_goods_coin.setText(itemVo.getCoin() + "金币可兑换");
                    // The sold count goes through ServiceApi's thousand formatter before it is
                    // wrapped in the label text.
                    tv_goods_sold.setText("已兑换" + ServiceApi.textFormatSimpleThousandShow(itemVo.getSold()) + "件");
                }
            };
            // Passing rv_list ties the load-more trigger to scrolling in that list. Each trigger
            // calls loadMore for the page at pageNo.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);
            int dw = ConvertUtils.dp2px((float) 10);
            LinearDividerDecoration gridDividerDecoration = new LinearDividerDecoration(baseActivity, 1, dw);
            rv_list.setAdapter(goodsAdapter);

            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(baseActivity, ShopDetailActivity.class);
                    // position indexes goodsList directly. The chosen GoodsItemVo goes to
                    // ShopDetailActivity under the extra key "itemObj", which that activity must
                    // read with the same key.
                    intent.putExtra("itemObj", goodsList.get(position));
                    baseActivity.startActivity(intent);
                }
            });

            // Requests page 0 right after setup instead of waiting for a scroll.
            loadMore();//加载
        }
    }

    private void loadMore() {
        // Without a user name or device id, no request is made and the adapter is not told, so its
        // load-more state stays as it was.
        String uName = MainActivity.getInstance().getUnameOrDeviedId();
        if (Common.isNotEmpty(uName)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("uname", uName);
            // The request carries the current pageNo; after two delivered pages it sends 2.
            map.put("pageno", new Integer(pageNo));
            map.put("pagesize", 20);
            ServiceApi.processApi(
                    "index/mall/goodslist", map, new ServiceApi.ApiCallback() {
                        @Override
                        public void onResponse(boolean isHttps, Call call, Response response) throws IOException {
                            // setData only runs after a successful call with a non-empty body, a
                            // parsed model and a non-null list. Any other outcome marks the
                            // load as failed so the adapter can retry.
                            boolean delivered = false;
                            if (isHttps) {
                                if (response != null) {
                                    String dataJson = response.body().string();
                                    if (Common.isNotEmpty(dataJson)) {
                                        GoodsModel goodsModel = GoodsModel.convertJson(dataJson);
                                        if (goodsModel != null) {
                                            List<GoodsItemVo> listGoods = goodsModel.getList();
                                            // an empty page still goes to setData so loading ends
                                            if (listGoods != null) {
                                                delivered = true;
                                                // Adapter changes must happen on the UI thread, so
                                                // the parsed list is posted there rather than
                                                // applied inside the callback.
                                                baseActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setData(false, listGoods);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                }
                            }
                            // The failure path also posts to the UI thread. loadMoreFail keeps
                            // load-more available, so the same page can be requested again.
                            if (!delivered) {
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goodsAdapter.loadMoreFail();
                                    }
                                });
                            }
                        }
                    }
            );
        }
    }

    private void setData(boolean refresh, List data) {
        // pageNo advances even for an empty page, so any later request asks for the following
        // page.
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (refresh) {
            // refresh replaces the adapter's data with this page. Every call from loadMore passes
            // false, so pages are appended instead.
            goodsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);
            }
        }
        // A page of 20 or more keeps load-more open. Anything shorter ends paging: 20 items then 7
        // gives two pages, and the second one stops further loads.
        if (size >= PAGE_SIZE && data != null && !data.isEmpty()) {
            goodsAdapter.loadMoreComplete();
        } else {
            // refresh is passed as loadMoreEnd's flag, so the end footer stays visible after an
            // append (false) and is hidden after a refresh (true).
            goodsAdapter.loadMoreEnd(refresh);
        }
    }

    public static CommonInBaseFrament newInstance(int index) {
        CommonInBaseFrament fragment = new ShopWithdrawRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("idx", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_sign_exchange;
    }
}
