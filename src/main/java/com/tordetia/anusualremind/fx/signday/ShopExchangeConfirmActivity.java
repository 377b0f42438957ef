/*
 * Shows a confirmation screen for redeeming one goods item passed in the launching intent, with
 * its thumbnail, name, coin cost, sold count and a delivery address. On creation it registers a
 * local broadcast receiver for WeChat pay results, then fetches the user's address list and
 * pre-selects the first entry if it is marked default. Picking another address returns through
 * onActivityResult. Confirming asks the server for a unified order and hands the returned prepay
 * parameters to the WeChat app. The receiver later hides the progress dialog and shows a success
 * or failure dialog; on failure it reports the saved trade number to the server, and that number
 * is cleared on first use.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.AddressItemVo;
import com.tordetia.anusualremind.controller.vo.AddressModel;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.RepVo;
import com.tordetia.anusualremind.controller.vo.WxPayVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.wtbx.MD5Util;
import com.tordetia.anusualremind.wtbx.ParamsUtil;
import com.tordetia.anusualremind.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ShopExchangeConfirmActivity extends BaseActivity {

    /****************************资源区域*****************************************/
    View iv_back;
    View ll_selected_address;

    View tv_confirm_exchange;/*确认兑换*/

    TextView  tv_goods_title;/*商品标题*/
    TextView  tv_goods_coin;/*兑换需要*/
    TextView  tv_goods_exchange_count;/*商品已兑换*/
    TextView  tv_goods_count;/*商品数量*/
    TextView  tv_order_all_price;/*订单金额*/
    TextView  tv_order_exp_price;/*需要支付*/
    ImageView iv_thumb;


    View ll_not_address;//无地址
    View ll_has_address;//有地址
  TextView  tv_recv_people;//地址收件人名字
  TextView   tv_isdef_address;//地址默认地址
    TextView   tv_recv_phone;//收件人电话
  TextView   tv_recv_address;//地址详情
    View lil_toolbar;
    ShopSimpleImgTipDialog shopSimpleImgTipDialog;

    /****************************资源区域*****************************************/

    /****************************参数区域*****************************************/
    int pageNo = 0;
    int PAGE_SIZE = 15;


    /**
     * Set once in onCreate from the "itemObj" intent extra. The activity finishes before any view
     * is set up when it is null, so initView and the pay receiver read it without checking.
     */
    GoodsItemVo itemObj;//兑换的商品对象
    /**
     * Null until the default-address request or the address picker supplies one. unifiedOrder
     * refuses to start while it is null, and fillAdressInfo uses it to choose between the
     * has-address and no-address panels.
     */
    AddressItemVo addressItemVo;//兑换的地址对象


    /**
     * Created and registered with Common.WeChatID in onCreate; isWxAppInstalled reports false
     * while it is still null.
     */
    private IWXAPI api;

    /****************************参数区域*****************************************/
    /****************************消息推送相关接口***********************************/
    private MessageReceiver payReceiver;

    /**
     * Handles the pay-result broadcast. Its int extra "result" is 1 for success; any other value,
     * including the default 4 when the extra is missing, takes the failure path.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(WXPayEntryActivity.Pay_Success_By_WX, intent.getAction())) {
                int resultIN = intent.getIntExtra("result", 4);//默认支付失败

                // Posting defers the dialog work to a later turn of the current thread's message
                // loop. The Runnable reads itemObj and shopSimpleImgTipDialog, which onCreate set
                // before registering this receiver.
                new Handler().post(new Runnable() {
                    public void run() {
                        //在这里可以把ui更新

                        hideDialog();
                        if (resultIN == 1) {
                            //成功
                             //展示信息
                            String url = ServiceApi.getImgUrl(itemObj.getThumb());
                            shopSimpleImgTipDialog.updateUIAndShow(true,"兑换成功", itemObj.getGoodsname(),url);

                        } else {
                            //失败
                            //展示信息
                            String url = ServiceApi.getImgUrl(itemObj.getThumb());
                            // On failure payFaileCall sends the tradeno saved by unifiedOrder,
                            // then clears it, so a repeated failure broadcast for the same trade
                            // sends nothing more.
                            shopSimpleImgTipDialog.updateUIAndShow(true,"兑换失败", itemObj.getGoodsname(),url);
                            //失败支付 通知后台
                            payFaileCall();
                        }
                    }
                });

            }
        }
    }

    public void registerPushReceiver() {
        payReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(WXPayEntryActivity.Pay_Success_By_WX);
        // Registered only with LocalBroadcastManager, so only broadcasts sent through it inside
        // this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
    }

    private void unregisterPushReceiver() {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
        }
    }

    @Override
    protected void onDestroy() {

        // If onCreate finished early because the item was missing, payReceiver is still null and
        // nothing is unregistered.
        unregisterPushReceiver();
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ft_sign_exchange_confirm);
        setStatusBarFullTransparent();//透明状态栏
        itemObj = (GoodsItemVo) getIntent().getSerializableExtra("itemObj");

        if (itemObj == null) {
            toastLong("请稍后再试!");
            finish();
            return;
        }
        // Order matters here: the tip dialog and the WeChat API must exist before the receiver can
        // fire, initView reads itemObj and finds the views, refresh_theme needs those views, and
        // the address request runs last to fill them.
        shopSimpleImgTipDialog=new ShopSimpleImgTipDialog(this);
        api = WXAPIFactory.createWXAPI(this, Common.WeChatID, false);
        api.registerApp(Common.WeChatID);
        registerPushReceiver();
        initView();
        refresh_theme();
        loadDataAdressGetDefault();
    }


    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        ll_selected_address = findViewById(R.id.ll_selected_address);
        tv_confirm_exchange = findViewById(R.id.tv_confirm_exchange);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_goods_coin = (TextView) findViewById(R.id.tv_goods_coin);
        tv_goods_exchange_count = (TextView) findViewById(R.id.tv_goods_exchange_count);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_order_all_price = (TextView) findViewById(R.id.tv_order_all_price);
        tv_order_exp_price = (TextView) findViewById(R.id.tv_order_exp_price);
        iv_thumb = (ImageView) findViewById(R.id.iv_thumb);

        ll_not_address = findViewById(R.id.ll_not_address);
        ll_has_address = findViewById(R.id.ll_has_address);

        tv_recv_people = (TextView) findViewById(R.id.tv_recv_people);
        tv_isdef_address = (TextView) findViewById(R.id.tv_isdef_address);
        tv_recv_phone = (TextView) findViewById(R.id.tv_recv_phone);
        tv_recv_address = (TextView) findViewById(R.id.tv_recv_address);

        lil_toolbar=findViewById(R.id.lil_toolbar);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_selected_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户选择地址

                Intent intent = new Intent(mpActivity, ShopUserAddressManagerActivity.class);
                // Request code 20 is the one onActivityResult checks before reading the chosen
                // address.
                startActivityForResult(intent, 20);
            }
        });

        tv_confirm_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认兑换 去微信支付


                if(isWxAppInstalled()){
                    unifiedOrder();//统一微信下单
                }else{
                   toastLong("请先安装微信");
                }

            }
        });



        //商品列表参数
        //商品缩略图
        ImageLoader.loadByError(this, ServiceApi.getImgUrl(itemObj.getThumb()), iv_thumb);
        String title=itemObj.getGoodsname();
        if(Common.isNotEmpty(title)){
            tv_goods_title.setText(title);
        }else{
            tv_goods_title.setText("未获取商品名称");
        }
        int coin=itemObj.getCoin();
        tv_goods_coin.setText(coin+"金币可兑换");
      // The sold count is formatted by ServiceApi.textFormatSimpleThousandShow before being
      // wrapped in the label text.
      String exgChange="已兑换"+  ServiceApi.textFormatSimpleThousandShow(itemObj.getSold())+"件";
        tv_goods_exchange_count.setText(exgChange);

    }

    /**
     * 加载默认地址数据
     */
    private void loadDataAdressGetDefault() {
        // With no stored uname, no request is made and fillAdressInfo is never called, so the
        // address panels keep their layout state.
        String uuname = SharedPreferencesUtil.getUNameUUID();

        if (Common.isNotEmpty(uuname)) {
            HashMap<String, Object> requestData = new HashMap<>();
            requestData.put("uname", uuname);


            showDialog();
            ServiceApi.processApi("index/user/addressList",
                    requestData, new ServiceApi.ApiCallback() {
                        public void onResponse(boolean isSuccess, Call call, final Response response) throws IOException {
                            // The progress dialog is hidden as soon as any response arrives,
                            // whether or not it succeeded.
                            hideDialog();
                            if (isSuccess && response != null) {

                                final String body = response.body().string();

                                if (Common.isNotEmpty(body)) {

                                    final AddressModel addressModel = AddressModel.convertJson(body);
                                    if (addressModel != null) {

                                        List<AddressItemVo> list = addressModel.getList();

                                        if (list != null && !list.isEmpty()) {

                                            //默认地址
                                            AddressItemVo item = list.get(0);
                                            if (item != null && item.getIsdefault() == 1) {
                                                addressItemVo = item;
                                                // runOnUiThread puts the view updates on the main
                                                // thread, whatever thread delivers this callback.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        fillAdressInfo();

                                                    }
                                                });
                                            }


                                        }


                                    }
                                }
                            }

                        }
                    });
        }


    }

    /**
     * 填充地址信息
     */
    void fillAdressInfo() {
        //填充地址信息
        if (addressItemVo != null) {
            tv_recv_people.setText(addressItemVo.getConsignee());
            if (addressItemVo.getIsdefault() == 1) {
                tv_isdef_address.setVisibility(View.VISIBLE);
            } else {
                tv_isdef_address.setVisibility(View.GONE);
            }

            tv_recv_phone.setText(addressItemVo.getPhone());
            // The city field has its commas turned into spaces and is joined to the street
            // address. For example, city "A,B" and address "X" display as "A B X"; an empty city
            // displays as " X".
            String adress = addressItemVo.getCity();
            if (Common.isNotEmpty(adress)) {
                adress = adress.replaceAll(",", " ");
            } else {
                adress = "";
            }

            tv_recv_address.setText(adress + " " + addressItemVo.getAddress());

            ll_has_address.setVisibility(View.VISIBLE);
            ll_not_address.setVisibility(View.GONE);
        } else {

            ll_has_address.setVisibility(View.GONE);
            ll_not_address.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 兑换商品
     */
    private void mallBuy() {
        // Both the item and the address need a positive id before the purchase request is sent;
        // the request always asks for a count of 1.
        if (itemObj == null || itemObj.getId() < 1) {
            toastLong("抱歉没有该产品");
            return;
        }
        //兑换地址
        if (addressItemVo == null || addressItemVo.getId() < 1) {
            toastLong("请选择您的地址");
            return;
        }
        String uname = SharedPreferencesUtil.getUNameUUID();

        if (Common.isNotEmpty(uname)) {
            HashMap<String, Object> requestData = new HashMap<>();
            requestData.put("uname", uname);
            requestData.put("goodsid", itemObj.getId());
            requestData.put("cnt", 1);
            requestData.put("address", addressItemVo.getId());


            ServiceApi.processApi("index/mall/buy",
                    requestData, new ServiceApi.ApiCallback() {
                        public void onResponse(boolean isSuccess, Call call, final Response response) throws IOException {

                            if (isSuccess && response != null) {
                                String body = response.body().string();
                                Log.e("ServiceApi", "body=>" + body);
                                if (Common.isNotEmpty(body)) {
                                    //{"result":0}兑换商品成功
                                    if (body.indexOf("\"result\":0") > -1) {

                                        toastLong("兑换成功!");
                                        return;
                                    }
                                    RepVo vo = RepVo.convertJson(body);
                                    if (vo != null && Common.isNotEmpty(vo.getMsg())) {
                                        toastLong(vo.getMsg());
                                        return;
                                    }


                                }


                            }
                            Log.e("ServiceApi", "error=>error");

                        }
                    });
        }

    }


    /**
     * 选择寄送地址完成
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without the "itemObjForResult" extra leaves addressItemVo null, which switches
        // the screen back to the no-address panel.
        if (resultCode == RESULT_OK && requestCode == 20) {
            //重新选择了地址 刷新地址
            AddressItemVo itemVo = (AddressItemVo) data.getSerializableExtra("itemObjForResult");
            addressItemVo = itemVo;
            fillAdressInfo();
        }
    }



    /**
     * Both are filled from the unified-order response. tradeno is read and cleared by
     * payFaileCall; orderid is only stored.
     */
    int orderid = 0;
    String tradeno = "";

    /**
     * Asks the server to create the order and WeChat prepay parameters, then hands them to the
     * WeChat app. Once the payment starts, the progress dialog shown here is hidden by the
     * pay-result receiver; a failed order response hides it in this callback.
     */
    public void unifiedOrder() {

        if (itemObj == null) {
            toastLong("商品不能为空");
            return;
        }
        if(addressItemVo==null){
            toastLong("请添加地址");
            return;
        }
        HashMap<String, Object> requestData = new HashMap<>();

        requestData.put("goodsid", itemObj.getId());
        requestData.put("cnt", 1);
        requestData.put("address", addressItemVo.getId());
        showDialog();

        ServiceApi.unifiedOrder(requestData, new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(final boolean isSuccess, okhttp3.Call call, final Response response) throws IOException {

                // Only HTTP status 200 counts as success; the isSuccess flag is not consulted.
                // Every early exit hides the dialog, because after a parse failure no pay result
                // will arrive to hide it.
                if (response.code() == 200) {

                    final String body = response.body().string();
                    if (body == null) {
                        hideDialog();
                        return;
                    }

                    final WxPayVo vo = WxPayVo.convertJson(body);
                    if (vo != null) {
                        Log.e("ServiceApi", "vo.toString 111()=>" + vo.toString());
                    } else {
                        Log.e("ServiceApi", "error==>null ");
                        hideDialog();
                        return;
                    }
                    orderid = vo.getOrderid();
                    tradeno = vo.getTradeno();
                    // The server-built parameters, including its sign, are passed on unchanged.
                    // sendReq opens the WeChat app, whose result comes back later through the
                    // broadcast receiver.
                    PayReq isReqOk = genPayReq_bean(vo);
                    api.sendReq(isReqOk);
                    Log.e("ServiceApi", "isReqOk==>" + "isReqOk");
                } else {
                    hideDialog();
                }

            }
        });


    }


    /**
     * Copies the server's prepay fields one to one into a PayReq. packageValue is the fixed
     * "Sign=WXPay" that WeChat's app-pay request uses.
     */
    private PayReq genPayReq_bean(WxPayVo vo) {

        String appid = vo.getAppid();
        String partnerid = vo.getPartnerid();
        String prepayid = vo.getPrepayid();
        String noncestr = vo.getNoncestr();
        String timestamp = vo.getTimestamp();
        String sign = vo.getSign();


        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        Log.e("ServiceApi", "11111===>" + req.sign);

        return req;
    }

    /**
     * Builds a PayReq from a map and signs it on the device with the map's apikey. The params are
     * added in ascending key order (appid, noncestr, package, partnerid, prepayid, timestamp), and
     * genPackageSign joins them in exactly that order.
     */
    private PayReq genPayReq(Map<String, String> map) {
        String appID = map.get("partnerappid");
        String partnerId = map.get("partnerid");
        String apiKey = map.get("apikey");
        String prepay_id = map.get("prepayid");
        String nonceStr = map.get("nonecstr");
        String timeStart = map.get("timeStart");
        String fee = map.get("amount");
        String body = map.get("productName");

        PayReq req = new PayReq();
        req.appId = appID;
        req.partnerId = partnerId;
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStart;

        List<ParamsUtil.ParamsTwo<String, String>> params = new LinkedList<ParamsUtil.ParamsTwo<String, String>>();
        params.add(ParamsUtil.getInstance().create("appid", req.appId));
        params.add(ParamsUtil.getInstance().create("noncestr", req.nonceStr));
        params.add(ParamsUtil.getInstance().create("package", req.packageValue));
        params.add(ParamsUtil.getInstance().create("partnerid", req.partnerId));
        params.add(ParamsUtil.getInstance().create("prepayid", req.prepayId));
        params.add(ParamsUtil.getInstance().create("timestamp", req.timeStamp));
        req.sign = genPackageSign(apiKey, params);
        return req;
    }

    /**
     * Joins the pairs as key=value& in list order, appends key=apiKey, takes the MD5 and
     * uppercases it. For example, [appid=a, noncestr=n] with key k hashes the string
     * "appid=a&noncestr=n&key=k".
     */
    private String genPackageSign(String apiKey, List<ParamsUtil.ParamsTwo<String, String>> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            ParamsUtil.ParamsTwo<String, String> paramsTwo = params.get(i);
            sb.append(paramsTwo.first);
            sb.append('=');
            sb.append(paramsTwo.second);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);

        String appSign = MD5Util.encrypt2MD5String(sb.toString());
        // An empty or null digest is returned as it is, without uppercasing.
        if (!TextUtils.isEmpty(appSign)) {
            appSign = appSign.toUpperCase();
        }
        return appSign;
    }


    public boolean isWxAppInstalled() {
        if (api != null) {
            return api.isWXAppInstalled();
        } else {
            return false;
        }
    }

    /**
     * 刷新主题色
     */
    @Override
    public void refresh_theme(){
        // The views are null until initView runs, so a call before then does nothing.
        if(lil_toolbar!=null&&tv_confirm_exchange!=null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            tv_confirm_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    /**
     * 交易失败 通知服务器
     */
    public void payFaileCall(){

        // tradeno is copied and cleared before the request, so only the first call after a unified
        // order reports anything. It is cleared even when no uname is found, and then the failure
        // is never reported.
        if (Common.isNotEmpty(tradeno)) {
            String tradeno_temp = tradeno;
            tradeno = "";

            // The user id comes from MainActivity's uname-or-device-id lookup here, not from the
            // shared-preferences uname that the other requests use.
            String uuname = MainActivity.getInstance().getUnameOrDeviedId();
            if (Common.isNotEmpty(uuname)) {
            HashMap<String, Object> requestData = new HashMap<>();

            requestData.put("uname", uuname);
            requestData.put("tradeno", tradeno_temp);

            ServiceApi.processApi("index/mall/clientpayfaile",
                    requestData, new ServiceApi.ApiCallback() {
                        public void onResponse(boolean isSuccess, okhttp3.Call call, final Response response) throws IOException {


                            if (isSuccess && response != null) {
                                // The body is read and discarded; the result of the failure report
                                // does not affect the screen.
                                response.body().string();

                            }

                        }
                    });
            }
        }

    }

}
