/*
 * Gives ViewPager pages a cover-flow look: each page is turned about its Y axis, shrunk and faded
 * in proportion to its distance from the centre position, and then slid sideways. The size of the
 * slide comes from getOffsetXForAnimation. It projects the page's bottom-right corner through the
 * same rotation and scale, using shared static Camera and Matrix objects, and measures how far
 * that corner lands from the page width.
 */
package com.nd.vrstore.common.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class CoverFlowTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.3f;
    private static final float MIN_ROTATION_Y = 13.3f;
    private static final float MIN_SCALE = 0.9f;
    private static float MATRIX_FACTOR = (float) 1.72;
    private static float TRANS_X_FACTOR;
    private static final Matrix MATRIX = new Matrix();
    private static final Camera CAMERA = new Camera();
    private static final float[] OFFSET_FLOAT = new float[2];

    public CoverFlowTransformer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The extra pull is turned into pixels here: with density 2, pages one or more positions
        // away are pulled a further 3.44 px.
        TRANS_X_FACTOR = MATRIX_FACTOR * density;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5 the angle is 6.65 degrees, and it is capped at 13.3 from one position
        // away; the sign below makes pages on the two sides of centre turn in opposite directions.
        float rotateAngle = Math.min(MIN_ROTATION_Y, Math.abs(MIN_ROTATION_Y * position));
        page.setRotationY(position < 0 ? rotateAngle : -rotateAngle);

        // Scale falls by 0.15 per position with a floor of 0.9, so position 0.5 gives 0.925 and
        // position 1 already hits the floor (0.85 is raised to 0.9).
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(0.15f * position));
        page.setScaleX(scale);
        page.setScaleY(scale);

        float xoffset = getOffsetXForAnimation(page.getMeasuredWidth(), page.getMeasuredHeight(), rotateAngle, scale);
        if (position >= 1 || position <= -1){
            xoffset -= TRANS_X_FACTOR;
        }

        // Pages right of centre take the negated offset, so the two sides are slid in mirrored
        // directions.
        if (position > 0) {
            xoffset = -xoffset;
        }

        page.setTranslationX(xoffset);

        // Alpha falls by 0.3 per position with a floor of 0.3: position 1 gives 0.7, and from
        // about 2.33 positions away it stays at 0.3.
        float alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position * 0.3f));
        page.setAlpha(alpha);
    }

    /**
     * Reuses the static scratch objects, resetting the matrix and saving and restoring the camera
     * on each call. In transformPage, degrees is 0 only at position 0, where scale is also 1, so
     * the corner maps back onto the width and the result is 0.
     */
    protected static final float getOffsetXForAnimation(int width, int height, float degrees, float scale) {
        MATRIX.reset();
        CAMERA.save();
        CAMERA.rotateY(Math.abs(degrees));
        CAMERA.getMatrix(MATRIX);
        CAMERA.restore();
        MATRIX.postScale(scale, scale);
        // The pre- and post-translation move the pivot of both rotation and scale to the page
        // centre.
        MATRIX.preTranslate(-width * 0.5f, -height * 0.5f);
        MATRIX.postTranslate(width * 0.5f, height * 0.5f);

        OFFSET_FLOAT[0] = width;
        OFFSET_FLOAT[1] = height;
        MATRIX.mapPoints(OFFSET_FLOAT);

        return (degrees > 0 ? 1.0f : -1.0f) * (width - OFFSET_FLOAT[0]);
    }
}
