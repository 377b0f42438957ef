/*
 * Runs background tasks in the order they are queued, and backs up user data to a server while
 * tracking how many backups are still unconfirmed. addTaskMt puts tasks on a queue, and one
 * consumer thread started by start() waits on Lock, takes each task and hands it to a
 * single-thread executor, so tasks run one at a time. reportServerDataInfo queues a task that
 * loads the user's data, raises a saved counter and posts the JSON. A reply containing "result":0
 * resets the counter and clears the queue. init must be called before getInstance returns
 * anything, and tasks queued before start() wait until it is called.
 */
package com.tordetia.anusualremind.task;

import android.content.Context;
import android.util.Log;

import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.widget.WidgetUpdateUIService;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskManager {
    /**
     * Monitor for the wait/notify handshake between addTaskMt and the consumer thread; stop() also
     * interrupts under it.
     */
    private final Object Lock = new Object();
    private static final String TAG = "TaskManager";

    private Thread consumerRunner;
    /**
     * Volatile so the consumer loop sees the flag set by stop() from another thread.
     */
    private volatile boolean isStop;
    private ConcurrentLinkedQueue<Message> queue;
    private static TaskManager staticInstance;
    //执行task队列
    private ExecutorService pool;
    //通过该对象的值判定是需要向服务器上报数据事件
    private AtomicInteger mReportedCont = new AtomicInteger(0);

    private TaskManager() {
        try {
            queue = new ConcurrentLinkedQueue<>();
            //产生单个线程池
            pool = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
        }
    }

    /***
     * 初始化任务管理器
     * @param context
     */
    public static void init(Context context) {
        // Each call builds a fresh manager with an empty queue; callers of getInstance get null
        // until the first call.
        staticInstance = null;
        staticInstance = new TaskManager();
    }

    public static TaskManager getInstance() {
        return staticInstance;
    }

    public void start() {
        // Restores the saved count before the consumer thread starts, so a backup left pending
        // from an earlier run is still reported by isBackUpAndBackUp.
        startIn_init_ReportCount();
        Runnable reportLocRunnabl = new Runnable() {
            public void run() {
                try {
                    while (!isStop) {
                        //队列为空了，线程进入等待
                        while (queue.isEmpty()) {
                            synchronized (Lock) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }

                                try {
                                    // The check is repeated while holding Lock. addTaskMt needs
                                    // the same lock to notify, so a task added just before the
                                    // wait still wakes this thread and no signal is lost.
                                    if (queue.isEmpty()) {
                                        Lock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    // stop() interrupts the waiting thread; the flag is set again
                                    // and the consumer exits.
                                    Thread.currentThread().interrupt();
                                    return;
                                }
                            }
                        }
                        //从队列获取消息
                        Message myMessage  = queue.poll();

                        if (myMessage != null) {
                            //线程池执行任务
                            pool.execute(myMessage.task);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        consumerRunner = new Thread(reportLocRunnabl);
        consumerRunner.start();
        startLookNeedCalendar();
    }

    //分段打印过长的日志
    public static void emm(final String tag, String message) {
        if (tag == null || tag.length() == 0
                || message == null || message.length() == 0) {
            return;
        }
        int maxLength = 3072;
        if (message.length() <= maxLength) {
            Log.e(tag, message);
        } else {
            while (message.length() > maxLength) {
                String sub = message.substring(0, maxLength);
                message = message.substring(maxLength);
                Log.e(tag, sub);
            }
            Log.e(tag, message);
        }
    }

    public void processDbJob() {

    }

    private void startLookNeedCalendar() {
    }

    //上报备份数据到云端
    public void reportServerDataInfo() {

        // The user id comes from the locally stored user; if it is blank, the private overload
        // queues nothing.
        String userName = getUserName();
        try {
            reportServerDataInfo(userName, null,null);
        } catch (Exception e) {

        }
        //更新小部件
        WidgetUpdateUIService.updateWidgetByDataChange();
    }
    //上报备份数据到云端--进行回调,
    public void reportServerDataInfo( String backUpToast, String exceptSnapshot) {

        String userName = getUserName();
        try {
            reportServerDataInfo(userName, backUpToast,exceptSnapshot);
        } catch (Exception e) {

        }
        //更新小部件
        WidgetUpdateUIService.updateWidgetByDataChange();
    }
     //上报备份数据到云端
    private void reportServerDataInfo(final String username, final String backUpToast, final String exceptSnapshot) {
           // Without a user id, nothing is queued and the counter is left as it is.
           if (username == null || username.trim().length() <= 0) {
               return;
           }
        TaskManager.getInstance().addTaskMt(new Runnable() {
            @Override
            public void run() {
                String userinfo = DataBaseCalendarController.getInstance().userinfoData(username);

                // Data that is missing or no longer than 20 chars after trimming counts as nothing
                // to back up, so the counter is lowered by one instead of raised.
                if (!Common.isNotEmpty(userinfo) || (userinfo.trim().length() <= 20)) {
                    reportCountServer(false);
                    return;
                }
                // The value after the increment is kept, so the reply handler can tell whether
                // another backup has started since this one.
                final int currentReportCount = TaskManager.this.reportCountServer(true);
                Log.e(TAG, "上报数据============>" + currentReportCount);
                try {
                    HttpUtils.sendOkHttpJsonResponse("https://api.example/index/user/saveuserinfo",
                            userinfo, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        TaskManager.this.postTip("检查网络,请稍后点击数据备份同步");
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        if (response.code() == 200) {
                                            String responseBody = response.body().string();
                                            // Success is judged only by the substring "result":0
                                            // in the body; a 200 reply without it shows the
                                            // sync-failed tip.
                                            if ((responseBody != null) && (responseBody.indexOf("\"result\":0") > -1)) {

                                                //服务器上报成功后，本地上报数据置空
                                                TaskManager.this.reportCountServerSucceed(currentReportCount);
                                                if (Common.isNotEmpty(backUpToast)) {
                                                    TaskManager.this.postTip(backUpToast);
                                                }
                                            } else {
                                                TaskManager.this.postTip("同步失败,请稍后点击数据备份同步");
                                            }
                                        } else {
                                            // A non-200 reply is closed without a tip and without
                                            // touching the counter.
                                            response.close();
                                        }
                                    }
                                });
                } catch (Exception e) {
                    Log.e(TAG, "异常", e);
                }

            }
        });
    }

    /**
     * Sets the stop flag, interrupts the consumer so it leaves its wait, then shutdownNow
     * interrupts the task that is running and drops the tasks still in the pool.
     */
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

        }
    }


    /**
     * Wrapper for one queued task.
     */
    public class Message {
        //消息内容
        Runnable task;

    }

    /**
     * 添加任务--多线程运行
     * 该方法需要多线程的支持
     */
    public void addTaskMt(Runnable task) {
        // The task is added before notifyAll, so a woken consumer always finds it.
        Message message = new Message();
        message.task = task;
        queue.add(message);

        synchronized (Lock) {
            Lock.notifyAll();
        }

    }

    public int getReportCount() {
        return mReportedCont.get();
    }

    /**
     * 上报数据次数--如果服务器返回成功，则该值清空
     *
     * @param isRuning 是否数量+1
     */
    private int reportCountServer(boolean isRuning) {
        if (isRuning) {
            int count = mReportedCont.incrementAndGet();
            SharedPreferencesUtil.getInstance().saveReportCount(count);
            return count;
        } else {
            int count = mReportedCont.updateAndGet(c -> Math.max(0, c - 1)); // 不为负
            SharedPreferencesUtil.getInstance().saveReportCount(count);
            return count;
        }
    }

    /**
     * Resets only if no other backup started in between. Example: report A reads 1, report B
     * raises it to 2. When A succeeds, CAS(1,0) fails and the count drops to 1. When B succeeds,
     * CAS(2,0) fails too and the count drops to 0.
     */
    public void reportCountServerSucceed(int curReportSize) {
        boolean isSucces = mReportedCont.compareAndSet(curReportSize, 0);
        if (isSucces) {
            SharedPreferencesUtil.getInstance().saveReportCount(0);
            //清空队列--队列中可能有正在执行的，但后面的无须上报
            queue.clear();
        } else {
            reportCountServer(false);
        }
    }

    private void reportCount2Zero() {
        mReportedCont.set(0);
        SharedPreferencesUtil.getInstance().saveReportCount(0);
    }
    /**
     * 读取本地保存的上报次数
     */
    private int startIn_init_ReportCount() {
        int reportCount = SharedPreferencesUtil.getInstance().getReportCount();
        // The saved value is used only if the in-memory count is still 0, so a count raised before
        // start() is not overwritten.
        mReportedCont.compareAndSet(0, reportCount);
        return reportCount;
    }
    //从本地存储中获取用户名
    private String getUserName() {
        return SharedPreferencesUtil.getInstance().locUser.getUserUUID();
    }

    private final void postTip(String tip) {
        SharedPreferencesUtil.getInstance().postTip(tip);
    }

    /**
     * 清空所有队列的任务，并重新添加新的任务。
     * 该方法不需要关注回调
     */
    private void addTaskAndRemoveBefoTask(String username, String backUpToast) {
        // Drops queued tasks and zeroes the counter before queuing one fresh backup, so only this
        // latest upload is pending.
        TaskManager.this.queue.clear();

        TaskManager.this.reportCount2Zero();

        TaskManager.this.reportServerDataInfo(username, backUpToast, null);

    }
    /**
     * 该方法不需要关注回调
     * @return true: 有备份数据没有执行。false：执行完毕
     */
    public boolean isBackUpAndBackUp(String username, String backUpToast) {
        // compareAndSet(0, 0) leaves the count as it is and only tests whether it is zero. When it
        // is not zero, the backup is redone and true is returned.
        boolean isSucces = mReportedCont.compareAndSet(0, 0);
        //如果存在备份数据，清空之前的备份数据，进行本次的数据备份
        if (!isSucces){
            addTaskAndRemoveBefoTask(username, backUpToast);
            return true;
        }
        return false;
    }


    /**
     * Runs the task on its own new thread, outside the queue and the pool, so it is not ordered
     * with the other tasks.
     */
    public void addTaskRunnableRuning(Runnable task) {
        Thread mt = new Thread(task);
        mt.start();
    }

}
