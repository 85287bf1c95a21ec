/*
 * Queues statistics strings and appends them to one ".statistics" file in the statistics folder.
 * When that file reaches StatisticsConst.fileSize, it is renamed to ".packed" and a new one is
 * started. add enqueues while a writer thread exists, WriteFileThread calls write, and write opens
 * the DataWriter lazily on the current unpacked file or a new timestamped one. The static
 * synchronized methods lock on WriteFileUtils.class, the same lock WriteFileThread takes to close
 * osWriter.
 */
package com.nd.pptshell.statistics;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class WriteFileUtils {

    static final String CURRENT_FILE_SUFFIX = ".statistics";
    static final String FULL_FILE_SUFFIX = ".packed";
    private static final String Tag = "WriteFileUtils";
    private static final Object lock = new Object();
    private static WriteFileThread writeFileThread;
    /**
     * Null means no file is open; it is reassigned under the class lock by write, packCurrentFile
     * and WriteFileThread's shutdown.
     */
    public static DataWriter osWriter;
    /**
     * Unbounded, shared by add and every writer thread.
     */
    static BlockingDeque<String> writeQueue = new LinkedBlockingDeque<>();

    public WriteFileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * stop marks the old thread to drain and exit, then a fresh thread starts; both may drain the
     * queue, and the class lock serializes their writes.
     */
    static void start() {
        stop();
        LogUtils.d(Tag, "数据统计，写文件线程start");
        if (writeFileThread != null) {
            writeFileThread.isDead = true;
        }
        writeFileThread = new WriteFileThread();
        writeFileThread.start();
    }

    static void stop() {
        if (writeFileThread != null) {
            LogUtils.d(Tag, "数据统计，写文件线程stop");
            WriteFileUtils.writeFileThread.isDead = true;
            WriteFileUtils.writeFileThread = null;
        }
    }

    /**
     * Strings added before start or after stop are dropped with an error log.
     */
    static synchronized void add(String data) {
        if (writeFileThread == null) {
            LogUtils.e(Tag, "数据统计未启动");
        } else {
            WriteFileUtils.writeQueue.add(data);
        }
    }

    /**
     * The size check runs before writing, so with a 1048576-byte limit the file that crosses it
     * gets one more string before it is packed.
     */
    static synchronized void write(String data) throws IOException {
        if (osWriter == null) {
            File f = getOrCreateFile();
            // Append mode lets a leftover unpacked file from an earlier run keep growing.
            osWriter = new DataWriter(new FileOutputStream(f, true), f);
        } else {
            if (osWriter.getFileSize() >= StatisticsConst.fileSize) {
                LogUtils.d(Tag, "缓存文件已满，打包成.packed");
                packCurrentFile();
                File f = getOrCreateFile();
                osWriter = new DataWriter(new FileOutputStream(f, true), f);
            }
        }

        osWriter.write(data);
    }

    static synchronized File getOrCreateFile() {
        File f = WriteFileUtils.getCurrentFile();
        if (f == null) {
            f = WriteFileUtils.createCacheFile();
        }
        LogUtils.i(Tag, "数据统计，获取文件: " + (f == null ? null : f.getAbsolutePath()));
        return f;
    }

    //获取缓存文件夹中的未打包文件
    static synchronized File getCurrentFile() {
        // Relies on statisticsDirPath from initConfig; listFiles returns null if the folder is
        // missing.
        File fDir = new File(StatisticsConst.statisticsDirPath);
        File[] files = fDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Returns the first match in listing order; packing renames the file, so normally
                // only one exists.
                if (file.getAbsolutePath().endsWith(WriteFileUtils.CURRENT_FILE_SUFFIX)) {
                    //获取到了正在写的文件
                    return file;
                }
            }
        }
        //无可用文件 返回null
        return null;
    }

    //创建缓存文件
    static synchronized File createCacheFile() {
        File f;
        //文件名重新设置，根据时间戳，包含毫秒
        SimpleDateFormat ymdHmsMsFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
        String fName = StatisticsConst.statisticsDirPath + "/"
                + ymdHmsMsFormat.format(new Date())
                + WriteFileUtils.CURRENT_FILE_SUFFIX;
        f = new File(fName);

        try {
            if (f.createNewFile()) {
                LogUtils.d(Tag, "数据统计，新建文件： " + f.getAbsolutePath());
            } else {
                LogUtils.e(Tag, "数据统计，创建缓存文件失败");
                f = null;
            }
        } catch (IOException e) {
            LogUtils.e(Tag, "数据统计，创建缓存文件失败");
            f = null;
        }
        return f;
    }

    //将未打包文件转成已打包
    static synchronized void packCurrentFile() {
        File currentFile;
        // The writer is closed and cleared first, so its data is on disk before the rename and the
        // next write opens a new file.
        if (osWriter != null) {
            try {
                osWriter.close();
            } catch (IOException e) {
                LogUtils.e(Tag, "", e);
            }
            osWriter = null;
        }
        currentFile = WriteFileUtils.getCurrentFile();
        if (currentFile != null) {
            String fileFullName = currentFile.getAbsolutePath();
            int endIndex = fileFullName.lastIndexOf(WriteFileUtils.CURRENT_FILE_SUFFIX);
            if (endIndex != -1) {
                // Only the last suffix is swapped, e.g. "dir/abc.statistics" becomes
                // "dir/abc.packed"; if the rename fails, the file stays current and is reused.
                String newName = fileFullName.substring(0, endIndex) + WriteFileUtils.FULL_FILE_SUFFIX;
                if (currentFile.renameTo(new File(newName))) {
                    LogUtils.i(Tag, "数据统计，缓存文件转打包成功 " + fileFullName + " -> " + newName);
                } else {
                    LogUtils.e(Tag, "数据统计，缓存文件转打包失败 " + fileFullName + " -> " + newName);
                }
            }
        } else {
            LogUtils.i(Tag, "数据统计，无缓存文件需要打包");
        }
    }
}
