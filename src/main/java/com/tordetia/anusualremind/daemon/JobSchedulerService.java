/*
 * Job service whose work runs through a Handler created with the service on the main thread.
 * onStartJob queues a message carrying the JobParameters. The handler shows a toast and reports
 * the job finished without a reschedule. onStopJob drops a message that has not run yet.
 */
package com.tordetia.anusualremind.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    private Handler mJobHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Toast
                    .makeText(getApplicationContext(), "JobService task running", Toast.LENGTH_SHORT)
                    .show();
            // false means the system is not asked to retry this run.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobHandler.sendMessage(Message.obtain(mJobHandler, 1, params));
        return true;// 若返回true则表示此Service需要等待其他线程执行完成，返回false则表示onstartJob执行的时候已经执行完毕了
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removes a queued message with what = 1, so a stopped job shows no toast. Returning false
        // asks for no retry.
        mJobHandler.removeMessages(1);
        return false;
    }
}
