/*
 * Tracks a count of pending user-info reports and runs one background consumer thread that waits
 * on a shared lock while the count is zero and resets it once it turns positive. addTask raises
 * the count and wakes the consumer. start seeds the count from stored preferences and then
 * launches the thread. stop sets a flag and interrupts it. reportServerDataInfo builds JSON for
 * the current user, posts it over HTTP, and on success clears the count only if no new task
 * arrived meanwhile. getInstance returns null until init has run.
 */
package com.tordetia.anusualremind.task;

import android.content.Context;
import android.util.Log;

import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskReportServerManagerBak {

    private static final String TAG = "TaskReportServerManagerBak";

    /**
     * Replaced by each init call; getInstance hands out whichever instance was created last.
     */
    private static TaskReportServerManagerBak staticInstance;
    /**
     * Monitor the consumer waits on and addTask notifies; both sides synchronize on it so a notify
     * cannot slip in before the wait starts.
     */
    private final Object Lock = new Object();
    private ExecutorService pool;
    private Thread consumerRunner;
    /**
     * Volatile so the consumer thread sees stop's write without taking a lock.
     */
    private volatile boolean isStop;

    /**
     * Number of report requests not yet handled; it is cleared only through compareAndSet so
     * increments made concurrently are not lost.
     */
    private AtomicInteger mReportedCont = new AtomicInteger(0);

    private TaskReportServerManagerBak() {
        try {
            pool = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
            LogUtils.e("TaskManager error", e);
        }
    }

    public static void init(Context cxt) {
        // Each call starts from a fresh instance whose count is zero and whose thread is not
        // running.
        staticInstance = null;
        staticInstance = new TaskReportServerManagerBak();
    }

    public static TaskReportServerManagerBak getInstance() {
        return staticInstance;
    }

    public void processDbJob() {

    }


    public void addTask() {
        // With no stored user UUID the request is dropped entirely and the consumer is not woken.
        if (Common.isNotEmpty(getUserName())) {
            mReportedCont.incrementAndGet();

            synchronized (Lock) {
                Lock.notifyAll();
            }
        }
    }

    public class Message {
        ThreadType type;
        Runnable task;
    }

    public enum ThreadType {
        CHILD_THREAD,
    }

    public void start() {
        // Seeding happens before the thread starts so its first check already sees the stored
        // count.
        startIn_init_ReportCount();

        Runnable runner = new Runnable() {

            int current = 0;

            @Override
            public void run() {
                // 线程会一直运行, 除非调用stop终止
                try {
                    while (!isStop) {
                        // Loops rather than waiting once, so a wakeup with the count still zero
                        // goes back to waiting.
                        while (mReportedCont.get() == 0) {
                            synchronized (Lock) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                try {
                                    // Rechecked under the lock because addTask increments outside
                                    // it; an increment between the outer check and acquiring the
                                    // lock is caught here instead of waiting forever.
                                    if (mReportedCont.get() == 0) {
                                        Lock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    // Restores the interrupt flag, which the thrown
                                    // InterruptedException cleared.
                                    Thread.currentThread().interrupt(); //能够执行到这个语句说明该线程的interrupt标志被置位了
                                    LogUtils.d(TAG + "线程正常结束001");
                                    return;
                                }
                            }
                        }

                        if (mReportedCont.get() > 0) {
                            reportData();
                        }
                    }

                } catch (Exception e) {
                    LogUtils.e("TaskManager error", e);
                }
            }
        };

        consumerRunner = new Thread(runner);
        consumerRunner.start();
    }



    void reportData() {
        int beforeReportCount = mReportedCont.get();
        // Clears only if the value is unchanged: if it read 2 and addTask raised it to 3 first,
        // the set fails and the outer loop runs again.
        mReportedCont.compareAndSet(beforeReportCount, 0);
    }


    /**
     * 分段打印text
     */
    public static void emm(String tag, String text) {
        // Null or empty tag or text logs nothing.
        if (tag == null || tag.length() == 0 || text == null || text.length() == 0)
            return;
        // For example 7000 characters are logged as 3072, 3072, then the remaining 856.
        int maxLength = 3 * 1024;
        long count = text.length();
        if (count <= maxLength) {// 长度小于等于限制直接打印
            Log.e(tag, text);
        } else {
            while (text.length() > maxLength) {
                String sub = text.substring(0, maxLength);
                text = text.substring(maxLength);
                Log.e(tag, sub);
            }
            Log.e(tag, text);
        }
    }

    public void reportServerDataInfo() {
        this.reportServerDataInfo(getUserName(),null,null);
    }

    public void reportServerDataInfo(String sucessTip,String errorTip) {
        this.reportServerDataInfo(getUserName(),sucessTip,errorTip);
    }

    private void reportServerDataInfo(String userUUID,String sucessTip,String errorTip) {
        String json = DataBaseCalendarController.getInstance().userinfoData(userUUID);
        // Snapshot used by both later compareAndSet calls, so a count raised during the request
        // survives a successful reply.
        final int reportedContNow = mReportedCont.get();
        if (json != null) {
            emm(TAG, "上报tojson");
            try {

                String url = "https://diary.example/index/index/saveuserinfo";
                HttpUtils.sendOkHttpJsonResponse(url, json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "异常", e);
                        if(Common.isNotEmpty(errorTip)){
                            postTip(errorTip);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (response.code() == 200) {
                            final String content = response.body().string();

                            Log.e(TAG, "正常返回:" + content);

                            // Success is judged by a plain substring search of the body rather
                            // than by parsing the JSON.
                            if (content != null && content.indexOf("\"result\":0") > -1) {
                                mReportedCont.compareAndSet(reportedContNow, 0);
                                if(Common.isNotEmpty(sucessTip)){
                                    postTip(sucessTip);
                                }
                            } else {
                                if(Common.isNotEmpty(errorTip)){
                                    postTip(errorTip);
                                }
                            }
                        } else {
                            // A non-200 reply only closes the body; no tip is posted and the count
                            // is kept.
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "异常", e);
            }
        } else {
            // With no user data there is nothing to send, so the pending count is dropped.
            mReportedCont.compareAndSet(reportedContNow, 0);
            //没有用户信息，那就罢了
        }
    }

    public void stop() {
        synchronized (this) {
            // Set before the interrupt so a consumer between checks still exits at the outer loop
            // condition.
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

    /**
     * 初始化
     */
    private int startIn_init_ReportCount() {
        final int beforeReportCount = SharedPreferencesUtil.getInstance().getReportCount();
        // Sets the stored value only while the count is still zero, so tasks added before start
        // are not overwritten.
        mReportedCont.compareAndSet(0, beforeReportCount);
        return beforeReportCount;
    }


    //下面是通用方法
    private String getUserName() {
        return SharedPreferencesUtil.getInstance().locUser.getUserUUID();
    }



    private final void postTip(String msg) {
        SharedPreferencesUtil.getInstance().postTip(msg);
    }

}
