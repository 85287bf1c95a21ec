/*
 * Maps a user level record for Gson, holding every value as a string, numbers included, under its
 * snake_case key, such as biz_id for bizId. It declares no accessors, so only reflection-based
 * code such as Gson can read or set its private fields.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取用户等级数值数据
 */
public class UserLevelAccountBean {

    /**经验值*/
    @SerializedName("exp")
    private String exp;
    /**用户当前级别*/
    @SerializedName("level")
    private String level;
    /**下级升级所需经验*/
    @SerializedName("level_exp")
    private String levelExp;
    /**等级称号(男性)*/
    @SerializedName("level_name")
    private String levelName;
    /**等级称号(女性)*/
    @SerializedName("level_female_name")
    private String levelFemaleName;
    /**下一阶段等级升级所需经验*/
    @SerializedName("next_level_exp")
    private String nextLevelExp;
    /**最后一次转移时间*/
    @SerializedName("last_transfer_time")
    private String lastTransferTime;
    /**业务id*/
    @SerializedName("biz_id")
    private String bizId;

    public UserLevelAccountBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
