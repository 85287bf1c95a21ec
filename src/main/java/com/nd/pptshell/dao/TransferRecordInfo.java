/*
 * Holds one file-transfer record: task and file ids, file name, path, size, type, CRC and creation
 * time, the client involved, transfer state and time, and display flags. Boxed fields may hold
 * null, but the numeric and Boolean getters other than getId return 0, 0L or false in place of
 * null. Only getId and the String getters can hand back null. writeToParcel and the Parcel
 * constructor share a layout in which each nullable number carries a marker byte, CREATOR rebuilds
 * records from it, and clone makes a shallow field copy.
 */
package com.nd.pptshell.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * @Description 传输记录的数据库实体类
 */
public class TransferRecordInfo implements Comparable<TransferRecordInfo>, Parcelable, Cloneable {

    public TransferRecordInfo() {}

    public TransferRecordInfo(Long id) {
        this.id = id;
    }

    /**
     * Reads strictly in writeToParcel's order. Each nullable number is preceded by a marker byte,
     * where 0 means null and anything else means the value follows, so a null tFileSize comes back
     * as null, not 0.
     */
    protected TransferRecordInfo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            tTaskId = null;
        } else {
            tTaskId = in.readLong();
        }
        // readString carries null by itself, so the String fields need no marker byte.
        tFileName = in.readString();
        tFilePath = in.readString();
        if (in.readByte() == 0) {
            tFileSize = null;
        } else {
            tFileSize = in.readLong();
        }
        if (in.readByte() == 0) {
            tFileType = null;
        } else {
            tFileType = in.readInt();
        }
        if (in.readByte() == 0) {
            tFileCrc = null;
        } else {
            tFileCrc = in.readLong();
        }
        if (in.readByte() == 0) {
            tFileCreateTime = null;
        } else {
            tFileCreateTime = in.readLong();
        }
        if (in.readByte() == 0) {
            tClientId = null;
        } else {
            tClientId = in.readInt();
        }
        tClientname = in.readString();
        if (in.readByte() == 0) {
            tClientType = null;
        } else {
            tClientType = in.readInt();
        }
        if (in.readByte() == 0) {
            tTransferState = null;
        } else {
            tTransferState = in.readInt();
        }
        if (in.readByte() == 0) {
            tTransferDatetime = null;
        } else {
            tTransferDatetime = in.readLong();
        }
        // Each flag is one byte: 0 gives false, 1 gives true, and any other byte also gives false.
        // Because writeToParcel writes null as 0, a null flag comes back as false, not null.
        byte tmpTIsShowDatetime = in.readByte();
        tIsShowDatetime = tmpTIsShowDatetime == 0 ? false : tmpTIsShowDatetime == 1;
        byte tmpTIsDirect = in.readByte();
        tIsDirect = tmpTIsDirect == 0 ? false : tmpTIsDirect == 1;
    }

    /**
     * Takes every stored field in order, including tDentryId; mediaDuration and isCheck are left
     * at null and false.
     */
    public TransferRecordInfo(Long id, Long tTaskId, String tDentryId,
            String tFileName, String tFilePath, Long tFileSize, Integer tFileType,
            Long tFileCrc, Long tFileCreateTime, Integer tClientId,
            String tClientname, Integer tClientType, Integer tTransferState,
            Long tTransferDatetime, Boolean tIsShowDatetime, Boolean tIsDirect) {
        this.id = id;
        this.tTaskId = tTaskId;
        this.tDentryId = tDentryId;
        this.tFileName = tFileName;
        this.tFilePath = tFilePath;
        this.tFileSize = tFileSize;
        this.tFileType = tFileType;
        this.tFileCrc = tFileCrc;
        this.tFileCreateTime = tFileCreateTime;
        this.tClientId = tClientId;
        this.tClientname = tClientname;
        this.tClientType = tClientType;
        this.tTransferState = tTransferState;
        this.tTransferDatetime = tTransferDatetime;
        this.tIsShowDatetime = tIsShowDatetime;
        this.tIsDirect = tIsDirect;
    }

    /**
     * @Description (_id)
     */
    private Long id;

    /**
     * @Description 任务id
     */
    private Long tTaskId;

    /**
     * @Description 文件id
     */
    private String tDentryId;

    /**
     * @Description 文件名字
     */
    private String tFileName;

    /**
     * @Description 传输路径
     */
    private String tFilePath;

    /**
     * @Description 文件大小
     */
    private Long tFileSize;

    /**
     * @Description 文件类型
     */
    private Integer tFileType;

    private Long tFileCrc;

    private Long tFileCreateTime;

    private Integer tClientId;

    private String tClientname;

    /**
     * @Description 客户端类型
     */
    private Integer tClientType;

    /**
     * @Description 传输状态
     * <p/>如：文件传输准备中\文件传输中\文件传输完成\文件传输失败\文件传输被取消\文件被限制下载等等。
     */
    private Integer tTransferState;

    /**
     *  @Description 文件传输时间
     */
    private Long tTransferDatetime;

    /**
     *  @Description 是否显示传输时间
     */
    private Boolean tIsShowDatetime;

    /**
     *  @Description 是否直接打开文件(直接打开true, 需要下载然后打开false)
     */
    private Boolean tIsDirect;

    /**
     * @Description 媒体文件时长
     */
    private String mediaDuration;

    private boolean isCheck;//添加标志是否被选中

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public Long getTTaskId() {
        // Reports null as 0L, so callers can't tell an unset task id from a real 0, while the
        // field itself still holds null and is parcelled as null.
        return tTaskId != null ? tTaskId : 0L;
    }
    public void setTTaskId(Long tTaskId) {
        this.tTaskId = tTaskId;
    }

    public String getTDentryId() {
        return tDentryId;
    }
    public void setTDentryId(String tDentryId) {
        this.tDentryId = tDentryId;
    }

    public String getTFileName() {
        return this.tFileName;
    }
    public void setTFileName(String tFileName) {
        this.tFileName = tFileName;
    }

    public String getTFilePath() {
        return tFilePath;
    }
    public void setTFilePath(String tFilePath) {
        this.tFilePath = tFilePath;
    }

    public Long getTFileSize() {
        return tFileSize != null ? tFileSize : 0L;
    }
    public void setTFileSize(Long tFileSize) {
        this.tFileSize = tFileSize;
    }

    public Integer getTFileType() {
        // Follows the same null-to-zero rule as the other numeric getters: a record built with
        // tFileType null reports 0.
        return tFileType != null ? tFileType : 0;
    }
    public void setTFileType(Integer tFileType) {
        this.tFileType = tFileType;
    }

    public Long getTFileCrc() {
        return tFileCrc != null ? tFileCrc : 0L;
    }
    public void setTFileCrc(Long tFileCrc) {
        this.tFileCrc = tFileCrc;
    }

    public Long getTFileCreateTime() {
        return tFileCreateTime != null ? tFileCreateTime : 0L;
    }
    public void setTFileCreateTime(Long tFileCreateTime) {
        this.tFileCreateTime = tFileCreateTime;
    }

    public Integer getTClientId() {
        return tClientId != null ? tClientId : 0;
    }
    public void setTClientId(Integer tClientId) {
        this.tClientId = tClientId;
    }

    public String getTClientname() {
        return tClientname;
    }
    public void setTClientname(String tClientname) {
        this.tClientname = tClientname;
    }

    public Integer getTClientType() {
        return tClientType != null ? tClientType : 0;
    }
    public void setTClientType(Integer tClientType) {
        this.tClientType = tClientType;
    }

    public Integer getTTransferState() {
        return tTransferState != null ? tTransferState : 0;
    }
    public void setTTransferState(Integer tTransferState) {
        this.tTransferState = tTransferState;
    }

    public Long getTTransferDatetime() {
        return tTransferDatetime != null ? tTransferDatetime : 0L;
    }
    public void setTTransferDatetime(Long tTransferDatetime) {
        this.tTransferDatetime = tTransferDatetime;
    }

    public Boolean getTIsShowDatetime() {
        // Reads null as false, while the field keeps null until a setter assigns a value.
        return tIsShowDatetime != null ? tIsShowDatetime : false;
    }
    public void setTIsShowDatetime(Boolean tIsShowDatetime) {
        this.tIsShowDatetime = tIsShowDatetime;
    }

    public Boolean getTIsDirect() {
        return tIsDirect != null ? tIsDirect : false;
    }
    public void setTIsDirect(Boolean tIsDirect) {
        this.tIsDirect = tIsDirect;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    /**
     * Selection state starts false and changes only through setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int compareTo(@NonNull TransferRecordInfo o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout and must match the Parcel constructor field for
        // field: id, tTaskId, then the two strings, and so on.
        writeNullableLong(dest, id);
        writeNullableLong(dest, tTaskId);
        dest.writeString(tFileName);
        dest.writeString(tFilePath);
        writeNullableLong(dest, tFileSize);
        writeNullableInt(dest, tFileType);
        writeNullableLong(dest, tFileCrc);
        writeNullableLong(dest, tFileCreateTime);
        writeNullableInt(dest, tClientId);
        dest.writeString(tClientname);
        writeNullableInt(dest, tClientType);
        writeNullableInt(dest, tTransferState);
        writeNullableLong(dest, tTransferDatetime);
        // Null and false both become byte 0, so either one arrives as false on the reading side.
        dest.writeByte((byte) (tIsShowDatetime != null && tIsShowDatetime ? 1 : 0));
        dest.writeByte((byte) (tIsDirect != null && tIsDirect ? 1 : 0));
    }

    private static void writeNullableLong(Parcel dest, Long value) {
        // Writes 1 followed by the long when a value exists, or only 0 for null, which is the
        // marker the Parcel constructor checks before reading.
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeLong(value);
        }
    }

    private static void writeNullableInt(Parcel dest, Integer value) {
        // Uses the same marker scheme for Integer fields, followed by writeInt only when a value
        // is present.
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeInt(value);
        }
    }

    @Override
    public Object clone() {
        TransferRecordInfo recordInfo = null;
        try {
            // Object.clone copies each field reference, so the copy shares the same boxed numbers
            // and Strings. These are immutable, so later setter calls on either object don't
            // affect the other. Because the class implements Cloneable, this call does not throw
            // CloneNotSupportedException.
            recordInfo = (TransferRecordInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return recordInfo;
    }

    public static final Parcelable.Creator<TransferRecordInfo> CREATOR = new Parcelable.Creator<TransferRecordInfo>() {

        @Override
        public TransferRecordInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads fields in writeToParcel's order.
            return new TransferRecordInfo(source);
        }

        @Override
        public TransferRecordInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // requires.
            return new TransferRecordInfo[size];
        }
    };
}
