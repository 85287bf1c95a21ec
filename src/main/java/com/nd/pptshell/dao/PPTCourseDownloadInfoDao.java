package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PPTCourseDownloadInfo rows (courseware downloads) in the PPTCOURSE_DOWNLOAD_INFO table,
 * keyed by the Long id in the _id column; property ordinals, columns, bind positions and cursor
 * offsets follow the same order.
 */
public class PPTCourseDownloadInfoDao extends AbstractDao<PPTCourseDownloadInfo, Long> {

    public static final String TABLENAME = "PPTCOURSE_DOWNLOAD_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property TaskId = new Property(2, int.class, "taskId", false, "TASK_ID");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property TotalBytes = new Property(5, Float.class, "totalBytes", false, "TOTAL_BYTES");
        public final static Property CurrentBytes = new Property(6, Float.class, "currentBytes", false, "CURRENT_BYTES");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
        public final static Property UpdateUserId = new Property(8, Long.class, "updateUserId", false, "UPDATE_USER_ID");
        public final static Property ErrorMsg = new Property(9, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Flag = new Property(10, Integer.class, "flag", false, "FLAG");
        public final static Property Scan = new Property(11, Integer.class, "scan", false, "SCAN");
        public final static Property NetworkType = new Property(12, Integer.class, "networkType", false, "NETWORK_TYPE");
        public final static Property DownloadId = new Property(13, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Etag = new Property(14, String.class, "etag", false, "ETAG");
        public final static Property MetaType = new Property(15, String.class, "metaType", false, "META_TYPE");
        public final static Property CreateTime = new Property(16, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(17, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PptThumbileCount = new Property(18, Integer.class, "pptThumbileCount", false, "PPT_THUMBILE_COUNT");
        public final static Property News = new Property(19, Integer.class, "news", false, "NEWS");
        public final static Property Hots = new Property(20, Integer.class, "hots", false, "HOTS");
        public final static Property Fines = new Property(21, Integer.class, "fines", false, "FINES");
        public final static Property Thumbile = new Property(22, String.class, "thumbile", false, "THUMBILE");
        public final static Property Md5 = new Property(23, String.class, "md5", false, "MD5");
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
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"TASK_ID\" INTEGER NOT NULL," + // 2: taskId
                "\"PATH\" TEXT," + // 3: path
                "\"STATUS\" INTEGER," + // 4: status
                "\"TOTAL_BYTES\" REAL," + // 5: totalBytes
                "\"CURRENT_BYTES\" REAL," + // 6: currentBytes
                "\"USER_ID\" INTEGER," + // 7: userId
                "\"UPDATE_USER_ID\" INTEGER," + // 8: updateUserId
                "\"ERROR_MSG\" TEXT," + // 9: errorMsg
                "\"FLAG\" INTEGER," + // 10: flag
                "\"SCAN\" INTEGER," + // 11: scan
                "\"NETWORK_TYPE\" INTEGER," + // 12: networkType
                "\"DOWNLOAD_ID\" INTEGER," + // 13: downloadId
                "\"ETAG\" TEXT," + // 14: etag
                "\"META_TYPE\" TEXT," + // 15: metaType
                "\"CREATE_TIME\" TEXT," + // 16: createTime
                "\"UPDATE_TIME\" TEXT," + // 17: updateTime
                "\"PPT_THUMBILE_COUNT\" INTEGER," + // 18: pptThumbileCount
                "\"NEWS\" INTEGER," + // 19: news
                "\"HOTS\" INTEGER," + // 20: hots
                "\"FINES\" INTEGER," + // 21: fines
                "\"THUMBILE\" TEXT," + // 22: thumbile
                "\"MD5\" TEXT);"); // 23: md5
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
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getTaskId());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
        Float totalBytes = entity.getTotalBytes();
        if (totalBytes != null) {
            stmt.bindDouble(6, totalBytes);
        }
        Float currentBytes = entity.getCurrentBytes();
        if (currentBytes != null) {
            stmt.bindDouble(7, currentBytes);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
        Long updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindLong(9, updateUserId);
        }
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(10, errorMsg);
        }
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(11, flag);
        }
        Integer scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(12, scan);
        }
        Integer networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindLong(13, networkType);
        }
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(14, downloadId);
        }
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(15, etag);
        }
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(16, metaType);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(17, createTime);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
        Integer pptThumbileCount = entity.getPptThumbileCount();
        if (pptThumbileCount != null) {
            stmt.bindLong(19, pptThumbileCount);
        }
        Integer news = entity.getNews();
        if (news != null) {
            stmt.bindLong(20, news);
        }
        Integer hots = entity.getHots();
        if (hots != null) {
            stmt.bindLong(21, hots);
        }
        Integer fines = entity.getFines();
        if (fines != null) {
            stmt.bindLong(22, fines);
        }
        String thumbile = entity.getThumbile();
        if (thumbile != null) {
            stmt.bindString(23, thumbile);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(24, md5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PPTCourseDownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getTaskId());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
        Float totalBytes = entity.getTotalBytes();
        if (totalBytes != null) {
            stmt.bindDouble(6, totalBytes);
        }
        Float currentBytes = entity.getCurrentBytes();
        if (currentBytes != null) {
            stmt.bindDouble(7, currentBytes);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
        Long updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindLong(9, updateUserId);
        }
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(10, errorMsg);
        }
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(11, flag);
        }
        Integer scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(12, scan);
        }
        Integer networkType = entity.getNetworkType();
        if (networkType != null) {
            stmt.bindLong(13, networkType);
        }
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(14, downloadId);
        }
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(15, etag);
        }
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(16, metaType);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(17, createTime);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
        Integer pptThumbileCount = entity.getPptThumbileCount();
        if (pptThumbileCount != null) {
            stmt.bindLong(19, pptThumbileCount);
        }
        Integer news = entity.getNews();
        if (news != null) {
            stmt.bindLong(20, news);
        }
        Integer hots = entity.getHots();
        if (hots != null) {
            stmt.bindLong(21, hots);
        }
        Integer fines = entity.getFines();
        if (fines != null) {
            stmt.bindLong(22, fines);
        }
        String thumbile = entity.getThumbile();
        if (thumbile != null) {
            stmt.bindString(23, thumbile);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(24, md5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PPTCourseDownloadInfo readEntity(Cursor cursor, int offset) {
        PPTCourseDownloadInfo entity = new PPTCourseDownloadInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PPTCourseDownloadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTotalBytes(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setCurrentBytes(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateUserId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setErrorMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setScan(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setNetworkType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDownloadId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setEtag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMetaType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPptThumbileCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setNews(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setHots(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setFines(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setThumbile(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMd5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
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
