/*
 * Drives a login screen that signs the user in either with an SMS code sent to an 11-digit phone
 * number or through a ShareSDK account from the Wechat or SinaWeibo platform, and every path first
 * requires the agreement checkbox. For the SMS path, the code button makes a 4-digit code, and
 * sendRegBefore RSA-encrypts it together with the phone number and posts it from a worker thread.
 * A positive server reply sets isGetSmsSucess and starts the 60-second TimeCount, after which the
 * login button compares the typed code with randCode. Both paths end in loiginProcess, which
 * restores the user's data through DataBaseCalendarController, saves the login and closes the
 * screen. The flags isSendingFix, isGetSmsSucess and isRunWaitingServerResponse are shared between
 * the UI thread and network callbacks, and onCreate also requests the phone-state permission so
 * the device IMEI can be stored.
 */
package com.tordetia.anusualremind.fx.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.uchlep.PermissionMeChecker;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Also serves as the PermissionMeChecker callback: canGetAndSetIMEI_value receives the phone-state
 * result requested in onCreate, while canGetAndSetLoction does nothing here.
 */
public class LoginActivity extends BaseActivity implements PermissionMeChecker.IPermissionGetCall {

    private static final String TAG = "LoginActivity";
    /**
     * True from a send-code tap until the server answers or the countdown ends, and a second tap
     * meanwhile only shows a toast. It is written inside synchronized(LoginActivity.this) because
     * network callbacks also reset it.
     */
    boolean isSendingFix = false;
    /**
     * Set while a login is being checked or processed, so repeated taps on the login button are
     * ignored. loiginProcess clears it in its finally block.
     */
    boolean isRunWaitingServerResponse = false;
    /**
     * The 4-digit code made for the latest send. It is cleared after one matching login, so the
     * same code cannot be used twice.
     */
    String randCode;
    /**
     * Countdown started only after a successful send. onDestroy sets it to null, which is why the
     * response callback checks it before calling start().
     */
    TimeCount time;
    EditText et_inputphone;
    EditText et_inputsmscode;
    View lil_toolbar;
    View rel_protocol;
    View lil_protocol;
    CheckBox checkbox_protocol;
    View tv_protocol_open;
    View iv_back;
    Button btn_login;
    Button btn_checkcode;
    ImageView imv_weixin;
    ImageView imv_weibo;
    /**
     * Base64 text of the RSA public key that sendRegBefore decodes and uses to encrypt the
     * phone/code payload.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDS2qMKJOQJNBJr3jjSHGBNO6ztid46fnIP3pGx+YWD0HhpH/hM62pr+JmN8Ge9lGwOl8U7nsEbOon6FGJDz8kx7irYha0Sn001FmXZnd+vWkpJMAMAJN8SdAw5xpjlRKipDG+DJQQh47dlfvRGG0fp6/c3M3aplpudVE7ph4a6owIDAQAB";

    /**
     * Becomes true only when the server reply contains "result":0, and the login button accepts a
     * code only while it is true. It is reset in onCreate and on every failed send.
     */
    boolean isGetSmsSucess;
    /**
     * Endpoint that receives the Base64 RSA ciphertext of the phone/code payload.
     */
    public static String sendRegBeforeUrl = "https://api.example/index/index/sendsms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGetSmsSucess = false;
        setContentView(R.layout.ft_card_system_login);
        setStatusBarFullTransparent();
        // 60 000 ms in total with a 1 000 ms tick, matching the roughly one-minute resend interval
        // enforced in the send-code click.
        time = new TimeCount(60000, 1000);
        initView();
        refresh_theme();
        ServiceApi.initReg(this);
        // Request code 4000 is the one handled in onRequestPermissionsResult, and the outcome
        // reaches canGetAndSetIMEI_value.
        PermissionMeChecker.getInstance().requestReadPhoneState(this, 4000, this);
    }

    private static final String fromatRemindFromNet(String remind) {
        if (Common.isEmpty(remind) || "0".equals(remind)) {
            return "";
        }
        if (remind.indexOf(",") > -1) {
            String[] tt = remind.split(",");
            int curNum = 0;
            String remindPre = "",
                    str;
            for (int i = 0; i < tt.length; i++) {
                str = tt[i];
                if (Common.isNumeric(str)) {
                    curNum = Integer.parseInt(str);
                    if (curNum > 0) {
                        remindPre += (curNum - 1) + ",";
                    }
                }
            }
            if (remindPre.endsWith(",")) {
                return (remindPre + ",").replaceFirst(",,", ",");
            }
            return remindPre;
        }
        if (Common.isNumeric(remind)) {
            int curNum = Integer.parseInt(remind);
            if (curNum > 0) {
                return "" + (curNum - 1);
            }
        }
        return "";
    }

    /**
     * The phone, Wechat and SinaWeibo login paths all check this first.
     */
    private boolean isNotSelectedProtocol() {
        return !checkbox_protocol.isChecked();
    }


    protected void initView() {
        lil_toolbar = findViewById(R.id.lil_toolbar);
        btn_checkcode = (Button) findViewById(R.id.btn_checkcode);
        btn_login = (Button) findViewById(R.id.btn_login);
        imv_weixin = (ImageView) findViewById(R.id.imv_weixin);
        imv_weibo = (ImageView) findViewById(R.id.imv_weibo);
        et_inputphone = (EditText) findViewById(R.id.et_inputphone);
        et_inputsmscode = (EditText) findViewById(R.id.et_inputsmscode);

        rel_protocol = findViewById(R.id.rel_protocol);
        lil_protocol = findViewById(R.id.lil_protocol);
        checkbox_protocol = (CheckBox) findViewById(R.id.checkbox_protocol);
        tv_protocol_open = findViewById(R.id.tv_protocol_open);
        // The agreement row is forced visible because all three login paths refuse to continue
        // until its box is checked.
        rel_protocol.setVisibility(View.VISIBLE);


        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        btn_checkcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rate limit measured from the last successful send stored in TimeInterval. With a
                // success at time T, a tap at T+30 000 ms gives 30 000 < 59 000 and is refused,
                // while a tap at T+60 000 ms passes.
                long lastSendSmsSuccess = TimeInterval.getInstanc().getLastSendSmsSuccess();
                long currdays = System.currentTimeMillis();
                if (currdays - lastSendSmsSuccess < 59000) {
                    Toast.makeText(LoginActivity.this, "短信发送时间间隔太短", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks overlapping sends. The flag is raised before the number is validated, so
                // a second tap during the request sees it, and it is lowered again if validation
                // fails.
                if (isSendingFix) {
                    Toast.makeText(LoginActivity.this, "正在发送...", Toast.LENGTH_SHORT).show();
                    return;
                }
                synchronized (LoginActivity.this) {
                    isSendingFix = true;
                }

                String phone = et_inputphone.getText().toString();
                if (phone != null && phone.trim().length() == 11 && Common.isNumeric(phone)) {
                    // The payload is the number, a dash and the code: if getRandomNum(4) yields
                    // 0427, an 11-digit number is followed by "-0427".
                    randCode = Common.getRandomNum(4);
                    sendRegBefore(phone + "-" + randCode);
                } else {
                    synchronized (LoginActivity.this) {
                        isSendingFix = false;
                    }

                    Toast.makeText(LoginActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                }
            }

        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement box, phone format, then whether a code was
                // sent successfully. Each failure shows a toast and stops.
                if (isNotSelectedProtocol()) {
                    Toast.makeText(LoginActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = et_inputphone.getText().toString();
                if (phone == null || phone.trim().length() != 11 || !Common.isNumeric(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean getRightCode;
                // isGetSmsSucess is written from the network callback, so it is read under the
                // same lock.
                synchronized (LoginActivity.this) {
                    getRightCode = isGetSmsSucess;
                }

                // Ignores the tap while an earlier login attempt is still pending. Every branch
                // below that does not reach loiginProcess lowers the flag again.
                if (isRunWaitingServerResponse) {
                    return;
                }
                if (!isRunWaitingServerResponse) {
                    isRunWaitingServerResponse = true;
                }


                if (getRightCode) {
                    if (phone != null && phone.trim().length() == 11 && Common.isNumeric(phone)) {

                        String code = et_inputsmscode.getText().toString();

                        // The code must be exactly four digits and equal to randCode from the last
                        // send.
                        if (code != null && code.trim().length() == 4 && Common.isNumeric(code)) {

                            if (code.equals(randCode)) {
                                // Clearing randCode makes the code single-use: a second tap
                                // compares against null and fails.
                                randCode = null;
                                // Masks the middle digits for the display name, keeping the first
                                // three and the last four, so 12345678901 becomes 123***8901.
                                String name = phone.substring(0, 3) + "***" + phone.substring(7);
                                // Login type 1 is the phone path, and the phone number serves as
                                // the account key passed to recoveryData_login.
                                loiginProcess(1, phone, name, null);
                            } else {
                                Toast.makeText(LoginActivity.this, "短信验证码不正确", Toast.LENGTH_SHORT).show();
                                isRunWaitingServerResponse = false;
                            }

                        } else {
                            Toast.makeText(LoginActivity.this, "短信验证码不正确", Toast.LENGTH_SHORT).show();
                            isRunWaitingServerResponse = false;
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                        isRunWaitingServerResponse = false;

                    }
                } else {
                    // No successful send has happened yet, so nothing is submitted. A well-formed
                    // four-digit code is rejected outright; otherwise a non-numeric phone gets the
                    // phone prompt.
                    isRunWaitingServerResponse = false;
                    String code = et_inputsmscode.getText().toString();

                    if (code != null && code.trim().length() == 4 && Common.isNumeric(code)) {

                        Toast.makeText(LoginActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        phone = et_inputphone.getText().toString();
                        if (phone == null || !Common.isNumeric(phone)) {
                            Toast.makeText(LoginActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        imv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotSelectedProtocol()) {
                    Toast.makeText(LoginActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Third-party login has no SMS step: thirdLogin fetches the account profile and
                // then calls loiginProcess.
                thirdLogin(Wechat.NAME);
            }
        });
        imv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotSelectedProtocol()) {
                    Toast.makeText(LoginActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                thirdLogin(SinaWeibo.NAME);
            }
        });

        protocolRuleInit();
    }

    ////////////////////////////////////////////////////////////
    //用户协议设置
    private void protocolRuleInit() {
        // Makes sure the agreement row is shown even if the layout hides it.
        if (rel_protocol.getVisibility() == View.GONE) {
            rel_protocol.setVisibility(View.VISIBLE);
        }
        // Tapping anywhere on the agreement row toggles the checkbox, not only the box itself.
        lil_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = checkbox_protocol.isChecked();
                checkbox_protocol.setChecked(!b);

            }
        });
        // Opens the agreement text in RegProtocolActivity without changing the checkbox.
        tv_protocol_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, RegProtocolActivity.class);
                startActivity(it);
            }
        });

    }


    @Override
    public void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls that would touch this screen's
        // button. Setting the field to null lets a late server reply skip time.start().
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();

    }


    /**
     * Drives the resend label on the code button during the 60-second wait after a successful
     * send.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds left; for example, 42 500 ms shows 42.
            btn_checkcode.setText("再次获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Allows a new send once the wait is over, and the button returns to its initial
            // label.
            synchronized (LoginActivity.this) {
                isSendingFix = false;
            }

            btn_checkcode.setText("获取验证码");
        }
    }

    @Override
    public void refresh_theme() {

        // The null checks skip views that are not bound yet, so this can run whenever the theme
        // changes.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }

        if (btn_login != null) {
            btn_login.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }

    }

    /**
     * Encryption and the request run on a new thread, keeping them off the UI thread. srcdata is
     * the "phone-code" string built by the send-code click.
     */
    public void sendRegBefore(final String srcdata) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] idebt = srcdata.getBytes();

                // PKCS#1 v1.5 padding with a 1024-bit key limits the plaintext to 117 bytes, which
                // is enough for the 16-byte phone/code string; the output is 128 bytes.
                byte[] encode = EncryptUtils.encryptRSA(idebt, EncodeUtils.base64Decode(publicKey.getBytes()), 1024, "RSA/ECB/PKCS1Padding");
                // Base64.DEFAULT inserts line breaks every 76 characters, so the 172-character
                // text for 128 bytes is sent with line breaks.
                String encodeStr = Base64.encodeToString(encode, Base64.DEFAULT);


                HttpUtils.sendOkHttpResponseHtml(sendRegBeforeUrl, encodeStr, new okhttp3.Callback() {


                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {

                        // A transport failure clears both flags so the user can tap again at once.
                        // The toast goes through runOnUiThread because this callback may not run
                        // on the main thread.
                        synchronized (LoginActivity.this) {
                            isGetSmsSucess = false;
                            isSendingFix = false;
                        }
                        String emsg = e.getMessage();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // Any HTTP reply ends the sending state, so isSendingFix no longer blocks
                        // a tap; after a success, the 59-second TimeInterval check is what limits
                        // resends.
                        isSendingFix = false;
                        // Non-200 replies are treated as a failed send.
                        if (response.code() != 200) {
                            String result = response.body().string();

                            synchronized (LoginActivity.this) {
                                isGetSmsSucess = false;
                                isSendingFix = false;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            String response_str = response.body().string();


                            if (response_str != null) {
                                response_str = response_str.trim();
                                // Success is decided by a plain substring test on the body. Text
                                // containing exactly "result":0 passes, while "result": 0 with a
                                // space, or any other value, falls to the failure branch.
                                if (response_str != null && response_str.indexOf("\"result\":0") > -1) {
                                    // Recording the time here arms the resend check in the
                                    // send-code click, and only successful sends are recorded.
                                    TimeInterval.getInstanc().setLastSendSmsSuccess(System.currentTimeMillis());
                                    synchronized (LoginActivity.this) {
                                        isGetSmsSucess = true;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The activity may have been destroyed while the
                                            // request was pending, which leaves time null.
                                            if (time != null) {
                                                time.start();
                                            }
                                        }
                                    });

                                } else {
                                    synchronized (LoginActivity.this) {
                                        isGetSmsSucess = false;
                                        isSendingFix = false;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LoginActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }


                        }
                    }
                });
            }
        }).start();


    }

    @Override
    @SuppressLint("MissingPermission")
    public void canGetAndSetIMEI_value(boolean isOk, int from) {
        // Only a true result reads the IMEI, which is then stored through
        // MainApplication.setStaticDeviceImei.
        if (isOk == true) {
            String deiveimei = PhoneUtils.getIMEI();
            MainApplication.setStaticDeviceImei(deiveimei);
        }
    }

    //状态 1 手机登陆 2 微信登陆 3微博登陆
    private void loiginProcess(final int logintype, final String phone, final String userName, final String userImg) {
        // Set again here because third-party logins reach this method without passing the login
        // button's guard.
        isRunWaitingServerResponse = true;
        // For third-party logins, the phone argument carries the platform user ID.
        DataBaseCalendarController.getInstance().recoveryData_login(phone, new DataBaseCalendarController.ResultCallBack() {
            @Override
            public void result(boolean isSucess, final String result, String userId) {
                try {
                    if (isSucess) {
                        // The session is saved before the screen closes, so the next screen sees
                        // the logged-in user.
                        SharedPreferencesUtil.getInstance().locUser.login(logintype, userId, userName, userImg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Common.isNotEmpty(result)) {
                                    Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
                                }
                                Toast.makeText(LoginActivity.this, "登录失败,请重新登录", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                    // Runs after both outcomes, on the thread that delivered the result.
                    MainActivity.getInstance().feedbackCallReadCnt();
                } finally {
                    // The finally block clears the guard even if saving the user or the
                    // MainActivity call throws, so the login button does not stay locked.
                    isRunWaitingServerResponse = false;
                }
            }
        });
    }

    public void thirdLogin(final String plateName) {
        // The platform is looked up by plateName, and ShareSDK is given this activity before the
        // user request starts.
        Platform weixin = ShareSDK.getPlatform(plateName);
        ShareSDK.setActivity(LoginActivity.this);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action continues, which is the action triggered by showUser
                // below. The platform user ID, name and avatar become the login key, display name
                // and image.
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    //通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    platDB.getUserIcon();
                    platDB.getUserId();
                    platDB.getUserName();
                    String userGender = platDB.getUserGender();
                    String s = String.format("Name%s \n UserId%s \n UserGender：%s \n serIcon：%s", platDB.getUserName(), platDB.getUserId(), userGender, platDB.getUserIcon());
                    // Type 2 is used for Wechat.NAME and type 3 for SinaWeibo.NAME; any other
                    // platform name does nothing.
                    if (plateName.equals(Wechat.NAME)) {
                        loiginProcess(2, platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon());

                    } else if (plateName.equals(SinaWeibo.NAME)) {
                        loiginProcess(3, platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon());
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A failure shows a prompt to use phone login instead, while a cancel is ignored.
                throwable.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "该登录服务暂不可用,请使用手机号登录", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // showUser(null) asks for the authorized user's own profile, which arrives in onComplete.
        weixin.showUser(null);
    }

    @Override
    public void canGetAndSetLoction(boolean isOk, int from) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 301 is the calendar permission and 4000 is the phone-state permission requested
        // in onCreate. Other codes return without touching the IMEI.
        switch (requestCode) {
            case 301:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted calendar permission lets CalendarManager look up its calendar ID.
                    CalendarManager.getInstance().setCalendarID();
                } else {
                    Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4000:
                break;
            default:
                return;
        }


        // After both 301 and 4000, the first grant result decides the IMEI step. READ_PHONE_STATE
        // is checked separately because for 301 that result belongs to the calendar permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            canGetAndSetIMEI_value(true, 4000);

        } else {
            // A denial reports false to the callback and asks the user to allow the permission in
            // settings.
            canGetAndSetIMEI_value(false, 4000);
            Toast.makeText(this, "申请失败,请设置允许", Toast.LENGTH_SHORT).show();
            return;
        }


    }
}
