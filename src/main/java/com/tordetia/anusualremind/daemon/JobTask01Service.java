/*
 * Runs AlarmTaskManager's loop off the main thread each time the job starts. onStartJob passes the
 * JobParameters to an AsyncTask and returns true to keep the job open. The task's background step
 * calls loop with the application context. Its completion step on the main thread reports the job
 * finished. From N it also schedules the next one-shot run through JobSchedulerTask01Service.
 */
package com.tordetia.anusualremind.daemon;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;

public class JobTask01Service extends JobService {
    private static final String TAG = "JOBMessage";

    // 开始执行任务
    @Override
    public boolean onStartJob(JobParameters params) {
        new MonitorAsyncTask().execute(params);
        // true keeps the job open until jobFinished is called in onPostExecute.
        return true;
    }

    // 停止执行任务
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob: running");
        // false asks the system not to retry a stopped job.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 让service启动后不会因为系统杀掉而停止运行
        return START_STICKY;
    }


    /**
     * 在后台执行耗时的操作，然后处理结果
     */
    private class MonitorAsyncTask extends AsyncTask<JobParameters, Void, String> {
        /**
         * Saved in the background step so that onPostExecute can pass the same parameters to
         * jobFinished.
         */
        private JobParameters mJobParameters;

        @Override
        protected String doInBackground(JobParameters... jobParameters) {
            mJobParameters = jobParameters[0];
            // Runs on the AsyncTask worker thread, so loop must not touch views.
            AlarmTaskManager.getInstance().loop(JobTask01Service.this.getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "onPostExecute: running");
            super.onPostExecute(s);
            // 任务调用完成之后，需要在Service视线停止时调用jobFinished，告知系统
            // 执行的结果
            jobFinished(mJobParameters, false);
            // N起为单次任务：每次运行后再安排下一次
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                new JobSchedulerTask01Service(getApplicationContext()).scheduleJobService();
            }
        }
    }
}
