/*
 * Converts brush points into flat byte arrays and builds and recognises the marker points that
 * bound a curve. Marker points are ordinary BrushPointF values whose x and y both hold a negative
 * flag, so they travel through the same lists and encoders as drawn points. Both encoders read at
 * most maxSize points from the front of the list and copy each field as four bytes from ByteUtil.
 */
package com.nd.pptshell.brush.other;

import android.util.Log;

import com.nd.pptshell.brush.model.BrushPointF;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 将集合里的BrushPointF点转为byte[]
 */
public class BrushPointFHelper {
    private static final String TAG = BrushPointFHelper.class.getSimpleName();

    // 自定义画笔协议标志初始点
    private static final float INITIAL_POINT_FLAG = -1;
    // 自定义画笔协议标志结束点
    private static final float FINAL_POINT_FLAG = -2;

    public static final int MAX_BRUSH_POINT_BUFFER_SIZE = 5;

    public BrushPointFHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Start marker carrying the curve id, with x and y both set to -1.
     */
    public static BrushPointF createInitialPointF(int curveId) {
        return new BrushPointF(INITIAL_POINT_FLAG, INITIAL_POINT_FLAG, curveId);
    }

    public static BrushPointF createFinalPointF(int curveId) {
        return new BrushPointF(FINAL_POINT_FLAG, FINAL_POINT_FLAG, curveId);
    }

    /**
     * A point counts as a marker only when both coordinates equal the flag; the curve id is not
     * checked.
     */
    public static boolean isInitialPoint(BrushPointF point) {
        return point.x == INITIAL_POINT_FLAG && point.y == INITIAL_POINT_FLAG;
    }

    public static boolean isFinalPoint(BrushPointF point) {
        return point.x == FINAL_POINT_FLAG && point.y == FINAL_POINT_FLAG;
    }

    /**
     * Each point takes 12 bytes in x, y, curveId order, so 7 points with maxSize 5 give a 60-byte
     * array holding the first 5. A null or empty list returns null, maxSize 0 returns an empty
     * array, and a negative maxSize makes the allocation throw.
     */
    public static byte[] transfer2ByteArray(List<BrushPointF> points, int maxSize) {
        byte[] bytes = null;
        if (points == null || points.isEmpty()) {
            return bytes;
        }
        int size = points.size() >= maxSize ? maxSize : points.size();
        bytes = new byte[size * 3 * 4/* float x,y, int id*/];
        BrushPointF pointF;
        int startPos = 0;
        for (int i = 0; i < points.size() && i < maxSize; i++) {
            pointF = points.get(i);

            System.arraycopy(ByteUtil.float2Byte(pointF.x), 0, bytes, startPos, 4);
            startPos += 4;
            System.arraycopy(ByteUtil.float2Byte(pointF.y), 0, bytes, startPos, 4);
            startPos += 4;
            System.arraycopy(ByteUtil.int2Byte(pointF.curveId), 0, bytes, startPos, 4);
            startPos += 4;
        }
        return bytes;
    }

    /**
     * Same truncation as transfer2ByteArray but only x and y, 8 bytes a point, so 5 points give 40
     * bytes; it also logs the count and every coordinate.
     */
    public static byte[] transfer2ByteArrayOld(List<BrushPointF> points, int maxSize) {
        byte[] bytes = null;
        if (points == null || points.isEmpty()) {
            return bytes;
        }
        int size = points.size() >= maxSize ? maxSize : points.size();
        bytes = new byte[size * 2/*x,y*/ * 4];
        BrushPointF pointF;
        int startPos = 0;

        String tt = "";

        Log.i(TAG, "transfer2ByteArrayOld: size" + size);
        for (int i = 0; i < points.size() && i < maxSize; i++) {
            pointF = points.get(i);

            tt += "(x:" + pointF.x;

            tt += " ,y:" + pointF.y + "), ";


            System.arraycopy(ByteUtil.float2Byte(pointF.x), 0, bytes, startPos, 4);
            startPos += 4;
            System.arraycopy(ByteUtil.float2Byte(pointF.y), 0, bytes, startPos, 4);
            startPos += 4;

        }
        Log.i(TAG, "transfer2ByteArrayOld: " + tt);
        return bytes;
    }


}
