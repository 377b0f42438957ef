/*
 * Handles a tap on an offline push notification delivered through Umeng. The base class passes the
 * tap to onMessage, which reads the "body" extra and posts it to a Handler on the main thread. The
 * handler parses the body as JSON and takes the "pr" value from its extra object. It then opens
 * the app, adding "pr" when present: MainActivity directly with no transition if the app is judged
 * alive, otherwise the package's launcher intent in a new task. Either way the activity finishes
 * itself.
 */
package com.tordetia.anusualremind.fx;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.message.UmengNotifyClickActivity;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.umeng.Extra;
import com.tordetia.anusualremind.controller.vo.umeng.UmengOffLinePushInfo;

/**
 * 小米push
 */
public class MipushActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        setStatusBarFullTransparent();
    }

    /**
     * 透明状态栏
     */
    protected void setStatusBarFullTransparent() {
        // From Lollipop the content is laid out under the status bar, and the bar is painted with
        // colour 0, which is fully transparent. KitKat only offers the translucent flag, and older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 对消息体进行处理，返回extra中的pr，没有则返回null
     */
    private String proceeBody(String body)
    {
        // Null comes back when the body fails to parse, has no extra object, or its pr is empty
        // per Common.isNotEmpty; parse errors are only logged.
        String result = null;
        try {
            UmengOffLinePushInfo parseObject= com.alibaba.fastjson.JSON.parseObject(body,new TypeReference<UmengOffLinePushInfo>() {
            });
            if(parseObject!=null)
            {
                Extra extra = parseObject.getExtra();
                if(extra!=null)
                {
                    String pr = extra.getPr();
                    if(Common.isNotEmpty(pr))
                    {
                        return pr;
                    }
                }
            }
        }catch (Exception e)
        {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest tap rather than the
        // one that first created the activity.
        setIntent(intent);
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so messages
     * are handled on the main thread's looper, where activities are started and finished.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            boolean appAlive = Common.isAppAliveLoc(MipushActivity.this);
            String body=(String)msg.obj;
            String pr = proceeBody(body);
            android.util.Log.e(TAG,"1==>"+appAlive+"  "+body+"  "+pr);
            if(appAlive){
                Intent launchIntent=new Intent(MipushActivity.this, MainActivity.class);
                if(pr!=null) {
                    launchIntent.putExtra("pr", pr);
                }
                android.util.Log.e(TAG,"2==>"+appAlive+"  "+body+"  "+pr);
                // 通过Intent唤起目标app的Activity组件
                startActivity(launchIntent);
                overridePendingTransition(0, 0);//取消动画
                finish();
            }else{
                android.util.Log.e(TAG,"3==>"+appAlive+"  "+body+"  "+pr);
                // The package's launcher intent restarts the app from its entry activity, and pr
                // travels under the same "pr" extra as in the alive branch.
                Intent launchIntent2 = MipushActivity.this.getPackageManager().getLaunchIntentForPackage("com.tordetia.anusualremind");
                launchIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); // 如果app已经处于后台，设置此参数会将其切换到前台
                if(pr!=null) {
                    launchIntent2.putExtra("pr", pr);
                }
                startActivity(launchIntent2);
                finish();
            }
        }
    };

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body="";
        try {
             // getStringExtra gives null when the notification carries no "body"; the empty
             // default is kept only when reading throws.
             body = intent.getStringExtra("body");
        }catch (Exception e)
        {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
        Message obtain = Message.obtain();
        obtain.obj=body;
        handler.sendMessage(obtain);
    }
}
