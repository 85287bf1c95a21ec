package com.nd.pptshell.toolsetting.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers of the tool setting panels.
 */
public class ImageUtils {

    /**
     * Draws {@code bg} into a width x height picture whose top-left and top-right corners are
     * rounded by {@code round}, outlined with a {@code strokeWidth} line of {@code strokeColor}.
     */
    public static Drawable makeTopLeftRightRoundDrawable(Context context, int width, int height, int round,
                                                         int strokeWidth, int strokeColor, Drawable bg) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float half = strokeWidth / 2f;
        RectF rect = new RectF(half, half, width - half, height - half);
        Path path = new Path();
        float r = round;
        path.addRoundRect(rect, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        if (bg != null) {
            bg.setBounds(0, 0, width, height);
            bg.draw(canvas);
        }
        canvas.restore();
        if (strokeWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
