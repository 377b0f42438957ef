package com.tordetia.anusualremind.system;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.system.LoginActivity;
import com.tordetia.anusualremind.task.TaskManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the system-tab jobs rest on: login checks and countdown, the backup upload, restore, the feedback badge. */
public class SystemRulesTest extends SystemScreens {

    @Test
    public void login_checksPhoneAgreementAndCode_countsDown() {
        tab.findViewById(R.id.iv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // cancelling the phone-state question asked on opening
        login.onRequestPermissionsResult(4000, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[0]);
        EditText phone = login.findViewById(R.id.et_inputphone);
        EditText code = login.findViewById(R.id.et_inputsmscode);
        View getCode = login.findViewById(R.id.btn_checkcode);
        View ok = login.findViewById(R.id.btn_login);

        phone.setText("13900000040");
        ok.performClick();
        assertEquals("请同意用户协议", toast());
        login.findViewById(R.id.lil_protocol).performClick();
        phone.setText("1390000004");
        ok.performClick();
        assertEquals("请输入手机号码", toast());
        getCode.performClick();
        assertEquals("请输入11位手机号", toast());
        phone.setText("13900000040");
        code.setText("1234");
        ok.performClick();
        assertEquals("验证码不正确", toast());

        // the server refuses a number that is no mobile number: no countdown, the button works again
        phone.setText("23900000040");
        getCode.performClick();
        settle(1000);
        assertEquals("获取验证码", text(getCode));
        assertEquals("请稍后再试", toast());

        String sent = askCode(login, "13900000040");
        assertTrue(text(getCode), text(getCode).matches("再次获取\\((60|5\\d)\\)"));
        getCode.performClick();
        assertEquals("短信发送时间间隔太短", toast());
        code.setText(sent.equals("0000") ? "1111" : "0000");
        ok.performClick();
        assertEquals("短信验证码不正确", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(getCode));
        assertFalse(login.isFinishing());
        assertEquals(0, SharedPreferencesUtil.getInstance().locUser.getUserLoginType());

        code.setText(sent);
        ok.performClick();
        waitUntil(login::isFinishing);
        assertEquals("13900000040", SharedPreferencesUtil.getUNameUUID());
    }

    @Test
    public void backup_uploadsWholeListInServerForm_andHandlesEachReply() throws Exception {
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            bodies.add(ex.getRequestURI().getPath() + " " + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            Object[] r = replies.remove();
            byte[] b = ((String) r[1]).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders((Integer) r[0], b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        fake.start();
        try {
            TaskManager tasks = TaskManager.getInstance();
            // nobody logged in, or nothing stored: nothing is sent
            localRow("birthday-1500000000041", "爸爸生日", 0);
            tasks.reportServerDataInfo("数据备份成功", null);
            SharedPreferencesUtil.getInstance().locUser.login(1, "13900000041", "139***0041", null);
            clearRows();
            tasks.reportServerDataInfo("数据备份成功", null);
            settle(300);
            assertTrue(bodies.isEmpty());

            System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
            localRow("birthday-1500000000041", "爸爸生日", 0);
            localRow("markday-1500000000042", "领证", 1);
            replies.add(new Object[]{200, "{\"result\":0,\"msg\":\"ok\"}"});
            tasks.reportServerDataInfo("数据备份成功", null);
            waitUntil(() -> "数据备份成功".equals(toast()));
            String[] sent = bodies.remove().split(" ", 2);
            assertEquals("/api/index/user/saveuserinfo", sent[0]);
            JSONObject body = JSONObject.parseObject(sent[1]);
            assertEquals("13900000041", body.getString("uname"));
            JSONArray data = body.getJSONArray("data");
            assertEquals(2, data.size());
            JSONObject first = data.getJSONObject(0);
            assertEquals("birthday-1500000000041", first.getString("identifier"));
            assertEquals("爸爸生日", first.getString("title"));
            assertEquals("1", first.getString("datetype"));
            assertEquals("2016", first.getString("year"));
            assertFalse(sent[1], sent[1].contains("out_"));
            // the record goes to the server only, not into the system log
            for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
                assertFalse(l.msg, String.valueOf(l.msg).contains("爸爸生日"));
            }
            assertEquals(0, SharedPreferencesUtil.getInstance().getReportCount());

            replies.add(new Object[]{200, "{\"result\":1,\"msg\":\"busy\"}"});
            tasks.reportServerDataInfo("数据备份成功", null);
            waitUntil(() -> "同步失败,请稍后点击数据备份同步".equals(toast()));
            assertEquals(1, SharedPreferencesUtil.getInstance().getReportCount());

            ShadowToast.reset();
            replies.add(new Object[]{500, "oops"});
            tasks.reportServerDataInfo("数据备份成功", null);
            waitUntil(() -> replies.isEmpty());
            settle(300);
            assertNull(toast());
            assertEquals(2, tasks.getReportCount());

            // a backup left unconfirmed is sent again, with the caller's tip
            replies.add(new Object[]{200, "{\"result\":0}"});
            assertTrue(tasks.isBackUpAndBackUp("13900000041", "已重新备份"));
            waitUntil(() -> "已重新备份".equals(toast()));
            assertEquals(0, tasks.getReportCount());
            assertFalse(tasks.isBackUpAndBackUp("13900000041", "已重新备份"));

            System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1/");
            tasks.reportServerDataInfo("数据备份成功", null);
            waitUntil(() -> "检查网络,请稍后点击数据备份同步".equals(toast()));
        } finally {
            fake.stop(0);
        }
    }

    @Test
    public void restore_onlyIntoAnEmptyTable() {
        tab.findViewById(R.id.rel_databack).performClick();
        assertEquals("您还没有登录", toast());

        String phone = "13900000043";
        serverHas(phone, item("birthday-1500000000043", "外婆生日"), item("markday-1500000000044", "毕业"));
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0043", null);
        localRow("importent-1500000000045", "交房租", 2);
        tab.findViewById(R.id.rel_databack).performClick();
        // data on the phone: no restore; the row backs up instead (after the phone-state question)
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        settle(300);
        assertEquals(1, rows().size());
        main.onRequestPermissionsResult(4003, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "数据备份成功".equals(toast()));
        String saved = serverReminders(phone);
        assertTrue(saved, saved.contains("交房租") && !saved.contains("外婆生日"));
        assertEquals(1, rows().size());

        // an empty table on a user without a backup stays empty
        SharedPreferencesUtil.getInstance().locUser.login(1, "13900000046", "139***0046", null);
        clearRows();
        tab.findViewById(R.id.rel_databack).performClick();
        settle(500);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void feedbackBadge_followsUnreadReplies() {
        String phone = "13900000047";
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0047", null);
        for (int i = 1; i <= 3; i++) {
            post("diary/index/index/savefeedback", "{\"username\":\"" + phone + "\",\"content\":\"建议" + i + "\"}");
        }
        List<JSONObject> all = storeField("feedback");
        View badge = main.findViewById(R.id.tv_msg_number);
        for (int replied = 1; replied <= 2; replied++) {
            synchronized (store()) {
                all.get(all.size() - replied).put("reply", "回复" + replied);
            }
            main.feedbackCallReadCnt();
            String want = String.valueOf(replied);
            waitUntil(() -> want.equals(text(badge)));
            assertEquals(View.VISIBLE, badge.getVisibility());
            backToMain();
            assertEquals(want, tabText(R.id.user_msg_number));
        }
        main.feedbackCallReadCntReport();
        waitUntil(() -> badge.getVisibility() == View.GONE);
        backToMain();
        assertEquals(View.GONE, tab.findViewById(R.id.user_msg_number).getVisibility());
        // logging out clears the badge
        synchronized (store()) {
            all.get(all.size() - 3).put("reply", "回复3");
        }
        main.feedbackCallReadCnt();
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.iv_login).performClick();
        confirm();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, main.getMsgNumberFromText());
    }
}
