/*
 * Serializable file record of path, name, size, date, permissions, CRC and TimeStamp, plus list
 * state: row type, check flag and progress.
 */
package com.nd.pptshell.bean;

import com.nd.pptshell.tools.transferppt.model.TimeStamp;

import java.io.Serializable;

public class FileInfo implements Serializable{

    /**
     * Values for type; new objects start as ITEM.
     */
    public final static int ITEM = 0;
    public final static int SECTION = 1;

    public String path;
    public String name;
    public long size;
    public long modifiedDate;
    public boolean canRead;
    public boolean canWrite;
    public boolean isDir;
    /**
     * Java serialization of a FileInfo also writes this object, so TimeStamp must be serializable
     * whenever this field is non-null.
     */
    public TimeStamp timeStamp;
    public long crc;
    public int type = ITEM;
    public boolean isCheck = false;
    public int progress = 0;

    /**
     * Other fields keep their defaults: numbers 0, flags false, type ITEM.
     */
    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public FileInfo() {
    }


    public void setType(int type) {
        this.type = type;
    }


    public void setCrc(long crc) {
        this.crc = crc;
    }


    public void setCheck(boolean isCheck){
        this.isCheck = isCheck;
    }

    public boolean getCheck(){
        return this.isCheck;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }
}
