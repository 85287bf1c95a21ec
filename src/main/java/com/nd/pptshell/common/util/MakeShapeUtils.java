package com.nd.pptshell.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.pptshell.common.bean.MakeShape;
import com.nd.pptshell.common.bean.Size;

/**
 * Builds background drawables: masked shapes, rounded corners, circular notches and merged
 * pieces. Sizes and radii are in pixels.
 */
public class MakeShapeUtils {

    /**
     * Draws the border drawable over the view size, then the background (background size) cut by
     * the mask (image size) with the shape's PorterDuff mode on top of it.
     */
    public static Drawable makeShape(MakeShape shape) {
        Size viewSize = shape.getViewSize();
        Size bgSize = shape.getBackgroundSize() != null ? shape.getBackgroundSize() : viewSize;
        Size imgSize = shape.getImgSize() != null ? shape.getImgSize() : bgSize;
        Bitmap layer = Bitmap.createBitmap(Math.max(1, bgSize.getWidth()), Math.max(1, bgSize.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        if (shape.getBgDrawable() != null) {
            drawInto(layerCanvas, shape.getBgDrawable(), 0, 0, bgSize.getWidth(), bgSize.getHeight());
        }
        if (shape.getMaskDrawable() != null) {
            Bitmap mask = Bitmap.createBitmap(Math.max(1, imgSize.getWidth()), Math.max(1, imgSize.getHeight()),
                    Bitmap.Config.ARGB_8888);
            drawInto(new Canvas(mask), shape.getMaskDrawable(), 0, 0, imgSize.getWidth(), imgSize.getHeight());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(shape.getMode()));
            layerCanvas.drawBitmap(mask, 0, 0, paint);
            mask.recycle();
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, viewSize.getWidth()), Math.max(1, viewSize.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (shape.getBorderDrawable() != null) {
            drawInto(canvas, shape.getBorderDrawable(), 0, 0, viewSize.getWidth(), viewSize.getHeight());
        }
        canvas.drawBitmap(layer, 0, 0, null);
        layer.recycle();
        return new BitmapDrawable(shape.getContext().getResources(), result);
    }

    /** The drawable at width x height with all four corners rounded by radius. */
    public static Drawable makeRoundCorner(Context context, Drawable drawable, int radius, int width, int height) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        Bitmap content = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        drawInto(new Canvas(content), drawable, 0, 0, width, height);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(content, 0, 0, paint);
        content.recycle();
        return new BitmapDrawable(context.getResources(), result);
    }

    /** The drawable with a transparent circle of radius cut out around (x, y). */
    public static Drawable pullOffCircle(Context context, Drawable drawable, int radius, float x, float y) {
        Rect size = sizeOf(drawable);
        Bitmap result = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawInto(canvas, drawable, 0, 0, size.width(), size.height());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(x, y, radius, paint);
        return new BitmapDrawable(context.getResources(), result);
    }

    /**
     * A width x height drawable: bg fills from overlap pixels before the right edge of drawable
     * to the right end, and drawable is laid over it at the left.
     */
    public static Drawable mergeDrawable(Context context, Drawable drawable, Drawable bg, int overlap, int width, int height) {
        Rect size = sizeOf(drawable);
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int bgLeft = Math.max(0, size.width() - overlap);
        if (bgLeft < width) {
            drawInto(canvas, bg, bgLeft, 0, width, height);
        }
        drawInto(canvas, drawable, 0, 0, size.width(), height);
        return new BitmapDrawable(context.getResources(), result);
    }

    private static Rect sizeOf(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        int w = bounds.width() > 0 ? bounds.width() : drawable.getIntrinsicWidth();
        int h = bounds.height() > 0 ? bounds.height() : drawable.getIntrinsicHeight();
        return new Rect(0, 0, Math.max(1, w), Math.max(1, h));
    }

    /** Draws the drawable into the rectangle, keeping its own bounds unchanged. */
    private static void drawInto(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        drawable.setBounds(old);
    }
}
