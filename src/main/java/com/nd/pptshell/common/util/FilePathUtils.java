/*
 * Computes the app's storage locations once, as static path strings built from a Context, so init
 * must run before any field is read; until then every path field is null. Cache paths hang off the
 * external cache directory and log paths off the files directory's log folder. Shared-storage
 * paths are filled in only when external storage is mounted. The subfolders named here are only
 * strings and are not created by this code.
 */
package com.nd.pptshell.common.util;

import android.content.Context;
import android.os.Environment;

import com.nd.pptshell.util.Log;

import java.io.File;

public class FilePathUtils {

    private static final String Tag = "FilePathUtils";
    /**
     * Set only when external storage was mounted during init. Otherwise it stays unset, as do
     * APP_BASE_PATH, PPTFILE_RECV_PATH and PPT_RECV_PATH.
     */
    public static String SDCARD_PATH;

    public static String APP_BASE_PATH;
    public static String IMAGE_RECV_PATH;
    public static String IMAGE_CONTENT_RECV_PATH;
    public static String PPT_RECV_PATH;
    public static String APK_RECV_PATH;
    public static String RECORD_RECV_PATH;
    public static String SCRIPT_RECV_PATH;
    public static String SLIDE_RECV_PATH;
    public static String OTHER_RECV_PATH;
    public static String IMAGE_SEARCH_PATH;
    public static String TAKE_PHOTO_PATH;
    public static String HEAD_SCULPTURE_PATH;

    public static String APP_PRIVATE_FIFLE_PATH;
    public static String APP_PRIVATE_CACHE_PATH;
    public static String APK_UPDATE_PATH;
    public static String APP_PRIVATE_FIFLE_LOG_PATH;

    public static String CSV_FILE_PATH;
    public static String LOG_PATH;
    public static String LOG_RECORD_PATH;

    public static String PPT_PAGE_THUMBNAIL_CACHE_PATH;
    //Video recod path
    public static String RECORD_VIDEO_PATH;

    public static String PPTFILE_RECV_PATH;

    //是否有sd卡
    public static boolean HAS_EXTERNAL_STORAGE = false;

    /**
     * Throws IllegalArgumentException for a null context. A second call recomputes the paths, but
     * the shared-storage fields keep their old values if storage is no longer mounted.
     */
    public static void init(Context context) throws IllegalArgumentException {
        if (null == context) {
            throw new IllegalArgumentException("参数错误");
        }
        //app在sd卡中的路径
        File appPrivateDir = context.getExternalCacheDir();
        // These directory getters can return null when external storage is unavailable. In that
        // case the error is logged and the field keeps its previous value.
        if (null != appPrivateDir) {
            FilePathUtils.APP_PRIVATE_CACHE_PATH = appPrivateDir.getAbsolutePath();
        } else {
            Log.e(Tag, "context.getExternalCacheDir()==null, so APP_PRIVATE_CACHE_PATH is NOT exist.");
        }

        // The empty type argument asks for the root of the app-specific files directory rather
        // than a subfolder.
        File fileDir = context.getExternalFilesDir("");
        if (null != fileDir) {
            FilePathUtils.APP_PRIVATE_FIFLE_PATH = fileDir.getAbsolutePath();
        } else {
            Log.e(Tag, "context.getExternalFilesDir(\"\")==null, so APP_PRIVATE_FIFLE_PATH is NOT exist.");
        }

        File fileDirLog = context.getExternalFilesDir("log");
        if (null != fileDirLog) {
            FilePathUtils.APP_PRIVATE_FIFLE_LOG_PATH = fileDirLog.getAbsolutePath();
        } else {
            Log.e(Tag, "context.getExternalFilesDir(\"log\")==null, so APP_PRIVATE_FIFLE_LOG_PATH is NOT exist.");
        }

        // Each path below is plain concatenation on a base, with a trailing slash for folders. For
        // example, a cache base C gives C/receive/image/.
        FilePathUtils.RECORD_VIDEO_PATH = APP_PRIVATE_CACHE_PATH + "/video/";

        FilePathUtils.APK_UPDATE_PATH = APP_PRIVATE_CACHE_PATH + "/update/";
        // Default photo folder in the cache; the mounted branch below replaces it with a folder
        // under APP_BASE_PATH.
        FilePathUtils.TAKE_PHOTO_PATH = APP_PRIVATE_CACHE_PATH + "/image/";
        FilePathUtils.PPT_PAGE_THUMBNAIL_CACHE_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/pptThumbnail/";
        FilePathUtils.APK_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/apk/";
        FilePathUtils.IMAGE_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/image/";
        FilePathUtils.IMAGE_CONTENT_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/contentimage/";
        FilePathUtils.SCRIPT_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/scripts/";
        FilePathUtils.OTHER_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/others/";
        FilePathUtils.RECORD_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/record/";
        FilePathUtils.SLIDE_RECV_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/receive/slide/";
        FilePathUtils.IMAGE_SEARCH_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/serach/image/";
        FilePathUtils.HEAD_SCULPTURE_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/headsculpture.png";
        FilePathUtils.CSV_FILE_PATH = FilePathUtils.APP_PRIVATE_CACHE_PATH + "/csv/";
        // Crash and record logs sit under the log files folder rather than the cache, so they
        // derive from APP_PRIVATE_FIFLE_LOG_PATH.
        FilePathUtils.LOG_PATH = FilePathUtils.APP_PRIVATE_FIFLE_LOG_PATH + "/crash/";
        FilePathUtils.LOG_RECORD_PATH = FilePathUtils.APP_PRIVATE_FIFLE_LOG_PATH + "/record/";

        //APP在外部存储的相关路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This flag tells whether SDCARD_PATH and the paths built from it were set by this
            // call.
            HAS_EXTERNAL_STORAGE = true;
            FilePathUtils.SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
            FilePathUtils.APP_BASE_PATH = FilePathUtils.SDCARD_PATH + "/PPTShell";
            // Unlike the other folder paths this one has no trailing slash, so a file name must be
            // joined with a separator.
            FilePathUtils.PPTFILE_RECV_PATH = FilePathUtils.APP_BASE_PATH + "/receive/pptfile";
            FilePathUtils.PPT_RECV_PATH = FilePathUtils.APP_BASE_PATH + "/receive/ppts/";
            // Overwrites the cache-based TAKE_PHOTO_PATH set above, so with storage mounted photos
            // go to PPTShell/cache/image/ under the storage root.
            FilePathUtils.TAKE_PHOTO_PATH = FilePathUtils.APP_BASE_PATH + "/cache/image/";

        } else {
            HAS_EXTERNAL_STORAGE = false;
        }

    }

}
