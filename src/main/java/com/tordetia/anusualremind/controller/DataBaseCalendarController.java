/*
 * Keeps reminder records in step across the local database (through RemindDao), the in-memory
 * alarm lists in AlarmTaskManager, the system calendar through CalendarManager, and a remote
 * server reached over OkHttp. Local edits write to the database first, and only a successful write
 * goes on to update the alarm list and queue a server report through TaskManager. One shared
 * instance, created by init() and read through getInstance(), holds a cached sorted birthday list
 * with a stale flag, the feedback list, and an AtomicBoolean that lets only one server fetch run
 * at a time. Server replies are parsed with fastjson into SaveUserInfo and bulk-inserted. After a
 * successful import, alarms are reloaded, and the reload queues a background pass that writes
 * pending reminders into the system calendar.
 */
package com.tordetia.anusualremind.controller;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.db.RemindDao;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.controller.vo.CalendarItemVo;
import com.tordetia.anusualremind.controller.vo.FeedbackItemVo;
import com.tordetia.anusualremind.controller.vo.RemindVo;
import com.tordetia.anusualremind.controller.vo.SaveUserInfo;
import com.tordetia.anusualremind.controller.vo.SaveUserInfoItem;
import com.tordetia.anusualremind.controller.vo.WidgetDataItem;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;
import com.tordetia.anusualremind.task.TaskManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class DataBaseCalendarController {
    /**
     * Cached result of listSimpleRemindSort, loaded lazily from the database. The same list object
     * is handed back to callers and is sorted and regrouped in place on every call, so callers see
     * those changes.
     */
    List<BirthDayListModel> birthdayList = new ArrayList<>();
    /**
     * Stale flag for birthdayList. It starts true so the first list call queries the database. It
     * is set by inserts and updates of classify 0 items, by loginReset and after server imports,
     * and it is consumed atomically by compareAndSet in listSimpleRemindSort.
     */
    private AtomicBoolean isUpdateBirthdayListCache = new AtomicBoolean(true);
    /**
     * A CopyOnWriteArrayList, so an iterator taken from getFeedbackItemList works on a snapshot
     * and does not throw while addFeedbackItemList clears and refills the list.
     */
    List<FeedbackItemVo> feedbackItemList = new CopyOnWriteArrayList<>();

    /**
     * Written only by addFeedbackItemList_bak, where it holds the last non-zero count of new
     * replies.
     */
    private AtomicInteger feedbackTipCount = new AtomicInteger(0);
    /**
     * Widget entry whose adjustDay and year the constructor sets to 0, the same values
     * listWidgetResult gives its padding item.
     */
    WidgetDataItem itemDefault = new WidgetDataItem();

    /**
     * Single-flight guard for server fetches. Each fetch method takes it with compareAndSet(false,
     * true) and releases it in onFailure or in the finally of onResponse. A call made while a
     * request is in flight returns at once and is not queued.
     */
    final AtomicBoolean isGetingServerData = new AtomicBoolean(false);
    /**
     * Set true as soon as a 200 reply with a non-empty body is being handled, before parsing, so
     * it can be true even when parsing yields null. It is set back to false only if parsing or the
     * code around it throws.
     */
    public final AtomicBoolean isGetedServerDataSucess = new AtomicBoolean(false);

    /**
     * Called from inside the HTTP Callback. On success it gets true, a message and the account
     * name. On failure it gets false with either the network-error text, the server's msg, an
     * exception message, or null, and the name is always null.
     */
    public interface ResultCallBack {
        void result(boolean result, String szmsg, String uname);
    }

    /**
     * Only forces the next listSimpleRemindSort to reload from the database rather than reuse the
     * cached list.
     */
    public void loginReset() {
        setIsUpdateBirthdayListCache(true);
    }

    public void setIsUpdateBirthdayListCache(boolean isUpdate) {
        isUpdateBirthdayListCache.set(isUpdate);
    }

    /**
     * Stays null until init() runs, so getInstance() returns null before that. Calling init()
     * again replaces the instance and drops its caches, feedback list and fetch guard.
     */
    static DataBaseCalendarController controller;
    public static void init() {
        controller = new DataBaseCalendarController();
    }
    public static void initCaceData() {
    }

    private DataBaseCalendarController() {
        itemDefault.adjustDay = 0;
        itemDefault.year = 0;
    }

    public static DataBaseCalendarController getInstance() {
        return controller;
    }
    /**
     * listAllJob returns an array of lists indexed by classify. Entries 0, 1 and 2 feed the
     * matching alarm lists, so the array needs at least three entries. The call to
     * reportServerSaveUserInfoItemTask then queues the calendar write for reminders that are still
     * waiting.
     */
    public void loadAlermData() {
        List<BirthDayListModel>[] all = new RemindDao().listAllJob();
        AlarmTaskManager.getInstance().addAll(0, all[0]);
        AlarmTaskManager.getInstance().addAll(1, all[1]);
        AlarmTaskManager.getInstance().addAll(2, all[2]);
        //等待写入系统日历的提醒(state 20)
        reportServerSaveUserInfoItemTask();
    }

    //del all job calendar
    public int delAllCalendarEventID() {
        // All stored calendar event ids come back as one string, which delEventIDByStr takes in a
        // single call. The method returns what that call reports, or 0 without touching the
        // calendar when no ids are stored.
        String eventids = new RemindDao().loadAllEventids();
        if (Common.isNotEmpty(eventids)) {
            return CalendarManager.getInstance().delEventIDByStr(eventids);
        }
        return 0;
    }

    /**
     * The database delete must succeed before the alarm list is touched. The stub model sent to
     * remove carries only the id, so classify must be the list the item was added under, or
     * nothing matching is removed from the right list. A failed delete returns false and leaves
     * alarms and the server report untouched.
     */
    public boolean delRemind(String itemID, int classify) {
        boolean isResult_delRemind = new RemindDao().delRemind(itemID);
        if (isResult_delRemind) {
            BirthDayListModel res = new BirthDayListModel();
            res.setId(itemID);
            AlarmTaskManager.getInstance().remove(classify, res);

            TaskManager.getInstance().reportServerDataInfo();
            return true;
        }
        return false;
    }

    /**
     * birthDayListModel is what gets persisted, while calendarJob is what enters the alarm list,
     * so the caller must keep the two consistent. For classify 0 the birthday cache is marked
     * stale before the insert, so it reloads on the next list call even if the insert fails.
     */
    public boolean insertRemind(
            BirthDayListModel birthDayListModel,
            BirthDayListModel calendarJob,
            int yearCurrent,
            int odAdjustDayIn,
            final int hour) {
        if (birthDayListModel.getClassify() == 0) {
            isUpdateBirthdayListCache.set(true);
        }
        boolean isResult_insertRemind = new RemindDao().insertRemind(birthDayListModel);
        if (isResult_insertRemind) {
            //add job
            calendarJob.setRemindIntArrFromRemind(calendarJob.getRemind());
            AlarmTaskManager.getInstance().add(calendarJob.getClassify(), calendarJob);
            //上报服务器
            TaskManager.getInstance().reportServerDataInfo();
            return true;
        }
        return isResult_insertRemind;
    }

    /**
     * Follows the same order as insertRemind: the database update first, then replaceItem in the
     * alarm list for the job's classify, then the server report, all only when the update
     * succeeds.
     */
    public boolean updateRemind(BirthDayListModel birthDayListModel, BirthDayListModel calendarJob) {
        if (birthDayListModel.getClassify() == 0) {
            isUpdateBirthdayListCache.set(true);
        }
        boolean isResult_insertRemind = new RemindDao().updateRemind(birthDayListModel);
        if (isResult_insertRemind) {
            //add job
            calendarJob.setRemindIntArrFromRemind(calendarJob.getRemind());
            AlarmTaskManager.getInstance().replaceItem(calendarJob.getClassify(), calendarJob);
            //上报服务器
            TaskManager.getInstance().reportServerDataInfo();
            return true;
        }
        return isResult_insertRemind;
    }

    /**
     * Persists and schedules the same object. The model's remind array is rebuilt in place, so the
     * caller's instance is changed too.
     */
    public boolean updateRemind_bak(BirthDayListModel birthDayListModel) {
        if (birthDayListModel.getClassify() == 0) {
            isUpdateBirthdayListCache.set(true);
        }
        boolean isResult_insertRemind = new RemindDao().updateRemind(birthDayListModel);
        if (isResult_insertRemind) {
            //add job
            birthDayListModel.setRemindIntArrFromRemind(birthDayListModel.getRemind());
            AlarmTaskManager.getInstance().replaceItem(birthDayListModel.getClassify(), birthDayListModel);
            //上报服务器
            TaskManager.getInstance().reportServerDataInfo();
            return true;
        }
        return isResult_insertRemind;
    }

    /**
     * calEventids holds the item's old calendar event ids. They are deleted in the background at
     * the end whenever isHasRemind is true, whether or not the database update succeeded. The
     * result is true only when the database update succeeded.
     */
    public boolean updateRemind_bak(
                                     RemindVo calendarVo,
                                     CalendarItemVo calendarItemVo,
                                     int yearCurrent,
                                     int remindActionType,
                                     int odAdjustDayIn,
                                     boolean isHasRemind,
                                     String calEventids) {

        if (calendarVo.getClassify() == 0) {
            isUpdateBirthdayListCache.set(true);
        }

        RemindDao remindDao = new RemindDao();

        boolean isResult_insertRemind = false;

        // A reminder is set, so new calendar events are created first (only when isHasRemind) and
        // their ids are stored with the record. If no ids come back, the database is not updated
        // and the method returns false.
        if (Common.isNotEmpty(calendarVo.getRemind())) {
            String eventidStr_insertCalendar = null;
            if (isHasRemind) {
                eventidStr_insertCalendar = CalendarManager.getInstance().insertCalendar(calendarItemVo, yearCurrent, remindActionType, odAdjustDayIn);
            }

            if (Common.isNotEmpty(eventidStr_insertCalendar)) {
                //set eventids
                calendarVo.setCaleventids(eventidStr_insertCalendar);
                isResult_insertRemind = remindDao.updateRemind(calendarVo);

                if (isResult_insertRemind) {
                    TaskManager.getInstance().reportServerDataInfo();
                } else {
                    //插入失败,删除系统记录
                    calEventids = eventidStr_insertCalendar + "," + calEventids;
                }
            }
        } else {
            // No reminder text, so the record is updated without calendar work. isHasRemind is
            // forced true so the old calendar events are always removed below.
            isResult_insertRemind = remindDao.updateRemind(calendarVo);
            if (isResult_insertRemind) {
                TaskManager.getInstance().reportServerDataInfo();
            }
            isHasRemind = true;
        }

        if (isHasRemind && calEventids != null && calEventids.trim().length() > 0) {
            //remove old calendarid
            final String delCaleventidsFinal = calEventids;
            // The deletion runs as a TaskManager task, so this method returns before the system
            // calendar is cleaned.
            TaskManager.getInstance().addTaskRunnableRuning(new Runnable() {
                @Override
                public void run() {
                    CalendarManager.getInstance().delEventIDByStr(delCaleventidsFinal);
                }
            });
        }

        return isResult_insertRemind;
    }

    /**
     * A null id returns null without opening the database.
     */
    public BirthDayListModel loadRemind(String itemID) {
        if (itemID != null) {
            return new RemindDao().loadRemindByItemid(itemID);
        }
        return null;
    }

    public List<BirthDayListModel> listSimpleRemindSort(int targetYear, int targetMonth, int currentYear, int nowMonth, int nowDay) {
        // compareAndSet both reads and clears the stale flag, so one stale signal triggers exactly
        // one reload. Clearing the list makes the emptiness check below fetch fresh rows.
        if (isUpdateBirthdayListCache.compareAndSet(true, false)) {
            if (birthdayList != null) {
                birthdayList.clear();
            }
        }
        // The query arguments only matter on a reload. A cached list is reused for any later
        // arguments until the flag is set again, and only the lunar conversion and grouping below
        // are recomputed with the new values. An empty result is queried again on every call.
        if (birthdayList == null || birthdayList.isEmpty()) {
            birthdayList = new RemindDao().listSimpleItemdbsetSortFild(targetYear, targetMonth, currentYear, nowMonth, nowDay);
        }
        if (birthdayList != null && !birthdayList.isEmpty()) {
            int size = birthdayList.size();
            if (size > 0) { //数据遍历组装
                for (int i = 0; i < size; i++) {
                    BirthDayListModel model = birthdayList.get(i);
                    //获取当前比较算法的 月 日 时间标识
                    int month = model.getMonth();
                    int day = model.getDay();
                    //农历日期换算为当年的公历日期
                    if ("1".equals(model.getDatetype())) {
                        //同一公历年有两个日期时，取在所示月份的那个
                        int[] out = null;
                        for (int[] date : CalendarTools.getLuarBithdaysFromLuarMapSolar(targetYear, model.getLunarmapsolar())) {
                            if (out == null || date[1] == targetMonth) out = date;
                        }
                        // With no candidates, the model keeps its stored month and day for the
                        // grouping below.
                        if (out != null) {
                            //最新的公历算法,每年都会变化的哦
                            model.setYear(out[0]);
                            model.setMonth(out[1]);
                            model.setDay(out[2]);
                            month = model.getMonth();
                            day = model.getDay();
                        }
                    }
                    // The groups are 0 for today (day and month equal now, which also needs
                    // targetMonth == nowMonth), 1 for another day in targetMonth, and 2 for any
                    // other month. Group 2 adds 1000 to ext_diffDay, so an item 5 days away in
                    // another month gets 1005, above the group 0 and 1 keys while ext_diffDay
                    // stays between 0 and 999.
                    if (month == targetMonth) {
                        if ((nowDay - day) == 0 && nowMonth == month) {
                            //今天过生日
                            model.setGroupIndex(0);
                            model.setSortOther(model.getExt_diffDay());
                        } else {
                            //本月 生日
                            model.setGroupIndex(1);
                            model.setSortOther(model.getExt_diffDay());
                        }
                    } else {
                        //非本月生日
                        model.setGroupIndex(2);
                        model.setSortOther(1000 + model.getExt_diffDay());
                    }
                }
            }
            // Sorts the cached list in place using BirthDayListModel's natural ordering, which
            // callers already holding the list will see.
            Collections.sort(birthdayList);
        }
        return birthdayList;
    }
    public List<BirthDayListModel> listSimpleRemindSortMarkDay(int targetYear, int targetMonth, int currentYear, int nowMonth, int nowDay) {
        // Not cached: each call queries the database again, and the local list hides the field of
        // the same name. A null result is returned as null, unsorted.
        List<BirthDayListModel> birthdayList = new RemindDao().listSimpleItemdbsetSortFild_markDay(targetYear, targetMonth, currentYear, nowMonth, nowDay);
        if (birthdayList != null) {
            Collections.sort(birthdayList);
        }
        return birthdayList;
    }
    public List<BirthDayListModel> listSimpleRemindSortImportDay(int fromDateYear, int fromDateMonth, int fromDateDay, int nowYear, int nowMonth, int nowDay) {
        // Same pattern as listSimpleRemindSortMarkDay, but the query starts from an explicit
        // from-date as well as today's date.
        List<BirthDayListModel> birthdayList = new RemindDao().listSimpleItemdbsetSortFild_imortantDay_f2(fromDateYear, fromDateMonth, fromDateDay, nowYear, nowMonth, nowDay);
        if (birthdayList != null) {
            Collections.sort(birthdayList);
        }
        return birthdayList;
    }

    /**
     * Returns the saved rows as JSON built by data2JsonFormat for userName. Returns null for a
     * null userName, for no rows, or when any exception is thrown, since the exception is
     * swallowed.
     */
    public String userinfoData(String userName) {
        if (userName != null) {
            try {
                List<SaveUserInfoItem> model = new RemindDao().listDataSaveInfo();
                if (model != null && !model.isEmpty()) {
                    return SaveUserInfo.data2JsonFormat(userName,model);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The return codes are 1 when saved rows exist, 0 when the query gives null or nothing, 2 when
     * the query throws, and 3 when userName is null, in which case the database is not read.
     */
    public int isHaveDate(String userName) {
        if (userName != null) {
            try {
                List<SaveUserInfoItem> model = new RemindDao().listDataSaveInfo();
                if (model != null && !model.isEmpty()) {
                    return 1;
                }
                return 0;
            } catch (Exception e) {
                return 2;
            }
        }
        return 3;
    }

    //只负责老的获取数据逻辑
    public void recoveryData_bak0508(String userName) {

        // Sends a GET with userName concatenated as-is onto the query string. A reply that parses
        // to null still sets the success flags to 1 and true but imports nothing. Alarms are
        // reloaded only when insertRemindAll returns a non-empty list.
        if (!isGetingServerData.compareAndSet(false, true)) {
            return;
        }

        HttpUtils.sendOkHttpRequest("https://diary.example/index/index/getuserinfo?username=" + userName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isGetingServerData.set(false);
                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String data = response.body().string();
                        if (Common.isNotEmpty(data)) {
                            try {
                                isGetedServerDataSucess.set(true);
                                SaveUserInfo veo = saveUserInfoFromStr(data);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(1);//修改标识位,返回成功
                                if (veo != null) {
                                    List<SaveUserInfoItem> res = new RemindDao().insertRemindAll(veo.getData());
                                    if (res != null && !res.isEmpty()) {
                                        TaskManager.getInstance().reportServerDataInfo();
                                        DataBaseCalendarController.getInstance().loadAlermData();
                                    }
                                }
                            } catch (Exception e) {
                                isGetedServerDataSucess.set(false);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                            }// 不等于空结束
                        } else {
                            SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                        }//成功结束
                    } else {
                        SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                    }
                } finally {
                    //allways work
                    isGetingServerData.set(false);
                    response.close();
                }
            }
        });
    }

    public void recoveryData_login(String userName  , ResultCallBack callBack) {

        // The guard is taken before the name check, so the empty-name path must release it by
        // hand.
        if (!isGetingServerData.compareAndSet(false, true))  return;
        if (Common.isEmpty( userName)) {
            isGetingServerData.set(false); //释放并发锁
            return;
        }
        Map<String, String> param = new HashMap<String, String>();

        param.put("uname", userName);
        String uuid = MainActivity.getInstance().getUnameOrDeviedId();
        // The old device id is sent as oldname only when it differs from userName and carries the
        // "ZZSD_" prefix.
        if (Common.isNotEmpty(uuid) && !userName.equals(uuid)&& uuid.startsWith("ZZSD_")) { //重新设置老唯一deviceid
            param.put("oldname", uuid);
        }

        final String jsonData = new JSONObject(param).toString();

        if (Common.isEmpty(jsonData)) return;
        HttpUtils.sendOkHttpJsonResponse("https://diary.example/index/user/login", jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isGetingServerData.set(false); //释放并发锁
                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0); //访问失败
                callBack.result(false, "网络异常,稍后再试!", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String data = response.body().string();
                        if (Common.isNotEmpty(data)) { //返回数据不为空
                            try {
                                //访问接口成功
                                isGetedServerDataSucess.set(true);
                                SaveUserInfo veo = saveUserInfoFromStr(data);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(1);//修改标识位,返回成功
                                if (veo != null) {
                                    // Login counts as successful only with result 0 and a
                                    // non-empty uname. saveUserInfoFromStr reads result with
                                    // getIntValue, which gives 0 when the field is absent, so a
                                    // reply without result but with uname passes.
                                    if(0 == veo.getResult() && Common.isNotEmpty(veo.getUname())) {
                                        try {
                                            List<SaveUserInfoItem> res = new RemindDao().insertRemindAll(veo.getData());
                                            if (res != null && !res.isEmpty()) {
                                                TaskManager.getInstance().reportServerDataInfo();
                                                DataBaseCalendarController.getInstance().loadAlermData();
                                            }
                                        }catch (Exception ex) {
                                            //导入线上数据发生错误
                                        }
                                        // Reached even when the import threw, because that
                                        // exception is swallowed above, so the caller sees a
                                        // successful login without the imported data.
                                        callBack.result(true, "登录成功", veo.getUname());
                                    } else {
                                        callBack.result(false, veo.getMsg(), null);
                                    }
                                } else {
                                    callBack.result(false, null, null);
                                }
                            } catch (Exception e) {
                                isGetedServerDataSucess.set(false);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                                callBack.result(false, null, null);
                            }// 不等于空结束
                        } else {
                            SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                            callBack.result(false, null, null);
                        }//成功结束
                    } else {
                        SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                        callBack.result(false, null, null);
                    }
                } finally {
                    //allways work
                    isGetingServerData.set(false);
                    response.close();
                }
            }
        });
    }

    public void recoveryData_bind(String oldUserName  , ResultCallBack callBack) {

        if (!isGetingServerData.compareAndSet(false, true))  return;
        Map<String, String> param = new HashMap<String, String>();

        // Sends the old account as srcacc and the current stored account as dstacc. oldUserName is
        // not checked for emptiness before the request.
        param.put("srcacc", oldUserName); //旧改新
        param.put("dstacc", SharedPreferencesUtil.getUNameUUID()); //新的

        final String jsonData = new JSONObject(param).toString();

        if (Common.isEmpty(jsonData)) return;
        HttpUtils.sendOkHttpJsonResponse("https://diary.example/index/user/bind", jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isGetingServerData.set(false); //释放并发锁
                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0); //访问失败
                callBack.result(false, "网络异常,稍后再试!", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String data = response.body().string();
                        if (Common.isNotEmpty(data)) { //返回数据不为空
                            try {
                                //访问接口成功
                                isGetedServerDataSucess.set(true);
                                SaveUserInfo veo = saveUserInfoFromStr(data);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(1);//修改标识位,返回成功
                                if (veo != null) {
                                    // getUsername and getUname both come from the reply's uname
                                    // key, so this is the login check without the result-code
                                    // condition.
                                    if(Common.isNotEmpty(veo.getUsername())) {
                                        try {
                                            List<SaveUserInfoItem> res = new RemindDao().insertRemindAll(veo.getData());
                                            if (res != null && !res.isEmpty()) {
                                                // The cache is marked stale so the birthday list
                                                // shows the bound account's imported rows. Unlike
                                                // login, this path does it explicitly.
                                                DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
                                                TaskManager.getInstance().reportServerDataInfo();
                                                DataBaseCalendarController.getInstance().loadAlermData();
                                            }
                                        }catch (Exception ex) {
                                            //导入线上数据发生错误
                                        }
                                        callBack.result(true, "成功", veo.getUsername());
                                    } else {
                                        callBack.result(false, veo.getMsg(), null);
                                    }
                                } else {
                                    callBack.result(false, null, null);
                                }
                            } catch (Exception e) {
                                isGetedServerDataSucess.set(false);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                                // Unlike the other fetch methods, the exception text is passed to
                                // the caller as the message.
                                callBack.result(false, e.getMessage(), null);
                            }// 不等于空结束
                        } else {
                            SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                            callBack.result(false, null, null);
                        }//成功结束
                    } else {
                        SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                        callBack.result(false, null, null);
                    }
                } finally {
                    //allways work
                    isGetingServerData.set(false);
                    response.close();
                }
            }
        });
    }

    //获取/上传用户数据
    public void recoveryData(String userName) {

        //只有单线程请求才能获取数据
        if (!isGetingServerData.compareAndSet(false, true)) {
            return;
        }

        if (Common.isEmpty( userName)) {
            isGetingServerData.set(false); //释放并发锁
            return;
        }
        // Posts to the same login endpoint as recoveryData_login, but with no callback and no
        // result-code or uname check: any parsed reply is imported.
        Map<String, String> param = new HashMap<String, String>(); //创建Map 存放数据

        param.put("uname", userName);
        // Takes the old device id from saved preferences, not from MainActivity as
        // recoveryData_login does.
        String uuid = SharedPreferencesUtil.getInstance().getPreUserUUID_old();
        if (Common.isNotEmpty(uuid) && !userName.equals(uuid)&& uuid.startsWith("ZZSD_")) { //重新设置老唯一deviceid
            param.put("oldname", uuid);
        }
        //增加devicetoken
        String deviceToken = MainApplication.getStaticDeviceToken();
        // The push token is added only when one is present, so the request may carry only uname
        // and oldname.
        if (Common.isNotEmpty(deviceToken)) param.put("token", deviceToken);

        final String jsonData = new JSONObject(param).toString();

        if(Common.isEmpty(jsonData)) return;
        HttpUtils.sendOkHttpJsonResponse("https://diary.example/index/user/login", jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isGetingServerData.set(false); //释放并发锁
                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0); //访问失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String data = response.body().string();
                        if (Common.isNotEmpty(data)) { //返回数据不为空
                            try {
                                //访问接口成功
                                isGetedServerDataSucess.set(true);
                                SaveUserInfo veo = saveUserInfoFromStr(data);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(1);//修改标识位,返回成功
                                if (veo != null) {
                                    List<SaveUserInfoItem> res = new RemindDao().insertRemindAll(veo.getData());
                                    if (res != null && !res.isEmpty()) {
                                        TaskManager.getInstance().reportServerDataInfo();
                                        DataBaseCalendarController.getInstance().loadAlermData();
                                    }
                                }
                            } catch (Exception e) {
                                isGetedServerDataSucess.set(false);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                            }// 不等于空结束
                        } else {
                            SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                        }//成功结束
                    } else {
                        SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                    }
                } finally {
                    //allways work
                    isGetingServerData.set(false);
                    response.close();
                }
            }
        });
    }

    //启动时候的异步作业
    public void startAppLoadData() {
            // Fetches only for a logged-in user with a stored account name. Otherwise startup does
            // no server work here.
            if (SharedPreferencesUtil.isLogIn() && Common.isNotEmpty(SharedPreferencesUtil.getUNameUUID())) {
                recoveryData_startLoad(SharedPreferencesUtil.getUNameUUID());
            }
    }

    //获取/上传用户数据
    private void recoveryData_startLoad(String userName) {

        //只有单线程请求才能获取数据
        if (!isGetingServerData.compareAndSet(false, true)) {
            return;
        }

        if (Common.isEmpty( userName)) {
            isGetingServerData.set(false); //释放并发锁
            return;
        }
        Map<String, String> param = new HashMap<String, String>(); //创建Map 存放数据

        param.put("uname", userName);
        // Adds the device IMEI as devid when it is available. This variant talks to getUserInfo,
        // not the login endpoint.
        String deviceImei = MainApplication.getStaticDeviceImei();
        if (Common.isNotEmpty(deviceImei)) { //存在 devicedinei
            param.put("devid", deviceImei);
        }

        final String jsonData = new JSONObject(param).toString();

        if(Common.isEmpty(jsonData)) return;
        HttpUtils.sendOkHttpJsonResponse("https://diary.example/index/user/getUserInfo", jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TaskManager","==>异常的的回调", e);
                isGetingServerData.set(false); //释放并发锁
                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0); //访问失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String data = response.body().string();
                        if (Common.isNotEmpty(data)) { //返回数据不为空
                            try {
                                //访问接口成功
                                isGetedServerDataSucess.set(true);
                                SaveUserInfo veo = saveUserInfoFromStr(data);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(1);//修改标识位,返回成功
                                if (veo != null) {
                                    List<SaveUserInfoItem> res = new RemindDao().insertRemindAll(veo.getData());
                                    if (res != null && !res.isEmpty()) {
                                        DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
                                        DataBaseCalendarController.getInstance().loadAlermData();
                                    }
                                    // Unlike the other fetches, the server report is queued after
                                    // any parsed reply, even when the import added no rows.
                                    TaskManager.getInstance().reportServerDataInfo();
                                }
                            } catch (Exception e) {
                                isGetedServerDataSucess.set(false);
                                SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                            }// 不等于空结束
                        } else {
                            SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                        }//成功结束
                    } else {
                        SharedPreferencesUtil.getInstance().setServerDataIsSucess(0);
                    }
                } finally {
                    //allways work
                    isGetingServerData.set(false);
                    response.close();
                }
            }
        });
    }

    /**
     * Parses the raw reply with fastjson. data is the "data" field parsed as a list of
     * SaveUserInfoItem, and uname fills both username and uname. Any parse error is logged and
     * gives null, and callers treat null as a failed reply.
     */
    private final static SaveUserInfo saveUserInfoFromStr(String jsonData) {
        SaveUserInfo userInfo = null;
        try {
            //把json Sring数据解析为json对象
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonData);
            if (json != null) {
                String username = json.getString("uname");
                List<SaveUserInfoItem> data = JSON.parseArray(json.getString("data"), SaveUserInfoItem.class);
                userInfo = new SaveUserInfo();
                userInfo.setResult(json.getIntValue("result"));
                userInfo.setMsg(json.getString("msg"));
                userInfo.setUsername(username);
                userInfo.setData(data);
                //兼容旧版本
                userInfo.setUname(username);
                userInfo.setNickname(json.getString("nickname"));
            }
        } catch (Exception e) {
            Log.e("SaveUserInfo","dataerror",e);
            return null;
        }
        return userInfo;
    }

    //电子日历作业添加
    private void fromNet2SaveUserInfoItem_addCalendar(final List<SaveUserInfoItem> list) {
        //获取当前日 兼容版本 数组[年,月,日]
        final int[] nn = CalendarTools.getCurrentDate();
        // getCurrentDate gives [year, month, day]. Fewer than three entries stop the job before
        // any calendar work, and only the year is passed to insertCalendar.
        if (nn == null || nn.length <= 2) return;
        //起线程作业
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SaveUserInfoItem item :list) {
                    //写入日历
                    //此处需要注意 时区问题
                    item.out_caleventids = CalendarManager.getInstance().insertCalendar(item, nn[0]);
                }
                // When the batch update changes at least one row, loadAlermData runs again and
                // re-queues reportServerSaveUserInfoItemTask. The cycle stops once
                // look_NeedAddCalendar returns nothing or the calendar id is unavailable.
                fromNet2SaveUserInfoItem_batchUpdateBase(list);
            }
        }).start();
    }
    //Calendar结果集 批量更新
    private void fromNet2SaveUserInfoItem_batchUpdateBase( List<SaveUserInfoItem> insertList) {
        //讲给日历的装入数据库
        if (new RemindDao().updateRemind_fromNet2SaveUserInfoItem(insertList) > 0) {
            //已就绪(state 0)的提醒重新载入闹钟列表
            loadAlermData();
        }
    }
    //入口函数 需要在通知数据库数据的时候 全量启动一次
    public void reportServerSaveUserInfoItemTask() {
        //判断是否获取到日历ID
        if (CalendarManager.getInstance().isGetCalendarID()) {
            // Runs only after CalendarManager has a calendar id. Otherwise pending items stay in
            // the database for a later call.
            List<SaveUserInfoItem> list = new RemindDao().look_NeedAddCalendar();
            if (list != null && !list.isEmpty()) {
                // The list is captured by the runnable and handed whole to
                // fromNet2SaveUserInfoItem_addCalendar, and the query itself runs on the calling
                // thread.
                TaskManager.getInstance().addTaskMt(new Runnable() {
                    @Override
                    public void run() {
                        fromNet2SaveUserInfoItem_addCalendar(list);
                    }
                });
            }
        }
    }

    //统计回复总数与最大已读数
    private final int[] getReplyAccountFromListSize(List<FeedbackItemVo> date,int preAcc) {
        // Returns [number of items with a non-empty reply, largest numeric readcnt], skipping
        // non-numeric readcnt values. For example, readcnt "1", "3" and "x" with two replies give
        // [2, 3]. A null or empty list gives [0, 0].
        int[] result = new int[]{0,0};
        if (date != null && date.size() > 0) {
            //回复的总数
            int feedbackReplyCount = 0;
            //最大已读数
            int maxreadcnt = 0;
            for (FeedbackItemVo item : date) {
                if (Common.isNotEmpty(item.getReply())) {
                    feedbackReplyCount++;
                }

                String candidate = item.getReadcnt();
                if (Common.isNotEmpty(candidate) && Common.isNumeric(candidate)) {
                    int candidate_int = Integer.parseInt(candidate);
                    if (candidate_int > maxreadcnt) {
                        maxreadcnt = candidate_int;
                    }
                }
            }
            result[0] = feedbackReplyCount;
            result[1] = maxreadcnt;
        }

        return result;
    }
    public int addFeedbackItemList(List<FeedbackItemVo> data) {
        // data must be non-null, since isEmpty is called on it. An empty list leaves the stored
        // feedback unchanged and returns 0.
        if (!data.isEmpty()) {
            int[] result =getReplyAccountFromListSize(data,SharedPreferencesUtil.getInstance().getFeedbackAccount());
            //内核逻辑优化:回复的总数
            int feedbackReplyCount = result[0];
            //最大已读数
            int maxreadcnt = result[1];

            final SharedPreferencesUtil mSharedPreferencesUtil = SharedPreferencesUtil.getInstance();

            //保存服务器最大阅读数量
            mSharedPreferencesUtil.setFeedbackRecodReadCnt(feedbackReplyCount); //记录服务器保存最大数量

            // Clear-then-addAll on the copy-on-write list means a reader can briefly see an empty
            // list between the two calls.
            feedbackItemList.clear();
            feedbackItemList.addAll(data);

            // Returns how many replies exceed the highest read count. For example, [5, 2] returns
            // 3, and [2, 3] returns 0 because results are never negative.
            if (feedbackReplyCount > maxreadcnt) {
                return feedbackReplyCount - maxreadcnt;
            }
        }
        return 0;
    }
    //老版本加载回复数据逻辑不够严谨，可以说存在bug
    public int addFeedbackItemList_bak(List<FeedbackItemVo> data) {
        if (!data.isEmpty()) { //处理数据
            int feedbackTipCountTmp = 0;
            int preAcc = SharedPreferencesUtil.getInstance().getFeedbackAccount();
            int[] result =getReplyAccountFromListSize(data,preAcc);
            //内核逻辑优化:回复的总数
            int feedbackReplyCount = result[0];
            //最大已读数
            int maxreadcnt = result[1];
            // The saved baseline is seeded from the largest readcnt only the first time, while it
            // is still 0 or below.
            if (preAcc <= 0 && maxreadcnt > 0) {
                SharedPreferencesUtil.getInstance().saveFeedbackAccount(maxreadcnt);
                preAcc = maxreadcnt;
            }
            // When replies exceed the baseline, the difference becomes the tip count and the
            // baseline moves up to the reply count. For example, baseline 2 and 5 replies give 3
            // and store 5. Otherwise the method returns 0 and feedbackTipCount keeps its old
            // value.
            if (feedbackReplyCount > preAcc) { //该功能有待完善
                feedbackTipCountTmp = feedbackReplyCount - preAcc;
                feedbackTipCount.set(feedbackTipCountTmp);
                SharedPreferencesUtil.getInstance().saveFeedbackAccount(feedbackReplyCount);//保存新数据进去
            }
            feedbackItemList.clear();
            feedbackItemList.addAll(data);
            return feedbackTipCountTmp;
        }
        return 0;
    }

    public List<FeedbackItemVo> getFeedbackItemList() {
        return feedbackItemList;
    }
    //新的widge相关结果的处理
    public List<WidgetDataItem> listWidgetResult() {
        // Sorts the widget rows by their natural ordering. A single row is padded with a zeroed
        // item appended after the sort, so it sits last. More than four rows are cut to the first
        // four. Null or empty input returns null.
        List<WidgetDataItem> rs = new RemindDao().listWidgetRs();
        if(rs!=null && !rs.isEmpty()){ //排序
            Collections.sort(rs);
            if(rs!=null && !rs.isEmpty()){
                int size = rs.size();
                switch (size) {
                    case 1: {
                        WidgetDataItem item = new WidgetDataItem();
                        //加入补充item
                        item.adjustDay = 0;
                        item.year = 0;
                        rs.add(item);
                    }
                    break;
                    case 2: {
                    }
                    break;
                    case 3: {
                    }
                    break;
                    case 4: {
                    }
                    break;
                    default: {
                        // subList returns a view backed by rs, so the returned list reflects the
                        // first four sorted rows of that underlying list.
                        rs = rs.subList(0,4);
                    }
                    break;
                }
                return rs;
            }
        }
        return null;
    }
}
