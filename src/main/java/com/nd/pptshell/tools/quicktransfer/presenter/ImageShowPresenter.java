/*
 * Drives the full-screen display of one transferred picture and keeps a PC copy in step. initScale
 * loads the file, fits it to the screen and resets the PC. Touch handlers then fold drags and
 * pinches into curMatrix, and saveAndUpdate turns that matrix into the view's rotation,
 * translation and scale properties; each change is also sent to the PC as screen fractions.
 * handlePcEvent runs the reverse path, turning PC moves, zooms, resets and deletes into changes of
 * the same curMatrix. After a pinch, scaleRebounce brings the zoom back to 2 or resets it to 1.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.ImageShowActivity;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.CurvePath;

import java.util.Collection;

public class ImageShowPresenter implements ImageShowContract.IPresenter {

    private final String TAG = getClass().getSimpleName();

    ImageShowContract.IView mView;
    private int mImageHeight; // 图片的高度
    private int mImageWidth; // 图片的宽度
    /**
     * Fit-to-screen image matrix built in initScale; resetLocalCurrent puts it back on the image
     * view.
     */
    private Matrix matrix = new Matrix();
    /**
     * Accumulated drag, pinch and PC transform, shown through view properties by setMatrix2View
     * rather than as an image matrix.
     */
    private Matrix curMatrix = new Matrix();
    /**
     * Never changed in this class, so it stays identity; scaleRebounce applies it to undo all view
     * transforms.
     */
    private Matrix origMatrix = new Matrix();
    private float mCurrentMaxScale = 2;
    private float mCurrentScale = 1;
    /**
     * Set by zoomAction when the scale leaves the range 1 to 2, then acted on and cleared by
     * scaleRebounce; exceedRatio is the factor that brings an over-zoom back to MAX_ZOOM_SCALE.
     */
    private boolean moreScale = false;
    private boolean lessScale = false;
    private float exceedRatio = 1; // 超过的比例

    private int screenW;// 获取屏幕宽度
    private int screenH;// 获取屏幕高度

    private Bitmap origImage;
    private Bitmap curImage; // 展示的图片

    /**
     * Finger positions from the previous touch step; moves and zooms measure their deltas against
     * them.
     */
    private PointF lastMultiPoint0 = new PointF();
    private PointF lastMultiPoint1 = new PointF();

    private Boolean brushStatus = false;

    private static final float MAX_ZOOM_SCALE = 2;
    private static final float MIN_ZOOM_SCALE = 1;
    private static final float FLOAT_TYPE = 1;

    /**
     * Margin between the screen edge and the fitted picture, set in initScale; view-relative
     * anchors subtract it.
     */
    private PointF offset; // 偏移

    public ImageShowPresenter(ImageShowContract.IView view) {

        this.mView = view;
    }

    public ASendControlImageHelper getSendAction() {
        // Looked up on every call, so each message goes through the helper TalkWithServer returns
        // at that moment.
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    @Override
    public void initScale(String path, Boolean auto) {
        DisplayMetrics dm = new DisplayMetrics();
        ((ImageShowActivity) mView).getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕分辨率// 宽高

        screenW = dm.widthPixels;
        screenH = dm.heightPixels;

        origImage = BitmapFactory.decodeFile(path);
        // Only a landscape screen with auto set rotates the picture by -90 degrees into a new
        // bitmap; matrix is borrowed for this and then overwritten below.
        if (auto && screenW > screenH) {
            matrix.reset();
            matrix.postRotate(-90);
            curImage = Bitmap.createBitmap(origImage, 0, 0, origImage.getWidth(), origImage.getHeight(), matrix, true);
        } else {
            curImage = origImage;
        }
        mView.getImageView().setImageBitmap(curImage);

        matrix.set(mView.getImageView().getMatrix());
        mImageWidth = curImage.getWidth();
        mImageHeight = curImage.getHeight();

        // FLOAT_TYPE forces float division. Example: a 1000x1000 picture on a 1920x1080 screen
        // gives 1.0 < 1.78, so h = 1080, w = 1080 and offset = (420, 0).
        float ratioImage = (FLOAT_TYPE * mImageWidth) / mImageHeight;
        float ratioSurface = (FLOAT_TYPE * screenW) / screenH;

        float w = 0;
        float h = 0;
        // A picture relatively taller than the screen fills the height, otherwise the width, and
        // keeps its aspect ratio.
        if (ratioImage < ratioSurface) {
            h = screenH;
            w = h * ratioImage;
        } else {
            w = screenW;
            h = w / ratioImage;
        }

        mView.setLayoutSize(w, h);

        offset = new PointF((screenW - w) / 2, (screenH - h) / 2);

        // Both factors are equal because w and h keep the picture's ratio, e.g. 1.08 in the
        // example above.
        matrix.postScale((FLOAT_TYPE * w) / mImageWidth, (FLOAT_TYPE * h) / mImageHeight); // 缩放到全屏

        mView.getImageView().setImageMatrix(matrix);
        mView.getImageView().invalidate();

        // Resets the PC and clears its brush, so both sides start from the same untouched picture.
        resetPc();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Returns the live object, so a caller that changes it changes what the next saveAndUpdate
     * shows.
     */
    public Matrix getMatrix() {
        return curMatrix;
    }

    public void moveLocalCurrent(PointF currPoint) {
        // Drag step: the finger's delta since lastMultiPoint0 is added to curMatrix, shown and
        // sent to the PC, and the current point then becomes the new reference. Null points are
        // ignored.
        if (currPoint != null) {
            PointF trans = new PointF();
            trans.x = currPoint.x - lastMultiPoint0.x;
            trans.y = currPoint.y - lastMultiPoint0.y;
            curMatrix.postTranslate(trans.x, trans.y);
            saveAndUpdate(curMatrix);

            movePcCurrent();
            lastMultiPoint0 = currPoint;
        }
    }

    private void movePcCurrent() {
        String fileName = mView.getFileName();
        PointF trans = getTrans(curMatrix);
        PointF centerPc = new PointF();
        // Turns the view translation into the picture centre as a screen fraction, where 0.5 means
        // centred. Example: translation (192, -108) on 1920x1080 sends (0.6, 0.4); the MOVE case
        // of handlePcEvent reverses this.
        centerPc.x = trans.x / screenW + (float) 0.5;
        centerPc.y = trans.y / screenH + (float) 0.5;
        getSendAction().sendMove(fileName, centerPc.x, centerPc.y);
    }

    @Override
    public void zoomAction(PointF currPoint0, PointF currPoint1) {
        // The finger that moved less becomes the anchor. Its move is treated as a drag and is also
        // applied to the other finger's old point, so the remaining change in distance is pure
        // pinch.
        if (currPoint0 != null && currPoint1 != null) {
            float distance0_last = distance(currPoint0, lastMultiPoint0);
            float distance1_last = distance(currPoint1, lastMultiPoint1);
            PointF anchor = null;
            PointF trans = new PointF();
            if (distance0_last <= distance1_last) {
                trans.x = currPoint0.x - lastMultiPoint0.x;
                trans.y = currPoint0.y - lastMultiPoint0.y;
                anchor = currPoint0;
                lastMultiPoint0 = currPoint0;
                lastMultiPoint1.x = lastMultiPoint1.x + trans.x;
                lastMultiPoint1.y = lastMultiPoint1.y + trans.y;
            } else {
                trans.x = currPoint1.x - lastMultiPoint1.x;
                trans.y = currPoint1.y - lastMultiPoint1.y;
                anchor = currPoint1;
                lastMultiPoint1 = currPoint1;
                lastMultiPoint0.x = lastMultiPoint0.x + trans.x;
                lastMultiPoint0.y = lastMultiPoint0.y + trans.y;
            }

            float scale = 0;
            float distance_curr = distance(currPoint0, currPoint1);
            float distance_last = distance(lastMultiPoint0, lastMultiPoint1);
            // Example: old points (100,100) and (300,100), new points (100,100) and (400,100).
            // Finger 0 did not move, so it anchors, and scale = 300 / 200 = 1.5.
            scale = distance_curr / distance_last;
            // A view scales about its centre pivot by default, so the anchor is shifted to be
            // relative to the fitted picture's centre.
            curMatrix.postScale(scale, scale, anchor.x - offset.x - mView.getImageView().getWidth() / 2, anchor.y - offset.y - mView.getImageView().getHeight() / 2);
            mCurrentScale = mCurrentScale * scale;
            saveAndUpdate(curMatrix);
            // The PC gets the same factor, with the anchor given as a screen fraction.
            scalePcCurrent(scale, anchor);
            // The anchor's drag enters curMatrix only after the view update and the zoom message.
            // It reaches the view with the next saveAndUpdate and the PC with the next move.
            curMatrix.postTranslate(trans.x, trans.y);

            // Example: reaching 2.5 stores exceedRatio 0.8, which scaleRebounce later applies to
            // return to 2.
            if (mCurrentScale > MAX_ZOOM_SCALE) {
                exceedRatio = MAX_ZOOM_SCALE / mCurrentScale;
                moreScale = true;
            } else if (mCurrentScale < MIN_ZOOM_SCALE) {
                lessScale = true;
            }
            // Both references move to the raw current points, replacing the shifted point made
            // above.
            lastMultiPoint0 = currPoint0;
            lastMultiPoint1 = currPoint1;
        }
    }

    /**
     * Called after a pinch ends. Over-zoom is scaled back about the last finger midpoint, on both
     * the view and the PC; under-zoom resets both the view and the PC.
     */
    public void scaleRebounce() {
        // Pivots on the midpoint of the last finger positions, and mCurrentScale ends exactly at
        // MAX_ZOOM_SCALE.
        if (moreScale) {
            mCurrentScale = mCurrentScale * exceedRatio;
            PointF anchorTmp = new PointF((lastMultiPoint0.x + lastMultiPoint1.x) / 2, (lastMultiPoint0.y + lastMultiPoint1.y) / 2);
            curMatrix.postScale(exceedRatio, exceedRatio, anchorTmp.x - offset.x - mView.getImageView().getWidth() / 2, anchorTmp.y - offset.y - mView.getImageView().getHeight() / 2);
            saveAndUpdate(curMatrix);
            scalePcCurrent(exceedRatio, anchorTmp);
            moreScale = false;
        }
        // If one pinch passed both bounds, both blocks run and this reset wins. The identity
        // origMatrix clears the view's scale, rotation and translation.
        if (lessScale) {
            mCurrentScale = MIN_ZOOM_SCALE;
            curMatrix.reset();
            saveAndUpdate(origMatrix);
            resetPc();
            lessScale = false;
        }
    }

    public void actionDown(PointF currPoint0) {
        // Stores the caller's PointF itself, not a copy; the next move measures from it.
        lastMultiPoint0 = currPoint0;
    }

    public void multiActionDown(PointF currPoint0, PointF currPoint1) {
        // Also kept by reference; zoomAction later shifts the non-anchor point in place, which can
        // write into an object passed here.
        lastMultiPoint0 = currPoint0;
        lastMultiPoint1 = currPoint1;
    }

    private void scalePcCurrent(float scale, PointF anchor) {
        String fileName = mView.getFileName();
        // Example: anchor (960, 540) on 1920x1080 sends (0.5, 0.5), with equal x and y factors.
        PointF anchorPc = new PointF(anchor.x / screenW, anchor.y / screenH);
        getSendAction().sendZoom(fileName, anchorPc.x, anchorPc.y, scale, scale);
    }

    private float distance(PointF point0, PointF point1) {
        return (float) Math.sqrt((point0.x - point1.x) * (point0.x - point1.x) + (point0.y - point1.y) * (point0.y - point1.y));
    }

    public static PointF getTrans(Matrix m) {
        // Reads the translation entries of m; a null matrix gives null.
        if (m == null) {
            return null;
        }

        final float[] matrixValues = new float[9];
        m.getValues(matrixValues);

        return new PointF(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
    }

    /**
     * 将pc事件转化为本地操作
     *
     * @param event
     */
    public synchronized void handlePcEvent(QuickTransferEvent event) {
        // Synchronized on the presenter, so PC events are applied one at a time. Each case edits
        // curMatrix, and the saveAndUpdate after the switch applies it, also after DELETE or any
        // unlisted order.
        switch (event.getOrder()) {
            /*
             * 相对屏幕某点移动
             */
            case QUICKTRANSFERTYPE_MOVE:
                PointF centerPc = event.getPoint();
                // The event's point is changed in place from screen fractions to pixels.
                centerPc.x = centerPc.x * screenW;
                centerPc.y = centerPc.y * screenH;
                PointF centerAndroid = new PointF(centerPc.x - mView.getImageView().getWidth() / 2, centerPc.y - mView.getImageView().getHeight() / 2);
                PointF lastTrans = getTrans(curMatrix);
                // Translates by target minus current, so the result is absolute. With a 1080x1080
                // view and offset (420, 0), (0.6, 0.4) on 1920x1080 gives 1152-540-420 = 192 and
                // 432-540-0 = -108, the translation movePcCurrent reports as (0.6, 0.4).
                curMatrix.postTranslate(centerAndroid.x - lastTrans.x - offset.x, centerAndroid.y - lastTrans.y - offset.y);
                break;
            /*
             * 相对屏幕某点放大缩小
             */
            case QUICKTRANSFERTYPE_ZOOM:
                PointF scale = event.getScalePoint();
                // Pivots on the point curMatrix maps (0,0) to, which is its translation, not on a
                // point from the event.
                PointF center = getSelectedImageCenter();
                curMatrix.postScale(scale.x, scale.y, center.x, center.y);
                break;
            /*
             * 同步过程中pc重置为初始位置
             */
            case QUICKTRANSFERTYPE_RESET:
                resetLocalCurrent();
                break;
            /*
             * pc删除ppt
             */
            case QUICKTRANSFERTYPE_DELETE:
                // Only closes when the deleted file is the one shown; a null name is ignored.
                if (event.getFileName() != null && event.getFileName().equals(mView.getFileName())) {
                    mView.closeDisplay();
                }
                break;
        }

        saveAndUpdate(curMatrix);
    }

    /**
     * 计算选中图片左上角经矩阵映射后的位置
     *
     * @return
     */
    private PointF getSelectedImageCenter() {
        Matrix tmpMatrix = curMatrix;
        float[] mapPoints = new float[2];
        float[] dstPoints = new float[2];
        mapPoints[0] = 0;
        mapPoints[1] = 0;
        // tmpMatrix is curMatrix itself. Mapping the origin through a matrix without perspective
        // yields just its translation entries.
        tmpMatrix.mapPoints(dstPoints, mapPoints);
        PointF LeftCorner = new PointF(dstPoints[0], dstPoints[1]);
        return new PointF(LeftCorner.x, LeftCorner.y);
    }

    private void resetLocalCurrent() {
        curMatrix.reset(); // the PC's reset puts the picture back: handlePcEvent then applies curMatrix to the view
        // Restores the fit-to-screen image matrix built in initScale.
        mView.getImageView().setImageMatrix(matrix);
        mView.getImageView().invalidate();
    }

    private void resetPc() {
        String fileName = mView.getFileName();
        getSendAction().sendReset(fileName);
        getSendAction().sendBrushClear(fileName);
    }

    /*下面是保存和更新方法*/

    public void saveAndUpdate(Matrix curMatrix) {
        // Uses the argument, not the curMatrix field, which lets scaleRebounce show origMatrix.
        setMatrix2View(mView.getImageView(), curMatrix);
    }

    public void sendBrushClose() {
        String fileName = mView.getFileName();
        getSendAction().sendBrushClose(fileName);
    }

    public void sendBrushOpen() {
        String fileName = mView.getFileName();
        getSendAction().sendBrushOpen(fileName);
    }

    public void sendBrushClear() {
        String fileName = mView.getFileName();
        getSendAction().sendBrushClear(fileName);
    }

    public void sendCloseCommand() {
        String fileName = mView.getFileName();
        // Closing is sent to the PC as a delete of this file.
        getSendAction().sendDelete(fileName);
    }

    @Override
    public void clear() {

    }

    @Override
    public Collection<CurvePath> getPathList() {
        // No brush paths are kept here; null, not an empty collection, is returned.
        return null;
    }

    @Override
    public boolean isPointListEmpty() {
        return false;
    }

    @Override
    public void handleTouchEventBrushMode(MotionEvent event) {

    }

    /**
     * 获取矩阵的旋转角，单位是角度，取值{-180 ~ +180}，正负表示方向。
     *
     * @param m Matrix
     */
    public static float getDegree(Matrix m) {
        PointF skew = getMatrixSkew(m);
        PointF scale = getMatrixScale(m);
        // A rotation by θ stores cos θ in MSCALE_X and -sin θ in MSKEW_X, so this returns -θ. For
        // example, postRotate(30) gives -30, which setMatrix2View negates back.
        float rotate = (float) Math.toDegrees(Math.atan2(skew.x, scale.x));
        return rotate;
    }

    /**
     * 返回缩放系数，如果同时进行了斜角变换，则返回 x+y 的合成缩放系数。
     */
    public static PointF getScale(Matrix m) {
        PointF skew = getMatrixSkew(m);
        PointF scale = getMatrixScale(m);
        // Each result is the length of a matrix column, which stays the scale under rotation.
        // Example: scale 2 then rotate 90 gives MSCALE_X 0 and MSKEW_Y 2, so x = 2.
        float x = (float) Math.sqrt(scale.x * scale.x + skew.y * skew.y);
        float y = (float) Math.sqrt(scale.y * scale.y + skew.x * skew.x);
        return new PointF(x, y);
    }

    /**
     * matrix里的斜切变换系数
     *
     * @return 失败返回null
     */
    public static PointF getMatrixSkew(Matrix m) {
        // getDegree and getScale pass m straight in, so they need a non-null matrix.
        if (m == null) {
            return null;
        }
        final float[] matrixValues = new float[9];
        m.getValues(matrixValues);

        return new PointF(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * matrix里的缩放系数
     *
     * @return 失败时返回null
     */
    public static PointF getMatrixScale(Matrix m) {
        if (m == null) {
            return null;
        }
        final float[] matrixValues = new float[9];
        m.getValues(matrixValues);
        return new PointF(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
    }

    /*下面是代替matrix操作**/

    public void setMatrix2View(View view, Matrix matrix) {

        /* 由matrix计算需要的参数 */
        float rotation = getDegree(matrix);

        // Only rotation, column scale and translation are carried over to the view; a skew that is
        // not a pure rotation has no matching view property.
        PointF scale = getScale(matrix);
        float scaleX = scale.x;
        float scaleY = scale.y;

        PointF position = getTrans(matrix);
        float posX = position.x;
        float posY = position.y;

        /* 设置旋转角 */
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(view, "rotation", 0 - rotation);  //顺时针旋转rotation度
        /* 设置平移 */
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationX", posX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationY", posY);
        /* 设置缩放 */
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleX", scaleX);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "scaleY", scaleY);
        /* 设置动画时间，以便设置属性而不显示动画效果 */
        anim0.setDuration(0);
        anim1.setDuration(0);
        anim2.setDuration(0);
        anim3.setDuration(0);
        anim4.setDuration(0);
        AnimatorSet set = new AnimatorSet();

        set.playTogether(anim0, anim3, anim4, anim1, anim2);

        /* 启动动画 */
        set.start();
    }

}
