/*
 * Builds the account and settings screen: it inflates the layout, wires taps to the login,
 * settings, sign-in and shop screens, and keeps the user header, unread badge, notification dot,
 * theme and coin balance current. refresh() is the central path. It runs from onResume, from
 * onHiddenChanged when the fragment is shown, after logout and after an expired session. It
 * redraws local user data, then calls getUserInfoBasicApi, whose callback posts the coin value,
 * cash value and daily video limit to the UI thread. The reward button's text doubles as its
 * state: updateTv_goto_reward and the API callback both write it, and its click handler reads it
 * back to decide what to do.
 */
package com.tordetia.anusualremind.fx.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.BigDecimalUtils;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.UserInfoBasicItemVo;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.ICallBackAdjust;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.signday.MyBounceInterpolator;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.fx.uchlep.PermissionMeChecker;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.PhotoPopupWindow;
import com.tordetia.anusualremind.view.singvw.SignCoinGuideView;
import com.tordetia.anusualremind.view.singvw.TextViewByRightDis;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The host activity must be a MainActivity that also implements ICallBackAdjust, because onAttach
 * and onResume cast it to those types.
 */
public class FragmentHomeSystem extends BaseFragment {

    private static final String TAG = "FragmentHomeSystem";
    private View layoutView;
    /**
     * Mirrors the last onHiddenChanged value and starts false, so onResume refreshes until the
     * fragment is first hidden; while it is true, updateTv_goto_reward leaves the button
     * untouched.
     */
    private boolean hidden;
    /**
     * Holds the time the view was created, set in onCreateView.
     */
    private long long_identifier = 0L;
    /**
     * The host activity as ICallBackAdjust; it is assigned once in onAttach(Activity), and
     * refresh_theme calls it when the theme changes.
     */
    ICallBackAdjust mCallBackAdjust;
    /**
     * Set in onAttachToContext, and used for intents, toasts, the logout dialog, the share panel
     * and animation loading.
     */
    private Context mContext;
    /**
     * A Glide request manager built on the application context, so head image loads follow the
     * application's lifecycle rather than this fragment's.
     */
    private RequestManager mLoader;
    View rel_databack;
    private View rel_imgwrap;
    private View iv_imghead;
    private CircleImageView imv_imghead;
    PhotoPopupWindow mPhotoPopupWindow;
    View floatBall;
    LinearLayout layoutBody;

