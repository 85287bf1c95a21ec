package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PPTCourseDownloadInfo rows in the PPTCOURSE_DOWNLOAD_INFO table, keyed by the Long id in the _id column.
 */
public class PPTCourseDownloadInfoDao extends AbstractDao<PPTCourseDownloadInfo, Long> {

    public static final String TABLENAME = "PPTCOURSE_DOWNLOAD_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property TotalBytes = new Property(3, Float.class, "totalBytes", false, "TOTAL_BYTES");
        public final static Property CurrentBytes = new Property(4, Float.class, "currentBytes", false, "CURRENT_BYTES");
        public final static Property UserId = new Property(5, Long.class, "userId", false, "USER_ID");
        public final static Property UpdateUserId = new Property(6, Long.class, "updateUserId", false, "UPDATE_USER_ID");
        public final static Property ErrorMsg = new Property(7, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Flag = new Property(8, Integer.class, "flag", false, "FLAG");
        public final static Property Scan = new Property(9, Integer.class, "scan", false, "SCAN");
        public final static Property NetworkType = new Property(10, Integer.class, "networkType", false, "NETWORK_TYPE");
        public final static Property DownloadId = new Property(11, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Etag = new Property(12, String.class, "etag", false, "ETAG");
        public final static Property MetaType = new Property(13, String.class, "metaType", false, "META_TYPE");
        public final static Property CreateTime = new Property(14, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(15, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PptThumbileCount = new Property(16, Integer.class, "pptThumbileCount", false, "PPT_THUMBILE_COUNT");
        public final static Property News = new Property(17, Integer.class, "news", false, "NEWS");
        public final static Property Hots = new Property(18, Integer.class, "hots", false, "HOTS");
        public final static Property Fines = new Property(19, Integer.class, "fines", false, "FINES");
        public final static Property Thumbile = new Property(20, String.class, "thumbile", false, "THUMBILE");
        public final static Property Md5 = new Property(21, String.class, "md5", false, "MD5");
    }

    public PPTCourseDownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public PPTCourseDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PPTCOURSE_DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATH\" TEXT," +
                "\"STATUS\" INTEGER," +
                "\"TOTAL_BYTES\" REAL," +
                "\"CURRENT_BYTES\" REAL," +
                "\"USER_ID\" INTEGER," +
                "\"UPDATE_USER_ID\" INTEGER," +
                "\"ERROR_MSG\" TEXT," +
                "\"FLAG\" INTEGER," +
                "\"SCAN\" INTEGER," +
                "\"NETWORK_TYPE\" INTEGER," +
                "\"DOWNLOAD_ID\" INTEGER," +
                "\"ETAG\" TEXT," +
                "\"META_TYPE\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"UPDATE_TIME\" TEXT," +
                "\"PPT_THUMBILE_COUNT\" INTEGER," +
                "\"NEWS\" INTEGER," +
                "\"HOTS\" INTEGER," +
                "\"FINES\" INTEGER," +
                "\"THUMBILE\" TEXT," +
                "\"MD5\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PPTCOURSE_DOWNLOAD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PPTCourseDownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
        Float totalBytes = entity.getTotalBytes();
        if (totalBytes != null) {
            stmt.bindDouble(4, totalBytes);
        }
        Float currentBytes = entity.getCurrentBytes();
        if (currentBytes != null) {
            stmt.bindDouble(5, currentBytes);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
        Long updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindLong(7, updateUserId);
        }
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(8, errorMsg);
        }
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(9, flag);
        }
        Integer scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(10, scan);
        }
        Integer networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindLong(11, networkType);
        }
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(12, downloadId);
        }
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(13, etag);
        }
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(14, metaType);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(15, createTime);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
        Integer pptThumbileCount = entity.getPptThumbileCount();
        if (pptThumbileCount != null) {
            stmt.bindLong(17, pptThumbileCount);
        }
        Integer news = entity.getNews();
        if (news != null) {
            stmt.bindLong(18, news);
        }
        Integer hots = entity.getHots();
        if (hots != null) {
            stmt.bindLong(19, hots);
        }
        Integer fines = entity.getFines();
        if (fines != null) {
            stmt.bindLong(20, fines);
        }
        String thumbile = entity.getThumbile();
        if (thumbile != null) {
            stmt.bindString(21, thumbile);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(22, md5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PPTCourseDownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
        Float totalBytes = entity.getTotalBytes();
        if (totalBytes != null) {
            stmt.bindDouble(4, totalBytes);
        }
        Float currentBytes = entity.getCurrentBytes();
        if (currentBytes != null) {
            stmt.bindDouble(5, currentBytes);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
        Long updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindLong(7, updateUserId);
        }
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(8, errorMsg);
        }
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(9, flag);
        }
        Integer scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(10, scan);
        }
        Integer networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindLong(11, networkType);
        }
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(12, downloadId);
        }
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(13, etag);
        }
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(14, metaType);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(15, createTime);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(16, updateTime);
        }
        Integer pptThumbileCount = entity.getPptThumbileCount();
        if (pptThumbileCount != null) {
            stmt.bindLong(17, pptThumbileCount);
        }
        Integer news = entity.getNews();
        if (news != null) {
            stmt.bindLong(18, news);
        }
        Integer hots = entity.getHots();
        if (hots != null) {
            stmt.bindLong(19, hots);
        }
        Integer fines = entity.getFines();
        if (fines != null) {
            stmt.bindLong(20, fines);
        }
        String thumbile = entity.getThumbile();
        if (thumbile != null) {
            stmt.bindString(21, thumbile);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(22, md5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PPTCourseDownloadInfo readEntity(Cursor cursor, int offset) {
        PPTCourseDownloadInfo entity = new PPTCourseDownloadInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PPTCourseDownloadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotalBytes(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setCurrentBytes(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdateUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setErrorMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setScan(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setNetworkType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDownloadId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setEtag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMetaType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPptThumbileCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setNews(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setHots(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setFines(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setThumbile(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMd5(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(PPTCourseDownloadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PPTCourseDownloadInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PPTCourseDownloadInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
