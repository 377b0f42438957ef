package com.tordetia.anusualremind.alarm;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.daemon.JobTask01Service;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders entered as the add screens enter them, and the host's side of the reminder job. */
public abstract class AlarmTestBase extends AppTestBase {

    protected Application app;
    protected NotificationManager nm;
    protected JobScheduler js;

    @Before
    public void hostServices() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The host plays R.raw.birthday as a 1 s sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A reminder saved through DataBaseCalendarController as the add screens save one. */
    protected static BirthDayListModel remind(String id, String title, int classify, String datetype,
                                              int y, int m, int d, int h, int mi, String remind) {
        BirthDayListModel[] two = new BirthDayListModel[2];
        for (int i = 0; i < 2; i++) {
            BirthDayListModel b = two[i] = new BirthDayListModel();
            b.setId(id);
            b.setTitle(title);
            b.setClassify(classify);
            b.setDatetype(datetype);
            b.setYear(y);
            b.setMonth(m);
            b.setDay(d);
            b.setHour(h);
            b.setMinute(mi);
            b.setRemind(remind);
            b.setLunarmapsolar(CalendarTools.lunarMapSolarAllStr(y, m, d));
            b.setState(0);
        }
        int[] now = CalendarTools.getCurrentDate();
        assertTrue(DataBaseCalendarController.getInstance().insertRemind(two[0], two[1], now[0], now[1], now[2]));
        return two[1];
    }

    /** The host runs the pending reminder job (1005) once, as JobScheduler would. */
    protected JobTask01Service runJob() {
        JobInfo job = js.getPendingJob(1005);
        assertEquals(JobTask01Service.class.getName(), job.getService().getClassName());
        js.cancel(1005);
        final JobTask01Service service = Robolectric.buildService(JobTask01Service.class).create().get();
        assertTrue(service.onStartJob(null));
        waitUntil(() -> shadowOf(service).getIsJobFinished());
        return service;
    }
}
