/*
 * Holds one advert list entry, with a constructor taking every field, an empty constructor, and a
 * getter and setter per field. DaoSession registers it with AdvertListInfoDao under this class.
 * toString writes out all fields for logging.
 */
package com.nd.pptshell.dao;

import com.nd.sdp.imapp.fix.Hack;

/**
 * desc: 广告列表 实体类
 */

public class AdvertListInfo {
    /**
     * Boxed, so it can be null, and the empty constructor leaves it null. The int fields instead
     * default to 0.
     */
    private Long id;
    private String name;
    private String locale;
    /**
     * This field and the other int flags are stored as given; nothing here limits their values.
     */
    private int is_default;
    private int width;
    private int height;
    private int close_flag;
    /**
     * Kept as a raw String; this class never parses or compares it.
     */
    private String cached_deadline;
    private int time_interval;
    private String dentry_id;
    private String cmp;
    private String url;
    private String description; //描述
    /**
     * A plain int; nothing in this class sorts or filters by it.
     */
    private int weight; //显示权重
    private String addition; //额外字段

    /**
     * Copies each argument into the field of the same name, in order, with no checks, so nulls are
     * stored as passed.
     */
    public AdvertListInfo(Long id, String name, String locale, int is_default, int width, int height, int close_flag, String cached_deadline, int time_interval, String dentry_id, String cmp, String url, String description, int weight, String addition) {
        this.id = id;
        this.name = name;
        this.locale = locale;
        this.is_default = is_default;
        this.width = width;
        this.height = height;
        this.close_flag = close_flag;
        this.cached_deadline = cached_deadline;
        this.time_interval = time_interval;
        this.dentry_id = dentry_id;
        this.cmp = cmp;
        this.url = url;
        this.description = description;
        this.weight = weight;
        this.addition = addition;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Leaves object fields null and int fields 0 for the setters to fill.
     */
    public AdvertListInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Accessor names copy the underscored field names, so getIs_default pairs with is_default.
     */
    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getClose_flag() {
        return close_flag;
    }

    public void setClose_flag(int close_flag) {
        this.close_flag = close_flag;
    }

    public String getCached_deadline() {
        return cached_deadline;
    }

    public void setCached_deadline(String cached_deadline) {
        this.cached_deadline = cached_deadline;
    }

    public int getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null'. The output ends
        // with '\n', so several entries joined together print one per line, for example
        // AdvertListInfo{id=3, name='a', ...} followed by a newline.
        return "AdvertListInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", locale='" + locale + '\'' +
                ", is_default=" + is_default +
                ", width=" + width +
                ", height=" + height +
                ", close_flag=" + close_flag +
                ", cached_deadline='" + cached_deadline + '\'' +
                ", time_interval=" + time_interval +
                ", dentry_id='" + dentry_id + '\'' +
                ", cmp='" + cmp + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", weight=" + weight +
                ", addition='" + addition + '\'' +
                '}'+'\n';
    }
}
