/*
 * Describes one casting receiver device: its addresses, ID, last connection time, connection count
 * and remarks. compareTo sorts the most recently connected device first. isChecked is selection
 * state that the full constructor doesn't set.
 */
package com.nd.pptshell.dao;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 投屏设备实体
 */
public class LinkInfo implements Comparable<LinkInfo> {
    /**
     * Most fields are boxed types, so they can be null.
     */
    private Long id;
    private String pcName;    // 接收端名称
    private String privateIp;     // 内网IP地址或者域名
    private String publicIp;
    private String mac;
    private Integer pcId;     // 终端ID
    /**
     * Read by compareTo, so it must be non-null before a list of these is sorted.
     */
    private Long time;   // 最后一次建立连接的时间
    private String pcRemark;  //业务备注短语：开会用的PC、手机‘小米5’投屏
    private String ext;  //扩展字段
    private Integer connectTimes;//连接次数
    /**
     * Boxed and possibly null; its accessors are named getIsVisible and setIsVisible.
     */
    private Boolean isVisible;//是否显示
    /**
     * A primitive that starts false; its accessors are named getChecked and setChecked.
     */
    private boolean isChecked;//是否选中

    /**
     * Leaves every boxed field null and isChecked false.
     */
    public LinkInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LinkInfo(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except isChecked, which stays false.
     */
    public LinkInfo(Long id, String pcName, String privateIp, String publicIp,
                    String mac,Integer pcId, Long time,String pcRemark,String ext, Integer connectTimes,Boolean isVisible) {
        this.id = id;
        this.pcName = pcName;
        this.privateIp = privateIp;
        this.publicIp=publicIp;
        this.mac = mac;
        this.pcId=pcId;
        this.time = time;
        this.pcRemark=pcRemark;
        this.ext=ext;
        this.connectTimes = connectTimes;
        this.isVisible=isVisible;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPcName() {
        return pcName;
    }

    public void setPcName(String pcName) {
        this.pcName = pcName;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }
    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
    public Integer getPcId() {
        return pcId;
    }

    public void setPcId(Integer pcId) {
        this.pcId = pcId;
    }
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
    public String getPcRemark() {
        return pcRemark;
    }

    public void setPcRemark(String pcRemark) {
        this.pcRemark = pcRemark;
    }

    public Integer getConnectTimes() {
        return connectTimes;
    }

    public void setConnectTimes(Integer connectTimes) {
        this.connectTimes = connectTimes;
    }
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    // 按最后连接时间倒序
    @Override
    public int compareTo(LinkInfo another) {
        // The arguments are swapped to sort newest first. With this.time 200 and another's time
        // 100, Long.compare(100, 200) returns -1, so this entry sorts first. Both times are
        // unboxed, so a null time on either side throws a NullPointerException.
        return Long.compare(another.getTime(), time);
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }
    public Boolean getIsVisible() {
        return isVisible;
    }
}
