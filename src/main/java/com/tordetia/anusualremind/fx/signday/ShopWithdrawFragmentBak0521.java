/*
 * Shows a grid of goods that can be bought with coins, plus an optional separate new-user offer,
 * and lets a logged-in user pick one and place an exchange order. The first onResume calls
 * goodslistExchangeLoad. It parses the server list on the callback thread, takes a leading type-1
 * item out as the new-user offer, stores bindtype and coin, and then refreshes the list and views
 * in runOnUiThread. currentIdx_exchange is the selection state shared by the grid adapter, the
 * new-user option and exchangeCoin, and -1 stands for the new-user option. The bind button runs
 * thirdLogin or the SMS dialog, and both end in bindWxOrSms, which reloads the list after a
 * successful bind.
 */
package com.tordetia.anusualremind.fx.signday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.BigDecimalUtils;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.controller.vo.GoodsModel;
import com.tordetia.anusualremind.controller.vo.RepFeeVo;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

 public class ShopWithdrawFragmentBak0521 extends CommonInBaseFrament {

    /**
     * Stores the index under the "idx" argument key; no code in this class reads that argument
     * back.
     */
    public static CommonInBaseFrament newInstance(int idx) {
        CommonInBaseFrament fragment = new ShopWithdrawFragmentBak0521();
        Bundle args = new Bundle();
        args.putInt("idx", idx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_sign_withdraw;
    }

     @Override
     public void onResume() {
         super.onResume();
         // Only the first resume loads the list, because the flag is never reset here; later
         // reloads come only from bindWxOrSms after a successful bind.
         if (!isLoadingFirst){
             isLoadingFirst = true ;
             goodslistExchangeLoad();
         }
     }

     /**
      * Coin-to-money rate kept as a string for BigDecimalUtils.multiplyRound_Dot2; it is read only
      * from preferences and the server load does not change it.
      */
     String coinRate = "0" ;
     boolean isLoadingFirst = false ;

     /**
      * Resolved once in initViewsAndEvents and shared by the adapter and the new-user option, so
      * both always use the same two colors.
      */
     private int color_exchange_unSelected;
     private int color_exchange_Selected;


     @Override
     protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
         // Created eagerly because the exchange response handlers call it without a null check.
         dialogTip = new ShopWithDrawTipDialog(baseActivity);
         color_exchange_unSelected = getResources().getColor(R.color.color_202_cacaca);
         color_exchange_Selected = getResources().getColor(R.color.color_shop_title);
         // Shows the stored balance at once; goodslistExchangeLoad later overwrites coin with the
         // server value.
         coin = SharedPreferencesUtil.getInstance().getCoin();
         coinRate = SharedPreferencesUtil.getInstance().getCoinRate();
         initUI(rootView);
         refresh_theme();
     }

     GridView grid_view;
     View ll_tx_new_wrapper, ll_tx_new_act;
     TextView ll_tx_new_price, ll_tx_new_coin;
     /**
      * Holds the first server item when its type is 1, after removing it from the grid list; it is
      * null when the first item has any other type.
      */
     GoodsItemVo goodsItemVoNewManAction;
     View ll_newaction;

     private void initUI(View rootView) {
         tv_confirm_exchange = rootView.findViewById(R.id.tv_confirm_exchange);
         grid_view = rootView.findViewById(R.id.grid_view);

         ll_tx_new_wrapper = rootView.findViewById(R.id.ll_tx_new_wrapper);
         ll_tx_new_act = rootView.findViewById(R.id.ll_tx_new_act);
         ll_tx_new_price = rootView.findViewById(R.id.ll_tx_new_price);
         ll_tx_new_coin = rootView.findViewById(R.id.ll_tx_new_coin);

         rel_bind = rootView.findViewById(R.id.rel_bind);
         tv_coin = rootView.findViewById(R.id.tv_coin);
         // The adapter reads the outer listGoodsExchange and currentIdx_exchange directly, so
         // changes to either need notifyDataSetChanged on the UI thread.
         adapterExchange = new ShopWithdrawFragmentBak0521.ImageAdapter(baseActivity);
         grid_view.setAdapter(adapterExchange);

         ll_newaction = rootView.findViewById(R.id.ll_newaction);
         ll_rel_bind_wrapper = rootView.findViewById(R.id.ll_rel_bind_wrapper);
         tv_bind_info = rootView.findViewById(R.id.tv_bind_info);

         ll_tx_new_wrapper.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Setting the index to -1 selects the new-user option; the grid redraw then greys
                 // every cell because no position equals -1. A second click while already -1
                 // changes nothing.
                 if (currentIdx_exchange !=  -1){
                     currentIdx_exchange = -1 ;
                     ll_tx_new_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_yellow);
                     ll_tx_new_price.setTextColor(color_exchange_Selected);
                     ll_tx_new_coin.setTextColor(color_exchange_Selected);
                     if (null != adapterExchange && adapterExchange.getCount() > 0) {
                         adapterExchange.notifyDataSetChanged();
                     }
                 }
             }
         });

         rel_bind.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // bindtype stays -1 until a load succeeds, so a click before that only shows a
                 // reload prompt.
                 if (!SharedPreferencesUtil.isLogIn()){
                     toastLong("请先登录");
                     return ;
                 }

                 if (bindtype < 0){
                     toastLong("加载异常,请重新加载");
                     return;
                 }

                 // Types 0 and 1 start WeChat authorization with the author dialog shown; the
                 // dialog is closed by thirdLogin's error or cancel callbacks or by bindWxOrSms's
                 // result. Type 10 opens the SMS dialog, whose input returns through
                 // dilogInputSmsCallBack, and any other value such as 11 does nothing.
                 if (bindtype == 1 || bindtype == 0){
                     if (isWxAppInstalled()) {
                         if (dialogAuthoer == null) dialogAuthoer = new ShopWithDrawAuthorDialog(baseActivity);
                         if (dialogAuthoer != null) {
                             dialogAuthoer.show();
                         }
                         thirdLogin(Wechat.NAME);
                     } else {
                         toastLong("请先安装微信");
                     }
                 }else if (bindtype == 10){
                     if (null != smsDialog) smsDialog.show();
                 }
             }
         });

         tv_confirm_exchange.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (!SharedPreferencesUtil.isLogIn()) {
                     toastLong("请先登录");
                     return;
                 }

                 // A stored real-name flag of 0 routes through the name dialog, which continues
                 // via dilogInputNameCallBack; any other value exchanges without a name.
                 if (SharedPreferencesUtil.getInstance().getCheckRelName() == 0) {
                     if (null != nameDialog) nameDialog.show();
                 }else{
                     exchangeCoin(null);
                 }
             }
         });

         tv_coin.setText(String.valueOf(coin));
     }

     /**
      * An empty name only shows a toast and sends no order; the dialog is dismissed either way.
      */
     public void dilogInputNameCallBack(String name){
         if (Common.isNotEmpty(name)) {
             exchangeCoin(name);
         }else {
             toastLong("请填写姓名");
         }
         nameDialog.dismiss();
     }

     /**
      * Only input whose trimmed length is 11 and that passes Common.isNumeric is bound. For
      * example, "12345678901" passes the length test, while "1234567" is dropped and the dialog
      * closes with no message.
      */
     public void dilogInputSmsCallBack(String smsNumber){
         smsDialog.dismiss();
         if (smsNumber != null && smsNumber.trim().length() == 11 && Common.isNumeric(smsNumber)){
             bindWxOrSms(smsNumber);
         }
     }

     // 绑定类型 0、1=绑定微信，10=绑定手机号，11=隐藏绑定入口
     int bindtype = -1 ;
     /**
      * Balance shown in tv_coin: it comes from preferences at setup and from the server after each
      * successful load.
      */
     int coin ;

     TextView tv_coin, tv_bind_info ;
     View tv_confirm_exchange, ll_rel_bind_wrapper;
     View rel_bind;
     /**
      * Does nothing before initUI has found the confirm button, so it can run at any point in the
      * lifecycle.
      */
     public void refresh_theme() {
         if (null != tv_confirm_exchange){
             tv_confirm_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());
         }
     }


     /**
      * Writes the new-user offer's coin label and its price from multiplyRound_Dot2(coin,
      * coinRate), then shows the offer. When no offer exists the views are left untouched.
      */
     private void  fill_goodsItemVoNewManAction(){
         if (null != goodsItemVoNewManAction){
             int coin = goodsItemVoNewManAction.getCoin() ;
             ll_tx_new_coin.setText(textUnit_W(coin) +"金币可兑换");
             String price = BigDecimalUtils.multiplyRound_Dot2(coin,coinRate);
             ll_tx_new_price.setText(price + "元");
             ll_tx_new_act.setVisibility(View.VISIBLE);
         }
     }

     // 十万及以上以"w"为单位显示
     private String textUnit_W(int coin) {
         // Integer division drops the remainder: 150000 gives "15w", 159999 also gives "15w", and
         // 99999 stays "99999".
         if (coin >= 100000) {
             return coin / 10000 + "w";
         }
         return "" + coin;
     }

     /**
      * Grid adapter over listGoodsExchange; the highlight comes from the outer
      * currentIdx_exchange, not from the GridView's own choice mode.
      */
     private class ImageAdapter extends BaseAdapter {
         private Context mContext;

         public ImageAdapter(Context c) {
             mContext = c;
         }

         @Override
         public int getCount() {
             // Follows the shared list, which is only cleared and refilled on the UI thread in
             // goodslistExchangeLoad.
             return listGoodsExchange.size();
         }

         @Override
         public Object getItem(int position) {
             // Items are read straight from listGoodsExchange by position instead.
             return null;
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

         @Override
         public View getView(final int position, View convertView, ViewGroup parent) {
             GoodsItemVo goodsItemVo = listGoodsExchange.get(position);
             final ViewHolder viewHolder;
             // Cells are recycled with their holder stored as the view tag, so every text, color
             // and background below is set again; otherwise a reused cell would keep the previous
             // position's state.
             if (convertView == null) {
                 convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_gride_test, parent, false);
                 viewHolder = new ViewHolder();
                 viewHolder.ll_tx_price = convertView.findViewById(R.id.ll_tx_price);
                 viewHolder.ll_tx_coin = convertView.findViewById(R.id.ll_tx_coin);
                 viewHolder.ll_tx_wrapper = convertView.findViewById(R.id.ll_tx_wrapper);
                 convertView.setTag(viewHolder);
             } else {
                 viewHolder = (ViewHolder) convertView.getTag();
             }

             int coin = goodsItemVo.getCoin() ;
             String price = BigDecimalUtils.multiplyRound_Dot2(coin,coinRate);
             viewHolder.ll_tx_coin.setText(textUnit_W(coin) +"金币可兑换");
             viewHolder.ll_tx_price.setText(price + "元");

             // For example, with currentIdx_exchange 2 only position 2 gets the yellow stroke and
             // selected colors, and with -1 every cell is grey.
             if (currentIdx_exchange  >  -1  && currentIdx_exchange == position){
                 viewHolder.ll_tx_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_yellow);
                 viewHolder.ll_tx_price.setTextColor(color_exchange_Selected);
                 viewHolder.ll_tx_coin.setTextColor(color_exchange_Selected);
             }else{
                 viewHolder.ll_tx_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_grey);
                 viewHolder.ll_tx_price.setTextColor(color_exchange_unSelected);
                 viewHolder.ll_tx_coin.setTextColor(color_exchange_unSelected);
             }

             // The listener is set again on each bind so it captures this position and not the one
             // the recycled view was built for.
             viewHolder.ll_tx_wrapper.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Moving off -1 greys the new-user option by hand, since the grid redraw does
                     // not touch those views.
                     if (currentIdx_exchange == -1 ){
                         ll_tx_new_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_grey);
                         ll_tx_new_price.setTextColor(color_exchange_unSelected);
                         ll_tx_new_coin.setTextColor(color_exchange_unSelected);
                     }

                     // The adapter's redraw then applies the highlight to the new position and
                     // clears it from the old one.
                     currentIdx_exchange = position;
                     ImageAdapter.this.notifyDataSetChanged();  // 提交修改
                 }
             });

             return convertView;
         }

         class ViewHolder {
             View  ll_tx_wrapper ;
             TextView ll_tx_price;
             TextView ll_tx_coin;
         }
     }

     ImageAdapter adapterExchange; // 适配器
     private int currentIdx_exchange = -1;
     /**
      * Grid items without the new-user offer; currentIdx_exchange indexes this list.
      */
     List<GoodsItemVo> listGoodsExchange = new ArrayList<>();
     /**
      * Any failed request, null response, empty body, unparsable body, non-zero result or empty
      * list leaves the previous list and views as they were.
      */
     public void goodslistExchangeLoad() {
         ServiceApi.goodslistExchange(new ServiceApi.ApiCallback() {
             @Override
             public void onResponse(boolean success, Call call, Response response) throws IOException {
                 if (success) {
                     if (response != null) {
                         // The body is read once as a string before parsing.
                         String retStr = response.body().string();
                         if (Common.isNotEmpty(retStr)) {
                             GoodsModel model = GoodsModel.convertJson(retStr);
                             if (model != null && model.getResult() == 0) {
                                 final List<GoodsItemVo> list = model.getList();
                                 if (list != null && !list.isEmpty()) {
                                     // The offer is removed from the server list before the list
                                     // is copied into the grid, so it never also appears as a grid
                                     // cell.
                                     if (list.get(0).getType() == 1) {
                                         // 首项为新人专享活动
                                         goodsItemVoNewManAction = list.remove(0);
                                     } else {
                                         goodsItemVoNewManAction = null ;
                                     }
                                     // bindtype and coin are set here on the callback thread,
                                     // before the UI post; they stay updated even if the fragment
                                     // is detached below.
                                     bindtype = model.getBt();
                                     coin = model.getCoin() ;

                                     Activity activity = getActivity();
                                     // A detached fragment has no activity, so the view update is
                                     // skipped.
                                     if (activity == null) return;
                                     activity.runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             // Contents are replaced in place so the adapter stays
                                             // bound to the same list object.
                                             listGoodsExchange.clear();
                                             listGoodsExchange.addAll(list);
                                             tv_coin.setText(String.valueOf(coin));
                                             tv_confirm_exchange.setVisibility(View.VISIBLE);
                                             // Follows the bind-type codes: 11 hides the bind row,
                                             // 10 asks for a phone number, and 1 and every other
                                             // value ask for WeChat.
                                             if (bindtype == 11) {
                                                 ll_rel_bind_wrapper.setVisibility(View.GONE);
                                             } else if (bindtype == 1) {
                                                 ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
                                                 tv_bind_info.setText("绑定微信账号");
                                             } else if (bindtype == 10) {
                                                 ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
                                                 tv_bind_info.setText("绑定手机号");
                                             } else {
                                                 ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
                                                 tv_bind_info.setText("绑定微信账号");
                                             }

                                             // The new-user section is hidden when no offer came
                                             // back.
                                             if (null ==goodsItemVoNewManAction && ll_newaction != null) {
                                                 ll_newaction.setVisibility(View.GONE);
                                             }

                                             // adapterExchange is set in initUI, so on this path
                                             // the offer is filled in and the grid redrawn.
                                             if (null != adapterExchange) {
                                                 fill_goodsItemVoNewManAction();
                                                 adapterExchange.notifyDataSetChanged();
                                             }else{
                                                 ll_tx_new_act.setVisibility(View.GONE);
                                             }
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

     ShopWithDrawAuthorDialog dialogAuthoer;

     ShopWithDrawTipDialog dialogTip;

     ShopWithDrawSmsDialog smsDialog;
     ShopWithDrawNameDialog nameDialog;


     /**
      * Chooses the goods item: an index of 0 or more takes that grid item, and -1 takes the
      * new-user offer only while its section is visible and the offer exists; otherwise it asks
      * the user to choose.
      */
     private void exchangeCoin(String truename) {

         GoodsItemVo goodsItemVo  = null ;
         if (this.currentIdx_exchange < 0 ){
             if (null != ll_newaction && ll_newaction.getVisibility() == View.VISIBLE ){
                 goodsItemVo =  goodsItemVoNewManAction ;
                 if (null == goodsItemVo) {
                     toastLong("请选择兑换");
                     return ;
                 }
             }else{
                 toastLong("请选择兑换");
                 return ;
             }
         }else{
             goodsItemVo = listGoodsExchange.get(currentIdx_exchange);
         }

         if (null == goodsItemVo) return ;

         // The login type comes from the locally stored user, and 0 or below counts as not logged
         // in.
         int logintype = SharedPreferencesUtil.getInstance().locUser.getUserLoginType();
         if (logintype <= 0 ) {
             toastLong("请先登录");
             return ;
         }

         if (logintype > 0) {
             // The progress dialog opens before the request and closes first in the callback,
             // whatever the outcome.
             showDialog();
             HashMap<String, Object> map = new HashMap<>();
             // truename is sent only when the name dialog supplied one; the direct path passes
             // null and leaves the key out.
             if (Common.isNotEmpty(truename)) map.put("truename", truename);
             map.put("logintype", logintype);
             map.put("goodsid", goodsItemVo.getId());

             // The returned code is checked right away, apart from the asynchronous response;
             // values above 900 show a login toast.
             int result =  ServiceApi.exchangeOrder(map, new ServiceApi.ApiCallback() {
                 @Override
                 public void onResponse(boolean success, Call call, Response response) throws IOException {
                     hideDialog();
                     // Only HTTP 200 bodies are parsed; any other outcome just closes the progress
                     // dialog.
                     if (response != null && response.code() == 200) {
                         String retStr = response.body().string() ;
                         if (null != retStr) {
                             RepFeeVo retVo = RepFeeVo.convertJson(retStr);
                             if (retVo != null) {
                                 final String retMsg = retVo.getMsg();
                                 if (retVo.getResult() == 0) {
                                     // 成功
                                     if (retVo.getHidename() == 1) {
                                         SharedPreferencesUtil.getInstance().setCheckRelName(1);
                                     } else {
                                         SharedPreferencesUtil.getInstance().setCheckRelName(0);
                                     }

                                     baseActivity.runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             dialogTip.updateUIAndShow(retVo.getExtfee(), true, retMsg);
                                         }
                                     });
                                 } else if (Common.isNotEmpty(retMsg)) {
                                     // 异常
                                     baseActivity.runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             // A failure with a message shows the tip in failure
                                             // mode, and result 110 also clears the real-name
                                             // flag. A failure with an empty message shows
                                             // nothing.
                                             dialogTip.updateUIAndShow(retVo.getExtfee(), false, retMsg);
                                             if (retVo.getResult() == 110) {
                                                 SharedPreferencesUtil.getInstance().setCheckRelName(0);
                                             }
                                         }
                                     });
                                 }
                             }
                         }

                     }
                 }
             });

             if (result > 900) {
                 toastLong("请您先登录");
             }
         }
     }


     /**
      * 第三方登录，name 是平台名称
      */
     public void thirdLogin(String name) {
         final String plateName = name ;
         // The activity is handed to ShareSDK before showUser so the platform can start its
         // authorization screen.
         Platform platform = ShareSDK.getPlatform(plateName);
         ShareSDK.setActivity(getActivity());
         platform.setPlatformActionListener(new PlatformActionListener() {
             @Override
             public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
                 // Only action code 8 goes on. The platform's user id is the bind key for WeChat,
                 // and the other getter results are discarded.
                 if (action == 8) {
                     PlatformDb platDB = platform.getDb();
                     platDB.getToken();
                     platDB.getUserGender();
                     platDB.getUserIcon();
                     String userId = platDB.getUserId();
                     platDB.getUserName();
                     if (plateName.equals(Wechat.NAME)) {
                         bindWxOrSms(userId);
                     }
                 }
             }

             @Override
             public void onError(Platform platform, int i, Throwable throwable) {
                 // Error and cancel both only close the author dialog, posted to the UI thread
                 // because it is a view operation.
                 throwable.printStackTrace();
                 baseActivity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         if (null != dialogAuthoer) dialogAuthoer.dismiss();
                     }
                 });
             }

             @Override
             public void onCancel(Platform platform, int i) {
                 baseActivity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         if (null != dialogAuthoer) dialogAuthoer.dismiss();
                     }
                 });
             }
         });
         // Starts the authorization; the outcome comes back only through the listener set above.
         platform.showUser(null);
     }

     // 判断是否安装微信客户端
     public boolean isWxAppInstalled() {
         // Builds the WeChat API with the app id from Common, registers it, and reports whether
         // the WeChat client is installed.
         IWXAPI iwxapi = WXAPIFactory.createWXAPI(baseActivity, Common.WeChatID, false);
         iwxapi.registerApp(Common.WeChatID); // 将appid注册到微信android SDK的方法
         if (null != iwxapi) {
             return iwxapi.isWXAppInstalled();
         } else {
             return false;
         }
     }

     // 绑定微信或手机号，成功后重新加载商品列表
     private void bindWxOrSms(String userNameUUID) {
         // Returns silently unless the user is logged in, a stored UUID exists, and the new id is
         // non-empty and differs from the stored one.
         if (!SharedPreferencesUtil.isLogIn()) return;
         String uNameUUID = SharedPreferencesUtil.getUNameUUID();
         if (Common.isEmpty(uNameUUID)) return;
         if (Common.isEmpty(userNameUUID)) return;
         if (userNameUUID.equals(uNameUUID)) return;
         // A successful bind reloads the list so bindtype, coin and the bind row reflect the new
         // state; a failure shows the server's message when there is one. Both paths close the
         // author dialog.
         DataBaseCalendarController.getInstance().recoveryData_bind(userNameUUID, new DataBaseCalendarController.ResultCallBack() {
             @Override
             public void result(boolean success, final String retInfo,  String retData) {
                 if (success) {
                     baseActivity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             if(null != dialogAuthoer) dialogAuthoer.dismiss();
                             toastLong( "绑定成功");
                             goodslistExchangeLoad();
                         }
                     });
                 } else {
                     baseActivity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             if(null != dialogAuthoer) dialogAuthoer.dismiss();
                             if (Common.isNotEmpty(retInfo)) toastLong(retInfo);
                         }
                     });
                 }
             }
         });
     }
 }
