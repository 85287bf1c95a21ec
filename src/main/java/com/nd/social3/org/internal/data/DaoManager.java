package com.nd.social3.org.internal.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;

/**
 * The org database of the current user (one file per uid) and its table operations.
 */
public final class DaoManager {
    private static final int DB_VERSION = 1;
    private static Helper sHelper;
    private static long sUid;
    private static DbOpNode sNodeDb;
    private static DbOpUser sUserDb;

    private DaoManager() {
    }

    public static DbOpNode getNodeDb() throws SQLException {
        open();
        return sNodeDb;
    }

    public static DbOpUser getUserDb() throws SQLException {
        open();
        return sUserDb;
    }

    /** Opens the current uid's database, closing the previous user's. */
    private static synchronized void open() throws SQLException {
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        long uid = cmp.getCurrentUid();
        if (sHelper == null || sUid != uid) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new Helper(cmp.appContext(), "org_sdk_" + uid + ".db");
            sUid = uid;
            sNodeDb = new DbOpNode(sHelper.<com.j256.ormlite.dao.Dao<DbBeanNodeInfo, Long>, DbBeanNodeInfo>getDao(DbBeanNodeInfo.class));
            sUserDb = new DbOpUser(sHelper.<com.j256.ormlite.dao.Dao<DbBeanUserInfo, Long>, DbBeanUserInfo>getDao(DbBeanUserInfo.class),
                    sHelper.<com.j256.ormlite.dao.Dao<DbBeanNodeUser, String>, DbBeanNodeUser>getDao(DbBeanNodeUser.class));
        }
    }

    private static final class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource source) {
            try {
                TableUtils.createTableIfNotExists(source, DbBeanNodeInfo.class);
                TableUtils.createTableIfNotExists(source, DbBeanUserInfo.class);
                TableUtils.createTableIfNotExists(source, DbBeanNodeUser.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        }
    }
}
