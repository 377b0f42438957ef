/*
 * Base activity that gathers shared behaviour: Umeng analytics on resume and pause, Umeng push
 * app-start registration, toolbar and status-bar setup, Base64 image display, and conversions
 * between comma-separated reminder indexes and their texts from Common.REMIN_ITEMS. It also shows
 * toasts and two independent progress dialogs, one for the activity and one driven by fragments.
 * Each dialog remembers when it was last shown, so hiding keeps it visible for at least 600 ms or
 * 1000 ms. onDestroy clears pending delayed hides and dismisses any dialog still showing.
 */
package com.tordetia.anusualremind.fx;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.task.ThemeManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so delayed dismissals run on the UI thread. onDestroy empties its
     * queue.
     */
    protected Handler mpHandler = new Handler(Looper.getMainLooper());
    protected Toolbar mToolbar;
    /**
     * Time at which showDialog last showed progressDialog; hideDialog measures its 600 ms minimum
     * from here. It stays 0 until the first show, so an early hide takes the immediate branch.
     */
    long dialogStartShowTime = 0L;
    /**
     * Same role for the fragment dialog and its 1000 ms minimum.
     */
    long dialogStartShowTimeFragment = 0L;
    /**
     * Each dialog is created lazily on its first show and reused afterwards.
     */
    private ProgressDialog progressDialog, progressDialogFragment;

    protected DrawerLayout mDrawerLayout;


    /**
     * Set to this in onCreate and used as the dialog context, so the dialogs can only be shown
     * after onCreate has run.
     */
    protected BaseActivity mpActivity;

    public BaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mpActivity = this;
        //注册到友盟推送SDK，统计用途
        PushAgent.getInstance(mpActivity).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The toolbar is optional. On API 19 and 20 the layout must contain id_drawerlayout, because
     * mDrawerLayout is used there without a null check.
     */
    protected void initToolbar() {
        mDrawerLayout = findViewById(R.id.id_drawerlayout);

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            //选择toolbar为演示actionbar
            setSupportActionBar(mToolbar);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // On 19 and 20 only, the drawer fits system windows and does not clip to its padding,
            // so content is padded below the translucent status bar.
            if (Build.VERSION.SDK_INT < 21) {
                mDrawerLayout.setFitsSystemWindows(true);
                mDrawerLayout.setClipToPadding(false);
            }
        }
    }


    /**
     * Takes a View so a layout can bind it as an onClick handler. It closes this activity.
     */
    public void back(View view) {
        finish();
    }


    /*****
     * 状态栏成功过渡到内容延伸布局
     */
    protected void setStatusBarFullTransparent() {
        // From 21 the window draws a fully transparent bar over content laid out beneath it. On 19
        // and 20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置布局延伸到状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 沉淀式 */
    protected void setHalfTransparent() {
        // Unlike setStatusBarFullTransparent, this keeps the translucent flag on 21 and above, so
        // the system draws its shaded bar over content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Returns false without touching the view for null or blank input, or when decoding throws.
     * Bytes that decode but are not an image give a null bitmap, which clears the view and still
     * returns true.
     */
    public static boolean showBase64HeadImage(String image, ImageView imageView) {
        if (image != null && image.trim().length() != 0) {
            //由于输入数据做了base64处理，接下来做解码处理
            try {
                byte[] decode = Base64.decode(image, Base64.DEFAULT);
                //第一个decode表示要解码的图片，第二个decode表示解码方式
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                //第一个decode表示要解码的byte数组，第二个decode表示从哪里开始解码，第三个decode表示要解码多长
                imageView.setImageBitmap(bitmap);
                // Only GONE is undone. A view that is INVISIBLE stays hidden.
                if (imageView.getVisibility() == View.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


    //头像设置部分的三个请求码
    //通过相册
    public static final int REQUEST_IMAGE_GET = 0;
    //通过相机
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    //通过裁剪
    public static final int REQUEST_SMALL_IMAGE_CUTTING = 2;

    /*修改资料界面*/
    public static final int REQUEST_CHANGE_USER_NICK_NAME = 10;
    /*用户编辑资料模块*/
    public static final int REQUEST_CODE_REMINDATA = 20;


    /**
     * @return: java.lang.String[] 该数组报错可能为空
     * @Description: 该数组主要是两个元素 一：逗号隔开的提醒整数值
     *               二：逗号隔开的提醒文字
     **/
    public String[] getRemindArrFromStringArr(String[] arrstr) {
        // Each element must parse as an int that indexes Common.REMIN_ITEMS. Any failure makes the
        // whole call return null. For example, {"2","0"} gives {"2,0", REMIN_ITEMS[2] + "," +
        // REMIN_ITEMS[0]}, and an empty array gives {"", ""}.
        if (arrstr != null) {
            String[] fanhui_02 = {"", ""};
            try {
                for (int i = 0; i < arrstr.length; i++) {
                    int selectItem = Integer.parseInt(arrstr[i]);
                    // A comma goes before every element except the first.
                    if (i > 0) {
                        fanhui_02[0] = fanhui_02[0] + "," + selectItem;
                        fanhui_02[1] = fanhui_02[1] + "," + Common.REMIN_ITEMS[selectItem];
                    } else {
                        fanhui_02[0] = fanhui_02[0] + selectItem;
                        fanhui_02[1] = fanhui_02[1] + Common.REMIN_ITEMS[selectItem];
                    }

                }
                return fanhui_02;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Parts that fail Common.isNumeric stay 0, so "1,x,3" gives {1,0,3} and an empty string gives
     * {0}. A string made only of commas splits to nothing and falls through to the single-value
     * check.
     */
    public int[] selectRemindArrFromStr(String str) {
        if (str != null) {
            String[] strings = str.split(",");
            if (strings.length > 0) {
                int[] arrInt = new int[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    if (Common.isNumeric(strings[i]))
                        arrInt[i] = Integer.parseInt(strings[i]);
                }
                return arrInt;
            } else if (Common.isNumeric(str)) {
                int[] arrInt = new int[1];
                arrInt[0] = Integer.parseInt(str);
                return arrInt;
            }
        }
        return null;
    }

    /**
     * Returns only the text half of getRemindArrFromStringArr; for example, "2,0" gives
     * REMIN_ITEMS[2] + "," + REMIN_ITEMS[0]. It returns null for null input, for a part that fails
     * to parse or to index, and when the joined text is empty, as with input made only of commas.
     */
    public String getRemindArrFromStr(String str) {
        if (str != null) {
            String[] strings = str.split(",");
            String[] strings_03 = getRemindArrFromStringArr(strings);
            if (strings_03 != null) {
                String remin_str = strings_03[1];
                if (remin_str == null || "".equals(remin_str)) {
                    return null;
                }
                return remin_str;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Joins the same way as getRemindArrFromStringArr but from ints and without a catch, so an
     * index outside REMIN_ITEMS throws ArrayIndexOutOfBoundsException to the caller.
     */
    public String[] getRemindArrStr(int[] arr) {
        if (arr != null) {
            String[] fanhui_02 = {"", ""};
            for (int i = 0; i < arr.length; i++) {
                if (i > 0) {
                    fanhui_02[0] = fanhui_02[0] + "," + arr[i];
                    fanhui_02[1] = fanhui_02[1] + "," + Common.REMIN_ITEMS[arr[i]];
                } else {
                    fanhui_02[0] = fanhui_02[0] + arr[i];
                    fanhui_02[1] = fanhui_02[1] + Common.REMIN_ITEMS[arr[i]];
                }

            }
            return fanhui_02;
        }
        return null;
    }

    /**
     * Finds the toolbar itself when initToolbar has not run, then applies ThemeManager's header
     * background. A layout with no toolbar leaves it unchanged.
     */
    public void refresh_theme() {
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (mToolbar != null)
            mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
    }

    protected void notifyMessage(Object message_data) {

    }


    protected void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    /*
         短显示Toast
         */
    protected void toastShort(final String msg) {
        // Posted through runOnUiThread so the toast methods can be called from worker threads.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 长显示Toast
     */
    protected void toastLong(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every call resets dialogStartShowTime, even if the dialog is already showing, so the minimum
     * display time counts from the latest show.
     */
    protected void showDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mpActivity);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("请稍后...");
                }
                dialogStartShowTime = System.currentTimeMillis();
                progressDialog.show();
            }
        });
    }


    /**
     * Fragment-side copy of showDialog with its own dialog and timestamp, so activity and fragment
     * hides do not affect each other.
     */
    protected void showDialogFragment() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialogFragment == null) {
                    progressDialogFragment = new ProgressDialog(mpActivity);
                    progressDialogFragment.setCanceledOnTouchOutside(false);
                    progressDialogFragment.setCancelable(false);
                    progressDialogFragment.setMessage("请稍后...");
                }
                dialogStartShowTimeFragment = System.currentTimeMillis();
                progressDialogFragment.show();
            }
        });
    }

    /**
     * Keeps the dialog visible for at least 600 ms after its last show. For example, a hide 200 ms
     * after showing posts the dismissal 400 ms later, while a hide after 600 ms dismisses at once
     * on the UI thread.
     */
    protected void hideDialog() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - dialogStartShowTime <= 600) {
            mpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, 600 - (currentMillis - dialogStartShowTime));
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * 跨页面
     */
    protected void hideDialogFragment() {
        // Same as hideDialog but with a 1000 ms minimum; a hide 250 ms after showing waits 750 ms.
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - dialogStartShowTimeFragment <= 1000) {
            mpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                    }
                }
            }, 1000 - (currentMillis - dialogStartShowTimeFragment));
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                    }
                }
            });
        }

    }


    @Override
    protected void onDestroy() {
        if (mpHandler != null) {
            // Drops delayed dismissals that are still queued so none runs after destruction.
            // Dialogs still showing are dismissed directly below, so their windows do not outlive
            // the activity.
            mpHandler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            progressDialogFragment.dismiss();
        }
        super.onDestroy();
    }
}
