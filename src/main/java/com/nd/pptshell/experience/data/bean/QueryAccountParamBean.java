/*
 * Request body for the account query, sent with its field names as JSON keys apart from
 * level_type. With the defaults, Gson writes $offset 0 and $limit 20, plus levelType and status as
 * 0. Under Gson's default settings a null bizid is left out.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class QueryAccountParamBean {

    /**请求时用参数*/
    private int $offset;
    /**请求时用参数*/
    private int $limit = 20;
    /**请求时参数*/
    @SerializedName("level_type")
    private int levelType;
    /**请求时参数*/
    private String bizid;
    /**请求时参数：为活跃、为活跃:1 活跃：其他*/
    private int status;

    public QueryAccountParamBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int get$offset() {
        return $offset;
    }

    public void set$offset(int $offset) {
        this.$offset = $offset;
    }

    /**
     * Starts at 20 through the field initializer; a setter call is the only way to change it.
     */
    public int get$limit() {
        return $limit;
    }

    public void set$limit(int $limit) {
        this.$limit = $limit;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
