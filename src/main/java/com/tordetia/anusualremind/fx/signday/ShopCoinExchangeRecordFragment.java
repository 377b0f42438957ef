/*
 * Shows the user's coin exchange orders as a paged list that loads more rows as the user scrolls.
 * initViewsAndEvents finds the views, then builds the adapter once, which also hooks up load-more
 * and requests the first page. loadMore sends the page request through ServiceApi, and the
 * callback posts every view change to the UI thread. There, setData appends rows and advances
 * pageNo, or postLoadFail marks the load as failed. pageNo is shared by the request and the UI
 * updates, and it decides whether the empty view is shown.
 */
package com.tordetia.anusualremind.fx.signday;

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
import com.tordetia.anusualremind.controller.vo.OrderItemVo;
import com.tordetia.anusualremind.controller.vo.OrderModel;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.list.decoration.LinearDividerDecoration;
import com.tordetia.anusualremind.net.ServiceApi;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCoinExchangeRecordFragment extends CommonInBaseFrament {
    RecyclerView rv_list;
    BaseQuickAdapter<OrderItemVo, BaseViewHolder> goodsAdapter;
    View ll_empty_view;


    @Override
    protected int getContentViewID() {
        return R.layout.fragment_sign_exchange;
    }
    @Override
    protected void initViewsAndEvents(View mRoot, Bundle savedInstanceState) {
        // initView must run first, because initAdapt binds load-more and the divider to rv_list.
        initView(mRoot);
        initAdapt();
    }
    private void initView(View view){
        rv_list  = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(baseActivity));
        ll_empty_view = view.findViewById(R.id.ll_empty_view);
    }
    private void initAdapt(){
        // The null check means the adapter, the listener and the first request are set up only
        // once for this fragment instance.
        if(goodsAdapter == null){
            // goodsList is a field initialized when the fragment is constructed, so it is non-null
            // here and becomes the adapter's backing list.
            goodsAdapter = new BaseQuickAdapter<OrderItemVo, BaseViewHolder>(R.layout.item_sign_exchange_record, goodsList) {
                @Override
                protected void convert(BaseViewHolder helper, OrderItemVo item) {
                    ImageView iv_thumb = helper.getView(R.id.iv_thumb);
                    TextView tv_goods_title = helper.getView(R.id.tv_goods_title);
                    TextView tv_goods_coin = helper.getView(R.id.tv_goods_coin);
                    TextView tv_goods_sold = helper.getView(R.id.tv_goods_sold);
                    TextView tv_goods_ex01 = helper.getView(R.id.tv_goods_ex01);
                    TextView tv_goods_ex02 = helper.getView(R.id.tv_goods_ex02);
                    TextView tv_goods_ex03 = helper.getView(R.id.tv_goods_ex03);
                    String thumb = ServiceApi.getImgUrl(item.getThumb());
                    ImageLoader.loadByError(mContext,  thumb, iv_thumb);
                    String name = item.getGoodsname();
                    if (Common.isNotEmpty(name)){
                        tv_goods_title.setText(name);
                    }else{
                        tv_goods_title.setText("未获取商品名称");
                    }
                    tv_goods_ex01.setText("提现金额: ");
                    tv_goods_ex01.setVisibility(View.GONE);
                    int state = item.getOrdstate();
                    // extfee is in hundredths; for example, 150 shows as 1.5.
                    tv_goods_ex02.setText("提现金额: "+changeF2Y(item.getExtfee()));
                    // Any state of 10 or above counts as success, 0 as in progress, and every
                    // other value as failure.
                    if(state >= 10){
                        tv_goods_ex03.setText("提现成功");
                    }else if( state == 0){
                        tv_goods_ex03.setText("提现中");
                    }else{
                        String text = "提现失败";
                        // Only states 8 and 9 append the express field as a failure reason, and
                        // only when it is non-empty.
                        if( state == 8 || state == 9){
                            String mark = item.getExpress();
                            if(Common.isNotEmpty(mark)) text= "提现失败:"+mark;
                        }
                        tv_goods_ex03.setText( text);
                    }
                    tv_goods_coin.setText(item.getCoin()+"金币可兑换");
                    String intime = item.getIntime();
                    if(Common.isNotEmpty(intime)){
                        // intime is expected as "yyyy-MM-dd HH:mm:ss". Only an exact two-part
                        // split gives "yyyy.MM.dd"; anything else falls back to the generic label.
                        String[] datas = intime.split(" ");
                        String txt = null;
                        if(datas!=null && datas.length == 2){
                            txt = datas[0].replaceAll("-", ".");
                        }
                        if(txt!=null)
                            tv_goods_sold.setText(txt + "日兑换");
                        else
                            tv_goods_sold.setText("已兑换");
                    }else{
                        tv_goods_sold.setText("已兑换");
                    }
                }
            };
            // The adapter calls loadMore when rv_list is scrolled to its end.
            goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv_list);

            int space = ConvertUtils.dp2px(10);
            final LinearDividerDecoration divider = new LinearDividerDecoration(baseActivity,
                    1, space);
            rv_list.addItemDecoration(divider);
            rv_list.setAdapter(goodsAdapter);
            // Requests the first page (pageNo 0).
            loadMore();
        }
    }
    /**
     * Divides by 100 and keeps the exact decimal. 1234 gives "12.34", 5 gives "0.05" and 100 gives
     * "1". Division by 100 always terminates, so divide without a scale cannot throw here.
     */
    public static String changeF2Y(int coin){
        Long amount_value = Long.valueOf(coin);
        BigDecimal bd = BigDecimal.valueOf(amount_value);
        BigDecimal decimal = new BigDecimal(100);
        String result = bd.divide(decimal).toString();
        return result;
    }
    /**
     * pageNo is zero-based and only grows in setData, so 0 means no page has loaded yet.
     */
    int pageNo = 0;int PAGE_SIZE = 20;
    private void loadMore(){
        Log.e("adcente", "===>loadMore");
        String uname = SharedPreferencesUtil.getUNameUUID();
        // Without a stored user name, no request is sent and the adapter's load state is left
        // untouched.
        if(Common.isNotEmpty(uname)){
            Log.e("adcente", "===>111 loadMore");
            HashMap<String,Object> params = new HashMap<>();
            params.put("uname", uname);
            params.put("pageno", new Integer(pageNo));
            params.put("pagesize", PAGE_SIZE);
            params.put("gtype", 1);
            ServiceApi.processApi("index/mall/userOrderList", params, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccessful, Call call, Response response) throws IOException {
                    // A failed call, an empty body, a failed parse or a nonzero result all fall
                    // through to postLoadFail.
                    if(isSuccessful && response != null) {
                        String json = response.body().string();
                        if(Common.isNotEmpty(json)){
                            final OrderModel resBase = OrderModel.convertJson(json);
                            if (resBase != null && resBase.getResult().intValue() == 0) {
                                final List<OrderItemVo> resVos= resBase.getList();
                                if (resVos != null && !resVos.isEmpty()) {
                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The first non-empty page hides the empty view.
                                            if(pageNo == 0) ll_empty_view.setVisibility(View.GONE);
                                            setData(false, resVos);
                                        }
                                    });
                                }else{
                                    // An empty page ends load-more; the empty view shows only for
                                    // the first page.
                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageNo == 0) ll_empty_view.setVisibility(View.VISIBLE);
                                            goodsAdapter.loadMoreEnd(false);
                                        }
                                    });
                                }
                                // Skips postLoadFail once a valid result has been handled.
                                return;
                            }

                        }
                    }
                    postLoadFail();
                }
            });
        }
    }
    private void postLoadFail(){
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goodsAdapter.loadMoreFail();
            }
        });
    }
    private void setData(boolean isRefresh, List<OrderItemVo> data) {
        // Advanced first, so the next loadMore asks for the following page.
        pageNo++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            goodsAdapter.setNewData(data);/*刷新用新数据替换adapter的数据*/
        } else {
            if (size > 0) {
                goodsAdapter.addData(data);/*非刷新直接将新数据丢进数据集*/
            }
        }
        // A short page ends loading. For example, 20 rows calls loadMoreComplete and allows
        // another request, while 7 rows calls loadMoreEnd.
        if (size < PAGE_SIZE || data == null || data.isEmpty()) {
            goodsAdapter.loadMoreEnd(isRefresh);/*没有更多数据*/
        } else {
            goodsAdapter.loadMoreComplete();/*因为正常情况仍有更多数据，设置状态为load更多完成*/
        }
    }
    List<OrderItemVo> goodsList = new ArrayList<>();

    /**
     * The index is stored in the arguments under the key "idx".
     */
    public static CommonInBaseFrament newInstance(int index) {

        Bundle args = new Bundle();
        args.putInt("idx", index);
        CommonInBaseFrament fragment = new ShopCoinExchangeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
