package com.tordetia.anusualremind.fx.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.ad.AdSplash;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.net.ServiceApi;

import msg.anzzsdbirsday.com.birsdaytimet00.BuildConfig;

/**
 * 启动页: 首次打开进入引导页,之后显示开屏广告再进入主界面
 */
public class SplashActivity extends Activity {

    public Handler handler = new Handler();
    private boolean isNextStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //取下次启动的开屏广告设置
        ServiceApi.adsinter(BuildConfig.FLAVOR);
        if (SharedPreferencesUtilStart.getBoolean(this, "first_open", true)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
        if (!new AdSplash(this, container).fetchSplashAD()) {
            nextStart();
        }
    }

    //广告关闭
    public void next() {
        nextStart();
    }

    //进入主界面,带上启动时的参数(pr等)
    public void nextStart() {
        if (isNextStarted) {
            return;
        }
        isNextStarted = true;
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
