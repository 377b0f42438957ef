/*
 * Keeps the app's SQLite database behind one shared helper. init must run once with any Context
 * before getInstance, which throws otherwise, and every caller then gets the same helper. On first
 * open, the database file is created with a single remind table keyed by a text identifier.
 * closeDB closes the writable connection and clears the shared helper, so init has to run again
 * before the next getInstance.
 */
package com.tordetia.anusualremind.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    public static void init(Context context) {
        if (instance == null) {
            // Stores the application context, not the caller's, so the static instance does not
            // hold on to a passed-in Activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
    }

    /**
     * 使用单例模式调用本类
     */
    public static DbOpenHelper getInstance() {
        // Fails fast when init was never called or when closeDB has since cleared the instance.
        if (instance == null) throw new NullPointerException("需要初始化");
        return instance;
    }

    private static DbOpenHelper instance;
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * whether onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 15;
    /**
     * Builds the remind table. Every column is nullable text or an integer defaulting to 0, and
     * identifier is the primary key, so inserting a second row with the same identifier fails.
     */
    private static final String REMIND_TABLE_CREATE = "CREATE TABLE " + RemindDao.REMIND_TABLE_NAME + " ("
            + "memo TEXT, remind TEXT, title TEXT, datetype TEXT, headimg TEXT, year INTEGER DEFAULT (0), month INTEGER DEFAULT (0), day INTEGER DEFAULT (0),"
            + " hour INTEGER DEFAULT (0), minute INTEGER DEFAULT (0), classify INTEGER DEFAULT (0), state INTEGER DEFAULT (0), lunarmapsolar TEXT,"
            + " caleventids TEXT, pictype INTEGER DEFAULT (0), location TEXT, extra TEXT," + " attr1 TEXT, attr2 TEXT, attr3 TEXT, identifier TEXT PRIMARY KEY);";

    private DbOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASE_VERSION);
    }

    private static String DATABASENAME = "db_remind.db";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(REMIND_TABLE_CREATE);
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // The exception is only printed, so the reset below still runs even if opening or
                // closing the database fails.
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
