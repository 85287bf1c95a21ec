/*
 * Holds one release's update data: version, download URL, logs per language, mode, local APK path
 * and extra options. setValue fills any declared field by name through reflection. Two instances
 * are equal when their versionCode and downloadUrl match, and the hash uses the URL alone. String
 * fields start as "" rather than null.
 */
package com.nd.pptshell.slidemenu.update;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class UpdateInfo {
    public int versionCode;
    public String versionName = "";
    public String downloadUrl = "";
    public String updateLog = "";
    public String updateEnLog = "";
    public String updateHkLog = "";
    public String updateMode = "";
    public String apkPath = "";
    public String baseFolder = "";
    public boolean isForceUrl;
    public Map<String, Object> extraInfo;

    public List<String> filterChannels;

    /**
     * Fills a field by exact name through reflection; a null or empty name does nothing, and an
     * unknown name prints a stack trace and is ignored. The value's type must suit the field, e.g.
     * an Integer for versionCode, or Field.set throws an uncaught IllegalArgumentException.
     */
    public void setValue(String name, Object value){
        if(!TextUtils.isEmpty(name)){
            Field filed = null;
            try {
                filed = this.getClass().getDeclaredField(name);
                if(filed != null){
                    filed.set(this, value);
                }
            } catch (IllegalAccessException e){
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String toString() {
        // Lists only the version, URL, logs, mode and path; baseFolder, isForceUrl, extraInfo and
        // filterChannels are left out.
        return "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", updateLog='" + updateLog + '\'' +
                ", updateEnLog='" + updateEnLog + '\'' +
                ", updateHkLog='" + updateHkLog + '\'' +
                ", updateMode='" + updateMode + '\'' +
                ", apkPath='" + apkPath + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two infos with versionCode 5 and the same downloadUrl are equal even when their logs or
        // paths differ.
        if(obj != null && obj instanceof UpdateInfo){
            UpdateInfo info = (UpdateInfo) obj;
            return this.versionCode == info.versionCode
                    && this.downloadUrl.equals(info.downloadUrl);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashing the URL alone is consistent with equals, because equal objects always share a
        // downloadUrl.
        return downloadUrl.hashCode();
    }
}
