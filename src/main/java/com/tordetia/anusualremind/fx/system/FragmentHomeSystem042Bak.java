/*
 * Builds the app's "me" screen: it inflates the layout, binds the header, nickname, message badge
 * and notification dot, and wires each row to open another activity or start an action. Most
 * handlers branch on the stored user's login type, where a value above zero counts as logged in.
 * refresh() rebuilds the login-dependent header, the message count, the notification dot and the
 * theme. It runs on onResume while the fragment is shown, when the fragment is un-hidden, and
 * after a confirmed logout. mContext and mLoader are set during attach, before onCreateView, so
 * click handlers and head-image loading can rely on them. A head image is either an http URL
 * loaded through Glide or a Base64 string decoded into a bitmap.
 */
package com.tordetia.anusualremind.fx.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.ICallBackAdjust;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.fx.uchlep.PermissionMeChecker;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.PhotoPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentHomeSystem042Bak extends BaseFragment {

    /**
     * Last value passed to onHiddenChanged; it starts false, so onResume refreshes the first time
     * the fragment is shown.
     */
    private boolean hidden;
    ICallBackAdjust mCallBackAdjust;
    View lil_toolbar;
    View rel_setnotify;
    View rel_databack;
    View rel_check_role;
    View rel_themecolor;
    View rel_idea;
    View rel_grade;
    View rel_recommend;
    View rel_about;
    View rel_yinsi;
    private View rel_imgwrap;
    private View iv_imghead;
    private CircleImageView imv_imghead;
    ImageView iv_login;
    ImageView iv_sign_center;
    ImageView iv_sign_shop;
    TextView tv_nick;
    View dot_anchor;
    TextView user_msg_number;
    String mHeadImg2encBase64String;
    PhotoPopupWindow mPhotoPopupWindow;
    View floatBall;
    LinearLayout layoutBody;
    private View layoutView;
    private Context mContext;
    private RequestManager mLoader;
    /**
     * Set to the current time each time the view is created.
     */
    private long long_identifier = 0;
    private static final String TAG = "FragmentHomeSystem";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(R.layout.fragment_homesystem_fix1, container, false);
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        // initView must run first, since it needs layoutView and assigns the views that later
        // refreshes read.
        initView();
        initData();
        return layoutView;
    }

    protected void initData() {

    }

    /**
     * Looks up every view this fragment touches and attaches its click handlers; refresh() relies
     * on these fields, using most of them without null checks.
     */
    protected void initView() {
        //页头
        lil_toolbar = layoutView.findViewById(R.id.lil_toolbar);
        rel_databack = layoutView.findViewById(R.id.rel_databack);
        rel_themecolor = layoutView.findViewById(R.id.rel_themecolor);
        rel_idea = layoutView.findViewById(R.id.rel_idea);
        rel_grade = layoutView.findViewById(R.id.rel_grade);
        rel_recommend = layoutView.findViewById(R.id.rel_recommend);
        rel_about = layoutView.findViewById(R.id.rel_about);
        rel_imgwrap = layoutView.findViewById(R.id.rel_imgwrap);
        iv_imghead = layoutView.findViewById(R.id.iv_imghead);

        imv_imghead = layoutView.findViewById(R.id.imv_imghead);
        iv_login = layoutView.findViewById(R.id.iv_login);
        tv_nick = layoutView.findViewById(R.id.tv_nick);
        user_msg_number = layoutView.findViewById(R.id.user_msg_number);
        rel_setnotify = layoutView.findViewById(R.id.rel_setnotify);
        rel_yinsi = layoutView.findViewById(R.id.rel_yinsi);
        dot_anchor = layoutView.findViewById(R.id.dot_anchor);
        rel_check_role = layoutView.findViewById(R.id.rel_check_role);

        // Each handler starts its activity from mContext, which onAttach assigned before the view
        // existed.
        rel_yinsi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, RegProtocolActivity.class);
                startActivity(it);
            }
        });
        rel_check_role.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, RoleCheckActivity.class);
                startActivity(it);
            }
        });
        iv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A login type above zero means a user is signed in, so the button offers logout;
                // otherwise it opens the login screen.
                if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() >0) {
                    loginOutDialog();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        //主题
        rel_themecolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(mContext, ThemeColorSettingActivity.class));
            }
        });
        //意见反馈
        rel_idea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() >0) {
                    // The host activity reports the feedback read count before the feedback screen
                    // opens, and only for a logged-in user.
                    MainActivity.getInstance().feedbackCallReadCntReport();
                    Intent it = new Intent(mContext, AdviceSettingActivity.class);
                    startActivity(it);
                } else {
                    Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //关于
        rel_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(mContext, AboutSettingActivity.class);
                startActivity(it);
            }
        });
        //推荐
        rel_recommend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showShare(null);
            }
        });
        //备份
        rel_databack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Backup or restore needs a logged-in user, whose server UUID keys the local data
                // checks.
                if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() >0) {
                    String userServerId = SharedPreferencesUtil.getInstance().locUser.getUserUUID();
                    // If server data was already fetched successfully, the permission request with
                    // code 4003 is made, and the host activity handles what follows.
                    if (DataBaseCalendarController.getInstance().isGetedServerDataSucess.get()) {
                        MainActivity.getInstance().requestPermissionReadPhoneImsi(4003);
                    } else {
                        // With no successful fetch, an isHaveDate result of 0 restores that user's
                        // data directly; any other result falls back to the same 4003 permission
                        // request.
                        if (DataBaseCalendarController.getInstance().isHaveDate(userServerId) == 0) {
                            DataBaseCalendarController.getInstance().recoveryData(userServerId);
                        } else {
                            MainActivity.getInstance().requestPermissionReadPhoneImsi(4003);
                        }
                    }
                } else {
                    Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }

        });
        //个人
        rel_imgwrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() >0) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        rel_setnotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is passed, so opening the notification settings does not
                // depend on this fragment's attachment.
                PermissionMeChecker.getInstance().openNotifySettingPanel(MainApplication.getInstance());
            }
        });

        iv_sign_center = layoutView.findViewById(R.id.iv_sign_center);
        iv_sign_shop = layoutView.findViewById(R.id.iv_sign_shop);
        iv_sign_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SignDateCenterActivity.class);
                startActivity(it);
            }
        });
        iv_sign_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ShopHomeActivity.class);
                startActivity(it);
            }
        });
    }


    /**
     * Switches the header between logged-in and logged-out states. The logout icon, stored head
     * image and nickname go with a signed-in user; the placeholder text, login icon and default
     * avatar go with everyone else.
     */
    private void refresh_WrapperUI() {
        if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() >0) {
            this.iv_login.setImageResource(R.drawable.icon_loginout);
            String headImage = SharedPreferencesUtil.getInstance().locUser.getUserHeaderImg();
            // If the stored head string is empty or too short, loadHeadPic does nothing and the
            // previous image stays visible.
            loadHeadPic(headImage, imv_imghead);
            String nickName = SharedPreferencesUtil.getInstance().locUser.getUserName();
            this.tv_nick.setText(nickName);
        } else {
            this.tv_nick.setText("未登录");
            this.iv_login.setImageResource(R.drawable.icon_login);
            this.imv_imghead.setImageResource(R.drawable.dfhead302);
        }
    }

    /**
     * Brings the whole screen up to date with the stored login, messages, notification permission
     * and theme; it assumes initView has already run.
     */
    public void refresh() {
        refresh_WrapperUI();
        refresh_theme();
        //消息数
        if (user_msg_number != null) {
            int msgNumber = MainActivity.getInstance().getMsgNumberFromText();
            // Example: a count of 3 makes the badge visible with the text "3"; a count of 0 or
            // less hides it completely.
            if (msgNumber > 0) {
                if (user_msg_number.getVisibility() == View.GONE) {
                    user_msg_number.setVisibility(View.VISIBLE);
                }
                user_msg_number.setText(String.valueOf(msgNumber));
            } else {
                user_msg_number.setVisibility(View.GONE);
            }
        }

        //应用通知
        boolean isOpend = PermissionMeChecker.getInstance().isCheckNofifyOpen(MainApplication.getInstance());
        int userType = SharedPreferencesUtil.getInstance().locUser.getUserLoginType();
        // The dot is hidden only when notifications are enabled and a user is logged in. A
        // logged-out user with notifications on still sees it.
        if (isOpend && userType > 0) {
            dot_anchor.setVisibility(View.GONE);
        } else {
            dot_anchor.setVisibility(View.VISIBLE);
        }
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored so onResume can skip refreshing while another fragment is on screen.
        this.hidden = hidden;
        if (!hidden) {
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
        // The host must be MainActivity for this cast to work; while its isConflict flag is set,
        // the refresh is skipped.
        if (!hidden && !((MainActivity) getActivity()).isConflict) {
            refresh();
        }

    }

    @Override
    @TargetApi(23)
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.onAttachToContext(activity);
    }

    /**
     * Glide is bound to the application context, so its requests follow the application lifecycle
     * rather than this fragment's.
     */
    private final void onAttachToContext(Context mContext) {
        this.mContext = mContext;
        this.mLoader = Glide.with(mContext.getApplicationContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ICallBackAdjust or this cast throws; it is only
        // assigned once.
        if (mCallBackAdjust == null) {
            mCallBackAdjust = (ICallBackAdjust) activity;
        }

        // Below API 23 only this overload runs, so it must set the context and loader here; from
        // 23 on, onAttach(Context) has already done it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.onAttachToContext(activity);
        }
    }

    /**
     * Returns false for a null or blank string or when decoding throws; on success it also makes a
     * GONE view visible.
     */
    public static boolean showBase64HeadImage(String base64HeadImage, ImageView imageView) {
        if (base64HeadImage == null || base64HeadImage.trim().length() == 0) {
            return false;
        }
        try {
            byte[] bitmapArray = Base64.decode(base64HeadImage, Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
            if (imageView.getVisibility() == View.GONE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Same decoding as showBase64HeadImage but leaves the view's visibility unchanged, for head
     * images whose view is always shown.
     */
    public static boolean showBase64HeadImagef2(String base64HeadImage, ImageView imageView) {
        if (base64HeadImage == null || base64HeadImage.trim().length() == 0) {
            return false;
        }
        try {
            byte[] bitmapArray = Base64.decode(base64HeadImage, Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void refresh_theme() {
        int theme_idx = ThemeManager.getInstance().getTheme_idx();
        // The cached index makes this a no-op until the theme actually changes, so repeated
        // refreshes do not reset the toolbar or re-adjust the activity.
        if (loc_theme_idx == theme_idx) {
            return;
        } else {
            loc_theme_idx = theme_idx;
            if (mCallBackAdjust != null) {
                // Lets the host activity re-adjust itself after a theme change; both arguments are
                // zero here.
                mCallBackAdjust.adjustActivity(0, 0);
            }
            if (lil_toolbar != null) {
                Drawable toolbarBg = ThemeManager.getInstance().getHeaderOrToolBarBackeground();
                lil_toolbar.setBackground(toolbarBg);
            }

        }
    }

    /**
     * Asks for confirmation before logging out; only the positive button changes any state.
     */
    public void loginOutDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("你确定要退出吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The host's feedback state is reset before the stored user is logged out.
                // refresh() runs last, so the header sees login type 0 and shows the logged-out
                // state.
                MainActivity.getInstance().resetFeeceBack();
                SharedPreferencesUtil.getInstance().locUser.loginOut();
                dialog.dismiss();
                refresh();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * @param platform 使用快捷分享时设置的平台名；使用九宫格分享时直接传null
     */
    private void showShare(String platform) {
        // With a null platform the share sheet shows its grid of all platforms; with a name it
        // goes straight to that platform.
        OnekeyShare oks = new OnekeyShare();
        // 快捷分享时需要设置此参数，若使用九宫格分享可以不设置
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 授权时不使用SSO
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle("纪念日提醒");
        // 分享内容
        oks.setText("重要的日子不要忘记");
        // 分享网络图片地址
        oks.setImageUrl("http://share.example/static/images/ic_launcher.png");
        // 分享链接地址
        oks.setUrl("http://share.example/index/index/download?platform=android");

        // 启动分享GUI
        oks.show(mContext);
    }

    public void loadHeadPic(String headImage, ImageView imageView) {
        // Strings of three or more trimmed characters are loaded. The "http" prefix check also
        // sends https URLs to Glide; anything else is treated as Base64 image data.
        if (headImage != null && headImage.trim().length() > 2) {
            if (headImage.startsWith("http")) {
                // Before attach the loader is null, and the URL is silently skipped rather than
                // loaded.
                if (mLoader != null) {
                    mLoader.load(headImage).asBitmap().centerCrop().into(imageView);
                }
            } else {
                showBase64HeadImagef2(headImage, imageView);
            }
        }
    }
}
