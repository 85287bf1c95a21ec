/*
 * Builds marker points that bracket one stroke and packs stroke points into byte arrays for batch
 * sending. Start and end markers are ordinary BrushPointF objects whose x and y both hold -1 or -2
 * and whose curveId names the stroke. The is… checks recognise markers by exact comparison with
 * those same constants. The two transfer methods serialise at most maxLimitBuffPointF points from
 * the front of a list, writing each field as a 4-byte value from ByteUtil, with or without the
 * curve id.
 */
package com.nd.pptshell.tools.brush.other;

import android.util.Log;

import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * BrushPointF助手类
 */
public class BrushPointFHelper {
    private static final String TAG = BrushPointFHelper.class.getSimpleName();

    /** 初始点标志 */
    private static final float INITIAL_POINT_FLAG = -1f;

    /** 结束点标志 */
    private static final float FINAL_POINT_FLAG = -2f;

    /** 批量提交笔迹时,最大可传输的点个数 */
    public static final int MAX_BRUSH_POINT_BUFFER_SIZE = 5;

    public BrushPointFHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建初始点，表示开始画一条笔迹
     *
     * @param curveId 笔迹ID
     * @return 初始点
     */
    public static BrushPointF createInitialPointF(int curveId) {
        return new BrushPointF(INITIAL_POINT_FLAG, INITIAL_POINT_FLAG, curveId);
    }

    /**
     * 创建结束点，表示该条笔迹画完了
     *
     * @param curveId 笔迹ID
     * @return 结束点
     */
    public static BrushPointF createFinalPointF(int curveId) {
        return new BrushPointF(FINAL_POINT_FLAG, FINAL_POINT_FLAG, curveId);
    }

    /**
     * 是否是初始点。
     * 初始点的坐标是固定的,两个坐标系的值都为-1
     *
     * @param pointF 点对象
     * @return true:初始点,反之不是初始点
     */
    public static boolean isInitialPoint(BrushPointF pointF) {
        // Exact float equality holds because the marker was created from the same constant.
        return pointF.x == INITIAL_POINT_FLAG && pointF.y == INITIAL_POINT_FLAG;
    }

    /**
     * 是否是结束点。
     * 结束点的坐标是固定的,两个坐标系的值都为-2
     *
     * @param pointF 点对象
     * @return true:结束点,反之不是结束点
     */
    public static boolean isFinalPoint(BrushPointF pointF) {
        return pointF.x == FINAL_POINT_FLAG && pointF.y == FINAL_POINT_FLAG;
    }

    /**
     * 将PointF列表转换成Byte数组
     *
     * @param pointFS 点的List,该方法最多使用前maxLimitBuffPointF个点
     * @return Byte数组 ----  | x坐标  | y坐标 | 点所在笔迹ID |<br>
     * 备注：其中x/y坐标都是float类型，curveId是int类型，故此Byte数组中的数据
     * 格式为4-byte,4-byte,4-byte |<br>
     *          4-byte,4-byte,4-byte |<br>
     *          4-byte,4-byte,4-byte |<br>
     *          ...................<br>
     */
    public static byte[] transfer2ByteArray(List<BrushPointF> pointFS, int maxLimitBuffPointF) {
        byte[] bytes = null;
        // A null or empty list returns null, not an empty array.
        if (pointFS != null && !pointFS.isEmpty()) {
            int posIndex = 0;
            // Clamps to the limit; e.g. 7 points with limit 5 give size 5 and a 5 * 3 * 4 =
            // 60-byte array, while a negative limit makes the allocation throw.
            int size = pointFS.size() >= maxLimitBuffPointF ? maxLimitBuffPointF : pointFS.size();
            bytes = new byte[size * 3 *4];
            // The loop bound matches size, so posIndex ends exactly at bytes.length and points
            // past the limit are not written.
            for (int index = 0; index < pointFS.size() && index < maxLimitBuffPointF; index++) {
                BrushPointF pointF = pointFS.get(index);
                System.arraycopy(ByteUtil.float2Byte(pointF.x), 0, bytes, posIndex, 4);
                posIndex += 4;
                System.arraycopy(ByteUtil.float2Byte(pointF.y), 0, bytes, posIndex, 4);
                posIndex += 4;
                System.arraycopy(ByteUtil.int2Byte(pointF.curveId), 0, bytes, posIndex, 4);
                posIndex += 4;
            }
        }
        return bytes;
    }


    /**
     * 将PointF列表转换成不含笔迹ID的Byte数组。
     * 新代码请使用{@link #transfer2ByteArray}方法。
     *
     * @param pointFS 点的List
     * @return Byte数组 ---- | x坐标  | y坐标|<br>
     * 备注：其中x/y坐标都是float类型，故此Byte数组中的数据格式为4-byte,4-byte |<br>
     * 4-byte,4-byte |<br>
     * 4-byte,4-byte |<br>
     * ...................<br>
     */
    public static byte[] transfer2ByteArrayOld(List<BrushPointF> pointFS, int maxLimitBuffPointF) {
        byte[] bytes = null;
        if (pointFS != null && !pointFS.isEmpty()) {
            int posIndex = 0;
            int size = pointFS.size() >= maxLimitBuffPointF ? maxLimitBuffPointF : pointFS.size();
            String log = "";
            // Eight bytes per point because the curve id is left out; e.g. 3 points give 24 bytes.
            bytes = new byte[size * 2 *4];
            Log.i(TAG, "transfer2ByteArrayOld: size" + size);
            for (int index = 0; index < pointFS.size() && index < maxLimitBuffPointF; index++) {
                BrushPointF pointF = pointFS.get(index);
                // Collects each point for the single log line written after the loop.
                log += "(x:" + pointF.x;
                log += " ,y:" + pointF.y + "), ";
                System.arraycopy(ByteUtil.float2Byte(pointF.x), 0, bytes, posIndex, 4);
                posIndex += 4;
                System.arraycopy(ByteUtil.float2Byte(pointF.y), 0, bytes, posIndex, 4);
                posIndex += 4;
            }
            Log.i(TAG, "transfer2ByteArrayOld: " + log);
        }
        return bytes;
    }
}
