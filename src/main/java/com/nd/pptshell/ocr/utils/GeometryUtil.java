package com.nd.pptshell.ocr.utils;

/**
 * Geometry helpers of the OCR module.
 */
public class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * Angle in degrees (-180..180) from the first line (fx1,fy1)-(fx2,fy2) to the second line
     * (sx1,sy1)-(sx2,sy2).
     */
    public static float calculateAngleBetweenLines(float fx1, float fy1, float fx2, float fy2,
                                                   float sx1, float sy1, float sx2, float sy2) {
        float angle1 = (float) Math.toDegrees(Math.atan2(fy1 - fy2, fx1 - fx2));
        float angle2 = (float) Math.toDegrees(Math.atan2(sy1 - sy2, sx1 - sx2));
        float angle = angle2 - angle1;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }
}
