/*
 * Measures file or folder sizes in bytes and turns byte counts into text with B, KB, MB or GB
 * units. getFilesSize dispatches to a single-file reader or a recursive folder walk, and an
 * exception in either is caught there, so the caller gets 0. FormatFileSize picks the unit by
 * 1024-based thresholds and prints two decimals.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {

    /**
     * Unit selectors for the two-argument FormatFileSize; any other value makes it return 0.
     */
    public static final int SIZE_TYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZE_TYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZE_TYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZE_TYPE_GB = 4;//获取文件大小单位为GB的double值

    public FileSizeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件大小
     * 如果是文件夹则会累计文件夹里的文件大小
     *
     * @param filePath 文件路径
     * @return double值的文件大小
     */
    public static double getFilesSize(String filePath){
        // A missing path returns 0 without error; the long byte total is widened to double
        // unchanged.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.exists()){
                if (file.isDirectory()){
                    blockSize = getFileSizes(file);
                }else{
                    blockSize = getFileSize(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        return blockSize;
    }

    /**
     * 获取格式化后的文件大小
     * @param bytes  byte为单位的文件大小
     * @return 返回经过处理后的文件大小字符串
     */
    public static String getHumanFileSize(long bytes){
        return FormatFileSize(bytes);
    }

    /**
     * 取得文件大小
     * @param f 文件
     * @return 返回文件大小大小为B
     * @throws Exception 捕获异常
     */
    private static long getFileSize(File f) throws Exception
    {
        long size = 0;
        FileInputStream fis = null;
        try
        {
            if(!f.exists())
            {
                Log.e("获取文件大小","文件不存在!");
            }
            else
            {
                // If opening the stream throws, size is never assigned and 0 is returned; the size
                // itself comes from f.length(), not from reading the stream.
                fis = new FileInputStream(f);
                size = f.length();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(fis!=null)
            {
                fis.close();
            }
        }
        return size;
    }


    /**
     * 遍历文件夹，获取文件大小
     * @param f 文件夹
     * @return 获取经过整理的文件大小
     * @throws Exception 捕获异常
     */
    private static long getFileSizes(File f) throws Exception{
        long size = 0;
        // Recurses into subfolders and sums file lengths; an exception from any entry escapes to
        // getFilesSize, which then returns 0 for the whole tree.
        File flist[] = f.listFiles();
        for (File aFlist : flist) {
            if (aFlist.isDirectory()) {
                size = size + getFileSizes(aFlist);
            } else {
                size = size + getFileSize(aFlist);
            }
        }
        return size;
    }


    /**
     * 获取文件大小
     * @param fileS 原始文件大小
     * @return 返回经过处理后原始文件大小
     */
    private static String FormatFileSize(long fileS) {
        // Uses pattern #.00, so any nonzero output has two decimals: 500 gives 500.00B, 1536 gives
        // 1.50KB, 2621440 gives 2.50MB; exactly 0 short-circuits to 0B.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";

        if (fileS==0){
            return fileSizeString;
        }

        // Each bound is the next unit's size: 1024, 1048576 = 1024², 1073741824 = 1024³; values at
        // or above 1 GB print in GB.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }

        return fileSizeString;
    }

    /**
     * 获取经过各种单位处理的double类型数值
     * @param fileS 文件大小
     * @param sizeType 获取大小类型，单位
     * @return 返回经过处理的double类型
     */
    private static double FormatFileSize(long fileS, int sizeType) {
        // Rounds by formatting to two decimals and parsing back, e.g. 1536 with SIZE_TYPE_KB gives
        // 1.5.
        DecimalFormat df = new DecimalFormat("#.00");
        double fileSizeLong = 0;
        switch (sizeType) {
            case SIZE_TYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZE_TYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZE_TYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZE_TYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
            default:
                break;
        }
        return fileSizeLong;
    }
}
