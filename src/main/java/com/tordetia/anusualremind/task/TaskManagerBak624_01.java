package com.tordetia.anusualremind.task;

import android.content.Context;
import android.util.Log;

import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskManagerBak624_01 {

    private static final String TAG = "TaskManager";
    private final Object Lock = new Object();
    private ConcurrentLinkedQueue<Message> queue;
    private Thread consumerRunner;
    private static TaskManagerBak624_01 staticInstance = null;
    private volatile boolean isStop;
    private ExecutorService pool;
    private AtomicInteger mReportedCont = new AtomicInteger(0);

    private TaskManagerBak624_01() {
        try {
            queue = new ConcurrentLinkedQueue<Message>();
            pool = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
            LogUtils.e("TaskManager error", e);
        }
    }

    public void addTask(Runnable task, ThreadType type) {
        Message message = new Message();
        message.task = task;
        message.type = type;
        queue.add(message);
        synchronized (Lock) {
            Lock.notifyAll();
        }
    }

    public static void init(Context context) {
        staticInstance = null;
        staticInstance = new TaskManagerBak624_01();
    }

    public static TaskManagerBak624_01 getInstance() {
        return staticInstance;
    }

    public void start() {
        int currCont = startIn_init_ReportCount();
        Runnable consumer = new Runnable() {
            @Override
            public void run() {
                try {
                    while (!isStop) {
                        if (queue.isEmpty()) {
                            synchronized (Lock) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                try {
                                    if (queue.isEmpty()) Lock.wait();
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                    return;
                                }
                            }
                        } else {
                            Message message = queue.poll();
                            if (message != null) {
                                pool.execute(message.task);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("TaskManager error", e);
                }
            }
        };
        consumerRunner = new Thread(consumer);
        consumerRunner.start();

        if (currCont > 0) {
            reportServerDataInfo();
        }
    }


    public static void error(String TAG, String content) {
        int p = 2001 - TAG.length();
        while (content.length() > p) {
            content = content.substring(p);
        }
    }


    public static void emm(String TAG, String content) {
        if (TAG != null && TAG.length() != 0 && content != null && content.length() != 0) {
            int max_length = 3072;
            if (content.length() > max_length) {
                while (content.length() > max_length) {
                    String c = content.substring(0, max_length);
                    content = content.substring(max_length);
                }
            }
        }
    }

    public void reportServerDataInfo() {
        reportServerDataInfo(getUserName(), null, null);
    }

    public void reportServerDataInfo(String tipSucessContent, String tipErrorContent) {
        reportServerDataInfo(getUserName(), tipSucessContent, tipErrorContent);
    }

    private void reportServerDataInfo(final String username, final String tipSucessContent, final String tipErrorContent) {
        if (username == null || username.trim().length() <= 0) {
            return;
        }
        getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String json = DataBaseCalendarController.getInstance().userinfoData(username);
                emm(TAG, "上报tojson");
                if (json != null) {
                    reportCountServer(true);
                    try {
                        HttpUtils.sendOkHttpJsonResponse("https://reports.example/index/index/saveuserinfo",
                                json, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        if (Common.isNotEmpty(tipErrorContent)) {
                                            postTip(tipErrorContent);
                                        }
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.code() == 200) {
                                            String body = response.body().string();
                                            if (body != null && body.indexOf("\"result\":0") > -1) {
                                                reportCountServer(false);
                                                if (Common.isNotEmpty(tipSucessContent)) {
                                                    postTip(tipSucessContent);
                                                }
                                            } else {
                                                if (Common.isNotEmpty(tipErrorContent)) {
                                                    postTip(tipErrorContent);
                                                }
                                            }
                                        } else {
                                            response.close();
                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        Log.e(TAG, "异常", e);

                    }
                } else {
                    reportCountServer(false);
                }

            }
        }, ThreadType.CHILD_THREAD);
    }

    public void stop() {
        synchronized (this) {
            isStop = true;
        }
        synchronized (Lock) {
            consumerRunner.interrupt();
        }
        try {
            pool.shutdownNow();
        } catch (Exception e) {
            LogUtils.e("TaskManager error1", e);
        }
    }

    public enum ThreadType {
        CHILD_THREAD,
    }

    public void reportCountServer(boolean pus) {
        if (pus) {
            int cur = mReportedCont.incrementAndGet();
            SharedPreferencesUtil.getInstance().saveReportCount(cur);
        } else {
            int cur = mReportedCont.decrementAndGet();
            SharedPreferencesUtil.getInstance().saveReportCount(cur);
        }
    }

    private int startIn_init_ReportCount() {
        int currCont = SharedPreferencesUtil.getInstance().getReportCount();
        mReportedCont.compareAndSet(0, currCont);
        return currCont;
    }


    private String getUserName() {
        return SharedPreferencesUtil.getInstance().locUser.getUserUUID();
    }

    private final void postTip(String msg) {
        SharedPreferencesUtil.getInstance().postTip(msg);
    }

    public void processDbJob() {
    }


    public static class RunnableUser implements Runnable {
        public String userName;

        @Override
        public void run() {

        }
    }


    public class Message {
        Runnable task;
        ThreadType type;
    }


}
