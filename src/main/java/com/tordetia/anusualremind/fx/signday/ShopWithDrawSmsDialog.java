/*
 * Asks for a phone number and a verification code in a dialog that cannot be cancelled. Tapping
 * get-code calls sendRegBefore, which checks the resend interval and the number's format. It then
 * creates a 4-digit code on the device, RSA-encrypts "phone-code" and posts it. If the server
 * reply contains "result":0, the dialog records the send time and the phone number and starts a
 * 60-second countdown on the button. The exchange button compares the typed code with randCode
 * and, on a match, passes sendPhone to the fragment. The two click handlers and the network
 * callback share the fields randCode, sendPhone and smsSendTime.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.fx.system.LoginActivity;
import com.tordetia.anusualremind.view.CenterDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// 手机短信验证码模式弹窗
public class ShopWithDrawSmsDialog extends CenterDialog {

    // 关闭
    View iv_close;

    // 提现按钮
    Button btn_exchange;

    // 输入的验证码和手机号
    EditText et_inputsms, et_phone;

    //获取验证码
    Button btn_checkcode;

    // 对应的fragment
    ShopWithdrawFragment mfragment;

    // 上次发送短信的时间
    private long smsSendTime;

    /**
     * Set only after the server accepts a send, so exchange cannot succeed until then. It keeps
     * the number the code was sent to even if the field is edited later.
     */
    String sendPhone;

    // 自定义保存的验证码
    String randCode;

    Context mcontext;

    public ShopWithDrawSmsDialog(@NonNull Context context, ShopWithdrawFragment mfragment) {
        super(context);
        mcontext = context;
        this.mfragment = mfragment;
        // Compared against SystemClock.elapsedRealtime, so at 0 the first send passes the interval
        // check as soon as the device has been up for at least 59 s.
        smsSendTime = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_dialog_sms);
        setCancelable(false);
        initUI();
    }

    /**
     * 初始化界面控制
     */
    private void initUI() {
        iv_close = findViewById(R.id.iv_close);

        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        et_inputsms = (EditText) findViewById(R.id.et_inputsms);
        btn_checkcode = (Button) findViewById(R.id.btn_checkcode);

        et_phone = (EditText) findViewById(R.id.et_phone);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWithDrawSmsDialog.this.dismiss();
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mfragment != null) {
                    // A null sendPhone means no send has been accepted yet. In that case a toast
                    // asks for the phone or the code, depending on whether et_phone's text is
                    // null.
                    if (sendPhone == null || et_inputsms == null || et_inputsms.getText() == null) {
                        if (et_phone.getText() == null) {
                            Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mcontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        String inputCode = et_inputsms.getText().toString();
                        // An exact string match with no trimming. randCode is replaced on every
                        // attempt that passes the local checks, before the request is sent, so an
                        // earlier code stops matching even if that new request then fails.
                        if (inputCode != null && randCode != null && randCode.equals(inputCode)) {
                            // Puts the verified number back in the field, undoing any edits made
                            // after the code was sent.
                            et_phone.setText(sendPhone);
                            mfragment.dilogInputSmsCallBack(sendPhone);
                        } else {
                            Toast.makeText(mcontext, "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        btn_checkcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_phone.getText() != null) {
                    String phoneNumber = et_phone.getText().toString();
                    sendRegBefore(phoneNumber);
                } else {
                    Toast.makeText(mcontext, "短信发送时间间隔太短", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. With 59000 ms left, the button reads "再次获取(59)", and
     * it returns to its normal label when the count ends.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔一秒会调用一次
            btn_checkcode.setText("再次获取(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            //倒计时完成后调用
            btn_checkcode.setText("获取验证码");
        }
    };

    /**
     * 发送注册之前需要发送的短信信息
     */
    public void sendRegBefore(String phoneNumber) {
        // The window is 59000 ms, one second shorter than the countdown, so a new request is
        // allowed just before the button label resets. For example, after a send at 100000 ms, a
        // tap at 150000 ms gives a gap of 50000 ms and is rejected.
        if (SystemClock.elapsedRealtime() - smsSendTime < 59000) {
            Toast.makeText(mcontext, "短信发送时间间隔太短", Toast.LENGTH_SHORT).show();
            return;
        }

        // The length is measured after trimming, but the untrimmed string is what goes to
        // Common.isNumeric and into the request.
        if (phoneNumber == null || phoneNumber.trim().length() != 11 || !Common.isNumeric(phoneNumber)) {
            Toast.makeText(mcontext, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // 生成4位随机验证码
        randCode = Common.getRandomNum(4);

        // The server receives the number and the local code joined by "-", so it can deliver the
        // same code that the exchange button checks against.
        String sendReg = phoneNumber + "-" + randCode;

        byte[] dataBytes = sendReg.getBytes();

        // The payload is 16 bytes, well under the 117-byte limit for PKCS#1 v1.5 padding with a
        // 1024-bit key. The key bytes are Base64-decoded from LoginActivity.publicKey first.
        byte[] encryptData = EncryptUtils.encryptRSA(dataBytes, EncodeUtils.base64Decode(LoginActivity.publicKey.getBytes()), 1024, "RSA/ECB/PKCS1Padding");
        // DEFAULT flags wrap the output, so the 128-byte ciphertext is sent as Base64 text that
        // contains line breaks.
        String encryptedString = Base64.encodeToString(encryptData, Base64.DEFAULT);
        HttpUtils.sendOkHttpResponseHtml(LoginActivity.sendRegBeforeUrl, encryptedString, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs both HTTP 200 and the exact substring "result":0 in the body. A
                // 200 reply without that substring falls through to the retry toast.
                if (response.code() == 200) {
                    String jsonData = response.body().string();
                    if (jsonData != null) {
                        jsonData = jsonData.trim();

                        if (jsonData != null && jsonData.indexOf("\"result\":0") > -1) {
                            smsSendTime = SystemClock.elapsedRealtime();
                            sendPhone = phoneNumber;
                            if (countDownTimer != null) countDownTimer.start();
                            return;
                        }
                    }
                } else {
                    // On a 200 reply, string() reads the body and closes it, so only non-200
                    // replies need an explicit close here.
                    response.close();
                }
                // Posting through the button runs the toast on the UI thread. This path is reached
                // for every reply that was not accepted.
                btn_checkcode.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mcontext, "请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
