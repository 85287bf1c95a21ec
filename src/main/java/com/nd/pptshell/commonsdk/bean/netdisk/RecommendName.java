/*
 * Holds a name-check reply. @SerializedName maps the JSON keys name_exist and recommend_name to
 * camelCase fields for Gson.
 */
package com.nd.pptshell.commonsdk.bean.netdisk;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class RecommendName implements Serializable{

    /**
     * Kept as a String, so any yes/no test is a string comparison made by the caller.
     */
    @SerializedName("name_exist")
    private String nameExist;
    @SerializedName("recommend_name")
    private String recommendName;

    public RecommendName() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getNameExist() {
        return nameExist;
    }

    public void setNameExist(String nameExist) {
        this.nameExist = nameExist;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }
}
