/*
 * Registers one persisted job under a fixed id that runs JobTask01Service with a 10 000 ms delay
 * or period and any network required. Below N the job repeats through setPeriodic. From N it is
 * one-shot, and JobTask01Service calls scheduleJobService again after each run. scheduleJobService
 * cancels the job this instance registered before, looks up the system scheduler, builds the
 * JobInfo and schedules it. cancelJobServiceById cancels by the same id.
 */
package com.tordetia.anusualremind.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class JobSchedulerTask01Service {
    /**
     * Static and shared by every instance, so scheduling from any instance replaces the same job,
     * and cancel targets it too.
     */
    private static int JOB_ID = 1005;
    Context context;
    JobScheduler mJobScheduler;

    /**
     * Kept for the later scheduler lookup and for the ComponentName naming JobTask01Service.
     */
    public JobSchedulerTask01Service(Context context) {
        this.context = context;
    }

    /**
     * 构建JobInfo
     *
     * @param latency    延迟多久后启动此服务，单位/ms
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JobInfo buildJobInfo(int jobId, ComponentName jobService, long latency) {
        // From N the shortest periodic interval is 15 minutes, so this branch builds a one-shot
        // job that runs once, exactly latency ms after each schedule call (JobTask01Service
        // schedules the next run when one ends).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new JobInfo.Builder(jobId, jobService)
                    .setBackoffCriteria(latency, JobInfo.BACKOFF_POLICY_LINEAR)
                    //JobInfo.BACKOFF_POLICY_LINEAR 若你每隔1秒钟启动一次，则为匀速增加时间 即1、2、3
                    //JobInfo.BACKOFF_POLICY_EXPONENTIAL 若你每隔1秒钟启动一次，则为指数增加时间 即1、2、4、8
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(latency)
                    .setOverrideDeadline(latency)//设置此任务所需的截止日期
                    .setPersisted(true) // 设备重启后任务是否还运行，需要：android.permission.RECEIVE_BOOT_COMPLETED
                    .build();
        } else {
            // Below N the job repeats every latency ms. The same latency also sets the start of
            // the linear backoff.
            return new JobInfo.Builder(jobId, jobService)
                    .setBackoffCriteria(latency, JobInfo.BACKOFF_POLICY_LINEAR)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(latency)
                    .setPersisted(true)
                    .build();
        }
    }

    public void scheduleJobService() {
        // Only an instance that has scheduled before holds a scheduler, so a fresh instance skips
        // this cancel. Scheduling under the same id still replaces any pending job.
        if (mJobScheduler != null) {
            cancelJobServiceById();
        }
        mJobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        //为Job设置相关联得服务
        ComponentName componentName = new ComponentName(context, JobTask01Service.class);
        //构建JobInfo
        JobInfo jobInfo = buildJobInfo(JOB_ID, componentName, 10 * 1000);
        // getSystemService can return null. In that case nothing is scheduled and the field stays
        // null.
        if (mJobScheduler != null) {
            mJobScheduler.schedule(jobInfo);
        }
    }

    public void cancelJobServiceById() {
        // Any exception thrown by cancel is caught and ignored, so scheduleJobService still goes
        // on to schedule.
        try {
            if (mJobScheduler != null) {
                Log.d("jobService", "cancelJobServiceById: " + JOB_ID);
                mJobScheduler.cancel(JOB_ID);
            }
        } catch (Exception e) {

        }
    }
}
