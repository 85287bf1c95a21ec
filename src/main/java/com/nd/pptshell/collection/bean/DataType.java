/*
 * Selects which extra data sections a tracked record gathers. Each constant holds an int code that
 * setValue can change for every user.
 */
package com.nd.pptshell.collection.bean;

public enum DataType {

    /**用户数据*/
    TYPE_USER(1),
    /**手机设备数据*/
    TPYE_DEVICE(2),
    /**手机网络数据*/
    TYPE_NETWORK(3),
    /**电脑用户数据*/
    TYPE_PCUSER(4),
    /**电脑设备数据*/
    TYPE_PCDEVICE(5);

    private int mValue;

    DataType(int value){
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }
}
