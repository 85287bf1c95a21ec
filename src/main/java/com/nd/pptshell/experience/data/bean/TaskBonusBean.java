/*
 * Describes one bonus for Gson: a code, an icon string and a list of reward items, each under its
 * snake_case key. Fields are stored as received and exposed through plain accessors.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TaskBonusBean {

    /**奖励CODE*/
    @SerializedName("bonus_code")
    private String bonusCode;
    /**奖励图标*/
    @SerializedName("icon")
    private String icon;
    /**奖项列表*/
    @SerializedName("reward_items")
    private List<TaskRewardItemBean> rewardItems;

    public TaskBonusBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBonusCode() {
        return bonusCode;
    }

    public void setBonusCode(String bonusCode) {
        this.bonusCode = bonusCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself; it stays null when reward_items is absent, so callers check
     * before iterating.
     */
    public List<TaskRewardItemBean> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(List<TaskRewardItemBean> rewardItems) {
        this.rewardItems = rewardItems;
    }
}
