package com.nd.pptshell.statistics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 自动获取文件大小
 */

public class DataWriter extends OutputStreamWriter {

    private File file;
    private static final String Tag = "DataWriter";

    /**
     * Create a new OutputStreamWriter using the default character encoding.
     *
     * @param out the OutputStream to which to write data
     */
    public DataWriter(OutputStream out, File file) {
        super(out);
        this.file = file;
    }

    /**
     * Flushes first so buffered characters are counted. If the flush fails, the length already on
     * disk is returned. file must be the file out writes to.
     */
    public long getFileSize(){
        try {
            flush();
        } catch (IOException e) {
            LogUtils.e(Tag, "", e);
        }
        return file.length();
    }
}
