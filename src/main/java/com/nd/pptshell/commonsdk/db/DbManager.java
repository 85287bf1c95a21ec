/*
 * Static greenDAO facade over one shared DaoSession. init must run before any other method,
 * because every operation looks up its DAO through mDaoSession, which stays null until then and
 * would throw a NullPointerException. Each operation picks the DAO from the runtime class of the
 * entity, or of the first element when given a List, so callers pass plain entities without naming
 * a DAO.
 */
package com.nd.pptshell.commonsdk.db;

import android.content.Context;

import com.nd.pptshell.dao.DaoMaster;
import com.nd.pptshell.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 *  DB 管理工具类
 */

public class DbManager {

    public DbManager() {
    }

    private static Context mContext;
    private static DaoSession mDaoSession;

    /**
     * Holds the context and opens a writable database; calling it again replaces the session.
     */
    public static void init(Context context) {
        mContext = context;
        DaoMaster mDaoMaster = new DaoMaster(new DbOpenHelper(context).getWritableDb());
        // With no identity scope, each load builds a new entity object, so two loads of the same
        // row give two distinct instances.
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
    }

    /**
     * Unchecked cast: the caller's target type must match the DAO registered for cls.
     */
    public static <T> T getDao(Class<?> cls) {
        return (T) mDaoSession.getDao(cls);
    }

    public static void insert(Object obj) {
        if (obj instanceof List<?>) {
            List<?> list = (List<?>) obj;
            // An empty list is rejected, because no first element would be left to pick the DAO
            // from.
            if (list.isEmpty()) {
                throw new IllegalArgumentException("List Object Not Allow Empty!");
            }

            // The first element's class decides the DAO for the whole list, so every element is
            // expected to be of that class.
            Class cls = list.get(0).getClass();
            AbstractDao dao = getDao(cls);
            // The whole list is inserted in one transaction.
            dao.insertInTx(list);

        } else {
            Class cls = obj.getClass();
            AbstractDao dao = getDao(cls);
            dao.insert(obj);
        }
    }

    public static void insertOrUpdate(Object obj) {
        if (obj instanceof List<?>) {
            List<?> list = (List<?>) obj;
            if (list.isEmpty()) {
                throw new IllegalArgumentException("List Object Not Allow Empty!");
            }

            Class cls = list.get(0).getClass();
            AbstractDao dao = getDao(cls);
            // Rows whose key already exists are replaced instead of raising a conflict.
            dao.insertOrReplaceInTx(list);

        } else {
            Class cls = obj.getClass();
            AbstractDao dao = getDao(cls);
            dao.insertOrReplace(obj);
        }
    }

    public static void update(Object obj) {
        if (obj instanceof List<?>) {
            List<?> list = (List<?>) obj;
            if (list.isEmpty()) {
                throw new IllegalArgumentException("List Object Not Allow Empty!");
            }

            Class cls = list.get(0).getClass();
            AbstractDao dao = getDao(cls);
            dao.updateInTx(list);

        } else {
            Class cls = obj.getClass();
            AbstractDao dao = getDao(cls);
            dao.update(obj);
        }
    }

    public static void delete(Object t) {
        if (t instanceof List<?>) {
            List<?> list = (List<?>) t;
            if (list.isEmpty()) {
                throw new IllegalArgumentException("List Object Not Allow Empty!");
            }

            Class cls = list.get(0).getClass();
            AbstractDao dao = getDao(cls);
            dao.deleteInTx(list);

        } else {
            Class<?> aClass = t.getClass();
            AbstractDao dao = getDao(aClass);
            dao.delete(t);
        }
    }

    /**
     * The key is passed as a String, so this fits entities whose primary key is a String.
     */
    public static void deleteByKey(Class<?> cls, String key) {
        AbstractDao dao = getDao(cls);
        dao.deleteByKey(key);
    }

    public static void deleteAll(Class<?> cls) {
        AbstractDao dao = getDao(cls);
        dao.deleteAll();
    }

    public static <T> T quaryByKey(Class<T> eClass, String key) {
        AbstractDao dao = getDao(eClass);
        // Returns null when no row has this key.
        return (T) dao.load(key);
    }

    /**
     * where is the SQL that follows the SELECT of the entity's columns, for example "WHERE NAME =
     * ?", and each params value binds one placeholder in order.
     */
    public static <T> List<T> quary(Class<T> eClass, String where, String... params) {
        AbstractDao dao = getDao(eClass);
        return dao.queryRaw(where, params);
    }

    public static <T> List<T> quaryAll(Class<T> eClass) {
        AbstractDao dao = getDao(eClass);
        return dao.loadAll();
    }
}
