/*
 * Computes the app's storage directory strings from an Android Context and publishes them as
 * mutable static fields for the rest of the app. init reads the external cache, files and
 * files/log directories and derives each subfolder path by string concatenation. It then checks
 * whether shared external storage is mounted and, if so, points the PPT receive and photo paths at
 * a public PPTShell folder. Callers must run init before reading any derived field, and
 * FilePathType depends on the same order. Of the methods here, only getSystemPicturePath creates a
 * directory.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * 文件路径
 */
public class FilePathUtils {

    /**
     * 用来存储应用的各种情况数据
     * APP Private Files
     */
    public static String APP_PRIVATE_FIFLE_PATH;
    /**
     * 用来存储下载的各种资源数据方面
     * APP Private Cache
     */
    public static String APP_PRIVATE_CACHE_PATH;
    /**
     * APP的home目录，方面用户查看接收文件
     */
    public static String APP_BASE_PATH;
    /**
     * 用来存放APP日志文件方面
     * APP Private Files
     */
    public static String APP_PRIVATE_FIFLE_LOG_PATH;

    /**
     * SDCard
     */
    public static String SDCARD_PATH;
    public static boolean HAS_EXTERNAL_STORAGE;
    //自拍
    public static String SYSTEM_PICTURE_PATH = null;
    public static String TRANSFER_FILE_RECV_PATH;
    public static String APK_UPDATE_PATH;
    public static String RECORD_VIDEO_PATH;
    public static String TAKE_PHOTO_PATH;
    public static String SEARCH_HISTORY_PATH;
    public static String PPT_PAGE_THUMBNAIL_CACHE_PATH;
    public static String PPT_RECV_PATH;//从电脑端接收的ppt文件
    public static String APK_RECV_PATH;//接收到的apk
    public static String IMAGE_RECV_PATH;//接收到的图片
    public static String IMAGE_CONTENT_RECV_PATH;
    public static String SCRIPT_RECV_PATH;//接收到的脚本
    public static String SLIDE_RECV_PATH;//接收到的ppt翻译后生成的文件
    public static String HD_SLIDE_RECV_PATH;//接收到的ppt翻译后生成的高清晰文件
    public static String OTHER_RECV_PATH;//接收的其他类型文件
    public static String RECORD_RECV_PATH;//接收的录音文件
    public static String HEAD_SCULPTURE_PATH;//用户头像存储路径
    public static String LOG_PATH;//运行日志文件
    public static String LOG_RECORD_PATH;//运行日志文件
    public static String IMAGE_SEARCH_PATH;
    public static String CSV_FILE_PATH;
    private static final String Tag = "FilePathUtils";

    public FilePathUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Throws for a null context. When one of the three getExternal* calls returns null, only an
     * error is logged, and the matching base field keeps its previous value, which the derived
     * paths below are then built from.
     */
    public static void init(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("参数错误");
        }
        File f = null;

        f = context.getExternalCacheDir();
        if (f != null) {
            APP_PRIVATE_CACHE_PATH = f.getAbsolutePath();
        } else {
            Log.e(Tag,
                    "context.getExternalCacheDir()==null, so APP_PRIVATE_CACHE_PATH is NOT exist.");
        }
        f = context.getExternalFilesDir("");
        if (f != null) {
            APP_PRIVATE_FIFLE_PATH = f.getAbsolutePath();
        } else {
            Log.e(Tag,
                    "context.getExternalFilesDir(\"\")==null, so APP_PRIVATE_FIFLE_PATH is NOT exist.");
        }
        f = context.getExternalFilesDir("log");
        if (f != null) {
            APP_PRIVATE_FIFLE_LOG_PATH = f.getAbsolutePath();
        } else {
            Log.e(Tag,
                    "context.getExternalFilesDir(\"log\")==null, so APP_PRIVATE_FIFLE_LOG_PATH is NOT exist.");
        }

        // Each path is base plus a fixed suffix, e.g. cache dir /storage/x/cache gives
        // RECORD_VIDEO_PATH /storage/x/cache/video/; HEAD_SCULPTURE_PATH names a file rather than
        // a folder.
        RECORD_VIDEO_PATH = APP_PRIVATE_CACHE_PATH + "/video/";
        APK_UPDATE_PATH = APP_PRIVATE_CACHE_PATH + "/update/";
        TAKE_PHOTO_PATH = APP_PRIVATE_CACHE_PATH + "/image/";
        TRANSFER_FILE_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/transferfile/";
        SEARCH_HISTORY_PATH = APP_PRIVATE_CACHE_PATH + "/search/";
        PPT_PAGE_THUMBNAIL_CACHE_PATH = APP_PRIVATE_CACHE_PATH + "/receive/pptThumbnail/";
        APK_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/apk/";
        IMAGE_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/image/";
        IMAGE_CONTENT_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/contentimage/";
        SCRIPT_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/scripts/";
        OTHER_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/others/";
        RECORD_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/record/";
        SLIDE_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/slide/";
        HD_SLIDE_RECV_PATH = APP_PRIVATE_CACHE_PATH + "/receive/hdslide/";
        IMAGE_SEARCH_PATH = APP_PRIVATE_CACHE_PATH + "/serach/image/";
        HEAD_SCULPTURE_PATH = APP_PRIVATE_CACHE_PATH + "/headsculpture.png";
        CSV_FILE_PATH = APP_PRIVATE_CACHE_PATH + "/csv/";

        // Log paths hang off the files/log directory, not the cache, so they follow
        // APP_PRIVATE_FIFLE_LOG_PATH.
        LOG_PATH = APP_PRIVATE_FIFLE_LOG_PATH + "/crash/";
        LOG_RECORD_PATH = APP_PRIVATE_FIFLE_LOG_PATH + "/record/";

        // Only the MEDIA_MOUNTED state counts; read-only or absent media leaves
        // HAS_EXTERNAL_STORAGE false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            HAS_EXTERNAL_STORAGE = true;
        } else {
            // we can not stat the filesystem
            HAS_EXTERNAL_STORAGE = false;
        }

        // With storage mounted, the TAKE_PHOTO_PATH set above is overwritten with the public
        // location. Without it, SDCARD_PATH, APP_BASE_PATH and PPT_RECV_PATH are not assigned by
        // this call.
        if (HAS_EXTERNAL_STORAGE == true) {
            SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
            APP_BASE_PATH = SDCARD_PATH + "/PPTShell";

            PPT_RECV_PATH = APP_BASE_PATH + "/receive/ppts/";
            TAKE_PHOTO_PATH = APP_BASE_PATH + "/cache/image/";
        } else {
            // we can not stat the filesystem
            HAS_EXTERNAL_STORAGE = false;
        }
    }

    /**
     * Returns the shared Pictures directory, creating it when absent; the path is returned whether
     * or not creation succeeded.
     */
    public static String getSystemPicturePath() {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

}
