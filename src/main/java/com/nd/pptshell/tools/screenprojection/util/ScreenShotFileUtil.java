package com.nd.pptshell.tools.screenprojection.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenShotFileUtil {
    private static final String SCREENSHOTS_DIR_NAME = "Screenshots";

    /**
     * A new file name in Pictures/Screenshots (the app's own pictures folder when shared storage
     * is not available or not writable), "Screenshot_yyyyMMdd-HHmmss_<app>.png".
     */
    public static String getScreenShotsName(Context context) {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (base == null || !isWritableDir(new File(base, SCREENSHOTS_DIR_NAME))) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (base == null || !isWritableDir(new File(base, SCREENSHOTS_DIR_NAME))) {
            base = context.getFilesDir();
        }
        File dir = new File(base, SCREENSHOTS_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        return new File(dir, "Screenshot_" + date + "_" + context.getPackageName() + ".png").getAbsolutePath();
    }

    private static boolean isWritableDir(File dir) {
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
