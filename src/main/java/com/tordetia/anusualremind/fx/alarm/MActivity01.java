/*
 * Screen that sets a repeating wall-clock alarm broadcasting the "repeatAlarm" action, and on
 * creation arms a one-shot heartbeat alarm aimed at RepeatAlarmReceiver. Two time pickers fill
 * text views with the start time and the repeat interval. open parses those texts back, moves a
 * start that has already passed to tomorrow and registers the alarm, and stop cancels it. The
 * pickers start at the current hour and minute.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordetia.anusualremind.R;

import java.util.Calendar;

/**
 * 定时任务：设置重复定时器，并启动心跳定时器
 */
public class MActivity01 extends AppCompatActivity {
    AlarmManager alarmManagerSet;// 定时任务
    PendingIntent pendingIntentSet;// 发送广播通知时间到
    TextView time_tv;
    TextView time_tv2;
    /**
     * The interval is chosen through a time picker, so its hour and minute are read as a duration,
     * not as a time of day.
     */
    int intervalHour, intervalMinute;
    int myHour, myMinute;
    Calendar calendar;


    AlarmManager alarmManagerHeartManager;// 定时任务
    PendingIntent alarmManagerHeartPendingIntentSet;// 发送广播通知时间到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_activity_m01);
        alarmManagerSet = (AlarmManager) getSystemService(ALARM_SERVICE);

        calendar = Calendar.getInstance();

        myHour = calendar.get(Calendar.HOUR_OF_DAY);
        myMinute = calendar.get(Calendar.MINUTE);
        intervalHour = calendar.get(Calendar.HOUR_OF_DAY);
        intervalMinute = calendar.get(Calendar.MINUTE);

        time_tv = findViewById(R.id.time_tv);
        time_tv2 = findViewById(R.id.time_tv2);

        AlarmManagerHeartStart();
    }

    /**
     * Only the text view keeps the choice that open uses; myHour and myMinute just seed the dialog
     * the next time it opens.
     */
    public void setTime(View v) {
        TimePickerDialog dialog = new TimePickerDialog(
                this,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        myHour = hourOfDay;//返回设置后的时间
                        myMinute = minute;
                        time_tv.setText(myHour + ":" + myMinute);
                    }
                },
                myHour, myMinute, true);
        dialog.show();
    }

    public void setIntervalTime(View v) {
        TimePickerDialog dialog = new TimePickerDialog(
                this,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        intervalHour = hourOfDay;
                        intervalMinute = minute;
                        time_tv2.setText(intervalHour + ":" + intervalMinute);
                    }
                },
                intervalHour, intervalMinute, true);
        dialog.show();
    }

    public void open(View v) {
        // open expects both text views to hold "hour:minute" as the pickers write it, such as
        // "9:5". Any other text makes parseInt throw or indexes past the array.
        String[] setTimes = time_tv.getText().toString().split(":");
        String[] intervalTimes = time_tv2.getText().toString().split(":");
        // Only hour and minute are set, so the start keeps the current seconds and milliseconds of
        // the call.
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(setTimes[0]));
        calendarTemp.set(Calendar.MINUTE, Integer.parseInt(setTimes[1]));

        // The repeat interval is the hours and minutes chosen with the second picker, in ms.
        long interval = (Integer.parseInt(intervalTimes[0]) * 60L + Integer.parseInt(intervalTimes[1])) * 60 * 1000;
        // For example, an interval picked as 1:30 gives (1×60+30)×60×1000 = 5,400,000 ms between
        // triggers.
        long time = calendarTemp.getTimeInMillis();

        // 设置广播,当定时器时间到时发送广播
        pendingIntentSet = PendingIntent.getBroadcast(this, 0, new Intent("repeatAlarm"), 0);

        // 时间已过则推迟到明天，再设置重复定时器
        if(System.currentTimeMillis()>time)
        {
            time+=1000*60*60*24;
        }
        alarmManagerSet.setRepeating(AlarmManager.RTC_WAKEUP, time, interval,
                pendingIntentSet);
    }

    public void stop(View v) {
        // 取消定时器，即定时器就不再工作了
        if (pendingIntentSet == null) {
            // An equal intent with the same request code yields a matching PendingIntent, so the
            // alarm can be cancelled even after this activity was recreated and lost its field.
            pendingIntentSet = PendingIntent.getBroadcast(this, 0, new Intent("repeatAlarm"), 0);
        }
        alarmManagerSet.cancel(pendingIntentSet);
    }

    public void AlarmManagerHeartStart() {
        alarmManagerHeartManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, RepeatAlarmReceiver.class);
        intent.setAction("heartAlarm");
        intent.setPackage("com.tordetia.anusualremind");
        intent.setComponent(new ComponentName("com.tordetia.anusualremind", "com.tordetia.anusualremind.fx.alarm.RepeatAlarmReceiver"));
        // The pre-Marshmallow branches use this elapsed-realtime base, while the Marshmallow
        // branch pairs RTC_WAKEUP with wall-clock time, since each alarm type needs its matching
        // clock.
        long triggerTime = SystemClock.elapsedRealtime();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManagerHeartPendingIntentSet = PendingIntent.getBroadcast(this, 1, intent, 0);
            // From Marshmallow the alarm fires 5000 ms from now even in Doze and targets the
            // receiver by explicit component. Older branches send the bare "heartAlarm" action
            // 2000 ms ahead, the oldest with request code 0.
            alarmManagerHeartManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 500), alarmManagerHeartPendingIntentSet);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManagerHeartPendingIntentSet = PendingIntent.getBroadcast(this, 1, new Intent("heartAlarm"), 0);
            alarmManagerHeartManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 10 * 200, alarmManagerHeartPendingIntentSet);
        } else {
            alarmManagerHeartPendingIntentSet = PendingIntent.getBroadcast(this, 0, new Intent("heartAlarm"), 0);
            alarmManagerHeartManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + 10 * 200, alarmManagerHeartPendingIntentSet);
        }
    }
}
