/*
 * Keeps extra course details (id, page count, hot flag, thumbnail path) as JSON in a
 * SharedPreferences store. DownloadController.init calls init, and download saves an entry for
 * each resolved path; getPPTInfo returns null when nothing is stored.
 */
package com.liulishuo.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 额外保存课件下载信息，以下载文件路径为键
 */
public class PPTInfoCache {
    private static SharedPreferences PPT_INFO_CACHE;

    public static void init(Context context) {
        PPT_INFO_CACHE = context.getSharedPreferences("DOWNLOAD_PPT_INFO_CACHE", Context.MODE_PRIVATE);
    }

    public static void savePPTInfo(String path, PPTInfoCacheBean pptInfoCacheBean) {
        PPT_INFO_CACHE.edit().putString(path,
                JSON.toJSONString(pptInfoCacheBean)).commit();
    }

    public static void removePPTInfo(String path){
        PPT_INFO_CACHE.edit().remove(path).commit();
    }

    public static PPTInfoCacheBean getPPTInfo(String path) {
        String s = PPT_INFO_CACHE.getString(path, null);
        return s != null ? JSONObject.parseObject(s, PPTInfoCacheBean.class) : null;
    }

    /**
     * Plain public fields with a default constructor, so the JSON library can write and rebuild
     * it.
     */
    public static class PPTInfoCacheBean {
        public String pptId;
        public int pageNum;
        public boolean isHot;
        public String thumbPath;
    }
}
