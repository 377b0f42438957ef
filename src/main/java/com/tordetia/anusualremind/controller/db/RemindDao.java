/*
 * Reads and writes reminder rows in the SQLite table tb_remind through the DbOpenHelper taken at
 * construction, and maps rows to and from BirthDayListModel, RemindVo, SaveUserInfoItem and
 * WidgetDataItem. Single-row inserts, updates and deletes return true only when SQLite reports a
 * new or affected row, and most errors are caught, so callers get false, null or a partial list
 * instead of an exception. A bulk import writes rows with state 20, look_NeedAddCalendar returns
 * rows still in that state, and updateRemind_fromNet2SaveUserInfoItem stores their calendar event
 * ids and resets them to state 0, so a row imported in bulk passes through these three in that
 * order. The list queries pick rows by classify (0, 1 or 2) and date, then attach day-difference,
 * group and sort values computed by CalendarTools.
 */
package com.tordetia.anusualremind.controller.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.controller.vo.RemindVo;
import com.tordetia.anusualremind.controller.vo.SaveUserInfoItem;
import com.tordetia.anusualremind.controller.vo.WidgetDataItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state besides the helper: each method opens the database through it and closes only the
 * cursors it creates, never the database itself.
 */
public class RemindDao {

    /**
     * Taken once from DbOpenHelper.getInstance() in the constructor; every read and write in this
     * class opens its SQLiteDatabase through this helper.
     */
    private DbOpenHelper dbHelper;
    public static final String TAG = "RemindDao";
    /**
     * Not final, so a change to this static value redirects every query, insert, update and delete
     * of every instance to another table.
     */
    public static String REMIND_TABLE_NAME = "tb_remind";

    /**
     * The key used to find a row: updates, deletes and single-row lookups all match "identifier =
     * ?" against it.
     */
    public static final String COLUMN_NAME_IDENTIFIER = "identifier";
    public static final String COLUMN_NAME_REMIND = "remind";// 提醒
    public static final String COLUMN_NAME_TITLE = "title";// 标题
    public static final String COLUMN_NAME_MEMO = "memo";// 备注
    public static final String COLUMN_NAME_ATTR1 = "attr1";
    public static final String COLUMN_NAME_ATTR2 = "attr2";
    public static final String COLUMN_NAME_ATTR3 = "attr3";
    public static final String COLUMN_NAME_DATETYPE = "datetype";// 公历或者农历，1=农历、0=公历
    public static final String COLUMN_NAME_HEADIMG = "headimg";// 头像
    public static final String COLUMN_NAME_YEAR = "year";
    public static final String COLUMN_NAME_MONTH = "month";
    public static final String COLUMN_NAME_DAY = "day";
    public static final String COLUMN_NAME_HOUR = "hour";
    public static final String COLUMN_NAME_MINUTE = "minute";
    /**
     * For lunar rows, listSimpleItemdb matches this column with LIKE "%year-month-%", and the read
     * methods recompute it with CalendarTools.lunarMapSolarAllStr when it is empty.
     */
    public static final String COLUMN_NAME_LUNAR_MAP_SOLAR_DATE = "lunarmapsolar";// 如果农历，这里存储生成的公历
    /**
     * Read back as one string per row; loadAllEventids joins them with commas, and
     * updateRemind_fromNet2SaveUserInfoItem treats an empty value or "-1" as having no calendar
     * event.
     */
    public static final String COLUMN_NAME_CALEVENTIDS = "caleventids";// 关联手机日历存储的ID
    public static final String COLUMN_NAME_PICTYPE = "pictype";// 图标类型
    public static final String COLUMN_NAME_LOCATION = "location";// 地点
    /**
     * The read methods use 0, 1 and 2; listAllJob uses the value directly as an index into its
     * three result lists.
     */
    public static final String COLUMN_NAME_CLASSIFY = "classify";// 类型
    /**
     * insertRemindAll writes 20 here, look_NeedAddCalendar selects rows with 20, and
     * updateRemind_fromNet2SaveUserInfoItem resets it to 0 after storing calendar event ids.
     */
    public static final String COLUMN_NAME_STATE = "state";// 同步状态
    public static final String COLUMN_NAME_EXTRA = "extra";// 扩展字段

    public RemindDao() {
        dbHelper = DbOpenHelper.getInstance();
    }

