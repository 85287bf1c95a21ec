/*
 * Mutable state for one file transfer: identity, CRC, length, progress, title, params, path,
 * receiver flag, and file and stream handles.
 */
package com.nd.pptshell.bean;

import java.io.BufferedOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class TransFileEntry {

    public String fileName;
    public String dentryId;
    public long crc;
    public long filelength;
    public long task_id;
    public int fileType;
    public String title;
    public long fileProgress;
    /**
     * These handles are only held here; opening and closing them is left to the code that sets
     * them.
     */
    public RandomAccessFile raf;
    public BufferedOutputStream bos;
    public boolean showProgress;
    public HashMap<String, String> params;
    public String filePath;
    public boolean isReceiver;

}
