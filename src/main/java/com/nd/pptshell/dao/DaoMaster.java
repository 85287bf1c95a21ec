package com.nd.pptshell.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master: schema version, table creation and the DAO registry that DaoSession reads.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of every entity DaoSession registers. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FileProviderBeanDao.createTable(db, ifNotExists);
        StatisticsBeanDao.createTable(db, ifNotExists);
        AdvertListInfoDao.createTable(db, ifNotExists);
        TransferRecordInfoDao.createTable(db, ifNotExists);
        LinkInfoDao.createTable(db, ifNotExists);
        PPTCourseDownloadInfoDao.createTable(db, ifNotExists);
        PicturebeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        FileProviderBeanDao.dropTable(db, ifExists);
        StatisticsBeanDao.dropTable(db, ifExists);
        AdvertListInfoDao.dropTable(db, ifExists);
        TransferRecordInfoDao.dropTable(db, ifExists);
        LinkInfoDao.dropTable(db, ifExists);
        PPTCourseDownloadInfoDao.dropTable(db, ifExists);
        PicturebeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FileProviderBeanDao.class);
        registerDaoClass(StatisticsBeanDao.class);
        registerDaoClass(AdvertListInfoDao.class);
        registerDaoClass(TransferRecordInfoDao.class);
        registerDaoClass(LinkInfoDao.class);
        registerDaoClass(PPTCourseDownloadInfoDao.class);
        registerDaoClass(PicturebeanDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database is first made. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
