/*
 * Keeps in-memory reminder lists in one shared instance and, each time loop is called, posts a
 * notification for any entry whose reminder moment is within 30 seconds of now. Entries come in
 * through add, addAll, replaceItem and remove, with index 0 for birthdays, 1 for memorial days and
 * 2 for important days; loop walks the three lists in that order. Birthdays and memorial days
 * recur yearly and are checked against this and next year's date, while important days use their
 * own year and are retired once long past. Each entry's state switches between 0 and 10 so that
 * one reminder window yields one notification. Tapping a notification broadcasts to
 * NotificationReceiver.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 定时器只循环判断是否需要通知
 * 并进行简单的逻辑判断
 * 需要通知时-->获取缓存的数据-->进行通知
 */
public class AlarmTaskManager {
    private final static String TAG = "AlarmTaskManager";
    private final static String TAG2 = "AlarmTask222";
    /**
     * One list per kind, indexed by the what argument. Copy-on-write lists let loop iterate while
     * another thread adds or removes entries without a ConcurrentModificationException, at the
     * cost of copying the array on each change. A what outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<BirthDayListModel>[] cacheList = new CopyOnWriteArrayList[]{new CopyOnWriteArrayList<BirthDayListModel>(), new CopyOnWriteArrayList<BirthDayListModel>(), new CopyOnWriteArrayList<BirthDayListModel>()};
    /**
     * 单例模式，私有构造方法
     */
    private AlarmTaskManager() {
    }
    public static AlarmTaskManager getInstance() {
        return INSTANCE;
    }
// 单例模式
    //饿汉式
    final static AlarmTaskManager INSTANCE = new AlarmTaskManager();
    ScheduledExecutorService pool = Executors.newScheduledThreadPool(5);

    public void add(int what, BirthDayListModel model)
    {
        cacheList[what].add(model);
    }
    public void addAll(int what, List<BirthDayListModel> list)
    {
        // An empty list leaves the current entries untouched; a non-empty one replaces the whole
        // list for that kind.
        if(!list.isEmpty())
        {
            cacheList[what].clear();
            cacheList[what].addAll(list);
        }
    }
    public void replaceItem(int what, BirthDayListModel model)
    {
        //直接通过移除+添加以达到替换效果
        try {
            // remove matches through the model's equals; when nothing matches, the model is simply
            // appended, so the call also works as an insert.
            cacheList[what].remove(model);
        }catch (Exception e){

        }
        cacheList[what].add(model);
        //尝试GC以清理过期信息---被移除的项已经没有被引用，应该可以被回收了
        System.gc();
    }
    public void remove(int what, BirthDayListModel model)
    {
        //移除失败则忽略
        try
        {
            cacheList[what].remove(model);
        }catch (Exception e)
        {

        }
        //尝试GC以清理过期信息---被移除的项已经没有被引用，应该可以被回收了
        System.gc();
    }

    public void loop(Context mContext)
    {
        //生日0、纪念日1、重要日2
        loopBirthday(mContext);
        loopMarkDay(mContext);
        loopImportant(mContext);
    }

    private   MediaPlayer mediaPlayer;
    private void loopBirthday(Context mContext)
    {
        int currentDateTime [] = CalendarTools.getCurrentDateTime();
        if(currentDateTime!=null) {
            List<BirthDayListModel> cacheList2 = cacheList[0];
            if (!cacheList2.isEmpty()) {
                // 状态0：未通知，10：已通知；离开提醒时间后复位为0
                for (BirthDayListModel model : cacheList2) {
                    int state = model.getState();
                    // b is true while now lies within 30 seconds of any configured lead before
                    // this or next year's date. The state check keeps loop from notifying again on
                    // later passes through the same window.
                    boolean b = checkBirthdayAlarm(model, currentDateTime);

                    if (state == 0 && b) {
                        // All birthday notifications share id 125 (123 is the foreground
                        // service's), so a newer one replaces one still shown. Memorial and
                        // important days share 124.
                        buildNotificationBirthDay(mContext, 125, model.getTitle()
                                , model.getTitle());
                        model.setState(10);
                    } else if (!b && state == 10) {
                        model.setState(0);
                    }
                }
            }
        }
    }

