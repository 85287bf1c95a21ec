/*
 * Maps Picturebean objects to rows of the PICTUREBEAN SQLite table through greenDAO's AbstractDao,
 * keyed by the Long id in the _id column. createTable and dropTable manage the schema. bindValues
 * turns an entity into statement parameters, and readKey and readEntity turn cursor rows back into
 * entities. The column order in Properties, the CREATE TABLE text, the bind indexes and the cursor
 * offsets must all agree, because each step addresses columns by position. After an insert, the
 * new row id is written back into the entity.
 */
package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PicturebeanDao extends AbstractDao<Picturebean, Long> {

    public static final String TABLENAME = "PICTUREBEAN";

    /**
     * Properties of entity Picturebean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order of createTable, and the true flag marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property Up_id = new Property(2, String.class, "up_id", false, "UP_ID");
        public final static Property Up_path = new Property(3, String.class, "up_path", false, "UP_PATH");
        public final static Property Up_name = new Property(4, String.class, "up_name", false, "UP_NAME");
        public final static Property IsUploaded = new Property(5, boolean.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property Up_uploadDate = new Property(6, Long.class, "up_uploadDate", false, "UP_UPLOAD_DATE");
    }


    public PicturebeanDao(DaoConfig config) {
        super(config);
    }

    public PicturebeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INDEX is quoted because it is an SQL keyword. The int and boolean fields get NOT NULL
        // columns since they can never be null, while the Long and String fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTUREBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"UP_ID\" TEXT," + // 2: up_id
                "\"UP_PATH\" TEXT," + // 3: up_path
                "\"UP_NAME\" TEXT," + // 4: up_name
                "\"IS_UPLOADED\" INTEGER NOT NULL ," + // 5: isUploaded
                "\"UP_UPLOAD_DATE\" INTEGER);"); // 6: up_uploadDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTUREBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Picturebean entity) {
        // Null fields are skipped below, so clearing first makes each skipped slot bind NULL
        // instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the property ordinal. An unbound id is NULL,
            // which makes SQLite assign a new row id for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String up_id = entity.getUp_id();
        if (up_id != null) {
            stmt.bindString(3, up_id);
        }

        String up_path = entity.getUp_path();
        if (up_path != null) {
            stmt.bindString(4, up_path);
        }

        String up_name = entity.getUp_name();
        if (up_name != null) {
            stmt.bindString(5, up_name);
        }
        // Stores the boolean as 1 for true and 0 for false, matching the non-zero test used when
        // reading.
        stmt.bindLong(6, entity.getIsUploaded() ? 1L : 0L);

        Long up_uploadDate = entity.getUp_uploadDate();
        if (up_uploadDate != null) {
            stmt.bindLong(7, up_uploadDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Picturebean entity) {
        // Performs the same binding as the DatabaseStatement overload, but for the platform
        // SQLiteStatement type, so the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String up_id = entity.getUp_id();
        if (up_id != null) {
            stmt.bindString(3, up_id);
        }

        String up_path = entity.getUp_path();
        if (up_path != null) {
            stmt.bindString(4, up_path);
        }

        String up_name = entity.getUp_name();
        if (up_name != null) {
            stmt.bindString(5, up_name);
        }
        stmt.bindLong(6, entity.getIsUploaded() ? 1L : 0L);

        Long up_uploadDate = entity.getUp_uploadDate();
        if (up_uploadDate != null) {
            stmt.bindLong(7, up_uploadDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Picturebean readEntity(Cursor cursor, int offset) {
        // Cursor columns count from 0 at offset, one below the bind positions. isUploaded is read
        // as a short, and any non-zero value means true: a stored 1 gives true and 0 gives false.
        Picturebean entity = new Picturebean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // index
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // up_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // up_path
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // up_name
                cursor.getShort(offset + 5) != 0, // isUploaded
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // up_uploadDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Picturebean entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // readEntity that builds a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setUp_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUp_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUp_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsUploaded(cursor.getShort(offset + 5) != 0);
        entity.setUp_uploadDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Picturebean entity, long rowId) {
        // Copies SQLite's generated rowId into the entity, so later updates and deletes can find
        // the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Picturebean entity) {
        // Returns null for a null entity, whereas hasKey below calls getId directly and therefore
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Picturebean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the AbstractDao base that entities of this table may be updated after they are
        // loaded.
        return true;
    }

}
