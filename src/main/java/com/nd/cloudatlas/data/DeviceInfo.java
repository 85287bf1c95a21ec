/*
 * Holds one device-description record (model, screen size, OS version, brand, manufacturer,
 * channel id and the time from which the record applies) and converts it to and from a JSONObject
 * for CollectedData's device list. createFromJSONObject fills the receiving instance in place.
 * That matches how CollectedData builds elements: it creates a no-arg instance first and then
 * calls this method. Equality and hashing cover only model, screen size, OS version, brand and
 * manufacturer.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 设备信息.
 * <p/>
 * [model]: 设备型号 [screenHeight]: 屏幕高度 [screenWidth]: 屏幕宽度 [systemVersion]: OS版本号 [validSince]: 本条记录生效期 [brand]: 品牌 [manufacturer]: 制造商
 * [channelId]: 渠道号
 */
public class DeviceInfo implements JsonAble {
    /**
     * JSON keys shared by transformToJSONObject and createFromJSONObject; if they stop matching,
     * values silently read back as null or 0.
     */
    private static final String KEY_MODEL = "model";
    private static final String KEY_SCREENHEIGHT = "screenHeight";
    private static final String KEY_SCREENWIDTH = "screenWidth";
    private static final String KEY_SYSTEMVERSION = "systemVersion";
    private static final String KEY_VALIDSINCE = "validSince";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_MANUFACTURER = "manufacturer";
    private static final String KEY_CHANNEL_ID = "channelId";

    private String model;
    private int screenHeight;
    private int screenWidth;
    private String systemVersion;
    private long validSince;
    private String brand;
    private String manufacturer;
    /**
     * Serialized and restored like the other fields, but not compared by equals or hashCode.
     */
    private String channelId;

    public DeviceInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public long getValidSince() {
        return validSince;
    }

    public void setValidSince(long validSince) {
        this.validSince = validSince;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Fills this instance from jo and returns it, or returns null without changing anything when
     * jo is null. Absent string keys give null and absent numeric keys give 0, so a record written
     * with a null model reads back with a null model.
     */
    @Override
    public DeviceInfo createFromJSONObject(JSONObject jo) {
        DeviceInfo obj = null;
        if (jo != null) {
            obj = this;
            obj.model = jo.optString(KEY_MODEL, null);
            obj.screenHeight = jo.optInt(KEY_SCREENHEIGHT);
            obj.screenWidth = jo.optInt(KEY_SCREENWIDTH);
            obj.systemVersion = jo.optString(KEY_SYSTEMVERSION, null);
            obj.validSince = jo.optLong(KEY_VALIDSINCE);
            obj.brand = jo.optString(KEY_BRAND, null);
            obj.manufacturer = jo.optString(KEY_MANUFACTURER, null);
            obj.channelId = jo.optString(KEY_CHANNEL_ID, null);
        }
        return obj;
    }

    /**
     * Builds a fresh JSONObject. putOpt skips null values, so null strings become absent keys,
     * while the int and long fields are always written, even when they are 0. Returns null if
     * building throws JSONException, and CollectedData then drops this record from its array.
     */
    @Override
    public JSONObject transformToJSONObject() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.putOpt(KEY_MODEL, model);
            object.putOpt(KEY_SCREENHEIGHT, screenHeight);
            object.putOpt(KEY_SCREENWIDTH, screenWidth);
            object.putOpt(KEY_SYSTEMVERSION, systemVersion);
            object.putOpt(KEY_VALIDSINCE, validSince);
            object.putOpt(KEY_BRAND, brand);
            object.putOpt(KEY_MANUFACTURER, manufacturer);
            object.putOpt(KEY_CHANNEL_ID, channelId);
        } catch (JSONException e) {
            LogProxy.e("Encode DeviceInfo failed", e);
            object = null;
        }
        return object;
    }

    /**
     * Two records are equal when model, OS version, brand, manufacturer and both screen sizes
     * match, so two readings of the same device taken at different validSince times compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DeviceInfo that = (DeviceInfo) o;

        return !(model != null ? !model.equals(that.model) : that.model != null)
                && !(systemVersion != null ? !systemVersion.equals(that.systemVersion) : that.systemVersion != null)
                && !(brand != null ? !brand.equals(that.brand) : that.brand != null)
                && !(manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null)
                && screenHeight == that.screenHeight
                && !(screenWidth != that.screenWidth);

    }

    /**
     * Starts from 0 and folds in the same six fields that equals compares, so equal records always
     * hash alike.
     */
    @Override
    public int hashCode() {
        // validSince is left out here, as equals does not compare it.
        int result = 0;
        result = 31 * result + screenHeight;
        result = 31 * result + screenWidth;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (systemVersion != null ? systemVersion.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        return result;
    }

    /**
     * Debug text that lists every field, including those that equals ignores.
     */
    @Override public String toString() {
        return "DeviceInfo{" +
                "model='" + model + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", screenWidth=" + screenWidth +
                ", systemVersion='" + systemVersion + '\'' +
                ", validSince='" + validSince + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
