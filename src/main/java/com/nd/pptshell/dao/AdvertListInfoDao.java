package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AdvertListInfo rows in the ADVERT_LIST_INFO table, keyed by the Long id in the _id column.
 */
public class AdvertListInfoDao extends AbstractDao<AdvertListInfo, Long> {

    public static final String TABLENAME = "ADVERT_LIST_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Locale = new Property(2, String.class, "locale", false, "LOCALE");
        public final static Property Is_default = new Property(3, int.class, "is_default", false, "IS_DEFAULT");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Close_flag = new Property(6, int.class, "close_flag", false, "CLOSE_FLAG");
        public final static Property Cached_deadline = new Property(7, String.class, "cached_deadline", false, "CACHED_DEADLINE");
        public final static Property Time_interval = new Property(8, int.class, "time_interval", false, "TIME_INTERVAL");
        public final static Property Dentry_id = new Property(9, String.class, "dentry_id", false, "DENTRY_ID");
        public final static Property Cmp = new Property(10, String.class, "cmp", false, "CMP");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property Weight = new Property(13, int.class, "weight", false, "WEIGHT");
        public final static Property Addition = new Property(14, String.class, "addition", false, "ADDITION");
    }

    public AdvertListInfoDao(DaoConfig config) {
        super(config);
    }

    public AdvertListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERT_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"LOCALE\" TEXT," +
                "\"IS_DEFAULT\" INTEGER NOT NULL," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"HEIGHT\" INTEGER NOT NULL," +
                "\"CLOSE_FLAG\" INTEGER NOT NULL," +
                "\"CACHED_DEADLINE\" TEXT," +
                "\"TIME_INTERVAL\" INTEGER NOT NULL," +
                "\"DENTRY_ID\" TEXT," +
                "\"CMP\" TEXT," +
                "\"URL\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"WEIGHT\" INTEGER NOT NULL," +
                "\"ADDITION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERT_LIST_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdvertListInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
        stmt.bindLong(4, entity.getIs_default());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getClose_flag());
        String cached_deadline = entity.getCached_deadline();
        if (cached_deadline != null) {
            stmt.bindString(8, cached_deadline);
        }
        stmt.bindLong(9, entity.getTime_interval());
        String dentry_id = entity.getDentry_id();
        if (dentry_id != null) {
            stmt.bindString(10, dentry_id);
        }
        String cmp = entity.getCmp();
        if (cmp != null) {
            stmt.bindString(11, cmp);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
        stmt.bindLong(14, entity.getWeight());
        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(15, addition);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdvertListInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
        stmt.bindLong(4, entity.getIs_default());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getClose_flag());
        String cached_deadline = entity.getCached_deadline();
        if (cached_deadline != null) {
            stmt.bindString(8, cached_deadline);
        }
        stmt.bindLong(9, entity.getTime_interval());
        String dentry_id = entity.getDentry_id();
        if (dentry_id != null) {
            stmt.bindString(10, dentry_id);
        }
        String cmp = entity.getCmp();
        if (cmp != null) {
            stmt.bindString(11, cmp);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
        stmt.bindLong(14, entity.getWeight());
        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(15, addition);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdvertListInfo readEntity(Cursor cursor, int offset) {
        AdvertListInfo entity = new AdvertListInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdvertListInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocale(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_default(cursor.getInt(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setClose_flag(cursor.getInt(offset + 6));
        entity.setCached_deadline(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime_interval(cursor.getInt(offset + 8));
        entity.setDentry_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCmp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeight(cursor.getInt(offset + 13));
        entity.setAddition(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdvertListInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdvertListInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdvertListInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
