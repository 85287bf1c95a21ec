/*
 * Maps TransferRecordInfo objects to and from rows of the TRANSFER_RECORD_INFO SQLite table for
 * greenDAO's AbstractDao. The Properties ordinals, the CREATE TABLE column list, the statement
 * bind positions and the cursor reads all follow one sixteen-column order. Bind positions are one
 * higher than the ordinals because statement parameters start at 1. AbstractDao calls bindValues
 * to fill insert and update statements, readKey and readEntity to turn cursor rows back into
 * objects, and updateKeyAfterInsert to store the new row id on the entity. A null field is stored
 * as SQL NULL and read back as null, and Booleans are stored as 0 or 1 integers.
 */
package com.nd.pptshell.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TRANSFER_RECORD_INFO".
*/
public class TransferRecordInfoDao extends AbstractDao<TransferRecordInfo, Long> {

    /**
     * The same quoted name is written out again in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "TRANSFER_RECORD_INFO";

    /**
     * Properties of entity TransferRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks Id as the primary key, mapped to the "_id" column. Its
         * ordinal 0 is also the offset that readKey and readEntity add to the cursor position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TTaskId = new Property(1, Long.class, "tTaskId", false, "T_TASK_ID");
        public final static Property TDentryId = new Property(2, String.class, "tDentryId", false, "T_DENTRY_ID");
        public final static Property TFileName = new Property(3, String.class, "tFileName", false, "T_FILE_NAME");
        public final static Property TFilePath = new Property(4, String.class, "tFilePath", false, "T_FILE_PATH");
        public final static Property TFileSize = new Property(5, Long.class, "tFileSize", false, "T_FILE_SIZE");
        public final static Property TFileType = new Property(6, Integer.class, "tFileType", false, "T_FILE_TYPE");
        public final static Property TFileCrc = new Property(7, Long.class, "tFileCrc", false, "T_FILE_CRC");
        public final static Property TFileCreateTime = new Property(8, Long.class, "tFileCreateTime", false, "T_FILE_CREATE_TIME");
        public final static Property TClientId = new Property(9, Integer.class, "tClientId", false, "T_CLIENT_ID");
        public final static Property TClientname = new Property(10, String.class, "tClientname", false, "T_CLIENTNAME");
        public final static Property TClientType = new Property(11, Integer.class, "tClientType", false, "T_CLIENT_TYPE");
        public final static Property TTransferState = new Property(12, Integer.class, "tTransferState", false, "T_TRANSFER_STATE");
        public final static Property TTransferDatetime = new Property(13, Long.class, "tTransferDatetime", false, "T_TRANSFER_DATETIME");
        /**
         * Both Boolean properties sit in INTEGER columns: bindValues writes 1 or 0, and readEntity
         * reads any nonzero value as true.
         */
        public final static Property TIsShowDatetime = new Property(14, Boolean.class, "tIsShowDatetime", false, "T_IS_SHOW_DATETIME");
        public final static Property TIsDirect = new Property(15, Boolean.class, "tIsDirect", false, "T_IS_DIRECT");

        public Properties() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public TransferRecordInfoDao(DaoConfig config) {
        super(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Passes the session to AbstractDao along with the table config.
     */
    public TransferRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) builds "CREATE TABLE IF NOT EXISTS
        // \"TRANSFER_RECORD_INFO\" (...", so calling it again on an existing database does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column stands for the rowid, so inserting NULL for _id
        // makes SQLite assign the next key. No other column has a constraint, so every field may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_RECORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"T_TASK_ID\" INTEGER," + // 1: tTaskId
                "\"T_DENTRY_ID\" TEXT," + // 2: tDentryId
                "\"T_FILE_NAME\" TEXT," + // 3: tFileName
                "\"T_FILE_PATH\" TEXT," + // 4: tFilePath
                "\"T_FILE_SIZE\" INTEGER," + // 5: tFileSize
                "\"T_FILE_TYPE\" INTEGER," + // 6: tFileType
                "\"T_FILE_CRC\" INTEGER," + // 7: tFileCrc
                "\"T_FILE_CREATE_TIME\" INTEGER," + // 8: tFileCreateTime
                "\"T_CLIENT_ID\" INTEGER," + // 9: tClientId
                "\"T_CLIENTNAME\" TEXT," + // 10: tClientname
                "\"T_CLIENT_TYPE\" INTEGER," + // 11: tClientType
                "\"T_TRANSFER_STATE\" INTEGER," + // 12: tTransferState
                "\"T_TRANSFER_DATETIME\" INTEGER," + // 13: tTransferDatetime
                "\"T_IS_SHOW_DATETIME\" INTEGER," + // 14: tIsShowDatetime
                "\"T_IS_DIRECT\" INTEGER);"); // 15: tIsDirect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is plain DROP TABLE "TRANSFER_RECORD_INFO", which
        // makes SQLite report an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferRecordInfo entity) {
        // The compiled statement can be reused across entities, and a null field skips its bind
        // below. Without clearing, a value bound for the previous entity would stay in that slot
        // instead of becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the insert writes NULL and SQLite generates the key, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tTaskId = entity.getTTaskId();
        if (tTaskId != null) {
            stmt.bindLong(2, tTaskId);
        }
 
        String tDentryId = entity.getTDentryId();
        if (tDentryId != null) {
            stmt.bindString(3, tDentryId);
        }
 
        String tFileName = entity.getTFileName();
        if (tFileName != null) {
            stmt.bindString(4, tFileName);
        }
 
        String tFilePath = entity.getTFilePath();
        if (tFilePath != null) {
            stmt.bindString(5, tFilePath);
        }
 
