package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps LinkInfo rows in the LINK_INFO table, keyed by the Long id in the _id column.
 */
public class LinkInfoDao extends AbstractDao<LinkInfo, Long> {

    public static final String TABLENAME = "LINK_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PcName = new Property(1, String.class, "pcName", false, "PC_NAME");
        public final static Property PrivateIp = new Property(2, String.class, "privateIp", false, "PRIVATE_IP");
        public final static Property PublicIp = new Property(3, String.class, "publicIp", false, "PUBLIC_IP");
        public final static Property Mac = new Property(4, String.class, "mac", false, "MAC");
        public final static Property PcId = new Property(5, Integer.class, "pcId", false, "PC_ID");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property PcRemark = new Property(7, String.class, "pcRemark", false, "PC_REMARK");
        public final static Property Ext = new Property(8, String.class, "ext", false, "EXT");
        public final static Property ConnectTimes = new Property(9, Integer.class, "connectTimes", false, "CONNECT_TIMES");
        public final static Property IsVisible = new Property(10, Boolean.class, "isVisible", false, "IS_VISIBLE");
    }

    public LinkInfoDao(DaoConfig config) {
        super(config);
    }

    public LinkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LINK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PC_NAME\" TEXT," +
                "\"PRIVATE_IP\" TEXT," +
                "\"PUBLIC_IP\" TEXT," +
                "\"MAC\" TEXT," +
                "\"PC_ID\" INTEGER," +
                "\"TIME\" INTEGER," +
                "\"PC_REMARK\" TEXT," +
                "\"EXT\" TEXT," +
                "\"CONNECT_TIMES\" INTEGER," +
                "\"IS_VISIBLE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pcName = entity.getPcName();
        if (pcName != null) {
            stmt.bindString(2, pcName);
        }
        String privateIp = entity.getPrivateIp();
        if (privateIp != null) {
            stmt.bindString(3, privateIp);
        }
        String publicIp = entity.getPublicIp();
        if (publicIp != null) {
            stmt.bindString(4, publicIp);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }
        Integer pcId = entity.getPcId();
        if (pcId != null) {
            stmt.bindLong(6, pcId);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
        String pcRemark = entity.getPcRemark();
        if (pcRemark != null) {
            stmt.bindString(8, pcRemark);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(9, ext);
        }
        Integer connectTimes = entity.getConnectTimes();
        if (connectTimes != null) {
            stmt.bindLong(10, connectTimes);
        }
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            stmt.bindLong(11, isVisible ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pcName = entity.getPcName();
        if (pcName != null) {
            stmt.bindString(2, pcName);
        }
        String privateIp = entity.getPrivateIp();
        if (privateIp != null) {
            stmt.bindString(3, privateIp);
        }
        String publicIp = entity.getPublicIp();
        if (publicIp != null) {
            stmt.bindString(4, publicIp);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }
        Integer pcId = entity.getPcId();
        if (pcId != null) {
            stmt.bindLong(6, pcId);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
        String pcRemark = entity.getPcRemark();
        if (pcRemark != null) {
            stmt.bindString(8, pcRemark);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(9, ext);
        }
        Integer connectTimes = entity.getConnectTimes();
        if (connectTimes != null) {
            stmt.bindLong(10, connectTimes);
        }
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            stmt.bindLong(11, isVisible ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LinkInfo readEntity(Cursor cursor, int offset) {
        LinkInfo entity = new LinkInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LinkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPcName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrivateIp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublicIp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPcId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPcRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConnectTimes(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsVisible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LinkInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LinkInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LinkInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