    private void loopMarkDay(Context mContext)
    {
        int currentDateTime [] = CalendarTools.getCurrentDateTime();
        if(currentDateTime!=null) {
            List<BirthDayListModel> cacheList2 = cacheList[1];
            if (!cacheList2.isEmpty()) {
                // 状态0：未通知，10：已通知；离开提醒时间后复位为0
                for (BirthDayListModel model : cacheList2) {
                    int state = model.getState();
                    boolean b = checkBirthdayAlarm(model, currentDateTime);

                    if (state == 0 && b) {
                        // Same window and state handling as birthdays, but with notification id
                        // 124, no added text and no sound.
                        buildNotification(mContext, 124, model.getTitle()
                                , model.getTitle());
                        model.setState(10);
                    } else if (!b && state == 10) {
                        model.setState(0);
                    }
                }
            }
        }
    }
    private void loopImportant(Context mContext)
    {
        int currentDateTime [] = CalendarTools.getCurrentDateTime();
        if(currentDateTime!=null) {
            List<BirthDayListModel> cacheList2 = cacheList[2];
            if (!cacheList2.isEmpty()) {
                for (BirthDayListModel model : cacheList2) {
                    // Entries retired when checkImportantAlarm returns 2 are skipped for good,
                    // since the flag lives on the model object itself.
                    if (model.ext_isAlarmStop)
                        continue;
                    int state = model.getState();
                    int b = checkImportantAlarm(model, currentDateTime);
                    if (b == 2) {
                        model.ext_isAlarmStop = true;
                        continue;
                    }
                    if (state == 0 && b == 1) {
                        buildNotification(mContext, 124, model.getTitle()
                                , model.getTitle());
                        model.setState(10);
                    } else if (b == 0 && state == 10) {
                        model.setState(0);
                    }
                }
            }
        }
    }

