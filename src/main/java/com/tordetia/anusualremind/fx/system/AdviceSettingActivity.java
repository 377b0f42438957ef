package com.tordetia.anusualremind.fx.system;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.FeedbackItemVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 意见反馈 (logged-in users only): lists the replies of the feedbacks endpoint and sends a new
 * message to savefeedback. Once the replies are shown they count as read: MainActivity reports the
 * read count and refreshes its badge.
 */
public class AdviceSettingActivity extends BaseActivity {

    private static final String TAG = "AdviceSettingActivity";
    ListView lv_advice;
    TextView tv_advice_empty;
    EditText et_advice;
    View btn_advice_send;
    ArrayAdapter<String> adapter;
    final List<String> replies = new ArrayList<>();
    volatile boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_system_advice);
        initView();
        refresh_theme();
        showReplies(DataBaseCalendarController.getInstance().getFeedbackItemList());
        loadFeedback();
    }

    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        lv_advice = (ListView) findViewById(R.id.lv_advice);
        tv_advice_empty = (TextView) findViewById(R.id.tv_advice_empty);
        et_advice = (EditText) findViewById(R.id.et_advice);
        btn_advice_send = findViewById(R.id.btn_advice_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, replies);
        lv_advice.setAdapter(adapter);
        btn_advice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void showReplies(List<FeedbackItemVo> list) {
        replies.clear();
        if (list != null) {
            for (FeedbackItemVo item : list) {
                if (Common.isNotEmpty(item.getReply())) {
                    replies.add(item.getReply());
                }
            }
        }
        adapter.notifyDataSetChanged();
        tv_advice_empty.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    //GET feedbacks?username=: a JSON array of FeedbackItemVo
    private void loadFeedback() {
        HttpUtils.sendOkHttpRequest(Common.GET_SAVEFEEDBACK + SharedPreferencesUtil.getUNameUUID(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "feedbacks", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.code() != 200 || !body.trim().startsWith("[")) {
                    return;
                }
                final List<FeedbackItemVo> list;
                try {
                    list = JSON.parseArray(body, FeedbackItemVo.class);
                } catch (Exception e) {
                    Log.e(TAG, "feedbacks", e);
                    return;
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Stores the list and the reply count that MainActivity reports as read.
                DataBaseCalendarController.getInstance().addFeedbackItemList(list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReplies(list);
                        MainActivity mainActivity = MainActivity.getInstance();
                        if (mainActivity != null) {
                            mainActivity.feedbackCallReadCntReport();
                        }
                    }
                });
            }
        });
    }

    //POST {"username","content"} to savefeedback; "result":0 = saved
    private void send() {
        final String content = et_advice.getText().toString().trim();
        if (content.length() == 0) {
            toastShort("请输入您的意见或建议");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        JSONObject json = new JSONObject(true);
        json.put("username", SharedPreferencesUtil.getUNameUUID());
        json.put("content", content);
        HttpUtils.sendOkHttpJsonResponse(Common.ADDR_SAVEFEEDBACK, json.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isSending = false;
                toastShort("检查网络,请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                isSending = false;
                if (response.code() == 200 && body.indexOf("\"result\":0") > -1) {
                    toastShort("提交成功,感谢您的反馈");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            et_advice.setText("");
                        }
                    });
                    loadFeedback();
                } else {
                    toastShort("提交失败,请稍后再试");
                }
            }
        });
    }
}