    /**
     * 插入数据
     */
    public boolean insertRemind(BirthDayListModel item) {
        // Copies each field of the model into a new row keyed by item.getId();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
        // counts as success.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_IDENTIFIER, item.getId());
        cv.put(COLUMN_NAME_TITLE, item.getTitle());// 标题
        cv.put(COLUMN_NAME_HEADIMG, item.getHeadimg());// 头像
        cv.put(COLUMN_NAME_DATETYPE, item.getDatetype());// 农历
        cv.put(COLUMN_NAME_REMIND, item.getRemind());// 提醒
        cv.put(COLUMN_NAME_MEMO, item.getMemo());// 备注
        cv.put(COLUMN_NAME_YEAR, item.getYear());// 年
        cv.put(COLUMN_NAME_MONTH, item.getMonth());// 月
        cv.put(COLUMN_NAME_DAY, item.getDay());// 日
        cv.put(COLUMN_NAME_HOUR, item.getHour());// 小时
        cv.put(COLUMN_NAME_MINUTE, item.getMinute());// 分钟
        cv.put(COLUMN_NAME_CLASSIFY, item.getClassify());// 事件分类
        cv.put(COLUMN_NAME_STATE, item.getState());// 同步状态
        cv.put(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, item.getLunarmapsolar());// 农历对应的公历
        cv.put(COLUMN_NAME_CALEVENTIDS, item.getCaleventids());// 关联日历的ID
        cv.put(COLUMN_NAME_PICTYPE, item.getPictype());
        cv.put(COLUMN_NAME_LOCATION, item.getLocation());// 地点
        cv.put(COLUMN_NAME_STATE, item.getState());// 同步状态
        cv.put(COLUMN_NAME_EXTRA, item.getExtra());// 扩展字段

        try {
            // An exception while opening the database or inserting is logged under the tag home3,
            // and the method ends in false.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                long rowId = db.insert(REMIND_TABLE_NAME, null, cv);
                if (rowId > 0) {
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception ex) {
            Log.e("home3", ex.getMessage(), ex);
        }
        return false;
    }

    public boolean insertRemind(RemindVo item) {
        // Same column mapping as the BirthDayListModel overload, with the key taken from
        // getIdentifier and the location from getLoction; an exception here is swallowed without
        // logging.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_IDENTIFIER, item.getIdentifier());
        cv.put(COLUMN_NAME_TITLE, item.getTitle());// 标题
        cv.put(COLUMN_NAME_HEADIMG, item.getHeadimg());// 头像
        cv.put(COLUMN_NAME_DATETYPE, item.getDatetype());// 农历
        cv.put(COLUMN_NAME_REMIND, item.getRemind());// 提醒
        cv.put(COLUMN_NAME_MEMO, item.getMemo());// 备注
        cv.put(COLUMN_NAME_YEAR, item.getYear());// 年
        cv.put(COLUMN_NAME_MONTH, item.getMonth());// 月
        cv.put(COLUMN_NAME_DAY, item.getDay());// 日
        cv.put(COLUMN_NAME_HOUR, item.getHour());// 小时
        cv.put(COLUMN_NAME_MINUTE, item.getMinute());// 分钟
        cv.put(COLUMN_NAME_CLASSIFY, item.getClassify());// 事件分类
        cv.put(COLUMN_NAME_STATE, item.getState());// 同步状态
        cv.put(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, item.getLunarmapsolar());// 农历对应的公历
        cv.put(COLUMN_NAME_CALEVENTIDS, item.getCaleventids());// 关联日历的ID
        cv.put(COLUMN_NAME_PICTYPE, item.getPictype());
        cv.put(COLUMN_NAME_LOCATION, item.getLoction());// 地点
        // This replaces the state put a few lines above, so a null state is stored as 0 and this
        // method never writes null into the state column.
        if (item.getState() == null) {
            cv.put(COLUMN_NAME_STATE, 0);
        } else {
            cv.put(COLUMN_NAME_STATE, item.getState());
        }
        cv.put(COLUMN_NAME_EXTRA, item.getExtra());// 扩展字段
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                long rowId = db.insert(REMIND_TABLE_NAME, null, cv);
                if (rowId > 0) {
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Returns null when the input is null or empty or the database is not open; otherwise it
     * returns the converted items whose insert gave a positive row id, which may be fewer than the
     * input.
     */
    public List<SaveUserInfoItem> insertRemindAll(
            List<SaveUserInfoItem> saveUserInfoItemList) {
        List<SaveUserInfoItem> rsList = null;
        if (saveUserInfoItemList == null || saveUserInfoItemList.isEmpty()) {
            return rsList;
        }

        // The database is opened outside any try, so an exception from getWritableDatabase reaches
        // the caller instead of becoming a null result.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return rsList;
        }

        Iterator<SaveUserInfoItem> iterator = saveUserInfoItemList.iterator();
        rsList = new ArrayList<>();
        SaveUserInfoItem saveUserInfoItem = null;
        // The whole batch runs in one transaction, so the inserts become visible together when
        // endTransaction commits.
        db.beginTransaction();
        // One ContentValues is reused for every row; each pass overwrites all keys it puts, and
        // lunarmapsolar, which only some rows set, is removed explicitly below.
        ContentValues cv = new ContentValues();
        try {
            while (iterator.hasNext()) {
                saveUserInfoItem = iterator.next();
                // The row and the returned list both use the converted item, not the network item,
                // so callers see the same values that were written.
                SaveUserInfoItem saveUserInfoItem_toSave = SaveUserInfoItem
                        .convertData_FromNet2SaveUserInfoItem(saveUserInfoItem);
                cv.put(COLUMN_NAME_IDENTIFIER, saveUserInfoItem_toSave.getIdentifier());
                cv.put(COLUMN_NAME_MEMO, saveUserInfoItem_toSave.getMemo());
                cv.put(COLUMN_NAME_REMIND, saveUserInfoItem_toSave.getRemind());
                cv.put(COLUMN_NAME_YEAR, saveUserInfoItem_toSave.getYear());
                cv.put(COLUMN_NAME_MONTH, saveUserInfoItem_toSave.getMonth());
                cv.put(COLUMN_NAME_DAY, saveUserInfoItem_toSave.getDay());
                cv.put(COLUMN_NAME_HOUR, saveUserInfoItem_toSave.getHour());
                cv.put(COLUMN_NAME_MINUTE, saveUserInfoItem_toSave.getMinute());
                cv.put(COLUMN_NAME_TITLE, saveUserInfoItem_toSave.getTitle());
                cv.put(COLUMN_NAME_DATETYPE,
                        saveUserInfoItem_toSave.getDatetype());
                cv.put(COLUMN_NAME_HEADIMG, saveUserInfoItem_toSave.getHeadimg());

                cv.put(COLUMN_NAME_LOCATION,
                        saveUserInfoItem_toSave.getLocation());
                cv.put(COLUMN_NAME_CLASSIFY,
                        saveUserInfoItem_toSave.out_classify);
                cv.put(COLUMN_NAME_PICTYPE,
                        saveUserInfoItem_toSave.out_pictype);

                // 20 = 等待添加到日历
                cv.put(COLUMN_NAME_STATE, 20);

                // Without this remove, a classify-0 row's lunar date would stay in the reused
                // ContentValues and be written into the next row that does not set one.
                cv.remove(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE);
                // Only classify 0 rows get a mapped date, and this does not look at datetype: the
                // year, month and day strings are parsed into an int array, and a null array or
                // empty result leaves the column unset and out_lunarmap untouched.
                if (saveUserInfoItem_toSave.out_classify == 0) {
                    int[] param = CalendarTools.fromateIntArr3Date(new String[]{
                            saveUserInfoItem_toSave.getYear(),
                            saveUserInfoItem_toSave.getMonth(),
                            saveUserInfoItem_toSave.getDay()});
                    if (param != null) {
                        String datetime = CalendarTools
                                .lunarMapSolarAllStr(param);
                        if (Common.isNotEmpty(datetime)) {
                            cv.put(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, datetime);
                            saveUserInfoItem_toSave.out_lunarmap = datetime;
                        }
                    }
                }
                // A failing insert is caught per row, so that row is missing from rsList while the
                // other rows of the batch still commit.
                try {
                    long rowId = db.insert(REMIND_TABLE_NAME, null, cv);
                    if (rowId > 0) {
                        rsList.add(saveUserInfoItem_toSave);
                    }
                } catch (Exception ex) {

                }
            }

            // This is reached only when the loop finishes. An exception that escapes the loop, for
            // example from convertData_FromNet2SaveUserInfoItem, skips it, and endTransaction then
            // rolls back every insert of this batch. rsList is then cleared, so it lists no rows.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rsList.clear();
        } finally {
            db.endTransaction();
        }

        return rsList;
    }

    /**
     * For each item that has calendar event ids, stores them and sets state 0 on the row with the
     * same identifier, but only while that row is still in state 20; the list must not be null,
     * since isEmpty is called before any try.
     */
    public int updateRemind_fromNet2SaveUserInfoItem(
            List<SaveUserInfoItem> saveUserInfoItemList) {
        int rsCount = 0;
        if (saveUserInfoItemList.isEmpty()) {
            return rsCount;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null || !db.isOpen()) {
                return rsCount;
            }
            Iterator<SaveUserInfoItem> iterator = saveUserInfoItemList
                    .iterator();
            db.beginTransaction();
            SaveUserInfoItem item = null;
            ContentValues cv = new ContentValues();
            try {
                while (iterator.hasNext()) {
                    item = iterator.next();

                    String itemid = item.out_caleventids;
                    // Items with no ids or with "-1" are skipped, so their rows stay in state 20
                    // and look_NeedAddCalendar returns them again.
                    if (!Common.isNotEmpty(itemid) || "-1".equals(itemid)) {
                        continue;
                    }
                    // The reused ContentValues holds only these two keys, and both are overwritten
                    // on every pass.
                    cv.put(COLUMN_NAME_CALEVENTIDS, item.out_caleventids);
                    cv.put(COLUMN_NAME_STATE, 0);
                    try {
                        // The state=20 condition means a row already reset to 0 is left unchanged
                        // if the same item is passed again.
                        db.update(REMIND_TABLE_NAME, cv,
                                "identifier = ? and state=20",
                                new String[]{item.getIdentifier()});
                        // rsCount counts each update call that returns without throwing, whether
                        // or not a row in state 20 matched.
                        rsCount++;
                    } catch (Exception ex) {
                    }
                }
                // If an exception escapes the loop, this line is skipped, endTransaction rolls
                // back every update of the batch, and rsCount still reports the calls counted
                // before it.
                db.setTransactionSuccessful();
            } catch (Exception ex) {

            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
        }
        return rsCount;
    }

    /**
     * 更新数据
     */
    public boolean updateRemind(BirthDayListModel item) {
        // Partial update: a field goes into the values only when it is not null, so null fields
        // leave their columns as stored; a null id gives false without touching the database.
        if (item.getId() == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        if (item.getTitle() != null) {
            cv.put(COLUMN_NAME_TITLE, item.getTitle());
        }
        if (item.getHeadimg() != null) {
            cv.put(COLUMN_NAME_HEADIMG, item.getHeadimg());
        }
        if (item.getDatetype() != null) {
            cv.put(COLUMN_NAME_DATETYPE, item.getDatetype());
        }
        if (item.getRemind() != null) {
            cv.put(COLUMN_NAME_REMIND, item.getRemind());
        }
        if (item.getMemo() != null) {
            cv.put(COLUMN_NAME_MEMO, item.getMemo());
        }
        if (item.getYear() != null) {
            cv.put(COLUMN_NAME_YEAR, item.getYear());
        }
        if (item.getMonth() != null) {
            cv.put(COLUMN_NAME_MONTH, item.getMonth());
        }
        if (item.getDay() != null) {
            cv.put(COLUMN_NAME_DAY, item.getDay());
        }
        if (item.getHour() != null) {
            cv.put(COLUMN_NAME_HOUR, item.getHour());
        }
        if (item.getMinute() != null) {
            cv.put(COLUMN_NAME_MINUTE, item.getMinute());
        }
        // State and pictype are written on every call, unlike the other fields, so they always
        // take the model's current values.
        cv.put(COLUMN_NAME_STATE, item.getState());
        if (item.getLunarmapsolar() != null) {
            cv.put(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, item.getLunarmapsolar());
        }
        if (item.getCaleventids() != null) {
            cv.put(COLUMN_NAME_CALEVENTIDS, item.getCaleventids());
        }
        // Location is written only when it is non-empty, so this method never clears a stored
        // location.
        try {
            String location = item.getLocation();
            if (Common.isNotEmpty(location)) {
                cv.put(COLUMN_NAME_LOCATION, location);
            }
        } catch (Exception ex) {
        }
        cv.put(COLUMN_NAME_PICTYPE, item.getPictype());

        // Delegates to updateRemind(String, ContentValues), which decides the result.
        return updateRemind(item.getId(), cv);
    }

    /**
     * Every field here is written only when non-null, and location and extra are not part of this
     * update; a null identifier gives false.
     */
    public boolean updateRemind(RemindVo item) {
        if (item.getIdentifier() == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        if (item.getTitle() != null) {
            cv.put(COLUMN_NAME_TITLE, item.getTitle());
        }
        if (item.getHeadimg() != null) {
            cv.put(COLUMN_NAME_HEADIMG, item.getHeadimg());
        }
        if (item.getDatetype() != null) {
            cv.put(COLUMN_NAME_DATETYPE, item.getDatetype());
        }
        if (item.getRemind() != null) {
            cv.put(COLUMN_NAME_REMIND, item.getRemind());
        }
        if (item.getMemo() != null) {
            cv.put(COLUMN_NAME_MEMO, item.getMemo());
        }
        if (item.getYear() != null) {
            cv.put(COLUMN_NAME_YEAR, item.getYear());
        }
        if (item.getMonth() != null) {
            cv.put(COLUMN_NAME_MONTH, item.getMonth());
        }
        if (item.getDay() != null) {
            cv.put(COLUMN_NAME_DAY, item.getDay());
        }
        if (item.getHour() != null) {
            cv.put(COLUMN_NAME_HOUR, item.getHour());
        }
        if (item.getMinute() != null) {
            cv.put(COLUMN_NAME_MINUTE, item.getMinute());
        }
        if (item.getState() != null) {
            cv.put(COLUMN_NAME_STATE, item.getState());
        }
        if (item.getLunarmapsolar() != null) {
            cv.put(COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, item.getLunarmapsolar());
        }
        if (item.getCaleventids() != null) {
            cv.put(COLUMN_NAME_CALEVENTIDS, item.getCaleventids());
        }
        if (item.getPictype() != null) {
            cv.put(COLUMN_NAME_PICTYPE, item.getPictype());
        }
        // When every field is null, the values are empty and the delegate returns false without
        // opening the database.
        return updateRemind(item.getIdentifier(), cv);
    }

    /**
     * 更新数据
     */
    public boolean updateRemind(String identifier, ContentValues cv) {
        // Shared by both model overloads: rejects a null id and null or empty values first, then
        // returns true only when at least one row with this identifier changed; any exception
        // gives false.
        if (identifier == null || cv == null || cv.size() <= 0) {
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // The identifier is bound as a parameter, and every row that shares the identifier
                // gets the same values.
                int rowCount = db.update(REMIND_TABLE_NAME, cv, "identifier = ?",
                        new String[]{identifier});
                if (rowCount > 0) {
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 删除 通过单个资源ID
     */
    public boolean delRemind(String identifier) {
        // Returns true only when at least one row with this identifier was deleted; a null
        // identifier, a closed database or any exception gives false.
        if (identifier != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null && db.isOpen()) {
                    int rowCount = db.delete(REMIND_TABLE_NAME,
                            "identifier = ?", new String[]{identifier});
                    if (rowCount > 0) {
                        return true;
                    } else {
                        return false;
                    }

                }
            } catch (Exception e) {

            }

        }
        return false;
    }

    /**
     * 通过ID 查询关联的 caleventids
     */
    public String loadEventids(String identifier) {
        // Returns the caleventids of the first row with this identifier, or null when no row
        // matches, the database is not open, or the query fails.
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_CALEVENTIDS};
        String[] args = new String[]{identifier};
        String eventIds = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns,
                        COLUMN_NAME_IDENTIFIER + "=?", args, null, null, null,
                        null);
                if (cursor.moveToNext()) {
                    eventIds = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
        } finally {
            // Only the cursor is closed; the database stays open for the other users of the
            // helper.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }

            }
        }
        return eventIds;
    }

    /**
     * 查询全部 caleventids，以逗号分隔
     */
    public String loadAllEventids() {
        // Concatenates the caleventids of every row, each followed by a comma; an empty table or a
        // failed query gives "".
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_CALEVENTIDS};
        String rs = "";
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, null, null, null, null,
                        null, null);
                while (cursor.moveToNext()) {
                    // For rows holding "12" and "15,16" the result is "12,15,16,"; a null column
                    // is appended as the text "null" by Java string concatenation.
                    rs = rs + cursor.getString(0) + ",";
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }

            }
        }
        return rs;
    }

    /**
     * 读取某月的提醒 datetype 0=公历 1=农历
     */
    public List<BirthDayListModel> listSimpleItemdb(int targetYear,
                                                    int targetMonth, int currentYear) {
        // Returns null when the target year is before the current year; otherwise it returns the
        // solar rows of the target month plus the lunar rows whose mapped solar date falls in that
        // month, newest year first.
        List<BirthDayListModel> birthdays = null;
        if (targetYear < currentYear) {
            return null;
        }
        // For targetYear 2024 and targetMonth 3 this is "2024-3-", and the LIKE argument below
        // becomes "%2024-3-%"; the month is not zero-padded, so a lunar row matches only if its
        // stored date contains exactly this text.
        String targetMonthStr = targetYear + "-" + targetMonth + "-";
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_PICTYPE};
        // The order of the arguments follows the placeholders: the month for the solar clause,
        // then the pattern for the lunar clause.
        String[] args = new String[]{String.valueOf(targetMonth),
                "%" + targetMonthStr + "%"};
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db
                        .query(tableName,
                                columns,
                                "("
                                        + COLUMN_NAME_DATETYPE
                                        + "=0"
                                        + "  and "
                                        + " "
                                        + COLUMN_NAME_MONTH
                                        + "=? )"
                                        + " or "
                                        + " ("
                                        + COLUMN_NAME_DATETYPE
                                        + "=1"
                                        + "  and "
                                        + " "
                                        + COLUMN_NAME_LUNAR_MAP_SOLAR_DATE
                                        + " like ?" + " )", args, null, null,
                                COLUMN_NAME_YEAR + " desc", null);
                // The list is created only after the query succeeds, so a null result can also
                // mean the database was closed or the query threw; an exception inside the loop
                // returns the rows read before it.
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    // The cursor indexes follow the order of the columns array above; reordering
                    // that array needs the same change to every getInt and getString index.
                    int myYear = cursor.getInt(3);
                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);
                    int myPicType = cursor.getInt(10);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);
                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);
                    birthday.setPictype(myPicType);
                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    /**
     * Returns three lists indexed by classify (0, 1 and 2), holding every row except those with a
     * negative classify and past classify-2 events.
     */
    public List<BirthDayListModel>[] listAllJob() {

        int[] now = CalendarTools.getCurrentDate();

        // A raw generic array is used because Java cannot create an array of
        // List<BirthDayListModel> directly; slot i receives rows with classify i.
        List<BirthDayListModel>[] rs = new List[]{
                new ArrayList<BirthDayListModel>(),
                new ArrayList<BirthDayListModel>(),
                new ArrayList<BirthDayListModel>()};

        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, COLUMN_NAME_REMIND};

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // There is no isOpen check here; any failure from opening the database to reading a
            // row is caught below, and the lists filled up to that point are returned.
            cursor = db.query(tableName, columns, null, null, null, null, null,
                    null);

            while (cursor.moveToNext()) {
                int myYear = cursor.getInt(3);
                int myMonth = cursor.getInt(4);
                int myDay = cursor.getInt(5);

                String myIdentifier = cursor.getString(0);
                String myTitle = cursor.getString(1);
                String myDataTypeStr = cursor.getString(2);
                int myHour = cursor.getInt(6);
                int myMinute = cursor.getInt(7);
                int myClassify = cursor.getInt(8);
                int myState = cursor.getInt(9);
                String myLunar_solar = cursor.getString(10);
                String myRemind = cursor.getString(11);
                BirthDayListModel birthday = new BirthDayListModel();
                birthday.setId(myIdentifier);
                birthday.setTitle(myTitle);
                birthday.setDatetype(myDataTypeStr);
                birthday.setYear(myYear);
                birthday.setMonth(myMonth);
                birthday.setDay(myDay);
                birthday.setHour(myHour);
                birthday.setMinute(myMinute);
                birthday.setClassify(myClassify);
                birthday.setState(myState);

                // A lunar row without a stored mapped date gets one computed here; it is set on
                // the model only and not written back to the table. A null datetype throws here
                // and ends the whole loop through the outer catch.
                if (myDataTypeStr.equals("1") && Common.isEmpty(myLunar_solar)) {
                    myLunar_solar = CalendarTools.lunarMapSolarAllStr(myYear,
                            myMonth, myDay);
                }
                birthday.setLunarmapsolar(myLunar_solar);
                birthday.setRemind(myRemind);
                // Rows with a negative classify are dropped; a classify above 2 would index past
                // the three-slot array, and that exception ends the loop through the outer catch.
                if (myClassify > -1) {
                    birthday.setRemindIntArrFromRemind(myRemind);
                    // 已过去的 classify=2 事件不再提醒
                    if (birthday.getClassify() == 2) {
                        // With today 2024-05-10, classify-2 rows dated 2023-12-31, 2024-04-30 and
                        // 2024-05-09 are skipped, while 2024-05-10 and later are kept.
                        if (myYear < now[0]) {
                            continue;
                        } else if (myYear == now[0] && myMonth < now[1]) {
                            continue;
                        } else if (myYear == now[0] && myMonth == now[1]
                                && myDay < now[2]) {
                            continue;
                        }
                    }
                    rs[myClassify].add(birthday);
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return rs;
    }

    /**
     * Reads classify 0 rows dated no later than the current date and attaches next-occurrence
     * values and group and sort keys; targetYear only decides the null return for a past year.
     */
    public List<BirthDayListModel> listSimpleItemdbsetSortFild(int targetYear,
                                                               int targetMonth, int currentYear, int nowMonth, int nowDay) {
        List<BirthDayListModel> birthdays = null;
        if (targetYear < currentYear) {
            return null;
        }
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_HEADIMG, COLUMN_NAME_LUNAR_MAP_SOLAR_DATE,
                COLUMN_NAME_PICTYPE};
        String[] args = new String[]{"0"};// Classify
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, COLUMN_NAME_CLASSIFY
                                + "=?", args, null, null,
                        COLUMN_NAME_DAY + " desc", null);
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    // With a current date of 2024-05-10, a row dated 2024-05-11 is skipped, while
                    // 1990-05-11 is kept because its year is earlier.
                    int myYear = cursor.getInt(3);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    // 跳过晚于今天的日期
                    if (myYear > currentYear
                            || ((myYear == currentYear && myMonth > nowMonth))
                            || ((myYear == currentYear && myMonth == nowMonth && myDay > nowDay))) {
                        continue;
                    }
                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);

                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);

                    // Headimg is set only when the column is not null, so the model otherwise
                    // keeps its own default.
                    String tempHeadimg = cursor.getString(10);
                    if (tempHeadimg != null) {
                        birthday.setHeadimg(tempHeadimg);
                    }
                    String lunar_solar = cursor.getString(11);
                    // A lunar row without a stored mapped date gets one computed here, and that
                    // value feeds lunarNextBirthidayGet6 below; it is not written back to the
                    // table.
                    if (myDataTypeStr.equals("1") && Common.isEmpty(lunar_solar)) {
                        lunar_solar = CalendarTools.lunarMapSolarAllStr(myYear,
                                myMonth, myDay);
                    }
                    birthday.setLunarmapsolar(lunar_solar);
                    int type = cursor.getInt(12);
                    birthday.setPictype(type);

                    // Only a datetype of "0" takes the solar branch; every other value goes
                    // through the lunar calculation with the mapped solar date.
                    if (myDataTypeStr.equals("0")) {// 公历
                        int[] rsCalc = CalendarTools.solarNextBirthidayGet6(
                                currentYear, nowMonth, nowDay, myYear, myMonth,
                                myDay, true);

                        birthday.setExt_adjuestAge(rsCalc[0]);
                        birthday.setExt_diffDay(Math.abs(rsCalc[1]));
                        birthday.setExt_nextFlag(rsCalc[2]);
                        birthday.setExt_adjuestYear(rsCalc[3]);
                        birthday.setExt_adjuestMonth(rsCalc[4]);
                        birthday.setExt_adjuestDay(rsCalc[5]);
                    } else {
                        int[] rsCalc = CalendarTools.lunarNextBirthidayGet6(
                                currentYear, nowMonth, nowDay, myYear, myMonth,
                                myDay, lunar_solar);
                        // The lunar result is applied only when it is non-null and its first
                        // element is above -1; otherwise the ext fields keep the model's defaults.
                        if (rsCalc != null && rsCalc[0] > -1) {
                            birthday.setExt_adjuestAge(rsCalc[0]);
                            birthday.setExt_diffDay(Math.abs(rsCalc[1]));
                            birthday.setExt_nextFlag(rsCalc[2]);
                            birthday.setExt_adjuestYear(rsCalc[3]);
                            birthday.setExt_adjuestMonth(rsCalc[4]);
                            birthday.setExt_adjuestDay(rsCalc[5]);
                        }
                    }
                    // The month is compared with targetMonth while the day is compared with
                    // nowDay: a row in the target month on the current day gets group 0 and sort
                    // 0, other days of that month get group 1 and sort 1.
                    if (myMonth == targetMonth) {
                        int diff = nowDay - myDay;
                        if (diff == 0) {
                            birthday.setGroupIndex(0);
                            birthday.setSortOther(0);
                        } else {
                            birthday.setGroupIndex(1);
                            birthday.setSortOther(1);
                        }
                    } else {
                        birthday.setGroupIndex(2);
                        // Rows in other months get group 2 and a sort value of Integer.MAX_VALUE -
                        // month*100 + day; e.g. March 15 gives MAX_VALUE - 285 and April 1 gives
                        // MAX_VALUE - 399, so a later month gets a smaller value and a later day
                        // in the same month a larger one.
                        birthday.setSortOther(Integer.MAX_VALUE
                                - myMonth * 100 + myDay);
                    }

                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    /**
     * 读取某月的提醒 datetype 0=公历 1=农历
     */
    public List<BirthDayListModel> listSimpleItemdbsetSortFild_bak(
            int targetYear, int targetMonth, int currentYear, int nowMonth,
            int nowDay) {
        // Like listSimpleItemdbsetSortFild but limited in SQL to classify 0 rows of the target
        // month, using the same solar-month or LIKE rule as listSimpleItemdb, and without
        // next-occurrence values; a past target year returns null.
        List<BirthDayListModel> birthdays = null;
        if (targetYear < currentYear) {
            return null;
        }
        String targetMonthStr = targetYear + "-" + targetMonth + "-";
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_HEADIMG, COLUMN_NAME_LUNAR_MAP_SOLAR_DATE,
                COLUMN_NAME_PICTYPE};
        // The arguments follow the placeholders in order: classify "0", then the month for solar
        // rows, then the LIKE pattern for lunar rows.
        String[] args = new String[]{"0", String.valueOf(targetMonth),
                "%" + targetMonthStr + "%"};
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db
                        .query(tableName,
                                columns,
                                COLUMN_NAME_CLASSIFY
                                        + "=?"
                                        + " and "
                                        + "("
                                        + "("
                                        + COLUMN_NAME_DATETYPE
                                        + "=0"
                                        + "  and "
                                        + " "
                                        + COLUMN_NAME_MONTH
                                        + "=? )"
                                        + " or "
                                        + " ("
                                        + COLUMN_NAME_DATETYPE
                                        + "=1"
                                        + "  and "
                                        + " "
                                        + COLUMN_NAME_LUNAR_MAP_SOLAR_DATE
                                        + " like ?" + " )" + ")", args, null,
                                null, COLUMN_NAME_DAY + " desc", null);
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    int myYear = cursor.getInt(3);
                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);

                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);

                    String tempHeadimg = cursor.getString(10);
                    if (tempHeadimg != null) {
                        birthday.setHeadimg(tempHeadimg);
                    }
                    String lunar_solar = cursor.getString(11);
                    if (Common.isEmpty(lunar_solar) && myDataTypeStr.equals("1")) {
                        lunar_solar = CalendarTools.lunarMapSolarAllStr(myYear,
                                myMonth, myDay);
                    }
                    birthday.setLunarmapsolar(lunar_solar);
                    int type = cursor.getInt(12);
                    birthday.setPictype(type);

                    // 按与今天的天数差分组排序
                    if (myMonth == nowMonth) {
                        // Here the month is compared with nowMonth, not targetMonth. With nowDay
                        // 10: day 10 gives group 0 and sort 0, day 11 gives group 1 and sort 1,
                        // day 12 gives group 2 and sort 2, and day 4 gives diff 6 and sort 106; a
                        // row in another month gets group 2 and Integer.MAX_VALUE.
                        int diff = nowDay - myDay;
                        if (diff == 0) {
                            birthday.setGroupIndex(0);
                            birthday.setSortOther(0);
                        } else if (diff == -1) {
                            birthday.setGroupIndex(1);
                            birthday.setSortOther(1);
                        } else if (diff == -2) {
                            birthday.setGroupIndex(2);
                            birthday.setSortOther(2);
                        } else {
                            birthday.setSortOther(Math.abs(diff) + 100);
                            birthday.setGroupIndex(2);
                        }
                    } else {
                        birthday.setGroupIndex(2);
                        birthday.setSortOther(Integer.MAX_VALUE);
                    }

                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    public List<BirthDayListModel> listSimpleItemdbsetSortFild_markDay(
            int targetYear, int targetMonth, int currentYear, int nowMonth,
            int nowDay) {

        // Reads every classify 1 row, whatever its date; targetYear and targetMonth are not used
        // by this query.
        List<BirthDayListModel> birthdays = null;
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_PICTYPE};
        String[] args = new String[]{"1"};// classify
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, "(" + COLUMN_NAME_CLASSIFY + "=?" + ")",
                        args, null, null, COLUMN_NAME_DAY + " desc", null);
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    boolean plusDay = false;
                    int myYear = cursor.getInt(3);
                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);
                    int myPicType = cursor.getInt(10);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);

                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);
                    birthday.setPictype(myPicType);

                    // Every row goes through the solar calculation, whatever its datetype, with
                    // the last argument false where listSimpleItemdbsetSortFild passes true.
                    int[] rsCalc = CalendarTools.solarNextBirthidayGet6(
                            currentYear, nowMonth, nowDay, myYear, myMonth,
                            myDay, false);

                    birthday.setExt_adjuestAge(rsCalc[0]);
                    birthday.setExt_diffDay(Math.abs(rsCalc[1]));
                    birthday.setExt_nextFlag(rsCalc[2]);
                    birthday.setExt_adjuestYear(rsCalc[3]);
                    birthday.setExt_adjuestMonth(rsCalc[4]);
                    birthday.setExt_adjuestDay(rsCalc[5]);

                    // The group depends only on the sixth element of the result: 0 there puts the
                    // row in group 0, any other value in group 1.
                    if (birthday.getExt_adjuestDay() == 0) {
                        birthday.setGroupIndex(0);
                    } else {
                        birthday.setGroupIndex(1);
                    }
                    // attrDistStartDay and sortOther both take the absolute day difference set
                    // above, read back through getExt_diffDay.
                    birthday.setAttrDistStartDay(birthday.getExt_diffDay());
                    // plusDay is true unless the third element of the result equals 1.
                    plusDay = rsCalc[2] != 1;
                    birthday.setPlusDay(plusDay);
                    birthday.setSortOther(birthday.getExt_diffDay());

                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    public List<BirthDayListModel> listSimpleItemdbsetSortFild_imortantDay(
            int fromDateYear, int fromDateMonth, int fromDateDay,
            int nowYear, int nowMonth, int nowDay) {
        // Reads classify 2 rows dated in or after nowYear and on or after the from-date, keeping
        // the signed day difference so negative differences can be ordered after the rest.
        List<BirthDayListModel> birthdays = null;

        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_EXTRA, COLUMN_NAME_LOCATION, COLUMN_NAME_PICTYPE,
                COLUMN_NAME_REMIND};
        // The arguments follow the placeholders in order: classify "2", then nowYear as text for
        // the year >= condition.
        String[] args = new String[]{"2", String.valueOf(nowYear)};
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, "(" + COLUMN_NAME_CLASSIFY + "=?"
                                        + "  and " + COLUMN_NAME_YEAR + " >=? " + ")", args, null, null,
                        COLUMN_NAME_DAY + " desc", null);
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    int myYear = cursor.getInt(3);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);

                    // This repeats the SQL year condition in Java.
                    if (myYear < nowYear) {
                        continue;
                    }

                    // Dates are compared as yyyymmdd integers: a from-date of 2024-05-10 gives
                    // 20240510, so a row on 2024-04-30 (20240430) is skipped and one on 2024-05-10
                    // is kept.
                    if (myYear * 10000 + myMonth * 100 + myDay < fromDateYear
                            * 10000 + fromDateMonth * 100 + fromDateDay) {
                        continue;
                    }

                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);
                    String myExtra = cursor.getString(10);
                    String myLocation = cursor.getString(11);
                    int myPicType = cursor.getInt(12);
                    String myRemind = cursor.getString(13);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);

                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);
                    birthday.setExtra(myExtra);
                    birthday.setLocation(myLocation);
                    birthday.setPictype(myPicType);
                    birthday.setRemind(myRemind);

                    int[] rsCalc = CalendarTools.solarNextBirthidayGetNotAdd(
                            nowYear, nowMonth, nowDay, myYear,
                            myMonth, myDay, false);

                    birthday.setExt_adjuestAge(rsCalc[0]);
                    // Unlike the other list methods, the day difference keeps its sign here, since
                    // the sort key below depends on it.
                    birthday.setExt_diffDay(rsCalc[1]);
                    birthday.setExt_nextFlag(rsCalc[2]);
                    birthday.setExt_adjuestYear(rsCalc[3]);
                    birthday.setExt_adjuestMonth(rsCalc[4]);
                    birthday.setExt_adjuestDay(rsCalc[5]);

                    if (birthday.getExt_adjuestDay() == 0) {
                        birthday.setGroupIndex(0);
                    } else {
                        birthday.setGroupIndex(1);
                    }
                    // 负的天数差排在后面
                    int diffDay = Math.abs(birthday.getExt_diffDay());
                    // A difference of 5 gives sort 5 and -3 gives 1000003, so negative differences
                    // get larger keys than every non-negative one below 1000000.
                    if (birthday.getExt_diffDay() >= 0) {
                        birthday.setSortOther(diffDay);
                    } else {
                        birthday.setSortOther(diffDay + 1000000);
                    }

                    // attrDistStartDay keeps the signed difference, while sortOther holds the
                    // shifted absolute value.
                    birthday.setAttrDistStartDay(birthday.getExt_diffDay());
                    birthday.setPlusDay(!(rsCalc[2] == 1));
                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    public List<BirthDayListModel> listSimpleItemdbsetSortFild_imortantDay_f2(
            int fromDateYear, int fromDateMonth, int fromDateDay,
            int nowYear, int nowMonth, int nowDay) {
        // Same mapping and sort keys as listSimpleItemdbsetSortFild_imortantDay, but without its
        // from-date and year filters: every classify 2 row with a year of 1900 or later is
        // returned.
        List<BirthDayListModel> birthdays = null;

        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_EXTRA, COLUMN_NAME_LOCATION, COLUMN_NAME_PICTYPE,
                COLUMN_NAME_REMIND};
        String[] args = new String[]{"2"};
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns,
                        "(" + COLUMN_NAME_CLASSIFY + "=?" + " )", args, null,
                        null, COLUMN_NAME_DAY + " desc", null);
                birthdays = new ArrayList<BirthDayListModel>();
                while (cursor.moveToNext()) {
                    int myYear = cursor.getInt(3);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);

                    // This year check is the only date filter in this method; fromDateYear,
                    // fromDateMonth and fromDateDay are not read here.
                    if (myYear < 1900) {
                        continue;
                    }

                    String myIdentifier = cursor.getString(0);
                    String myTitle = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);
                    String myExtra = cursor.getString(10);
                    String myLocation = cursor.getString(11);
                    int myPicType = cursor.getInt(12);
                    String myRemind = cursor.getString(13);

                    BirthDayListModel birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);

                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);
                    birthday.setExtra(myExtra);
                    birthday.setLocation(myLocation);
                    birthday.setPictype(myPicType);
                    birthday.setRemind(myRemind);

                    int[] rsCalc = CalendarTools.solarNextBirthidayGetNotAdd(
                            nowYear, nowMonth, nowDay, myYear,
                            myMonth, myDay, false);

                    birthday.setExt_adjuestAge(rsCalc[0]);
                    birthday.setExt_diffDay(rsCalc[1]);
                    birthday.setExt_nextFlag(rsCalc[2]);
                    birthday.setExt_adjuestYear(rsCalc[3]);
                    birthday.setExt_adjuestMonth(rsCalc[4]);
                    birthday.setExt_adjuestDay(rsCalc[5]);

                    if (birthday.getExt_adjuestDay() == 0) {
                        birthday.setGroupIndex(0);
                    } else {
                        birthday.setGroupIndex(1);
                    }
                    // 负的天数差排在后面
                    int diffDay = Math.abs(birthday.getExt_diffDay());
                    if (birthday.getExt_diffDay() >= 0) {
                        birthday.setSortOther(diffDay);
                    } else {
                        birthday.setSortOther(diffDay + 1000000);
                    }
                    birthday.setAttrDistStartDay(birthday.getExt_diffDay());
                    birthday.setPlusDay(!(rsCalc[2] == 1));

                    birthdays.add(birthday);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return birthdays;
    }

    /**
     * Builds the upload form of every row: numbers become strings, memo, title and location pass
     * through the Common utf8mb4 filters, and each item goes through
     * convertData_FromLocDataBase2SaveUserInfoItem with the row's classify.
     */
    public List<SaveUserInfoItem> listDataSaveInfo() {
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_HEADIMG, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_TITLE, COLUMN_NAME_REMIND, COLUMN_NAME_CALEVENTIDS,
                COLUMN_NAME_MEMO, COLUMN_NAME_LOCATION, COLUMN_NAME_PICTYPE};

        Cursor cursor = null;
        List<SaveUserInfoItem> saveUserInfoItems = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, null, null, null, null,
                        null, null);
                saveUserInfoItems = new ArrayList<SaveUserInfoItem>();
                SaveUserInfoItem item = null;

                while (cursor.moveToNext()) {
                    String myIdentifier = cursor.getString(0);
                    String myHeadimg = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);

                    int myYear = cursor.getInt(3);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    String myTitle = cursor.getString(10);
                    String myRemind = cursor.getString(11);
                    String myMemo = cursor.getString(13);
                    String myLocation = cursor.getString(14);
                    int myPicType = cursor.getInt(15);
                    try {
                        item = new SaveUserInfoItem();
                        // Prefixing with "" turns a null identifier into the text "null", never a
                        // null reference.
                        item.setIdentifier("" + myIdentifier);
                        if (Common.isNotEmpty(myMemo)) {
                            myMemo = Common.filterOffUtf8Mb4Memo(myMemo);
                        }
                        item.setMemo(myMemo);// 备注
                        if (Common.isEmpty(myRemind)) {
                            item.setRemind("");
                        } else {
                            item.setRemind(myRemind);// 提醒的Remind
                        }
                        item.setYear("" + myYear);
                        item.setMonth("" + myMonth);
                        item.setDay("" + myDay);
                        item.setHour("" + myHour);
                        item.setMinute("" + myMinute);
                        if (Common.isNotEmpty(myTitle)) {
                            myTitle = Common.filterOffUtf8Mb4Title(myTitle);
                        }
                        if (Common.isEmpty(myTitle)) {
                            // A title that is empty, either as stored or after filtering, is
                            // replaced by a fixed placeholder title, so no item is uploaded
                            // without one.
                            myTitle = "请重新定义标题";
                        }
                        item.setTitle(myTitle);
                        item.setHeadimg(myHeadimg);
                        item.setDatetype(myDataTypeStr);
                        if (Common.isNotEmpty(myLocation)) {
                            myLocation = Common.filterOffUtf8Mb4Title(myLocation);
                        }
                        item.setLocation(myLocation);
                        item.out_pictype = myPicType;
                        // The conversion receives classify separately, since it is not set on the
                        // item above; a null result leaves the row out.
                        item = SaveUserInfoItem
                                .convertData_FromLocDataBase2SaveUserInfoItem(
                                        item, myClassify);
                        if (item != null) {
                            saveUserInfoItems.add(item);
                        }
                    } catch (Exception ex) {
                        // The first row that fails to convert stops the loop, and the items
                        // collected before it are returned.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return saveUserInfoItems;
    }

    /**
     * 查询等待添加到日历的提醒
     */
    public List<SaveUserInfoItem> look_NeedAddCalendar() {
        // Returns the rows still in state 20, copied into SaveUserInfoItem without the utf8mb4
        // filtering or upload conversion that listDataSaveInfo applies.
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_HEADIMG, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_TITLE, COLUMN_NAME_REMIND, COLUMN_NAME_CALEVENTIDS,
                COLUMN_NAME_MEMO, COLUMN_NAME_LOCATION, COLUMN_NAME_PICTYPE,
                COLUMN_NAME_LUNAR_MAP_SOLAR_DATE};
        String[] args = new String[]{"20"};

        Cursor cursor = null;
        List<SaveUserInfoItem> saveUserInfoItems = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, COLUMN_NAME_STATE + "=?",
                        args, null, null, null, null);
                saveUserInfoItems = new ArrayList<SaveUserInfoItem>();
                SaveUserInfoItem item = null;

                while (cursor.moveToNext()) {
                    String myIdentifier = cursor.getString(0);
                    String myHeadimg = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);

                    int myYear = cursor.getInt(3);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    String myTitle = cursor.getString(10);
                    String myRemind = cursor.getString(11);
                    String myMemo = cursor.getString(13);
                    String myLocation = cursor.getString(14);
                    int myPicType = cursor.getInt(15);
                    try {
                        item = new SaveUserInfoItem();
                        item.setIdentifier("" + myIdentifier);
                        item.setMemo(myMemo);// 备注
                        // A stored remind of "0" is handled the same as a missing one and becomes
                        // an empty string.
                        if (myRemind == null || "0".equals(myRemind)) {
                            item.setRemind("");
                        } else {
                            item.setRemind(myRemind);// 提醒的Remind
                        }
                        item.setYear("" + myYear);
                        item.setMonth("" + myMonth);
                        item.setDay("" + myDay);
                        item.setHour("" + myHour);
                        item.setMinute("" + myMinute);
                        item.setTitle(myTitle);
                        item.setHeadimg(myHeadimg);
                        item.setDatetype(myDataTypeStr);
                        item.setLocation(myLocation);
                        item.out_pictype = myPicType;
                        // insertCalendar takes the local form (datetype, classify, lunar map),
                        // not the upload form
                        item.out_classify = myClassify;
                        // Index 16 is the mapped solar date, the last column in the array above.
                        item.out_lunarmap = cursor.getString(16);
                        SaveUserInfoItem item2 = item;
                        if (item2 != null) {
                            saveUserInfoItems.add(item2);
                        }
                    } catch (Exception ex) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return saveUserInfoItems;
    }

    /**
     * 通过Identifier 查询某个提醒
     */
    public BirthDayListModel loadRemindByItemid(String identifier) {
        // Returns the first row with this identifier as a model with its dates, remind, calendar
        // ids, memo, extra and location, or null when none matches, the database is closed or the
        // query fails; pictype is not read here.
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_HEADIMG, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_TITLE, COLUMN_NAME_LUNAR_MAP_SOLAR_DATE,
                COLUMN_NAME_REMIND, COLUMN_NAME_CALEVENTIDS, COLUMN_NAME_MEMO,
                COLUMN_NAME_EXTRA, COLUMN_NAME_LOCATION};
        String[] args = new String[]{identifier};
        BirthDayListModel birthday = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(tableName, columns, COLUMN_NAME_IDENTIFIER
                        + "=?", args, null, null, null, null);
                if (cursor.moveToNext()) {
                    int myYear = cursor.getInt(3);
                    String myIdentifier = cursor.getString(0);
                    String myHedimg = cursor.getString(1);
                    String myDataTypeStr = cursor.getString(2);
                    int myMonth = cursor.getInt(4);
                    int myDay = cursor.getInt(5);
                    int myHour = cursor.getInt(6);
                    int myMinute = cursor.getInt(7);
                    int myClassify = cursor.getInt(8);
                    int myState = cursor.getInt(9);
                    String myTitle = cursor.getString(10);
                    String myLunarmapsolar = cursor.getString(11);
                    String myRemind = cursor.getString(12);
                    String myCaleventIds = cursor.getString(13);
                    String myMemo = cursor.getString(14);
                    String myExtra = cursor.getString(15);
                    String myLoction = cursor.getString(16);

                    birthday = new BirthDayListModel();
                    birthday.setId(myIdentifier);
                    birthday.setTitle(myTitle);
                    birthday.setDatetype(myDataTypeStr);
                    birthday.setYear(myYear);
                    birthday.setMonth(myMonth);
                    birthday.setDay(myDay);
                    birthday.setHour(myHour);
                    birthday.setMinute(myMinute);
                    birthday.setClassify(myClassify);
                    birthday.setState(myState);
                    birthday.setHeadimg(myHedimg);

                    birthday.setLunarmapsolar(myLunarmapsolar);
                    birthday.setRemind(myRemind);
                    birthday.setCaleventids(myCaleventIds);
                    birthday.setMemo(myMemo);
                    birthday.setExtra(myExtra);
                    birthday.setLocation(myLoction);

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {

                }
            }
        }
        return birthday;
    }

    /**
     * Logs the SQL text behind a cursor by reading private fields of the platform's SQLiteCursor
     * through reflection.
     */
    public static void printSQL(Cursor cursor) {
        try {
            // 反射SQLiteCursor得到Driver
            Field dv = SQLiteCursor.class.getDeclaredField("mDriver");
            dv.setAccessible(true);
            // mDriver and mSql are private platform fields; when either is missing, or the cursor
            // is not an SQLiteCursor, the exception is caught and logged instead of the SQL.
            Object driver = dv.get(cursor);

            // 反射Driver得到sql语句
            Field eqi = driver.getClass().getDeclaredField("mSql");
            eqi.setAccessible(true);
            String sql = eqi.get(driver).toString();
            Log.e("RemindSql", "反射得到运行的SQL:"
                    + sql);
        } catch (Exception e) {
            Log.e("RemindSql", "反射得到运行的SQL异常" + e.toString());
        }
    }

    /**
     * 专门获取一些桌面所需要的数据
     */
    public List<WidgetDataItem> listWidgetRs() {
        // Builds the widget list from every classify 0 and 1 row and every classify 2 row dated
        // today or later, each with next-occurrence values from the *_seconed calculations.
        int[] now = CalendarTools.getCurrentDateTime();
        List<WidgetDataItem> widgetItems = new ArrayList<WidgetDataItem>();
        Cursor cursor = null;
        String tableName = REMIND_TABLE_NAME;
        String[] columns = new String[]{COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_TITLE, COLUMN_NAME_DATETYPE, COLUMN_NAME_YEAR,
                COLUMN_NAME_MONTH, COLUMN_NAME_DAY, COLUMN_NAME_HOUR,
                COLUMN_NAME_MINUTE, COLUMN_NAME_CLASSIFY, COLUMN_NAME_STATE,
                COLUMN_NAME_LUNAR_MAP_SOLAR_DATE, COLUMN_NAME_REMIND};
        // Today's date packed as yyyymmdd; for 2024-05-10 the argument is "20240510", cast to an
        // integer in SQL and compared with year*10000+month*100+day.
        String[] args = new String[]{String.valueOf(now[0] * 10000 + now[1] * 100 + now[2])};
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // There is no isOpen check here; any failure is caught below, and the items added
            // before it are returned.
            cursor = db
                    .query(tableName,
                            columns,
                            "("
                                    + COLUMN_NAME_CLASSIFY
                                    + "=0  or "
                                    + COLUMN_NAME_CLASSIFY
                                    + "=1 or "
                                    + " ("
                                    + COLUMN_NAME_CLASSIFY
                                    + "=2  and "
                                    + COLUMN_NAME_YEAR
                                    + "*10000+"
                                    + COLUMN_NAME_MONTH
                                    + "*100+"
                                    + COLUMN_NAME_DAY
                                    + " >=CAST(? AS INTEGER) ) "
                                    + ")", args, null, null, null, null);

            while (cursor.moveToNext()) {
                String myIdentifier = cursor.getString(0);
                int myYear = cursor.getInt(3);
                int myMonth = cursor.getInt(4);
                int myDay = cursor.getInt(5);
                int myHour = cursor.getInt(6);
                int myMinute = cursor.getInt(7);
                int myClassify = cursor.getInt(8);

                String myDataTypeStr = cursor.getString(2);
                String myLunarMapSolar = cursor.getString(10);

                WidgetDataItem item = new WidgetDataItem();
                // A null datetype throws inside this try, and that row is skipped instead of
                // ending the loop.
                try {
                    // Both branches set the same date fields; the lunar branch also fills an empty
                    // mapped date, which the lunar calculation below needs.
                    if (myDataTypeStr.equals("1")) {
                        if (Common.isEmpty(myLunarMapSolar)) {
                            myLunarMapSolar = CalendarTools.lunarMapSolarAllStr(
                                    myYear, myMonth, myDay);
                        }

                        item.year = myYear;
                        item.month = myMonth;
                        item.day = myDay;
                    } else {
                        item.year = myYear;
                        item.month = myMonth;
                        item.day = myDay;
                    }
                } catch (Exception ex) {
                    continue;
                }

                item.isSolar = myDataTypeStr.equals("0");
                int[] rsCalc = null;
                // Solar classify 2 rows use solarNextBirthidayGetNotAdd_seconed, other solar rows
                // use solarNextBirthidayGet6_seconed, and every non-solar row uses the lunar
                // calculation with the mapped date.
                if (item.isSolar) {
                    if (myClassify == 2) {
                        rsCalc = CalendarTools
                                .solarNextBirthidayGetNotAdd_seconed(now[0],
                                        now[1], now[2], myYear, myMonth, myDay,
                                        false);
                    } else {
                        rsCalc = CalendarTools.solarNextBirthidayGet6_seconed(
                                now[0], now[1], now[2], myYear, myMonth, myDay,
                                true);
                    }
                } else {
                    rsCalc = CalendarTools.lunarNextBirthidayGet6_seconed(
                            now[0], now[1], now[2], myYear, myMonth, myDay,
                            myLunarMapSolar);
                }

                // A null or empty result, or -1 in its first element, drops the row from the
                // widget list.
                if (rsCalc == null || rsCalc.length < 1 || rsCalc[0] == -1) {
                    continue;
                }

                String myTitle = cursor.getString(1);
                item.identifier = myIdentifier;
                item.title = myTitle;
                item.adjustAge = rsCalc[0];
                item.sortIdx = rsCalc[1];
                item.nextFlag = rsCalc[2];
                item.adjustYear = rsCalc[3];
                item.adjustMonth = rsCalc[4];
                item.adjustDay = rsCalc[5];
                item.hh = myHour;
                item.mi = myMinute;
                // Integer division by 24*60 (1440) truncates toward zero; e.g. a sortIdx of 2900
                // gives a diffday of 2.
                item.diffday = item.sortIdx / (24 * 60);
                widgetItems.add(item);
                // classify=2 且不是今天的事件，天数差取负
                if (myClassify == 2
                        && (now[0] != myYear || now[1] != myMonth || now[2] != myDay)
                        && item.diffday > 0) {
                    // The item is already in widgetItems, but the list holds this same object, so
                    // callers see the negated values; e.g. a diffday of 3 becomes -3, and sortIdx
                    // changes sign with it.
                    item.diffday = -item.diffday;
                    item.sortIdx = -item.sortIdx;
                }

            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return widgetItems;
    }

}
