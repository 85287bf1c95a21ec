/*
 * A serializable value object for one student, holding identity, name, online state, avatar paths,
 * group, seat, sex, progress and submission time. Most string fields start as empty strings, but
 * sex and status start as null. setStudent copies every field except isDefaultHeadIcon from
 * another instance, so an existing object can be refreshed in place rather than replaced.
 */
package com.nd.pptshell.tools.answerprogress.bean;

import java.io.Serializable;

public class Student implements Serializable {

    /**
     * Fixed serialization version: changing it makes data serialized with the current value fail
     * to deserialize into this class.
     */
    private static final long serialVersionUID = -5860600040936515061L;

    private String studentId = "";

    private String studentNo = "";

    private String studentName = "";

    private boolean onlineStatus;
    /**
     * BOY and GIRL are candidate values for sex, but setSex accepts any string, including null.
     */
    public static final String BOY = "boy";
    public static final String GIRL = "girl";

    /**
     * 剩余率
     */
    private int spareRate;

    private String headIcon = "";

    private String headIconOffline = "";

    private String groupId = "";

    private String seatNumber = "";

    /**
     * The seat is kept both as text and as an int, set by separate setters, and this class does
     * not keep the two in step.
     */
    private int seatNumberValue;

    /**
     * Unlike most string fields here, sex has no initializer and stays null until set.
     */
    private String sex;

    /**
     * 最后做的页面
     */
    private int finishPage;

    private boolean isTag;

    /**
     * Stays 0 until set; this class fixes no unit for it.
     */
    private long submitTime;

    /**
     * No initializer, so status is null until set or copied.
     */
    private String status;

    /**
     * 当前的头像
     */
    private String currentHeadIcon = "";

    /**
     * setStudent does not copy this flag, so it keeps its own value when the rest of the object is
     * refreshed from another Student.
     */
    private boolean isDefaultHeadIcon;

    public Student() {
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getSpareRate() {
        return spareRate;
    }

    public void setSpareRate(int spareRate) {
        this.spareRate = spareRate;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHeadIconOffline() {
        return headIconOffline;
    }

    public void setHeadIconOffline(String headIconOffline) {
        this.headIconOffline = headIconOffline;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getSeatNumberValue() {
        return seatNumberValue;
    }

    public void setSeatNumberValue(int seatNumberValue) {
        this.seatNumberValue = seatNumberValue;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getFinishPage() {
        return finishPage;
    }

    public void setFinishPage(int finishPage) {
        this.finishPage = finishPage;
    }

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentHeadIcon() {
        return currentHeadIcon;
    }

    public void setCurrentHeadIcon(String currentHeadIcon) {
        this.currentHeadIcon = currentHeadIcon;
    }

    /**
     * Copies each field through its setter, so the argument must not be null. String fields end up
     * sharing the argument's references. isDefaultHeadIcon is left unchanged, so a caller
     * refreshing from another Student must set it separately.
     */
    public void setStudent(Student student){
        setStatus(student.getStatus());
        setStudentId(student.getStudentId());
        setFinishPage(student.getFinishPage());
        setGroupId(student.getGroupId());
        setCurrentHeadIcon(student.getCurrentHeadIcon());
        setHeadIcon(student.getHeadIcon());
        setHeadIconOffline(student.getHeadIconOffline());
        setOnlineStatus(student.isOnlineStatus());
        setSeatNumber(student.getSeatNumber());
        setSeatNumberValue(student.getSeatNumberValue());
        setSex(student.getSex());
        setSpareRate(student.getSpareRate());
        setStudentName(student.getStudentName());
        setStudentNo(student.getStudentNo());
        setSubmitTime(student.getSubmitTime());
        setTag(student.isTag());
    }

    public boolean isDefaultHeadIcon() {
        return isDefaultHeadIcon;
    }

    public void setDefaultHeadIcon(boolean defaultHeadIcon) {
        isDefaultHeadIcon = defaultHeadIcon;
    }
}
