/*
 * Holds one transferred thumbnail: its file name, file path, first transfer position and the
 * slide's starting rectangle. The decoded picture is held only through a weak reference, and
 * getBitmap decodes filePath again when that copy is gone or recycled. compareTo orders instances
 * by originalIndex, so sorting a list restores the first transfer order.
 */
package com.nd.pptshell.tools.quicktransfer.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.pptshell.bean.RectangleF;

import java.lang.ref.WeakReference;

/**
 * 速传中存放显示图片的bean
 */
public class QuickTransferBitmap implements Comparable<QuickTransferBitmap> {
    /**
     * 缩略图文件名
     */
    private String fileName;
    /**
     * 显示的缩略图
     */
    private WeakReference<Bitmap> bitmap;
    /**
     * 缩略图存放的路径
     */
    private String filePath;
    /**
     * 初始速传顺序
     */
    private int originalIndex;
    /**
     * ppt初始矩形
     */
    private RectangleF originalRect;

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    /**
     * Three cases. With no live bitmap but a path, the file is decoded and cached weakly;
     * decodeFile gives null if decoding fails, and that null is cached and returned. With no live
     * bitmap and no path, the result is null. Otherwise the cached bitmap is returned.
     */
    public Bitmap getBitmap() {
        if ((bitmap == null || bitmap.get() == null || bitmap.get().isRecycled()) && !TextUtils.isEmpty(filePath)) {
            Bitmap tmp = BitmapFactory.decodeFile(filePath);
            bitmap = new WeakReference<>(tmp);
            return tmp;
        } else if (bitmap == null || bitmap.get() == null || bitmap.get().isRecycled()) {
            return null;
        } else {
            return bitmap.get();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public RectangleF getOriginalRect() {
        return originalRect;
    }

    public void setOriginalRect(RectangleF originalRect) {
        this.originalRect = originalRect;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int compareTo(@NonNull QuickTransferBitmap another) {
        // The difference is negative, zero or positive. Example: indexes 2 and 5 give -3, so the
        // lower originalIndex sorts first.
        return originalIndex - another.originalIndex;
    }
}
