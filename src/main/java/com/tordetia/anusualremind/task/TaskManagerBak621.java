package com.tordetia.anusualremind.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.controller.vo.RemindVo;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskManagerBak621 {

    private static final String TAG = "TaskManager";
    private final Object Lock = new Object();
    private ConcurrentLinkedQueue<Message> queue;
    private Thread consumerRunner;
    private static TaskManagerBak621 staticInstance = null;
    private Handler handler;
    private volatile boolean isStop;
    private Context mContext;
    private ExecutorService pool;


    private TaskManagerBak621(Context context) {
        mContext = context.getApplicationContext();
        try {
            handler = new Handler(Looper.getMainLooper());
            queue = new ConcurrentLinkedQueue<Message>();
            pool = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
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
        staticInstance = new TaskManagerBak621(context);
    }

    public static TaskManagerBak621 getInstance() {
        return staticInstance;
    }

    public void start() {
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
                                if (message.type == ThreadType.CHILD_THREAD) {
                                    //普通线程
                                    pool.execute(message.task);
                                } else {
                                    //主线程
                                    handler.post(message.task);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        };
        consumerRunner = new Thread(consumer);
        consumerRunner.start();
    }

    public void processDbJob(){

    }

    public void sendPosthttp(final RemindVo rv) {
        getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://wap.baidu.com";
                    HttpUtils.sendOkHttpRequest(url, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            response.close();
                        }
                    });
                } catch (Exception e) {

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
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            mContext = null;
        } catch (Exception e) {
            LogUtils.e("TaskManager error1", e);
        }
    }

    public enum ThreadType {
        CHILD_THREAD,
        MAIN_THREAD,
        MAIN_THREAD_NEED_CONTEXT
    }

    public class Message {
        Runnable task;
        ThreadType type;
    }


}
