/*
 * Holds one downloaded or scanned course file as a plain data record: local path, byte counts,
 * status codes, user and download ids, server metadata such as etag, md5 and metaType, and
 * timestamps kept as strings. The long constructor fills the persisted fields in one call, while
 * url, taskId, isDir and isCheck sit outside it and are set only through their setters. No method
 * checks or converts a value, so each getter returns exactly what was last stored, including null
 * for any boxed field never set.
 */
package com.nd.pptshell.dao;

import android.support.annotation.NonNull;

/**
 * @Description 扫描下载文件的数据库实体类
 */
public class PPTCourseDownloadInfo implements  Comparable<PPTCourseDownloadInfo>{

    /**
     * Leaves every field at its Java default: boxed fields null, taskId 0, and isDir and isCheck
     * false.
     */
    public PPTCourseDownloadInfo(){}

    /**
     * Sets only the id, so every other field stays null, 0 or false until a setter fills it.
     */
    public PPTCourseDownloadInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments must follow this fixed order, with id first and md5 last. Several neighbours share
     * a type, such as flag, scan and networkType (all Integer) or userId and updateUserId (both
     * Long), so a swapped pair still compiles but lands in the wrong fields.
     */
    public PPTCourseDownloadInfo(Long id, String path, Integer status, Float totalBytes,
                                 Float currentBytes, Long userId, Long updateUserId, String errorMsg, Integer flag,
                                 Integer scan, Integer networkType, Long downloadId, String etag, String metaType,
                                 String createTime, String updateTime, Integer pptThumbileCount, Integer news, Integer hots,
                                 Integer fines, String thumbile, String md5) {
        this.id = id;
        this.path = path;
        this.status = status;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.userId = userId;
        this.updateUserId = updateUserId;
        this.errorMsg = errorMsg;
        this.flag = flag;
        this.scan = scan;
        this.networkType = networkType;
        this.downloadId = downloadId;
        this.etag = etag;
        this.metaType = metaType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.pptThumbileCount = pptThumbileCount;
        this.news = news;
        this.hots = hots;
        this.fines = fines;
        this.thumbile = thumbile;
        this.md5 = md5;
    }

    /**
     *  @Description 下载url
     */
    private String url;

    /**
     *  @Description 任务id
     */
    private int taskId;

    /**
     * Boxed Long, so null means no id has been assigned yet.
     */
    private Long id;

    private String path;// 文件本地路径。

    private Integer status;

    /**
     * Kept as Float, so whole-byte counts are exact only up to 16,777,216 (2^24), and larger
     * totals round to the nearest representable float.
     */
    private Float totalBytes;

    /**
     * Nothing in this class keeps currentBytes at or below totalBytes; the two are stored
     * independently.
     */
    private Float currentBytes;

    private Long userId;

    private Long updateUserId;

    private String errorMsg;

    private Integer flag;

    private Integer scan;

    private Integer networkType;

    private Long downloadId;

    private String etag;

    private String metaType;// 文件的metaType

    private String createTime;// 文件创建时间。

    private String updateTime;// 文件更新时间。

    private Integer pptThumbileCount;

    private Integer news;

    private Integer hots;

    private Integer fines;

    private String thumbile;

    private String md5;

    private boolean isDir;//添加一个是否文件夹的标志,为false的时候是一个文件，为true的时候是一个文件夹

    private boolean isCheck;//添加标志是否被选中

    /**
     * Null until setUrl is called, because no constructor assigns it.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns 0 unless setTaskId has run, since taskId is a primitive int outside every
     * constructor.
     */
    public int getTaskId() {
        return taskId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(Float totalBytes) {
        this.totalBytes = totalBytes;
    }

    public Float getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(Float currentBytes) {
        this.currentBytes = currentBytes;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getScan() {
        return scan;
    }

    public void setScan(Integer scan) {
        this.scan = scan;
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getPptThumbileCount() {
        return pptThumbileCount;
    }

    public void setPptThumbileCount(Integer pptThumbileCount) {
        this.pptThumbileCount = pptThumbileCount;
    }

    public Integer getNews() {
        return news;
    }

    public void setNews(Integer news) {
        this.news = news;
    }

    public Integer getHots() {
        return hots;
    }

    public void setHots(Integer hots) {
        this.hots = hots;
    }

    public Integer getFines() {
        return fines;
    }

    public void setFines(Integer fines) {
        this.fines = fines;
    }

    public String getThumbile() {
        return thumbile;
    }

    public void setThumbile(String thumbile) {
        this.thumbile = thumbile;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    @Override
    public int compareTo(@NonNull PPTCourseDownloadInfo o) {
        return 0;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Reads the isCheck selection flag, which starts false and changes only through setCheck.
     */
    public boolean getCheck() {
        return isCheck;
    }
}
