/*
 * Defines a callback that reports whether it consumed a tap on a drawing view, plus two helpers.
 * TabEventInfo bundles the view, the raw MotionEvent and a CoordinateConverter. The converter maps
 * points or rectangles through a fixed sequence of Matrix objects, in the order they were given to
 * obtain.
 */
package com.nd.pptshell.common.listener;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.util.CoordinateUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 画板点击事件接口
 *
 */
public interface OnTabListener {
    /**
     * 处理画板的点击事件
     *
     * @param searchInfo 点击事件信息
     * @return MotionEvent是否被消费
     */
    boolean onTab(TabEventInfo searchInfo);


    /**
     * Has no setters, so its view, event and converter are fixed when it is built.
     */
    public static class TabEventInfo {

        /**
         * 画板view
         */
        private View view;
        /**
         * 来自系统的原生MotionEvent
         */
        private MotionEvent motionEvent;
        /**
         * 从MotionEvent的触摸点坐标转换到Canvas画板坐标系中
         */
        private CoordinateConverter coordinateConverter;

        public TabEventInfo(View view, MotionEvent motionEvent, CoordinateConverter coordinateConverter) {
            this.view = view;
            this.motionEvent = motionEvent;
            this.coordinateConverter = coordinateConverter;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public View getView() {
            return view;
        }

        public MotionEvent getMotionEvent() {
            return motionEvent;
        }

        public CoordinateConverter getCoordinateConverter() {
            return coordinateConverter;
        }
    }

    /**
     * 点击时间坐标转换器：将屏幕上点击坐标转换到Canvas画板坐标中
     */
    public static class CoordinateConverter {
        /**
         * This is the varargs array from obtain, stored as given, so the matrices are applied in
         * argument order.
         */
        private Matrix[] matrices;

        private CoordinateConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The only way to build a converter, since the constructor is private. Calling obtain()
         * with no arguments gives an empty array, so every covert method then returns its input
         * unmapped.
         */
        public static CoordinateConverter obtain(Matrix... matrices) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.matrices = matrices;
            return converter;
        }

        /**
         * The rect becomes two x,y pairs in a four-float array, and Matrix.mapPoints transforms
         * each pair in place through every matrix in turn before the rect is rebuilt. The RectF
         * passed in is changed and returned. For example, with a single 2x scale matrix, the pairs
         * (1,2) and (3,4) become (2,4) and (6,8).
         */
        public RectF covert(RectF rectF) {
            float[] pointFs = new float[4];
            CoordinateUtil.setArray(pointFs, rectF);
            for (Matrix matrix : matrices) {
                matrix.mapPoints(pointFs);
            }
            CoordinateUtil.setRect(rectF, pointFs);
            return rectF;
        }

        /**
         * Begins from the view's left, top, right and bottom, which are in its parent's
         * coordinates, and maps them the same way as covert(RectF). A new RectF is returned on
         * each call.
         */
        public RectF covertViewRect(View view) {
            RectF rectF = new RectF();
            CoordinateUtil.setRect(rectF, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            float[] pointFs = new float[4];
            CoordinateUtil.setArray(pointFs, rectF);
            for (Matrix matrix : matrices) {
                matrix.mapPoints(pointFs);
            }
            CoordinateUtil.setRect(rectF, pointFs);
            return rectF;
        }

        /**
         * Treats the array as x,y pairs and maps it in place through each matrix, returning the
         * same array rather than a copy.
         */
        public float[] covert(float[] pointFs) {
            for (Matrix matrix : matrices) {
                matrix.mapPoints(pointFs);
            }
            return pointFs;
        }
    }
}
