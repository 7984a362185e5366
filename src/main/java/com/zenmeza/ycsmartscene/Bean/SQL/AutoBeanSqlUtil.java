/*
 * Stores the scenes (AutoBean) in SQLite, one row per autoID. The scalar fields sit in their own
 * columns; the trigger and the action list are kept as Gson JSON. Every write posts a
 * ChangeAutoBean on EventBus and asks ExecuteSDK to rebuild the trigger listeners, so the main
 * list and the triggers follow each edit. initDbHelp must run (MyApp.init) before any other call.
 */
package com.zenmeza.ycsmartscene.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteSDK;
import com.zenmeza.ycsmartscene.Bean.ChangeAutoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoBeanSqlUtil {
    private static final AutoBeanSqlUtil ourInstance = new AutoBeanSqlUtil();

    private static final String DB_NAME = "auto_bean.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "auto_bean";

    private DbHelper mDbHelper;
    private final Gson mGson = new Gson();

    public static AutoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private AutoBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new DbHelper(context.getApplicationContext());
        }
    }

    /**
     * Inserts the scene, or replaces the stored one with the same autoID (its row id is kept).
     */
    public void add(AutoBean autoBean) {
        synchronized (this) {
            save(mDbHelper.getWritableDatabase(), autoBean);
        }
        changed();
    }

    public void addList(List<AutoBean> list) {
        synchronized (this) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (AutoBean autoBean : list) {
                    save(db, autoBean);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        changed();
    }

    public void delByID(String autoID) {
        synchronized (this) {
            mDbHelper.getWritableDatabase().delete(TABLE, "autoID = ?", new String[]{autoID});
        }
        changed();
    }

    /**
     * Every stored scene in sortNum order (rows with the same sortNum in the order they were
     * first stored).
     */
    public synchronized List<AutoBean> searchAll() {
        return query(null, null);
    }

    /**
     * The scene with this autoID, or null.
     */
    public synchronized AutoBean searchByID(String autoID) {
        List<AutoBean> list = query("autoID = ?", new String[]{autoID});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Scenes whose name contains the text (case as typed), in sortNum order.
     */
    public synchronized List<AutoBean> searchByNameList(String name) {
        return query("instr(autoName, ?) > 0", new String[]{name});
    }

    private void changed() {
        EventBus.getDefault().post(new ChangeAutoBean());
        ExecuteSDK.getInstance().checkListener();
    }

    private void save(SQLiteDatabase db, AutoBean bean) {
        ContentValues values = new ContentValues();
        values.put("autoID", bean.getAutoID());
        values.put("autoType", bean.getAutoType());
        values.put("autoName", bean.getAutoName());
        values.put("autoIcon", bean.getAutoIcon());
        values.put("autoDetail", bean.getAutoDetail());
        values.put("autoRemark", bean.getAutoRemark());
        values.put("autoGroup", bean.getAutoGroup());
        values.put("autoVersion", bean.getAutoVersion());
        values.put("isAs", bean.isAs() ? 1 : 0);
        values.put("enable", bean.isEnable() ? 1 : 0);
        values.put("isShare", bean.isShare() ? 1 : 0);
        values.put("time", bean.getTime());
        values.put("userID", bean.getUserID());
        values.put("shareID", bean.getShareID());
        values.put("sortNum", bean.getSortNum());
        values.put("executeBean", mGson.toJson(bean.getExecuteBean()));
        values.put("executeList", mGson.toJson(bean.getExecuteList()));
        values.put("actionList", mGson.toJson(bean.getActionList()));
        values.put("isLocal", bean.isLocal() ? 1 : 0);
        values.put("backup", bean.getBackup());
        int rows = db.update(TABLE, values, "autoID = ?", new String[]{bean.getAutoID()});
        if (rows == 0) {
            db.insert(TABLE, null, values);
        }
    }

    private List<AutoBean> query(String selection, String[] selectionArgs) {
        List<AutoBean> list = new ArrayList<>();
        Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, null, selection, selectionArgs,
                null, null, "sortNum ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private AutoBean read(Cursor c) {
        ExecuteBean executeBean = mGson.fromJson(str(c, "executeBean"), ExecuteBean.class);
        List<ExecuteBean> executeList = mGson.fromJson(str(c, "executeList"), new TypeToken<List<ExecuteBean>>() {
        }.getType());
        List<ActionBean> actionList = mGson.fromJson(str(c, "actionList"), new TypeToken<List<ActionBean>>() {
        }.getType());
        return new AutoBean(c.getLong(c.getColumnIndexOrThrow("_id")), str(c, "autoID"), str(c, "autoType"),
                str(c, "autoName"), str(c, "autoIcon"), str(c, "autoDetail"), str(c, "autoRemark"),
                str(c, "autoGroup"), num(c, "autoVersion"), num(c, "isAs") == 1, num(c, "enable") == 1,
                num(c, "isShare") == 1, str(c, "time"), str(c, "userID"), str(c, "shareID"), num(c, "sortNum"),
                executeBean, executeList, actionList, num(c, "isLocal") == 1, str(c, "backup"));
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int num(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "autoID TEXT NOT NULL UNIQUE, "
                    + "autoType TEXT, "
                    + "autoName TEXT, "
                    + "autoIcon TEXT, "
                    + "autoDetail TEXT, "
                    + "autoRemark TEXT, "
                    + "autoGroup TEXT, "
                    + "autoVersion INTEGER, "
                    + "isAs INTEGER, "
                    + "enable INTEGER, "
                    + "isShare INTEGER, "
                    + "time TEXT, "
                    + "userID TEXT, "
                    + "shareID TEXT, "
                    + "sortNum INTEGER, "
                    + "executeBean TEXT, "
                    + "executeList TEXT, "
                    + "actionList TEXT, "
                    + "isLocal INTEGER, "
                    + "backup TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
