/*
 * Withdrawal screen that turns coins into cash options. It reads a goods list, either the server
 * JSON cached earlier or a built-in fallback, and fills seven fixed option views with a cash price
 * and a coin cost, tracking which option is selected. A network refresh replaces the cached JSON,
 * the coin balance and the binding type; that type decides whether the bind entry starts WeChat
 * authorization, opens a phone dialog or stays hidden. Confirming an exchange first asks for a
 * real name when the stored name flag is 0, then sends an order with the chosen goods id. The
 * balance and the name flag are then updated from the reply, and server callbacks post their view
 * changes through runOnUiThread.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class ShopWithdrawFragment extends CommonInBaseFrament {

  /**
   * Text colors for unselected and selected options, read once from resources in
   * initViewsAndEvents before any option is drawn.
   */
  private int color_exchange_unSelected;
  private int color_exchange_Selected;
  ShopWithDrawSimpleTipDialog dialogTip;
  View tv_confirm_exchange;
  TextView tv_coin;
  /**
   * Coin-to-cash rate kept as a string and passed to BigDecimalUtils with each coin amount; it is
   * "0" until read from preferences.
   */
  String coinRate = "0";
  /**
   * Balance shown in tv_coin; taken from preferences at start and replaced by the server value in
   * loadNewData.
   */
  int coin;
  View rel_bind;
  ShopWithDrawSmsDialog smsDialog;
  ShopWithDrawNameDialog nameDialog;
  TextView tv_bind_info;

  GridView grid_view;

  View ll_newaction, ll_rel_bind_wrapper;//绑定入口布局
  /**
   * Seven fixed option views; goodslistExchangeLoad fills them only when the goods list has
   * exactly this many entries, and currentIdx_exchange indexes into this array.
   */
  ViewGroup[] ll_charge_arr = new ViewGroup[7];


  boolean isLoadingFirst = false;

  View lil_new_wrapper;//新人布局

  /**
   * Index of the selected option in both ll_charge_arr and listGoodsExchange; exchangeCoin treats
   * -1 as no choice and then falls back to the new-user item.
   */
  int currentIdx_exchange = -1;//-1表示未选择
  List<GoodsItemVo> listGoodsExchange = new ArrayList<>();

  /**
   * Stays -1 until a successful loadNewData, which is why the bind click rejects negative values
   * with a reload prompt.
   */
  int bindtype = -1;//绑定类型:(0和1微信，10手机，11不显示绑定入口）
  GoodsItemVo goodsItemVoNewManAction;
  /**
   * New-user activity flag from the goods list; -1 before the first parse, and loadNewData
   * compares it with the fresh value to detect a newly added activity.
   */
  int isnewact = -1;
  View ll_tx_new_act;//新人活动的父容器
  TextView ll_tx_new_price;//新人活动价格
  TextView ll_tx_new_coin;//新人活动所需金币
  @Override
  protected void initViewsAndEvents(View inflateView, Bundle savedInstanceState) {
    color_exchange_unSelected = getResources().getColor(R.color.color_202_cacaca);
    color_exchange_Selected = getResources().getColor(R.color.color_shop_title);
    coin = SharedPreferencesUtil.getInstance().getCoin();
    coinRate = SharedPreferencesUtil.getInstance().getCoinRate();
    initUI(inflateView);
    refresh_theme();
    goodslistExchangeLoad();
    loadNewData();
  }

  /**
   * Moves the highlight to the option at chargeIdx. v gets the yellow border and selected colors
   * on its first two TextView children (price and coin text), the previously selected entry of
   * ll_charge_arr goes back to grey, and the index is stored. Example: switching from 0 to 3 turns
   * option 3 yellow and option 0 grey; passing the already selected index leaves the views as they
   * are.
   */
  private final void chargeSwitch(View v, int chargeIdx) {
    if (this.currentIdx_exchange != chargeIdx) {
      v.setBackgroundResource(R.drawable.shape_sign_stroke_yellow);
      if (v instanceof ViewGroup) {
        ViewGroup vg = (ViewGroup) v;
        View child0 = vg.getChildAt(0);
        View child1 = vg.getChildAt(1);
        if (child0 != null && child0 instanceof TextView) {//文字一 价格
          ((TextView) child0).setTextColor(color_exchange_Selected);
        }
        if (child1 != null && child1 instanceof TextView) {//文字二 金币可兑换
          ((TextView) child1).setTextColor(color_exchange_Selected);
        }
      }
      // -1 means nothing was highlighted yet, so there is no previous view to reset.
      if (this.currentIdx_exchange > -1) {
        ViewGroup vg = ll_charge_arr[this.currentIdx_exchange];
        if (vg != null) {
          vg.setBackgroundResource(R.drawable.shape_sign_stroke_grey);
          View child0 = vg.getChildAt(0);
          View child1 = vg.getChildAt(1);
          if (child0 != null && child0 instanceof TextView) {
            ((TextView) child0).setTextColor(color_exchange_unSelected);
          }
          if (child1 != null && child1 instanceof TextView) {
            ((TextView) child1).setTextColor(color_exchange_unSelected);
          }
        }
      }
    }
    if (this.currentIdx_exchange > -1 && this.currentIdx_exchange != chargeIdx) {
      ll_charge_arr[this.currentIdx_exchange].setBackgroundResource(R.drawable.shape_sign_stroke_grey);
    }
    // Stored last so the reset steps above still see the old index.
    this.currentIdx_exchange = chargeIdx;
  }

  private void initUI(View inflateView) {
    dialogTip = new ShopWithDrawSimpleTipDialog(baseActivity);
    tv_confirm_exchange = inflateView.findViewById(R.id.tv_confirm_exchange);
    grid_view = (GridView) inflateView.findViewById(R.id.grid_view);

    ll_tx_new_act = inflateView.findViewById(R.id.ll_tx_new_act);
    ll_tx_new_price = (TextView) inflateView.findViewById(R.id.ll_tx_new_price);
    ll_tx_new_coin = (TextView) inflateView.findViewById(R.id.ll_tx_new_coin);
    rel_bind = inflateView.findViewById(R.id.rel_bind);
    tv_coin = (TextView) inflateView.findViewById(R.id.tv_coin);
    ll_newaction = inflateView.findViewById(R.id.ll_newaction);
    ll_rel_bind_wrapper = inflateView.findViewById(R.id.ll_rel_bind_wrapper);
    tv_bind_info = (TextView) inflateView.findViewById(R.id.tv_bind_info);
    lil_new_wrapper = inflateView.findViewById(R.id.lil_new_wrapper);

    ll_charge_arr[0] = inflateView.findViewById(R.id.ll_charge_0);
    ll_charge_arr[1] = inflateView.findViewById(R.id.ll_charge_1);
    ll_charge_arr[2] = inflateView.findViewById(R.id.ll_charge_2);
    ll_charge_arr[3] = inflateView.findViewById(R.id.ll_charge_3);
    ll_charge_arr[4] = inflateView.findViewById(R.id.ll_charge_4);
    ll_charge_arr[5] = inflateView.findViewById(R.id.ll_charge_5);
    ll_charge_arr[6] = inflateView.findViewById(R.id.ll_charge_6);
    // Each option gets its own listener; idx is a final copy of i because the anonymous class can
    // only capture effectively final locals, and it keeps that option's position after the loop
    // moves on.
    for (int i = 0; i < ll_charge_arr.length; ++i) {
      ViewGroup vg = ll_charge_arr[i];
      final int idx = i;
      vg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          chargeSwitch(v, idx);
        }
      });
    }

    rel_bind.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!SharedPreferencesUtil.isLogIn()) {
          toastLong("请先登录");
          return;
        }
        // A negative bindtype means loadNewData has not yet delivered a binding type.
        if (bindtype < 0) {
          toastLong("加载异常,请重新加载");
          return;
        }
        // Types 0 and 1 bind through WeChat authorization, which needs the WeChat app; thirdLogin
        // later passes the WeChat user id to bindWxOrSms.
        if (bindtype == 1 || bindtype == 0) {
          //调用微信
          boolean isinstall = isWxAppInstalled();
          if (isinstall) {
            thirdLogin(Wechat.NAME);
          }else{
            toastLong("请先安装微信");
          }
        } else if (bindtype == 10) {
          if (smsDialog == null) {
            smsDialog = new ShopWithDrawSmsDialog(baseActivity, ShopWithdrawFragment.this);
          }
          if (smsDialog != null) {
            smsDialog.show();
          }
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
        // Name flag 0 means a real name must be supplied first: the name dialog calls
        // dilogInputNameCallBack, which runs exchangeCoin with that name. Otherwise the order goes
        // out without a truename.
        if (SharedPreferencesUtil.getInstance().getCheckRelName() == 0) {
          if (nameDialog == null) {
            nameDialog = new ShopWithDrawNameDialog(baseActivity, ShopWithdrawFragment.this);
          }
          if (nameDialog != null) {
            nameDialog.show();
          }
        } else {
          exchangeCoin(null);
        }
      }
    });

    tv_coin.setText(String.valueOf(coin));
  }

  /**
   * Called by the name dialog; a non-empty name starts the exchange and closes the dialog, an
   * empty one keeps the dialog open with a prompt.
   */
  public void dilogInputNameCallBack(String content) {
    if (Common.isNotEmpty(content)) {//姓名不为空,执行提现请求
      exchangeCoin(content);
      if (nameDialog != null) {
        nameDialog.dismiss();
      }
    } else {
      toastLong("请填写姓名");
    }
  }

  /**
   * Called by the phone dialog; only an 11-character numeric string is passed to bindWxOrSms,
   * anything else is ignored and the dialog stays open.
   */
  public void dilogInputSmsCallBack(String content) {
    if (content != null && content.trim().length() == 11 && Common.isNumeric(content)) {//含有手机号
      bindWxOrSms(content, 1);
      if (smsDialog != null) {
        smsDialog.dismiss();
      }
    }
  }

  /**
   * Creates the fragment with its position stored under the "idx" argument key.
   */
  public static CommonInBaseFrament newInstance(int index) {
    CommonInBaseFrament fragment = new ShopWithdrawFragment();
    Bundle b = new Bundle();
    b.putInt("idx", index);
    fragment.setArguments(b);
    return fragment;
  }
  @Override
  protected int getContentViewID() {
    return R.layout.fragment_sign_withdraw_fix1;

  }
  /**
   * Reapplies the theme background to the confirm button; the null check lets it run before initUI
   * has found the view.
   */
  public void refresh_theme() {
    if(tv_confirm_exchange!=null) {
      tv_confirm_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());
    }
  }
  /**
   * Shows the new-user option with its coin cost and cash price, only when a new-user goods item
   * is set; the local coin shadows the balance field.
   */
  private void fill_goodsItemVoNewManAction() {
    if (goodsItemVoNewManAction != null) {
      int coin = goodsItemVoNewManAction.getCoin();
      ll_tx_new_coin.setText(textUnit_W(coin) + "金币可兑换");
      String content = BigDecimalUtils.multiplyRound_Dot2(coin, coinRate);
      ll_tx_new_price.setText(content + "元");
      ll_tx_new_act.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 十万及以上显示为W单位
   */
  private String textUnit_W(int coin) {
    // Integer division truncates: 150000 gives 150000/1000*1000 = 150000, then /10000 = "15w";
    // 125000 gives "12w". Below the threshold the plain number is returned, so 50000 gives
    // "50000".
    if (coin >= 100000) {
      int getWCoin = coin / 1000 * 1000;
      return getWCoin / 10000 + "w";
    } else {
      return coin + "";
    }
  }

  /**
   * Resolves the goods item, checks login, then sends an exchange order; the reply decides the
   * balance shown, the real-name flag and the result dialog.
   */
  private void exchangeCoin(String name) {
    //兑换
    GoodsItemVo goodsItem = null;
    // With no option selected, the new-user item is used only while its layout is visible and the
    // item is set.
    if (currentIdx_exchange < 0) {//当前没有选中其中一个,可能选中新人活动
      if (ll_newaction != null && ll_newaction.getVisibility() == View.VISIBLE) {//新人活动
        if (goodsItemVoNewManAction == null) {//商品为空
          toastLong("请选择兑换");
          return;
        } else {
          goodsItem = goodsItemVoNewManAction;
        }
      } else {
        toastLong("请选择兑换");
        return;
      }
    } else if (currentIdx_exchange >= listGoodsExchange.size()) {
      toastLong("请选择兑换");
      return;
    } else {//一般提现逻辑
      goodsItem = listGoodsExchange.get(currentIdx_exchange);
    }
    if (goodsItem == null)
      return;
    // The stored login type is sent with the order; zero or negative is treated as not logged in.
    int loginType = SharedPreferencesUtil.getInstance().locUser.getUserLoginType();
    if (loginType <= 0) {
      toastLong("请先登录");
      return;
    }
    if (loginType > 0) {
      showDialog();
      HashMap<String, Object> params = new HashMap<>();
      // truename is sent only when the name dialog supplied one; the confirm button passes null
      // and the key is omitted.
      if (Common.isNotEmpty(name)) {
        params.put("truename", name);
      }
      params.put("logintype", loginType);
      params.put("goodsid", goodsItem.getId());
      int retCode = ServiceApi.exchangeOrder(params, new ServiceApi.ApiCallback() {
        @Override
        public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
          // Closed for every response before the HTTP status is checked, so a rejected request
          // still removes the progress dialog.
          hideDialog();
          // Only HTTP 200 with a body that RepFeeVo can parse goes further; other responses end
          // silently after the dialog closes.
          if (response.code() == 200) {
            String body = response.body().string();
            if (body != null) {
              final RepFeeVo retVo = RepFeeVo.convertJson(body);
              if (retVo != null) {
                final String retMsg = retVo.getMsg();
                int resultCode = retVo.getResult();
                // Result 0 means the order went through. The consumed coins are taken off the
                // displayed balance, frwho 1 hides the new-user layout, and hidename sets the name
                // flag, so any hidename other than 1 makes the next confirm ask for a name again.
                if (resultCode == 0) {//成功:
                  final int consumecoin = retVo.getConsumecoin();
                  final int frwho = retVo.getFrwho();
                  int isWrite = retVo.getHidename();
                  if (isWrite == 1) {
                    SharedPreferencesUtil.getInstance().setCheckRelName(1);
                  } else {
                    SharedPreferencesUtil.getInstance().setCheckRelName(0);
                  }
                  // View changes are posted to the UI thread; the values they need were copied
                  // into final locals above.
                  ShopWithdrawFragment.this.baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      setText_coin(consumecoin);
                      if (frwho == 1
                              && lil_new_wrapper != null) {
                        lil_new_wrapper.setVisibility(View.GONE);
                      }
                      if (retVo != null) {
                        dialogTip.updateUIAndShow("提现结果", retVo.getMsg());
                      }

                    }
                  });
                } else {//异常:
                  // Failures are shown only when the server gives a message; result 110 also
                  // resets the name flag so the next confirm opens the name dialog.
                  if (Common.isNotEmpty(retMsg)) {
                    ShopWithdrawFragment.this.baseActivity.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        if (retVo != null) {
                          dialogTip.updateUIAndShow("提现结果", retMsg);
                        }
                        if (retVo.getResult() == 110) {//需要更正真实姓名
                          SharedPreferencesUtil.getInstance().setCheckRelName(0);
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
      // The return value of exchangeOrder is checked apart from the callback; values above 900 are
      // shown as a login prompt.
      if (retCode > 900) {
        toastLong("请您先登录");
      }
    }
  }

  /**
   * 加载兑换列表
   */
  public void goodslistExchangeLoad() {
    // Runs from initViewsAndEvents, so a list fetched later by loadNewData reaches the options
    // only on a later run.
    String jsonStr = getDate();
    GoodsModel goodsModel = GoodsModel.convertJson(jsonStr);
    // A missing model or a non-zero result leaves the options as laid out.
    if (goodsModel == null || goodsModel.getResult().intValue() != 0)
      return;
    List<GoodsItemVo> listGoodsOri = goodsModel.getList();
    isnewact = goodsModel.getIsnewact();//是否为新人活动
    // isnewact 1 also makes option 1 the default selection further down.
    if (isnewact == 1) {//新人活动时隐藏新人布局
      if (lil_new_wrapper != null) {
        lil_new_wrapper.setVisibility(View.GONE);
      }
    }
    if (listGoodsOri == null || listGoodsOri.isEmpty())
      return;
    // The list is replaced before the size check, so exchangeCoin can resolve an index even when
    // the views are not filled.
    listGoodsExchange.clear();
    listGoodsExchange.addAll(listGoodsOri);
    int itemCount = listGoodsExchange.size();
    // Texts are written only when the list matches the seven views one to one; otherwise the
    // options keep their layout text and no default selection is made.
    if (itemCount != ll_charge_arr.length)
      return;

    for (int z = 0; z < itemCount; ++z) {
      GoodsItemVo vo = listGoodsExchange.get(z);
      if (vo == null)
        continue;
      View child0 = ll_charge_arr[z].getChildAt(0);
      View child1 = ll_charge_arr[z].getChildAt(1);
      int coin = vo.getCoin();
      if (child0 != null && child0 instanceof TextView) {
        child0.setTag("ss_" + vo.getId());
        // The price is the coin amount combined with coinRate by BigDecimalUtils, followed by 元.
        String content = BigDecimalUtils.multiplyRound_Dot2(coin, coinRate);
        ((TextView) child0).setText(content + "元");
      }
      if (child1 != null && child1 instanceof TextView) {//文字二 金币可兑换
        ((TextView) child1).setText(textUnit_W(coin) + "金币可兑换");
      }
    }

    isnewact = goodsModel.getIsnewact();
    // Default selection is option 1 when the new-user activity is on and option 0 otherwise;
    // chargeSwitch resets any earlier selection.
    if (ll_charge_arr != null && ll_charge_arr.length > 1) {
      if (isnewact == 1) {
        //默认选中第二项
        chargeSwitch(ll_charge_arr[1], 1);
      } else {
        //默认选中第一项
        chargeSwitch(ll_charge_arr[0], 0);
      }
    }
  }

  private String getDate() {
    // Prefers the JSON stored by loadNewData; the built-in list has exactly seven items, matching
    // ll_charge_arr, with isnewact and bt set to 0.
    String jsonStr = "";
      jsonStr = SharedPreferencesUtil.getInstance().getTxJsonStr();
      if (Common.isEmpty(jsonStr)) {
        jsonStr = "{\"result\":0,\"msg\":\"ok\",\"bt\":0,\"isnewact\":0,\"coin\":0," +
                "\"list\":[" +
                "{\"id\":35,\"goodsname\":\"提现新人\",\"coin\":3000}," +
                "{\"id\":36,\"goodsname\":\"提现L1\",\"coin\":50000}," +
                "{\"id\":37,\"goodsname\":\"提现L2\",\"coin\":100000}," +
                "{\"id\":38,\"goodsname\":\"提现L3\",\"coin\":200000}," +
                "{\"id\":39,\"goodsname\":\"提现L4\",\"coin\":500000}," +
                "{\"id\":40,\"goodsname\":\"提现L5\",\"coin\":1000000}," +
                "{\"id\":41,\"goodsname\":\"提现L6\",\"coin\":2000000}" +
                "]}";
      }
    return jsonStr;
  }

  /**
   * Fetches the goods list from the server, caches its JSON for the next goodslistExchangeLoad,
   * and updates the binding type, balance and bind entry.
   */
  private void loadNewData() {
    ServiceApi.ApiCallback apiCallback = new ServiceApi.ApiCallback() {
      @Override
      public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
        // Failed requests, empty bodies, unparsable JSON and non-zero results are dropped without
        // changing anything.
        if (!isSuccess || response == null)
          return;
        String jsonStr = response.body().string();
        if (Common.isNotEmpty(jsonStr) == false)
          return;
        GoodsModel goodsModel = GoodsModel.convertJson(jsonStr);
        if (goodsModel == null || goodsModel.getResult().intValue() != 0)
          return;
        String jsonStrTemp = jsonStr;
        // Only text starting with "{" is cached; otherwise getDate keeps its older copy or
        // fallback.
        if (jsonStrTemp.startsWith("{")) {
          SharedPreferencesUtil.getInstance().setTxJsonStr(jsonStrTemp);
        }
        // bindtype and coin are written on the callback thread; the UI reads them inside the
        // posted runnable.
        bindtype = goodsModel.getBt();
        coin=goodsModel.getCoin();
        final int isnewactTemp = goodsModel.getIsnewact();
        // Without an activity there is nothing to post to, so the view update is skipped.
        if(ShopWithdrawFragment.this.baseActivity==null)
          return;
         ShopWithdrawFragment.this.baseActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            tv_coin.setText(String.valueOf(coin));

            // isnewact still holds the value from goodslistExchangeLoad. Going from 0 to 1 means
            // the activity appeared since start-up, so the new-user layout is hidden and option 1
            // is selected.
            if (isnewact == 0&&isnewactTemp == 1 //初始化没有新人福利,后来又有了
                    && ll_charge_arr != null && ll_charge_arr.length > 1) {
              if (lil_new_wrapper != null) {
                lil_new_wrapper.setVisibility(View.GONE);
              }
              chargeSwitch(ll_charge_arr[1], 1);
            }
            // 11 hides the bind entry and 10 shows phone binding. Every other value, including 0
            // and 1, shows WeChat binding, in line with the click handling on rel_bind.
            if(bindtype==11) {//关闭绑定入口
              ll_rel_bind_wrapper.setVisibility(View.GONE);
            } else if (bindtype == 1) {//微信入口文字
              ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
              tv_bind_info.setText("绑定微信账号");
            }
            else if(bindtype==10){//设置文字成绑定手机入口
              ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
              tv_bind_info.setText("绑定手机号");
            }else{
              ll_rel_bind_wrapper.setVisibility(View.VISIBLE);
              tv_bind_info.setText("绑定微信账号");
            }
          }
        });
      }
    };
    ServiceApi.goodslistExchange(apiCallback);
  }

  /**
   * 第三方登录
   */
  public void thirdLogin(String plateName) {
    // Starts WeChat authorization through ShareSDK and, once user info comes back, binds the
    // WeChat user id to the current account.
    Platform plat;
    plat = ShareSDK.getPlatform(plateName);

    ShareSDK.setActivity(getActivity());
    plat.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action code 8 is handled; other completions are ignored.
        if (i == 8) {
          PlatformDb db = platform.getDb();
          db.getToken();
          String userId = db.getUserId();
          String userGender = db.getUserGender();
          String userIcon = db.getUserIcon();
          String userName = db.getUserName();
          String log = String.format("Name%s \n UserId%s \n UserGender：%s \n serIcon：%s",
                  userName, userId,
                  userGender, userIcon);
          Log.e("ServiceApi", log);
          //微信登录后绑定账号
          if (plateName.equals(Wechat.NAME)) {
            bindWxOrSms(db.getUserId(), 0);
          }
        }
      }

      @Override
      public void onError(Platform platform, int i, Throwable throwable) {
        // Failures are only printed; no message reaches the user.
        throwable.printStackTrace();
      }

      @Override
      public void onCancel(Platform platform, int i) {
      }
    });
    // The reply to this request arrives in the listener set above.
    plat.showUser(null);
  }

  public boolean isWxAppInstalled() {
    // Creates a WeChat API handle for the app id, registers it and asks whether the WeChat app is
    // installed.
    IWXAPI msgApi = WXAPIFactory.createWXAPI(baseActivity, Common.WeChatID, false);
    msgApi.registerApp(Common.WeChatID);
    if (msgApi != null)
      return msgApi.isWXAppInstalled();//是否安装了微信
    return false;
  }

  /**
   * Binds another account id to the logged-in account through DataBaseCalendarController. No
   * request is made when not logged in, when either id is empty, or when the id equals the local
   * one.
   */
  private void bindWxOrSms(String uuid, int locTpye) {
    if (!SharedPreferencesUtil.isLogIn())
      return;
    String uuidLocal = SharedPreferencesUtil.getUNameUUID();
    if (Common.isEmpty(uuidLocal)) {
      return;
    }
    if (Common.isEmpty(uuid)) {
      return;
    }
    if (uuid.equals(uuidLocal))
      return;//与本地账号相同,不绑定
    DataBaseCalendarController.getInstance().recoveryData_bind(uuid, new DataBaseCalendarController.ResultCallBack() {
      @Override
      public void result(boolean issuccess, final String info, String response) {
        if (issuccess) {
          //绑定成功
          ShopWithdrawFragment.this.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              toastLong("绑定成功");
              if (smsDialog != null && smsDialog.isShowing()) {
                smsDialog.hide();
              }
            }
          });
          // After a successful bind the goods data is reloaded, so bindtype and the bind entry
          // reflect the new state.
          loadNewData();//刷新

        } else {
          // A failure shows the server info text only when it is not empty.
          ShopWithdrawFragment.this.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (Common.isNotEmpty(info)) {
                toastLong(info);
              }
            }
          });
        }

      }
    });
  }

  @Override
  public void onDestroy() {
    // Dialogs are dismissed and dropped so they do not stay attached to the activity window after
    // the fragment goes away; the click handlers create them again on demand.
    super.onDestroy();
    if (smsDialog != null) {
      smsDialog.dismiss();
      smsDialog = null;
    }
    if (nameDialog != null) {
      nameDialog.dismiss();
      nameDialog = null;
    }
  }

  /**
   * 从显示的金币数中扣除本次消耗的金币
   */
  private void setText_coin(int consumeCoin) {
    // Works on the displayed text rather than the coin field: "5000" minus 3000 shows "2000",
    // while "2000" minus 3000 shows "0". Non-positive consumption changes nothing, and text that
    // does not parse as a number is left as is.
    if (tv_coin != null && consumeCoin > 0) {
      String current = tv_coin.getText().toString();
      try {
        long remain = Long.parseLong(current) - consumeCoin;
        if (remain > 0L) {
          tv_coin.setText("" + remain);
        } else {
          tv_coin.setText("0");
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Grid adapter over listGoodsExchange that draws each item like the fixed options and shares
   * currentIdx_exchange with them.
   */
  private class ImageAdapter extends BaseAdapter {

    class ViewHolder {
      TextView ll_tx_price;
      TextView ll_tx_coin;
      View ll_tx_wrapper;
    }

    private Context mContext;

    public ImageAdapter(Context c) {
      mContext = c;

    }

    public int getCount() {
      return listGoodsExchange.size();
    }

    /**
     * Items are not exposed; callers get null here, and getItemId returns the position.
     */
    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final ViewHolder holder;
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_gride_test, parent, false);
        holder = new ViewHolder();
        holder.ll_tx_price = (TextView) convertView.findViewById(R.id.ll_tx_price);
        holder.ll_tx_coin = (TextView) convertView.findViewById(R.id.ll_tx_coin);
        holder.ll_tx_wrapper = convertView.findViewById(R.id.ll_tx_wrapper);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      final GoodsItemVo vo = listGoodsExchange.get(position);
      int coin = vo.getCoin();
      String content = BigDecimalUtils.multiplyRound_Dot2(coin, coinRate);
      holder.ll_tx_coin.setText(textUnit_W(coin) + "金币可兑换");
      holder.ll_tx_price.setText(content + "元");
      // Only the row at currentIdx_exchange gets the yellow border and selected colors; every
      // other row is reset to grey, which also clears stale styling on recycled rows.
      if (currentIdx_exchange > -1 && currentIdx_exchange == position) {//当前选择的
        holder.ll_tx_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_yellow);//选项背景
        holder.ll_tx_price.setTextColor(color_exchange_Selected);
        holder.ll_tx_coin.setTextColor(color_exchange_Selected);

      } else {
        holder.ll_tx_wrapper.setBackgroundResource(R.drawable.shape_sign_stroke_grey);//选项背景
        holder.ll_tx_price.setTextColor(color_exchange_unSelected);
        holder.ll_tx_coin.setTextColor(color_exchange_unSelected);
      }
      holder.ll_tx_wrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With no selection yet, the new-user texts are greyed before the grid item takes over
          // the selection.
          if (currentIdx_exchange == -1) {//表示没有选
            ll_tx_new_price.setTextColor(color_exchange_unSelected);
            ll_tx_new_coin.setTextColor(color_exchange_unSelected);
          }

          currentIdx_exchange = position;
          // Rebinding every row moves the highlight to the new position.
          ImageAdapter.this.notifyDataSetChanged();
        }
      });
      return convertView;
    }
  }

}