        Long tFileSize = entity.getTFileSize();
        if (tFileSize != null) {
            stmt.bindLong(6, tFileSize);
        }
 
        // Integer fields are widened to long because the statement binds whole numbers only
        // through bindLong.
        Integer tFileType = entity.getTFileType();
        if (tFileType != null) {
            stmt.bindLong(7, tFileType);
        }
 
        Long tFileCrc = entity.getTFileCrc();
        if (tFileCrc != null) {
            stmt.bindLong(8, tFileCrc);
        }
 
        Long tFileCreateTime = entity.getTFileCreateTime();
        if (tFileCreateTime != null) {
            stmt.bindLong(9, tFileCreateTime);
        }
 
        Integer tClientId = entity.getTClientId();
        if (tClientId != null) {
            stmt.bindLong(10, tClientId);
        }
 
        String tClientname = entity.getTClientname();
        if (tClientname != null) {
            stmt.bindString(11, tClientname);
        }
 
        Integer tClientType = entity.getTClientType();
        if (tClientType != null) {
            stmt.bindLong(12, tClientType);
        }
 
        Integer tTransferState = entity.getTTransferState();
        if (tTransferState != null) {
            stmt.bindLong(13, tTransferState);
        }
 
        Long tTransferDatetime = entity.getTTransferDatetime();
        if (tTransferDatetime != null) {
            stmt.bindLong(14, tTransferDatetime);
        }
 
        // True is bound as 1L and false as 0L, matching the getShort(...) != 0 check in
        // readEntity.
        Boolean tIsShowDatetime = entity.getTIsShowDatetime();
        if (tIsShowDatetime != null) {
            stmt.bindLong(15, tIsShowDatetime ? 1L: 0L);
        }
 
        Boolean tIsDirect = entity.getTIsDirect();
        if (tIsDirect != null) {
            stmt.bindLong(16, tIsDirect ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferRecordInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tTaskId = entity.getTTaskId();
        if (tTaskId != null) {
            stmt.bindLong(2, tTaskId);
        }
 
        String tDentryId = entity.getTDentryId();
        if (tDentryId != null) {
            stmt.bindString(3, tDentryId);
        }
 
        String tFileName = entity.getTFileName();
        if (tFileName != null) {
            stmt.bindString(4, tFileName);
        }
 
        String tFilePath = entity.getTFilePath();
        if (tFilePath != null) {
            stmt.bindString(5, tFilePath);
        }
 
        Long tFileSize = entity.getTFileSize();
        if (tFileSize != null) {
            stmt.bindLong(6, tFileSize);
        }
 
        Integer tFileType = entity.getTFileType();
        if (tFileType != null) {
            stmt.bindLong(7, tFileType);
        }
 
        Long tFileCrc = entity.getTFileCrc();
        if (tFileCrc != null) {
            stmt.bindLong(8, tFileCrc);
        }
 
        Long tFileCreateTime = entity.getTFileCreateTime();
        if (tFileCreateTime != null) {
            stmt.bindLong(9, tFileCreateTime);
        }
 
        Integer tClientId = entity.getTClientId();
        if (tClientId != null) {
            stmt.bindLong(10, tClientId);
        }
 
        String tClientname = entity.getTClientname();
        if (tClientname != null) {
            stmt.bindString(11, tClientname);
        }
 
        Integer tClientType = entity.getTClientType();
        if (tClientType != null) {
            stmt.bindLong(12, tClientType);
        }
 
        Integer tTransferState = entity.getTTransferState();
        if (tTransferState != null) {
            stmt.bindLong(13, tTransferState);
        }
 
        Long tTransferDatetime = entity.getTTransferDatetime();
        if (tTransferDatetime != null) {
            stmt.bindLong(14, tTransferDatetime);
        }
 
        Boolean tIsShowDatetime = entity.getTIsShowDatetime();
        if (tIsShowDatetime != null) {
            stmt.bindLong(15, tIsShowDatetime ? 1L: 0L);
        }
 
        Boolean tIsDirect = entity.getTIsDirect();
        if (tIsDirect != null) {
            stmt.bindLong(16, tIsDirect ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor index of this entity's first column, so the key is at offset + 0. A
        // NULL key is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransferRecordInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the TransferRecordInfo
        // constructor's parameters exactly. Each column is tested with isNull first, so SQL NULL
        // becomes a Java null instead of a primitive default such as 0.
        TransferRecordInfo entity = new TransferRecordInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tTaskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tDentryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tFileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tFilePath
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // tFileSize
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tFileType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // tFileCrc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // tFileCreateTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tClientId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tClientname
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // tClientType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // tTransferState
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // tTransferDatetime
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // tIsShowDatetime
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // tIsDirect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransferRecordInfo entity, int offset) {
        // Fills an existing entity in place instead of creating one. Every field is overwritten,
        // and a NULL column sets the field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTTaskId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTDentryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTFileSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTFileType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Column 7 is read as a long, the same width bindValues used when writing it.
        entity.setTFileCrc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTFileCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTClientId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTClientname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTClientType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTTransferState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTTransferDatetime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // A stored 1 reads as true and 0 as false. With getShort(...) != 0, any nonzero integer
        // also counts as true.
        entity.setTIsShowDatetime(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTIsDirect(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransferRecordInfo entity, long rowId) {
        // The row id from the insert becomes the entity's id. Because _id is the INTEGER PRIMARY
        // KEY, that rowid is the stored _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransferRecordInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransferRecordInfo entity) {
        // Unlike getKey there is no null check here, so a null entity throws NullPointerException.
        // An entity whose id is still null reports that it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type support update and refresh,
        // which rely on bindValues and the in-place readEntity.
        return true;
    }
    
}
