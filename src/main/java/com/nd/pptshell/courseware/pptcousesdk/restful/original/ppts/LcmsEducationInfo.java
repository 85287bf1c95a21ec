/*
 * Carries educational metadata as parsed from JSON. Every field has an explicit @JSONField name
 * that maps a snake_case key such as end_user_type or age_range to a camelCase field, so renaming
 * a Java field does not change the wire format. Most values are kept as raw strings with no
 * parsing or validation; only interactivity and interactivityLevel are numeric.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class LcmsEducationInfo {

    //终端用户类型
    @JSONField(name = "end_user_type")
    private String endUserType;

    //语义密度
    @JSONField(name = "semantic_density")
    private String semanticDensity;

    //交互程度
    @JSONField(name = "interactivity")
    private float interactivity;

    //交互级别
    @JSONField(name = "interactivity_level")
    private float interactivityLevel;

    //适用环境
    @JSONField(name = "context")
    private String context;

    //年龄范围
    @JSONField(name = "age_range")
    private String ageRange;

    //教学难度
    @JSONField(name = "difficulty")
    private String difficulty;

    //学习时长
    @JSONField(name = "learning_time")
    private String learningTime;

    //课程描述
    @JSONField(name = "description")
    private String description;

    //全球教育信息
    @JSONField(name = "global_edu_description")
    private String globalEduDescription;

    //当前语言区域
    @JSONField (name = "language")
    private String language;

    public LcmsEducationInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Float fields default to 0.0 when the key is missing, so a real 0 cannot be told apart from
     * an absent value. A JSON number such as 3 is read as 3.0.
     */
    public float getInteractivity() {
        return interactivity;
    }

    public void setInteractivity(float interactivity) {
        this.interactivity = interactivity;
    }

    public float getInteractivityLevel() {
        return interactivityLevel;
    }

    public void setInteractivityLevel(float interactivityLevel) {
        this.interactivityLevel = interactivityLevel;
    }

    public String getEndUserType() {
        return endUserType;
    }

    public void setEndUserType(String endUserType) {
        this.endUserType = endUserType;
    }

    public String getSemanticDensity() {
        return semanticDensity;
    }

    public void setSemanticDensity(String semanticDensity) {
        this.semanticDensity = semanticDensity;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Returned exactly as sent; no bounds are parsed out of the range.
     */
    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Kept as a string, so any duration unit or format in the value is left to the caller to
     * interpret.
     */
    public String getLearningTime() {
        return learningTime;
    }

    public void setLearningTime(String learningTime) {
        this.learningTime = learningTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Separate from description; each maps to its own key.
     */
    public String getGlobalEduDescription() {
        return globalEduDescription;
    }

    public void setGlobalEduDescription(String globalEduDescription) {
        this.globalEduDescription = globalEduDescription;
    }

    /**
     * Unlike the float fields, string fields stay null when their key is absent.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
