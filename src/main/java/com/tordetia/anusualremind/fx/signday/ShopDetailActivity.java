/*
 * Shows the detail screen for one goods item handed over in the launching Intent under "itemObj":
 * its title, coin price and sold count, an auto-playing banner, up to five detail images, and the
 * user's default address fetched from the server. onCreate needs the item before anything else.
 * initView then binds the views and fills the text fields, and refresh_theme applies the theme
 * backgrounds. Next, initDateFromItemObj splits the banner and detail image strings into URL lists
 * and feeds them to the banner and the fixed image slots. The exchange button forwards the same
 * item to ShopExchangeConfirmActivity only when the stored user's login type is above zero, and
 * onDestroy releases the filled detail slots and the banner.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.AddressItemVo;
import com.tordetia.anusualremind.controller.vo.AddressModel;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.BannerGlideImageLoader;
import com.tordetia.anusualremind.view.UIImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopDetailActivity extends BaseActivity {

    View iv_back;
    Banner banner;
    NestedScrollView nsv;
    View lil_toolbar;

    LinearLayout ll_img_list;
    TextView tv_goods_title,tv_goods_coin,tv_goods_exchange_count,tv_goods_adress;

    View tv_go_exchange;

    /**
     * The item read from the Intent; it backs every text field and is passed on unchanged to the
     * exchange confirmation screen.
     */
    GoodsItemVo itemObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_sign_detail_fix2);
        setStatusBarFullTransparent();

        // The caller must put a Serializable GoodsItemVo under the key "itemObj"; a missing or
        // differently keyed extra yields null here.
        itemObj=(GoodsItemVo) getIntent().getSerializableExtra("itemObj");

        // initView reads itemObj for the title, coin and sold count, so without an item the screen
        // is closed and the return stops the rest of onCreate.
        if(itemObj==null){
            toastLong("请稍后再试!");
            finish();
            return;
        }

        // initView must run before initDateFromItemObj, because detailImgs writes into
        // imageDetailArr and initBanner uses the banner field, both set up here.
        initView();
        refresh_theme();

        initDateFromItemObj();
        // The address request is asynchronous, so the address field is filled later, only if the
        // server returns a default address.
        loadDataAdressGetDefault();
    }

    private void initDateFromItemObj() {

        // Fresh lists are created on each call, so initBanner and detailImgs never see null lists.
        listBanner=new ArrayList<>();
        listDetail=new ArrayList<>();

        String banImgs=itemObj.getBanner();
        if(Common.isNotEmpty(banImgs)){
            // Entries that Common.isNotEmpty rejects are skipped, so for example three returned
            // entries with one empty give a two-image banner.
            String[] arry = ServiceApi.getImgArrUrl(banImgs);
            if(arry!=null&&arry.length>0){
                for (int i = 0; i < arry.length; i++) {
                    if(Common.isNotEmpty(arry[i])){
                        listBanner.add(arry[i]);
                    }
                }
            }
            // The banner is configured and started only when at least one usable URL survived;
            // otherwise it is left untouched.
            if(!listBanner.isEmpty()) initBanner();
        }

        String detailImg=itemObj.getImages();
        if(Common.isNotEmpty(detailImg)){
            String[] arry = ServiceApi.getImgArrUrl(detailImg);
            if(arry!=null&&arry.length>0){
                for (int i = 0; i < arry.length; i++) {
                    if(Common.isNotEmpty(arry[i])){
                        listDetail.add(arry[i]);
                    }
                }
            }
            // Detail slots are loaded only when at least one detail URL survived filtering.
            if(!listDetail.isEmpty()) detailImgs();
        }

    }

    private void initView(){
        iv_back=findViewById(R.id.iv_back);
        banner=(Banner) findViewById(R.id.banner);
        nsv=(NestedScrollView) findViewById(R.id.nsv);
        ll_img_list=(LinearLayout) findViewById(R.id.ll_img_list);
        tv_go_exchange=findViewById(R.id.tv_go_exchange);
        tv_goods_adress=(TextView) findViewById(R.id.tv_goods_adress);
        tv_goods_title=(TextView) findViewById(R.id.tv_goods_title);
        tv_goods_coin=(TextView) findViewById(R.id.tv_goods_coin);
        tv_goods_exchange_count=(TextView) findViewById(R.id.tv_goods_exchange_count);
        lil_toolbar=findViewById(R.id.lil_toolbar);

        // These five layout ImageViews are the fixed detail slots; the array length of 5 caps how
        // many detail images detailImgs can show.
        ImageView imgvi_0=(ImageView) findViewById(R.id.imgvi_0),
                imgvi_1=(ImageView) findViewById(R.id.imgvi_1),
                imgvi_2=(ImageView) findViewById(R.id.imgvi_2),
                imgvi_3=(ImageView) findViewById(R.id.imgvi_3),
                imgvi_4=(ImageView) findViewById(R.id.imgvi_4);

        imageDetailArr=new ImageView[5];
        imageDetailArr[0]=imgvi_0;
        imageDetailArr[1]=imgvi_1;
        imageDetailArr[2]=imgvi_2;
        imageDetailArr[3]=imgvi_3;
        imageDetailArr[4]=imgvi_4;

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_go_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A login type above zero counts as logged in here; any other value only shows a
                // login prompt and opens nothing.
                if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType()>0){
                    //兑换区域
                    Intent intent = new Intent(mpActivity, ShopExchangeConfirmActivity.class);
                    intent.putExtra("itemObj",itemObj);
                    startActivity(intent);
                }else{
                    toastLong("请先登录!");
                }
            }
        });

        //标题
        String title=itemObj.getGoodsname();
        // An empty or missing name falls back to a placeholder text, so the title view is always
        // set.
        if(Common.isNotEmpty(title)){
            tv_goods_title.setText(title);
        }else{
            tv_goods_title.setText("未获取商品名称");
        }
        //价格/金币
        int amt=itemObj.getCoin();
        // The coin amount is shown as a plain integer before the label, for example 500 becomes
        // "500金币可兑换".
        tv_goods_coin.setText(amt+"金币可兑换");

        //次数
        String showStr="已兑换"+ ServiceApi.textFormatSimpleThousandShow(itemObj.getSold())+"件";
        // The sold count is passed through ServiceApi.textFormatSimpleThousandShow before being
        // wrapped in the "已兑换…件" text.
        tv_goods_exchange_count.setText(showStr);

    }

    //------------------banner
    private void initBanner(){
        if(banner!=null){
            banner.setBannerStyle(1);
            banner.setImageLoader(new BannerGlideImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            banner.isAutoPlay(true);
            // With auto-play on, slides advance every 3000 ms.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);

            // Images must be set before start, which builds the banner pages from listBanner.
            banner.setImages(listBanner);
            banner.start();
        }
    }


    /**
     * Both lists are filled only by initDateFromItemObj, from the item's banner and images
     * strings.
     */
    List<String> listBanner;
    List<String> listDetail;

    private void addGroupImage_bak(int count) {

        if(ll_img_list!=null){
            ll_img_list.removeAllViews();

            for(int i=0;i<count;i++){

                ImageView item=new ImageView(this);

                LinearLayout.LayoutParams lpimage=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(lpimage);
                item.setAdjustViewBounds(true);
                item.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageLoader.load(this,null,item);

                ll_img_list.addView(item);
            }

        }

        ll_img_list.postInvalidate();

    }

    /**
     * Number of detail slots that received a load request; onDestroy releases exactly this many
     * slots.
     */
    int fillImagArrSize=0;
    int pageNo=0;
    int PAGE_SIZE=15;
    /**
     * Created in initView and set to null in onDestroy, so it is only valid between those two
     * calls.
     */
    private ImageView[] imageDetailArr;

    /**
     * At most five detail images are shown, one per slot in imageDetailArr; extra URLs are
     * ignored. For example, 8 URLs fill slots 0 to 4 and leave fillImagArrSize at 5, which
     * onDestroy uses to decide which images to release.
     */
    private void detailImgs(){
        if(listDetail!=null){
            int len=listDetail.size();
            for(int i=0;i<len;i++){
                if(i<imageDetailArr.length){
                    // Counts slots actually filled; this must stay in step with the loads, because
                    // onDestroy releases exactly this many slots.
                    fillImagArrSize+=1;//记录已经加载的数量
                    ImageLoader.loadByError(this,listDetail.get(i),imageDetailArr[i]);
                }
            }
        }
    }

    private void detailImgs_bak(){
        if(listDetail!=null){
            int len=listDetail.size();
            ll_img_list.removeAllViews();
            for(int i=0;i<len;i++){
                ImageView item=new UIImageView(this,null);

                LinearLayout.LayoutParams lpimage=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(lpimage);
                item.setAdjustViewBounds(true);
                item.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageLoader.loadByError(this,listDetail.get(i),item);
                ll_img_list.addView(item);
            }
        }

        ll_img_list.postInvalidate();

    }

    /**
     * 获取用户默认地址
     */
    AddressItemVo mAddressItemVo;
    /**
     * No request is made when no user name is stored, leaving the address field as laid out.
     */
    private void loadDataAdressGetDefault(){
        String uname = SharedPreferencesUtil.getUNameUUID();
        if(Common.isNotEmpty(uname)){
            HashMap<String,Object> _ht=new HashMap<>();
            _ht.put("uname",uname);
            // The stored user name is posted to the address list endpoint; the callback does not
            // run on the UI thread, which is why the view update below goes through runOnUiThread.
            ServiceApi.processApi("index/user/addressList",_ht, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isRefresh, Call call, Response response) throws IOException {

                    // Only a response flagged by isRefresh and not null is parsed; anything else
                    // is ignored without a message.
                    if(isRefresh&&response!=null){
                        // The body is read once as a string, so it cannot be read again later in
                        // this callback.
                        String jsonStr = response.body().string();

                        if(Common.isNotEmpty(jsonStr)){
                            AddressModel model = AddressModel.convertJson(jsonStr);
                            if(model!=null){
                                List<AddressItemVo> list=model.getList();
                                if(list!=null&&!list.isEmpty()){
                                    // Only the first address in the list is checked; if it is not
                                    // marked default (isdefault equals 1), no address is shown
                                    // even when a later entry is marked default.
                                    AddressItemVo item= list.get(0);//取出第一个
                                    if(item!=null&&item.getIsdefault()==1){//判断下是不是默认地址
                                        mAddressItemVo=item;
                                        //填充到默认地址
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The view is updated on the main thread from the
                                                // stored mAddressItemVo.
                                                String addressStr=mAddressItemVo.getAddress();
                                                // An empty address string leaves whatever text the
                                                // field already shows.
                                                if(Common.isNotEmpty(addressStr)){
                                                    tv_goods_adress.setText(addressStr);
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
    }


    /**
     * 释放已加载的图片和banner
     */
    @Override
    protected void onDestroy() {
        // Any exception during cleanup is caught and dropped, so super.onDestroy is still reached.
        try{
            ll_img_list.removeAllViews();

            // Only the first fillImagArrSize slots ever received an image, so only their bitmaps
            // are released; the remaining slots are just cleared below.
            for(int i=0;i<fillImagArrSize;i++){
                releaseImageViewResouce(imageDetailArr[i]);
            }

            // All five slot references are cleared, including slots that never received an image.
            for(int j=0;j<imageDetailArr.length;j++){
                imageDetailArr[j]=null;
            }
            imageDetailArr=null;
            ll_img_list.removeAllViews();
            ll_img_list=null;
            // The banner is checked for null because onDestroy also runs when onCreate finished
            // early without a banner being configured.
            if(banner!=null){
                banner.removeAllViews();
                banner.releaseBanner();
                banner=null;
            }

        }catch(Exception ex){
        }
        // These calls only ask the VM to collect garbage, once before and once after the
        // superclass teardown; the VM may ignore them.
        System.gc();
        super.onDestroy();
        System.gc();
    }


    /**
     * 回收ImageView中的Bitmap
     * @param imageView
     */
    public void releaseImageViewResouce(ImageView imageView) {
        // Only bitmaps held by a BitmapDrawable are cleared from the view; they may be shared
        // through Glide's or the resource cache, so they are not recycled. Other drawables, and
        // views with no drawable, are left as they are.
        if(imageView==null) return;
        Drawable drawable = imageView.getDrawable();
        //drawable可以在xml定义,或者在代码中定义背景
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
            if(bmpDraw!=null){
                Bitmap bmp = bmpDraw.getBitmap();
                if (bmp != null) {
                    imageView.setImageDrawable(null);
                }
            }

        }

    }


    /**
     * Unlike the one-argument version, this one clears the drawable only when its bitmap is not
     * already recycled, and also removes the view from the given parent, though only when the view
     * holds a BitmapDrawable.
     */
    public void releaseImageViewResouce(ViewGroup parent, ImageView imageView) {
        if(imageView==null) return;
        Drawable drawable = imageView.getDrawable();
        //drawable可以在xml定义,或者在代码中定义背景
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDraw.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                //判断bitmap是否被释放掉
                imageView.setImageDrawable(null);
            }
            if (parent != null) {
                if (imageView != null)
                    parent.removeView(imageView);
            }
        }

    }

    //-----------------主题更换---------------------

    @Override
    public void refresh_theme() {

        // Both views must already be bound by initView; otherwise no background is changed.
        if(lil_toolbar!=null
                &&tv_go_exchange!=null){

            // The toolbar receives the header background and the exchange button the rounded
            // background, both taken from the shared ThemeManager instance.
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());

            tv_go_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());


        }

    }
}
