/*
 * Holds one account record for Gson: annotated fields take snake_case JSON keys, while exp, level,
 * bizid and subscribers use their field names as keys. Every value sits in a private field behind
 * a plain getter and setter with no checks or derived values. Because exp, level and the
 * experience thresholds are stored independently, nothing keeps them consistent. When Gson fills
 * the record, a key missing from the response leaves its field at zero, null or 0.0f.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class AccountItemBean {

    /**用户当前经验*/
    private int exp;
    /**用户当前等级*/
    private int level;
    /**
     * Read from level_exp and kept separate from nextLevelExp; an absent key leaves it at 0.
     */
    @SerializedName("level_exp")
    private int levelExp;
    /**等级称号男性*/
    @SerializedName("level_name")
    private String levelName;
    /**等级称号女性*/
    @SerializedName("level_female_name")
    private String levelFemaleName;
    /**下一等级所需经验*/
    @SerializedName("next_level_exp")
    private int nextLevelExp;
    /**更新时间*/
    @SerializedName("update_time")
    private String updateTime;
    /**最后一次转移时间*/
    @SerializedName("last_transfer_time")
    private String lastTransferTime;
    /**升级加速倍数*/
    @SerializedName("accelerate_rate")
    private float accelerateRate;
    /**请求时参数*/
    private String bizid;
    /**请求时参数*/
    private String[] subscribers;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the constructor leaves every
     * field at its default.
     */
    public AccountItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelExp() {
        return levelExp;
    }

    public void setLevelExp(int levelExp) {
        this.levelExp = levelExp;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelFemaleName() {
        return levelFemaleName;
    }

    public void setLevelFemaleName(String levelFemaleName) {
        this.levelFemaleName = levelFemaleName;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastTransferTime() {
        return lastTransferTime;
    }

    public void setLastTransferTime(String lastTransferTime) {
        this.lastTransferTime = lastTransferTime;
    }

    public float getAccelerateRate() {
        return accelerateRate;
    }

    public void setAccelerateRate(float accelerateRate) {
        this.accelerateRate = accelerateRate;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in this bean.
     */
    public String[] getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(String[] subscribers) {
        this.subscribers = subscribers;
    }
}
