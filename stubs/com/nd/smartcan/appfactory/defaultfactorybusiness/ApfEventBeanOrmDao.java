// Stand-in for the maker's AppFactory SDK (defaultfactorybusiness.ApfEventBeanOrmDao): the ORM table of start-up events, in SQLite.
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class ApfEventBeanOrmDao {
    private static final String TABLE = "apf_event";
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;
    private final SQLiteOpenHelper mHelper;

    public ApfEventBeanOrmDao() {
        mHelper = helper(AppContextUtils.getContext());
    }

    /** One open helper per application context, so the database is opened once. */
    private static synchronized SQLiteOpenHelper helper(Context context) {
        if (sHelper != null && sHelperContext == context) {
            return sHelper;
        }
        sHelperContext = context;
        return sHelper = new SQLiteOpenHelper(context, "apf_event.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, start_id TEXT, name TEXT, begin_time INTEGER, end_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(ApfEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("start_id", bean.startId);
        values.put("name", bean.name);
        values.put("begin_time", bean.beginTime);
        values.put("end_time", bean.endTime);
        mHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** All events, oldest first. */
    public List<ApfEventBean> queryAll() {
        List<ApfEventBean> list = new ArrayList<>();
        Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"start_id", "name", "begin_time", "end_time"}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new ApfEventBean(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int deleteAll() {
        return mHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