    ImageView iv_login;
    TextView tv_nick;
    View rel_check_role;
    TextView user_msg_number;
    View rel_setnotify;
    View  rel_yinsi;
    View lil_toolbar;
    View rel_grade;
    View rel_about;
    View rel_idea;
    View rel_themecolor;
    View rel_recommend;
    View dot_anchor;
    TextView tv_goto_reward;
    View rel_widget_role;
    TextView tv_tixian_value;
    View ll_ketixian;
    ImageView iv_sign_center;
    View iv_sign_shop;
    SignCoinGuideView cv_sign_coin_guide;
    View rl_to_shophome;
    /**
     * The two labels shown in turn by the bounce animation loop; currentIndxBounce picks one and
     * is only ever 0 or 1.
     */
    String[] arrBounceTitleArr={"签到领金币","视频领金币"};
    int currentIndxBounce= 0;
    /**
     * Set by the API callback when the server reports vodend == 1; updateTv_goto_reward then
     * treats the day's videos as used up, whatever state it is passed.
     */
    boolean isEndVideo = false;
    /**
     * The last countdown value passed to updateTv_goto_reward.
     */
    int countDownRewardTime = 0;
    /**
     * True from the first positive countdown until a countdown of zero arrives.
     */
    boolean isStartCountDown = false;
    /**
     * Makes the "已上限" branch of updateTv_goto_reward run only once per exhausted period; it is
     * cleared when a call arrives with state false while isEndVideo is false.
     */
    boolean isEndVideoCall = false;
    String mHeadImg2encBase64String;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(R.layout.fragment_homesystem_fix2, container, false);
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        // Clears the stored "today's videos ended" flag on each view creation; a later API
        // response with vodend == 1 sets it back to 1.
        SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(0);
        // initView relies on mContext, which onAttach sets before onCreateView runs.
        initView();
        initData();
        return layoutView;
    }

    protected void initView(){
        lil_toolbar = layoutView.findViewById(R.id.lil_toolbar);
        rel_databack = layoutView.findViewById(R.id.rel_databack);
        rel_themecolor = layoutView.findViewById(R.id.rel_themecolor);
        rel_idea = layoutView.findViewById(R.id.rel_idea);
        rel_grade = layoutView.findViewById(R.id.rel_grade);
        rel_recommend = layoutView.findViewById(R.id.rel_recommend);
        rel_about = layoutView.findViewById(R.id.rel_about);
        ll_ketixian = layoutView.findViewById(R.id.ll_ketixian);
        rl_to_shophome = layoutView.findViewById(R.id.rl_to_shophome);
        rel_imgwrap = layoutView.findViewById(R.id.rel_imgwrap);
        iv_imghead = layoutView.findViewById(R.id.iv_imghead);
        imv_imghead = (CircleImageView)layoutView.findViewById(R.id.imv_imghead);
        iv_login = (ImageView) layoutView.findViewById(R.id.iv_login);
        tv_nick = (TextView) layoutView.findViewById(R.id.tv_nick);
        user_msg_number = (TextView) layoutView.findViewById(R.id.user_msg_number);
        rel_setnotify = layoutView.findViewById(R.id.rel_setnotify);
        rel_yinsi =  layoutView.findViewById(R.id.rel_yinsi);
        dot_anchor =  layoutView.findViewById(R.id.dot_anchor);
        rel_check_role = layoutView.findViewById(R.id.rel_check_role);
        tv_goto_reward = (TextView)layoutView.findViewById(R.id.tv_goto_reward);
        rel_widget_role = layoutView.findViewById(R.id.rel_widget_role);
        tv_tixian_value = (TextView)layoutView.findViewById(R.id.tv_tixian_value);
        cv_sign_coin_guide = (SignCoinGuideView)layoutView.findViewById(R.id.cv_sign_coin_guide);
        tv_coin = (TextViewByRightDis)layoutView.findViewById(R.id.tv_coin);
        // Links the coin text to the coin guide view.
        tv_coin.setRightView(cv_sign_coin_guide);
        tv_tv_video = layoutView.findViewById(R.id.tv_tv_video);
        tv_goto_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current text selects the action. "已上限" ignores the tap, and "去赚钱"
                // plays a reward video if MainActivity has one or shows a toast if not. Countdown
                // text such as "15秒后" matches neither branch, so taps during a countdown do
                // nothing.
                String sCont = tv_goto_reward.getText().toString();
                if(Common.isNotEmpty(sCont)){
                    if("已上限".equals(sCont)) return;
                    if("去赚钱".equals(sCont)){
                        if(MainActivity.getInstance().isHasRewardVideo()){
                            MainActivity.getInstance().adCenterShowRewardVideo();
                        }else{
                            Toast.makeText(mContext, "目前没有视频,稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegProtocolActivity.class);
                startActivity(intent);
            }
        });
        rel_check_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RoleCheckActivity.class);
                startActivity(intent);
            }
        });
        iv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login type above zero is treated as logged in throughout this class: tapping
                // then asks to confirm logout, and otherwise opens the login screen.
                if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0){
                    loginOutDialog();
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rel_themecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ThemeColorSettingActivity.class);
                startActivity(intent);
            }
        });
        rel_idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the feedback read count before opening the feedback screen; users who
                // are not logged in only get a toast.
                if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0){
                    MainActivity.getInstance().feedbackCallReadCntReport();
                    Intent intent = new Intent(mContext, AdviceSettingActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rel_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AboutSettingActivity.class);
                startActivity(intent);
            }
        });
        rel_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(null);
            }
        });
        rel_databack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged in only. If server data was already fetched successfully, the flow goes
                // straight to the permission request with code 4003. Otherwise isHaveDate == 0,
                // meaning no local data for this user, starts a recovery from the server, and any
                // other value also goes to the permission request.
                if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0) {
                    String userUUID = SharedPreferencesUtil.getInstance().locUser.getUserUUID();
                    //是否取过服务器资料
                    if (DataBaseCalendarController.getInstance().isGetedServerDataSucess.get()) {
                        MainActivity.getInstance().requestPermissionReadPhoneImsi(4003);
                        return;
                    }
                    if (DataBaseCalendarController.getInstance().isHaveDate(userUUID) == 0) {
                        //从服务器恢复数据
                        DataBaseCalendarController.getInstance().recoveryData(userUUID);
                    } else {
                        MainActivity.getInstance().requestPermissionReadPhoneImsi(4003);
                    }
                }else{
                    Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rel_imgwrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rel_setnotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system notification settings using the application context rather than
                // the fragment's.
                PermissionMeChecker.getInstance().openNotifySettingPanel(MainApplication.getInstance());
            }
        });

        // This row, the coin guide view and the shop icon below all open the same shop screen.
        rl_to_shophome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                startActivity(intent);
            }
        });
        cv_sign_coin_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                startActivity(intent);
            }
        });
        iv_sign_center = (ImageView)layoutView.findViewById(R.id.iv_sign_center);
        iv_sign_shop = layoutView.findViewById(R.id.iv_sign_shop);
        iv_sign_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SignDateCenterActivity.class);
                // Passes the coin text exactly as currently shown, which is whatever the last
                // successful API response wrote there.
                intent.putExtra("intent_CoinVal",tv_coin.getText().toString());
                startActivity(intent);
            }
        });
        iv_sign_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                startActivity(intent);
            }
        });

        rel_widget_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WidgetRoleInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_ani_bounce = (TextView)layoutView.findViewById(R.id.tv_ani_bounce);
        // The two animations form an endless loop: 01, with the bounce interpolator, starts 02
        // when it ends; 02 swaps the label and starts 01 again.
        animation03_01 = AnimationUtils.loadAnimation(mContext, R.anim.ani_bounce_01);
        MyBounceInterpolator interpolator = new MyBounceInterpolator();
        animation03_01.setInterpolator(interpolator);
        animation03_02 = AnimationUtils.loadAnimation(mContext, R.anim.ani_bounce_02);
        animation03_01.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_ani_bounce.startAnimation(animation03_02);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation03_02.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Toggles the index 0 → 1 → 0 so the label alternates between the two titles.
                if(currentIndxBounce == 0){
                    currentIndxBounce = 1;
                }else{
                    currentIndxBounce = 0;
                }
                tv_ani_bounce.setText(arrBounceTitleArr[currentIndxBounce]);
                tv_ani_bounce.startAnimation(animation03_01);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the loop once; the listeners above keep it running from then on.
        tv_ani_bounce.startAnimation(animation03_01);
    }
    Animation animation03_01;
    Animation animation03_02;
    View tv_tv_video;
    TextViewByRightDis tv_coin;
    TextView tv_ani_bounce;

    /**
     * Nothing loads at creation; all content is filled by refresh() once the fragment is resumed
     * or shown.
     */
    protected void initData(){
    }
    /**
     * Logged in shows the logout icon, the head picture and the user name; logged out shows "未登录",
     * the login icon and the default head image.
     */
    private void refresh_WrapperUI(){
        if(SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0) {
            iv_login.setImageResource(R.drawable.icon_loginout);
            loadHeadPic(SharedPreferencesUtil.getInstance().locUser.getUserHeaderImg(),imv_imghead);
            tv_nick.setText(SharedPreferencesUtil.getInstance().locUser.getUserName());
        }else{
            tv_nick.setText("未登录");
            iv_login.setImageResource(R.drawable.icon_login);
            imv_imghead.setImageResource(R.drawable.dfhead302);
        }
    }

    /**
     * Local state is drawn first and the server fetch is started last, so the coin values update
     * later, when the asynchronous response arrives.
     */
    public void refresh(){
        refresh_WrapperUI();
        refresh_theme();
        if(user_msg_number!=null){
            int msgNumber = MainActivity.getInstance().getMsgNumberFromText();
            // For example, a count of 3 makes the badge visible with the text "3"; a count of 0
            // hides it.
            if(msgNumber > 0){
                if(user_msg_number.getVisibility() == View.GONE) {
                    user_msg_number.setVisibility(View.VISIBLE);
                }
                user_msg_number.setText(String.valueOf(msgNumber));
            }else{
                user_msg_number.setVisibility(View.GONE);
            }
        }
        boolean isOpenNotice = PermissionMeChecker.getInstance().isCheckNofifyOpen(MainApplication.getInstance());
        int loginType = SharedPreferencesUtil.getInstance().locUser.getUserLoginType();
        // The dot shows when notifications are off or the user is not logged in, and hides only
        // when both conditions are satisfied.
        if(!isOpenNotice || loginType <= 0){
            dot_anchor.setVisibility(View.VISIBLE);
        }else{
            dot_anchor.setVisibility(View.GONE);
        }
        getUserInfoBasicApi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
        // Records the new state first so that updateTv_goto_reward sees it, then refreshes only
        // when becoming visible.
        this.hidden = paramBoolean;
        if(!this.hidden){
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while another tab is showing or while the host activity's isConflict
        // is set.
        if (!hidden && !((MainActivity)getActivity()).isConflict) {
            //获取未读数
            refresh();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }
    /**
     * Called from both onAttach overloads, so it may run twice on newer platforms, which only
     * reassigns the same values.
     */
    private final void onAttachToContext(Context context) {
        this.mContext = context;
        mLoader = Glide.with(context.getApplicationContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assigned only once; the cast throws ClassCastException if the host does not implement
        // ICallBackAdjust.
        if(mCallBackAdjust==null)
            mCallBackAdjust = (ICallBackAdjust)activity;
        // Below Android M the framework calls only this overload, so the context and image loader
        // are set here; on M and above onAttach(Context) has already done it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.onAttachToContext((Context)activity);
        }
    }
    /**
     * Returns false for null or blank input, or if decoding throws, for example Base64.decode
     * rejecting malformed input. If the bytes decode as Base64 but are not an image, BitmapFactory
     * returns null, the view is cleared and the method still returns true. A view that was GONE is
     * made visible.
     */
    public static boolean showBase64HeadImage(String base64String, ImageView mImvHead) {
        if(base64String==null|| base64String.trim().length() == 0){
            return false;
        }
        try {
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mImvHead.setImageBitmap(bm);
            if(mImvHead.getVisibility()==View.GONE){
                mImvHead.setVisibility(View.VISIBLE);
            }
            return true;
        } catch (Exception e1) {
            return false;
        }
    }

    /**
     * Same decoding as showBase64HeadImage, but it leaves the view's visibility unchanged.
     */
    public static boolean showBase64HeadImagef2(String base64String, ImageView mImvHead) {
        if(base64String==null|| base64String.trim().length() == 0){
            return false;
        }
        try {
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mImvHead.setImageBitmap(bm);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void refresh_theme() {
        int tmp_theme_idx = ThemeManager.getInstance().getTheme_idx();
        // Acts only when the current theme index differs from the one last applied, so repeated
        // refresh calls do no work until the theme actually changes.
        if (loc_theme_idx != tmp_theme_idx) {
            loc_theme_idx = tmp_theme_idx;
            if(mCallBackAdjust!=null){
                mCallBackAdjust.adjustActivity(0, 0);
            }
            if(lil_toolbar!=null){
                lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }
        }
    }

    public void loginOutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("你确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resets feedback state and clears the local login, then re-runs registration with
                // ServiceApi if still attached, and finally refresh() redraws the screen in the
                // logged-out state.
                MainActivity.getInstance().resetFeeceBack();
                SharedPreferencesUtil.getInstance().locUser.loginOut();
                dialog.dismiss();
                if(FragmentHomeSystem.this.getActivity()!=null){
                    ServiceApi.initReg(FragmentHomeSystem.this.getActivity());
                }
                refresh();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //参数都设置完成了，创建并显示出来
        builder.create().show();
    }
    /**
     * A null platform leaves the choice of target to the user in the share panel; a non-null value
     * fixes the target.
     */
    private void showShare(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("纪念日提醒");
        // 分享文本
        oks.setText("重要的日子不要忘记");
        // 图片的网络路径
        oks.setImageUrl("http://share.example/static/images/ic_launcher.png");
        // 分享链接
        oks.setUrl("http://share.example/index/index/download?platform=android");
        // 启动分享GUI
        oks.show(mContext);
    }
    public void loadHeadPic(String headImg,ImageView imageView){
        // Input that is null or at most two characters after trimming is ignored, leaving the
        // current image.
        if(headImg==null || headImg.trim().length()<=2){
            return;
        }
        // The "http" prefix also covers https; such URLs load through Glide with centre cropping,
        // and any other string is treated as Base64 image data.
        if(headImg.startsWith("http")){
            if(mLoader!=null) {
                mLoader.load(headImg).asBitmap().centerCrop().into(imageView);
            }
        }else {
            showBase64HeadImagef2(headImg, imageView);
        }
    }

    public void updateTv_goto_reward(int countTime,boolean state){

        countDownRewardTime = countTime;
        // When state is true or isEndVideo is set, the first call disables the button, sets "已上限"
        // and notifies MainActivity; later calls return at once until the flag is cleared.
        if(state || isEndVideo){
            if(!isEndVideoCall){
                isEndVideoCall = true;
                tv_goto_reward.setBackgroundResource(R.drawable.shape_button_disable);
                tv_goto_reward.setText("已上限");
                MainActivity.getInstance().todayWatchEndOnlyEndUI();
            }
            return;
        }else{
            isEndVideoCall = false;
        }
        // For example, countTime 15 shows "15秒后" with the disabled background, and countTime 0
        // restores the "去赚钱" text and enabled background and ends the countdown.
        if(!hidden && tv_goto_reward != null) {
            if (countTime > 0) {
                if(!isStartCountDown){
                    isStartCountDown = true;
                    tv_goto_reward.setBackgroundResource(R.drawable.shape_button_disable);
                }
                tv_goto_reward.setBackgroundResource(R.drawable.shape_button_disable);
                tv_goto_reward.setText(String.valueOf(countTime)+"秒后");
            }else{
                tv_goto_reward.setBackgroundResource(R.drawable.shape_rectangle_button_r20);
                tv_goto_reward.setText("去赚钱");
                isStartCountDown = false;
            }
        }
    }

    private void getUserInfoBasicApi(){
        ServiceApi.getUserInfoBasicApi(new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(boolean isSucess, Call call, Response response) throws IOException {
                // A failed or null response is dropped without any message to the user.
                if(!isSucess || response==null) return;
                // The body is read here, before any work is posted to the UI thread, and can be
                // read only once.
                String backStr  = response.body().string();
                if(Common.isNotEmpty(backStr)) {
                    final UserInfoBasicItemVo  vo = UserInfoBasicItemVo.convertJson(backStr);
                    if(vo==null)return;
                    // A mismatch between the server's user name and the locally stored one, for a
                    // logged-in user with uid > 0 and a real name (not empty and not the text
                    // "null"), is treated as an expired session. That leads to a toast, logout,
                    // re-registration and a refresh.
                    if(SharedPreferencesUtil.isLogIn() && vo.getUid()>0
                            && Common.isNotEmpty(vo.getUname())
                            && !"null".equals(vo.getUname())
                            && !vo.getUname().equals(SharedPreferencesUtil.getUNameUUID())){
                        pActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, "登录已过期,请重新登录", Toast.LENGTH_LONG).show();
                                SharedPreferencesUtil.getInstance().locUser.loginOut();
                                if(getActivity()!=null){
                                    ServiceApi.initReg(getActivity());
                                }
                                refresh();
                            }
                        });
                        return;
                    }
                    // Only result 0 updates anything: the coin count and rate are saved first,
                    // then the views are updated on the UI thread.
                    if(vo.getResult()==0){
                        SharedPreferencesUtil.getInstance().setCoinAndCoinRate(vo.getCoin(),vo.getRate());
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value from multiplyRound_Dot2 over coin and rate is shown in
                                // the guide view and, with "元" appended, as the cash amount.
                                String sreward = BigDecimalUtils.multiplyRound_Dot2(vo.getCoin(), vo.getRate());
                                tv_coin.setText(String.valueOf(vo.getCoin()));
                                cv_sign_coin_guide.setUpdateInText(sreward);
                                tv_tixian_value.setText(sreward+"元");
                                // Text containing "后" means a countdown is running, so the button
                                // is left alone; for example "12秒后" stays, and
                                // updateTv_goto_reward applies the limit at its next call because
                                // isEndVideo is now true.
                                if(vo.getVodend()==1){
                                    SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(1);
                                    isEndVideo = true;
                                    if(tv_goto_reward.getText().toString().indexOf("后")<0){
                                        tv_goto_reward.setBackgroundResource(R.drawable.shape_button_disable);
                                        tv_goto_reward.setText("已上限");
                                        MainActivity.getInstance().todayWatchEnd();
                                    }
                                }else{
                                    // When the limit is off, the stored flag is cleared and,
                                    // unless a countdown is showing, the button returns to "去赚钱".
                                    isEndVideo = false;
                                    SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(0);
                                    if(tv_goto_reward.getText().toString().indexOf("后")<0){
                                        tv_goto_reward.setBackgroundResource(R.drawable.shape_rectangle_button_r20);
                                        tv_goto_reward.setText("去赚钱");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
