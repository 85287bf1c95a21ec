/*
 * Decides whether strokes given as polylines of integer Points touch. The list overloads walk each
 * segment of one polyline against each segment of the other, and the first hit returns true. Each
 * segment pair is judged by sampling one segment every 10 pixels with insertPoint and testing the
 * samples against the other segment's bounding rectangle. intersect1 is a separate exact segment
 * test by Cramer's rule that the other methods do not call.
 */
package com.nd.pptshell.brush.other;

import android.graphics.Point;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EraserUtils {

    public EraserUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 两条曲线段是否相交
     */
    public static boolean intersect(List<Point> listFirst, List<Point> listSecond) {
        if (listFirst == null || listFirst.size() < 2 || listSecond == null || listSecond.size() < 2) {
            return false;
        }
        Point preFirst = listSecond.get(0);
        for (int nIndex = 1; nIndex < listSecond.size(); nIndex++) {
            Point point = listSecond.get(nIndex);
            if (intersect(listFirst, preFirst.x, preFirst.y, point.x, point.y)) {
                return true;
            }
            preFirst = point;
        }
        return false;
    }

    /**
     * 曲线与线段(p1x, p1y)-(p2x, p2y)是否相交
     */
    public static boolean intersect(List<Point> listFirst, int p1x, int p1y, int p2x, int p2y) {
        if (listFirst == null || listFirst.size() < 2) {
            return false;
        }
        Point preFirst = listFirst.get(0);
        for (int nIndex = 1; nIndex < listFirst.size(); nIndex++) {
            Point point = listFirst.get(nIndex);
            if (intersect(preFirst.x, preFirst.y, point.x, point.y, p1x, p1y, p2x, p2y)) {
                return true;
            }
            preFirst = point;
        }
        return false;
    }

    /**
     * 两条线段是否相交
     */
    public static boolean intersect(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y, int p4x, int p4y) {
        final int nW1 = Math.abs(p1x - p2x);
        final int nH1 = Math.abs(p1y - p2y);
        final int nW2 = Math.abs(p3x - p4x);
        final int nH2 = Math.abs(p3y - p4y);
        // Samples the segment with the smaller bounding-box area. E.g. (0,0)-(100,100) has area
        // 10000 and (0,50)-(20,50) area 0, so the second is sampled at (0,50),(10,50),(20,50), and
        // (0,50) already lies in the 0..100 box, giving true.
        if (nW1 * nH1 >= nW2 * nH2) {
            List<Point> listInRect = insertPoint(p3x, p3y, p4x, p4y, 10);
            for (Point point : listInRect) {
                if (inRectangle(p1x, p1y, p2x, p2y, point.x, point.y))
                    return true;
            }

            return false;
        }

        List<Point> listInRect = insertPoint(p1x, p1y, p2x, p2y, 10);
        for (Point point : listInRect) {
            if (inRectangle(p3x, p3y, p4x, p4y, point.x, point.y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * (x, y)是否在矩形内(x1, y1)和(x2, y2)是矩形对角点
     */
    public static boolean inRectangle(int x1, int y1, int x2, int y2, int x, int y) {
        int minx = x1 < x2 ? x1 : x2;
        int maxx = x1 > x2 ? x1 : x2;
        int miny = y1 < y2 ? y1 : y2;
        int maxy = y1 > y2 ? y1 : y2;

        // Bounds are inclusive, so edge points count and a flat rectangle from a horizontal or
        // vertical segment still holds points on that segment.
        return x >= minx && x <= maxx && y >= miny && y <= maxy;
    }

    /**
     * Returns v1*v4 - v2*v3. Callers pass (ax, bx, ay, by), which gives the 2x2 determinant ax*by
     * - bx*ay.
     */
    private static double determinant(double v1, double v2, double v3, double v4) {
        return (v1 * v4 - v2 * v3);
    }

    public static boolean intersect1(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y, int p4x, int p4y) {
        // Solves p1 + λ(p2 - p1) = p3 + μ(p4 - p3) by Cramer's rule; a determinant within 1e-6 of
        // zero means parallel or collinear segments, which return false.
        double delta = determinant(p2x - p1x, p3x - p4x,
                p2y - p1y, p3y - p4y);
        if (delta <= (1e-6) && delta >= -(1e-6)) {
            return false;
        }

        // namenda and miu are the positions along each segment and both must lie in [0, 1]. E.g.
        // (0,0)-(10,10) and (0,10)-(10,0) give delta 200 and numerators 100, so both are 0.5 and
        // the segments cross.
        double namenda = determinant(p3x - p1x, p3x - p4x,
                p3y - p1y, p3y - p4y) / delta;
        if (namenda > 1 || namenda < 0) {
            return false;
        }

        double miu = determinant(p2x - p1x, p3x - p1x,
                p2y - p1y, p3y - p1y) / delta;
        if (miu > 1 || miu < 0) {
            return false;
        }

        return true;
    }

    /**
     * 两点插值
     */
    public static List<Point> insertPoint(int p1x, int p1y, int p2x, int p2y, int nMinPixel) {
        List<Point> list = new ArrayList<Point>();

        // Both end points are always included, so a segment no longer than nMinPixel yields just
        // those two. nMinPixel must be positive, since zero makes the modulo throw once nMax
        // exceeds it.
        list.add(new Point(p1x, p1y));
        int nW = p2x - p1x;
        int nH = p2y - p1y;
        int nMax = Math.abs(nW) > Math.abs(nH) ? Math.abs(nW) : Math.abs(nH);
        if (nMax > nMinPixel) {
            // When nMax divides evenly the last step would land on the end point, so one fewer is
            // inserted. E.g. (0,0)-(25,0) gives (0,0),(10,0),(20,0),(25,0), while (0,0)-(20,0)
            // gives (0,0),(10,0),(20,0).
            int nInertNum = nMax % nMinPixel == 0 ? nMax / nMinPixel - 1 : nMax / nMinPixel;
            for (int nIndex = 1; nIndex <= nInertNum; nIndex++) {
                // Steps along the longer axis in nMinPixel increments and scales the other axis by
                // the same fraction, with integer division truncating toward zero.
                list.add(new Point(nW * nMinPixel * nIndex / nMax + p1x, nH * nMinPixel * nIndex / nMax + p1y));
            }
        }
        list.add(new Point(p2x, p2y));

        return list;
    }


}