    /**
     * 返回target时间与当前时间的秒间隔，无法计算时返回Long.MAX_VALUE
     */
    private long checkBirthdayAlarmGetTime(BirthDayListModel model,
                                           int[] currentDateTime) {
         // Only the current year is considered. A solar date in a different month, or a lunar date
         // with no mapping for this year, gives Long.MAX_VALUE, and a positive result means the
         // target is still ahead.
         int currentYear = currentDateTime[0];

        if ("1".equals(model.getDatetype())) {
            // 农历：换算成当年的公历日期再计算
            int bizTime[] = CalendarTools.getLuarBithdayFromLuarMapSolar(currentYear,
                    model.getLunarmapsolar());
            if (bizTime != null) {
                long d = CalendarTools.diffSecond(currentDateTime, bizTime[0], bizTime[1], bizTime[2], model.getHour().intValue(), model.getMinute().intValue());
                return d;
            }
        } else {
            // 公历：同月时直接计算
            if(model.getMonth().intValue() == currentDateTime[1]) {
                long d = CalendarTools.diffSecond(currentDateTime, currentYear, model.getMonth().intValue(), model.getDay().intValue()
                        , model.getHour().intValue(), model.getMinute().intValue());
                return d;
            }
        }

        return Long.MAX_VALUE;
    }
    private boolean checkBirthdayAlarm(BirthDayListModel model,
                                       int[] currentDateTime) {
        int currentYear = currentDateTime[0];
        if ("1".equals(model.getDatetype())) {
            // 农历：映射中今年与明年的每个公历日期（一个农历日可在同一公历年出现两次，提前量可跨到上一年）
            List<int[]> bizTimes = CalendarTools.getLuarBithdaysFromLuarMapSolar(currentYear, model.getLunarmapsolar());
            bizTimes.addAll(CalendarTools.getLuarBithdaysFromLuarMapSolar(currentYear + 1, model.getLunarmapsolar()));
            for (int[] bizTime : bizTimes) {
                long d = CalendarTools.diffSecond(currentDateTime, bizTime[0], bizTime[1], bizTime[2], model.getHour().intValue(), model.getMinute().intValue());
                // A null reminder array means the entry never fires; negative indexes are skipped.
                int[] remindIntArr = model.getRemindIntArr();
                if (remindIntArr != null) {
                    for (int i = 0; i < remindIntArr.length; i++) {
                        int remindIndex = remindIntArr[i];
                        if (remindIndex > -1) {
                            // d is the seconds from now to the candidate date at the model's hour
                            // and minute. Subtracting the lead, in minutes times 60, gives the
                            // seconds until the reminder moment, which must lie strictly between
                            // -30 and 30. For example, with a table value of 10 and a target of
                            // 12:00:00, at 11:50:20 d is 580 and remain is -20, so it fires. At
                            // 11:49:25 d is 635 and remain is 35, so it does not.
                            long remain = d - Common.REMIN_ITEMS_MINUTE_VAL[remindIndex] * 60;
                            boolean b2 = model.getTitle().startsWith("555");
                            if (remain > -30 && remain < 30) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            // 公历：今年与明年的这一天（提前量可跨到上个月、上一年）
            for (int year = currentYear; year <= currentYear + 1; year++) {
                long d = CalendarTools.diffSecond(currentDateTime, year, model.getMonth().intValue(), model.getDay().intValue()
                        , model.getHour().intValue(), model.getMinute().intValue());
                int[] remindIntArr = model.getRemindIntArr();
                if (remindIntArr != null) {
                    for (int i = 0; i < remindIntArr.length; i++) {
                        int remindIndex = remindIntArr[i];
                        if (remindIndex > -1) {
                            long remain = d - Common.REMIN_ITEMS_MINUTE_VAL[remindIndex] * 60;
                            if (remain > -30 && remain < 30) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * 0 不触发 1触发 2 触发太久了，无法再触发
     */
    private int checkImportantAlarm(BirthDayListModel model,
                                    int[] currentDateTime) {
        {
            // Uses the model's own year, so the date occurs once. When it lies more than
            // Common.REMIN_MAX_MINUTE_SECOND seconds in the past, the result is 2 before any lead
            // is examined.
            long d = CalendarTools.diffSecond(currentDateTime, model.getYear().intValue(), model.getMonth().intValue(), model.getDay().intValue()
                    , model.getHour().intValue(), model.getMinute().intValue());
            if(d<-Common.REMIN_MAX_MINUTE_SECOND)
            {
                return 2;
            }
            int[] remindIntArr = model.getRemindIntArr();
            if (remindIntArr != null) {
                for (int i = 0; i < remindIntArr.length; i++) {
                    int remindIndex = remindIntArr[i];
                    if (remindIndex > -1) {
                        long remain = d - Common.REMIN_ITEMS_MINUTE_VAL[remindIndex] * 60;
                        if (remain > -30 && remain < 30) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    private void buildNotificationBirthDay(Context mContext, int mid, String title, String content) {
        buildNotification(mContext, mid, title, content + ",生日要到了!");
        // Each birthday notification creates a new player for the bundled sound. The listener
        // releases each player when its playback ends, and the field keeps only the latest one.
        mediaPlayer = MediaPlayer.create(mContext, R.raw.birthday);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    private void buildNotification(Context mContext, int mid, String title, String content) {
        // The request code equals the notification id, so birthday and other notifications hold
        // separate pending broadcasts. FLAG_UPDATE_CURRENT reuses an existing one with that code.
        PendingIntent pit = PendingIntent.getBroadcast(
                mContext, mid, new Intent(mContext, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 使用builder来设置通知中的各种内容，用不同的方法设置各种属性
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channel(mContext));
        // DEFAULT_ALL turns on the default sound, vibration and lights, so a birthday also plays
        // its own sound on top.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(title).setContentText(content);
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
        builder.setContentIntent(pit);
        // 设置是否可以取消通知
        builder.setAutoCancel(true);// 在用户点击通知栏的消息的时候会自动清除
        // 调用builder.build()方法就可以得到一个通知实例
        Notification notifiy = builder.build();
        Log.i("repeat", "showNotification");
        // 利用NotificationManager管理器show一个通知
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mid, notifiy);
    }

    /**
     * Android 8+ shows a notification only on a channel: the app's one, "serviceid" (as the
     * foreground service's).
     */
    static String channel(Context context) {
        // Creating a channel whose id already exists adds no second channel, so calling this
        // before each notification is harmless. Below Android 8 the id is still passed, but
        // channels do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("serviceid", "本地生日提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        return "serviceid";
    }
}
