/*
 * Student record of user number and nickname; both start as empty strings, so getters return ""
 * until set, though the setters also accept null.
 */
package com.nd.pptshell.bean;

public class Student {
    /**
     * 用户工号
     */
    private String userNo = "";
    /**
     * 昵称
     */
    private String nickName = "";
    /**
     * 设置工号
     */
    public void setUserNo(String userno) {
        this.userNo = userno;
    }
    /**
     * 获取工号
     */
    public String getUserNo() {
        return this.userNo;
    }
    /**
     * 设置昵称
     */
    public void setNickName(String nickname) {
        this.nickName = nickname;
    }
    /**
     * 获取昵称
     */
    public String getNickName() {
        return this.nickName;
    }
}
