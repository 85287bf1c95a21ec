package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;


/**
 * The phone user's profile fields added to collected events.
 */
public class UserData extends ObjectToMap {
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "account_type")
    private int accountType;
    @JSONField(name = "account_origin")
    private String accountOrigin;
    @JSONField(name = "gender")
    private String gender;
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "grade")
    private String grade;
    @JSONField(name = "identity_card")
    private String identityCard;
    @JSONField(name = "itic_id")
    private String iticId;
    @JSONField(name = "school")
    private String school;
    @JSONField(name = "school_type")
    private String schoolType;
    @JSONField(name = "stage")
    private String stage;
    @JSONField(name = "subject")
    private String subject;
    @JSONField(name = "user_class")
    private String userClass;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountOrigin() {
        return accountOrigin;
    }

    public void setAccountOrigin(String accountOrigin) {
        this.accountOrigin = accountOrigin;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getIticId() {
        return iticId;
    }

    public void setIticId(String iticId) {
        this.iticId = iticId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserClass() {
        return userClass;
    }

    public void setUserClass(String userClass) {
        this.userClass = userClass;
    }
}
