package com.nd.pptshell.commonsdk.db;

import android.content.Context;

import com.nd.pptshell.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database for DbManager. An older schema is dropped and created anew.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    public static final String DB_NAME = "pptshell.db";

    public DbOpenHelper(Context context) {
        super(context, DB_NAME);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
