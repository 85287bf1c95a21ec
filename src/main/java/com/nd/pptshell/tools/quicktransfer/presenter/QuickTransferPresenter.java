/*
 * Places transferred images as brush views inside a layout and keeps each image's transform in
 * step with the PC. Local one- and two-finger gestures change a view's current matrix and send
 * move, rotate and zoom messages in coordinates normalised to the control area. PC events find the
 * image by file name and apply the same kinds of change locally. imageViewList and bitmapList are
 * kept parallel, so one position, selectImageIndex, names the same image in both. setWidthHeight
 * and setOffset must be called before resetLayout builds the views, and touch is handled only
 * while a brush view holds the lock set through the per-view callback.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.RectangleF;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.quicktransfer.model.QuickTransferBitmap;
import com.nd.pptshell.tools.quicktransfer.view.BrushImageView;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.HackImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickTransferPresenter implements QuickTransferContract.IPresenter {
    private static final String Tag = "QuickTransferPresenter";

    private QuickTransferContract.IView                mView;


    /**
     * NONE means no gesture is tracked, SINGLE a one-finger drag using lastMultiPoint0, and MULTI
     * a two-finger rotate and zoom using both last points.
     */
    private enum PointType {
        NONE, SINGLE, MULTI
    }

    private PointType      currPointType   = PointType.NONE;
    /**
     * Last seen positions of pointer 0 and pointer 1 in event coordinates; each move replaces
     * them, so every step works on the change since the previous event.
     */
    private PointF         lastMultiPoint0 = new PointF();
    private PointF         lastMultiPoint1 = new PointF();
    /**
     * Parallel to bitmapList: entry i of each list is the same image, and resetLayout, selectImg
     * and deleteLocal change both lists together.
     */
    private List<BrushImageView>    imageViewList   = new ArrayList<>();
    private List<QuickTransferBitmap> bitmapList    = new ArrayList<>();
    private HackImageView                hackImageView;
    /**
     * Position of the selected image in both lists, or -1 for none; selectImg moves a PC-selected
     * image to the end, so it then equals the last position.
     */
    private int            selectImageIndex = -1;
    /**
     * Holds the locked view's getIndex(), not its list position; -1 means no view is locked.
     */
    private int mLockBrushId                        = -1;            //解决brush与普通拖动滑动冲突的问题
    private Point widthHeight = new Point();//图片控制区域长宽
    private Point     offset = new Point();//图片显示的偏移位置
    /**
     * Opens the control dialog for the view at selectImageIndex; the clicked view passed in is not
     * consulted, so the selection must already point at it.
     */
    private BrushImageView.OnBrushViewLongClickListener mOnBrushViewLongClickListener = new BrushImageView.OnBrushViewLongClickListener() {
        @Override
        public void onBrushViewLongClick(BrushImageView brv) {

            if (selectImageIndex < 0 || imageViewList == null) {
                return;
            }
            BrushImageView view = imageViewList.get(selectImageIndex);
            if (view != null) {
                mView.showControlDialog(view);
            }
        }
    };

    public QuickTransferPresenter() {
        imageViewList = new ArrayList<BrushImageView>();
    }

    /**
     * Looked up on each call; every message to the PC goes through this helper.
     */
    public ASendControlImageHelper getSendAction() {
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    @Override public void subscribe() {

    }

    @Override public void unsubscribe() {

    }

    @Override public void setView(QuickTransferContract.IView view) {
        mView = view;
    }


    /**
     * Stores the caller's Point itself, so addPhoto's later writes to its x and y also change the
     * caller's object.
     */
    @Override
    public void setWidthHeight(Point widthHeight) {
        this.widthHeight = widthHeight;
    }

    @Override
    public void setOffset(Point offset) {
        this.offset = offset;
    }

    /**
     * Clears selection, lock and gesture state, removes and hides all views, then rebuilds one
     * view per bitmap and tells the PC to reset and clear the brush on every image.
     */
    @Override
    public void resetLayout(QuickTransferContract.IView view) {
        Log.i(Tag, "resetLayout()");
        selectImageIndex = -1;
        mLockBrushId = -1;
        currPointType = PointType.NONE;
        view.removeAllViews();
        view.setVisibility(View.GONE);
        if (imageViewList != null) {
            imageViewList.clear();
        }

        imageViewList = new ArrayList<BrushImageView>();
        if(bitmapList != null) {
            // Sorting first and then adding the views in this order keeps each view at the same
            // position as its bitmap, and gives each view an index equal to that position.
            Collections.sort(bitmapList);
            for (QuickTransferBitmap bitmap : bitmapList) {
                addView(view, bitmap);
            }
        }
        if (imageViewList != null) {
            resetPcAll();
        }
        view.invalidate();
    }



    /**
     * Converts the bitmap's rectangle, given as fractions of the control area, into pixels; e.g.
     * an area of 1000x600 and a rect of x 0.1, y 0.2, w 0.5, h 0.5 gives left 100, top 120 and a
     * 500x300 view.
     */
    private void addView(QuickTransferContract.IView layout, QuickTransferBitmap bitmap){
        RectangleF rect = bitmap.getOriginalRect();
        int width = (int) (widthHeight.x * rect.width);
        int height = (int) (widthHeight.y * rect.height);
        int left = (int) (widthHeight.x * rect.x);
        int top = (int) (widthHeight.y * rect.y);

        // Brush views report through this callback: bringing a view to front also selects it by
        // looking up its list position, and locking records the view's own index.
        QuickTransferBrushContract.IView.Callback opListener = new QuickTransferBrushContract.IView.Callback() {
            @Override
            public void bringToFront(BrushImageView brv) {
                brv.bringToFront();
                selectImageIndex = imageViewList.indexOf(brv);
            }

            @Override
            public void addControlLock(BrushImageView brv) {
                mLockBrushId = brv.getIndex();
            }

            @Override
            public void releaseControlLock() {
                mLockBrushId = -1;
            }

            @Override
            public boolean hasAnyBrushViewLocked() {
                return QuickTransferPresenter.this.hasBrushViewLocked();
            }

            @Override
            public boolean isLocked(BrushImageView brv) {
                return mLockBrushId == brv.getIndex();
            }
        };

        BrushImageView picView = new BrushImageView(App.context(), opListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        picView.setLayoutParams(params);
        picView.setFileName(bitmap.getFileName());
        // The index is fixed at creation, while selectImg later reorders the list; that is why the
        // lock is matched by getIndex() rather than by position.
        picView.setIndex(imageViewList.size());
        picView.setScaleType(ImageView.ScaleType.MATRIX);
        picView.setFocusable(true);
        layout.addView(picView);

        float scaleX = (float) width / (float) bitmap.getBitmap().getWidth();
        float scaleY = (float) height / (float) bitmap.getBitmap().getHeight();
        // This layout matrix places the view at offset plus left and top, and it is stored as both
        // the original matrix used by reset and the current matrix that gestures change.
        Matrix defaultMatrix = new Matrix(picView.getMatrix());
        defaultMatrix.postTranslate(offset.x + left, offset.y + top);
        layout.setMatrix2View(picView, defaultMatrix);

        // The image matrix only scales bitmap pixels to the view size; e.g. a 2000x1200 bitmap in
        // a 500x300 view gets 0.25 on both axes.
        Matrix imageMatrix = new Matrix(picView.getImageMatrix());
        imageMatrix.postScale(scaleX, scaleY);
        picView.setImageMatrix(imageMatrix);

        picView.setImageBitmap(bitmap.getBitmap());
        picView.setOriginalMatrix(defaultMatrix);
        picView.setCurrentMatrix(defaultMatrix);

        imageViewList.add(picView);

        if (!imageViewList.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setHackImageView(HackImageView hackImageView) {
        this.hackImageView = hackImageView;
    }

    /**
     * An out-of-range position, negative included, is logged and gives null rather than throwing.
     */
    @Override public BrushImageView getImageView(int position) {
        BrushImageView imageView = null;
        try {
            imageView = imageViewList.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e(Tag, "getImageView " + e.getMessage());
        }
        return imageView;
    }

    /**
     * Same as getImageView: a bad position is logged and gives null.
     */
    @Override public QuickTransferBitmap getBitmap(int position) {
        QuickTransferBitmap bean = null;
        try {
            bean = bitmapList.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e(Tag, "getBitmap " + e.getMessage());
        }
        return bean;
    }

    /**
     * Copies the hack image view's size into widthHeight, so setHackImageView must be called
     * first; the toast reports insertion while fewer than 9 bitmaps are held, and the limit
     * otherwise.
     */
    @Override public void addPhoto(final QuickTransferContract.IView view, QuickTransferBitmap bitmap) {
        widthHeight.x = hackImageView.getWidth();
        widthHeight.y = hackImageView.getHeight();
        if (bitmapList != null) {
            if (bitmapList.size() < 9) {
                Toast.makeText(App.context(), R.string.quick_image_inserted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(App.context(), R.string.quicktransferlimit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records the list size before appending as the bitmap's original index; the toast shows only
     * when the list reaches exactly four entries.
     */
    private void addBitmap(QuickTransferBitmap newBitmap) {
        if (newBitmap != null) {
            if (bitmapList == null) {
                bitmapList = new ArrayList<>();
            }
            newBitmap.setOriginalIndex(bitmapList.size());
            bitmapList.add(newBitmap);
            if (bitmapList.size() == 4) {
                Toast.makeText(App.context(), R.string.quicktransfertext, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For every bitmap, sends a reset and then a brush clear to the PC.
     */
    private void resetPcAll() {
        for (QuickTransferBitmap bean : bitmapList) {
            String fileName = bean.getFileName();
            getSendAction().sendReset(fileName);
            getSendAction().sendBrushClear(fileName);
        }
    }


    private boolean hasBrushViewLocked() {
        return mLockBrushId != -1;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        //当前存在BrushView被锁住的时，将Touch事件转发给BrushView
        if (hasBrushViewLocked()) {
            // Touch is handled only while a brush view holds the lock. Every event except DOWN
            // goes straight to the locked view, found by its own index, not its list position.
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                for (BrushImageView brv : imageViewList) {
                    if (brv.getIndex() == mLockBrushId) {
                        brv.onTouchEvent(ev);
                    }
                }
            }
            // A lock may exist without a valid selection; the event is then reported as not
            // consumed.
            if (selectImageIndex < 0 || imageViewList == null || selectImageIndex >= imageViewList.size()) {
                return false;
            }
            BrushImageView mControllingBrushView = imageViewList.get(selectImageIndex);
            //在笔刷模式下不处理touch事件
            if (mControllingBrushView.isBrushOn()) {
                return true;
            }

            // POINTER_UP ends the gesture as well, so after one of two fingers lifts, the
            // remaining finger moves nothing until a new DOWN or POINTER_DOWN arrives.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (mControllingBrushView != null && !mControllingBrushView.isBrushOn()) {
                        actionDown(ev);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    actionPointerDown(ev);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    currPointType = PointType.NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(ev);
                    break;
                default:
                    break;
            }
            // Runs after every handled event, including UP, so the current matrix is applied and
            // the visibility guard is checked each time.
            saveAndUpdate(mView);
            return true;
        }
        return false;
    }

    @Override
    public void clearAll(QuickTransferContract.IView view) {
        if (imageViewList != null) {
            while (!imageViewList.isEmpty()){
                // deletePc reads the file name at position 0, so it must run before deleteLocal
                // removes that entry.
                deletePc(0);
                deleteLocal(view, 0);
            }
        }
        selectImageIndex = -1;
    }

    @Override
    public void clearAllLocal(QuickTransferContract.IView view) {
        if (imageViewList != null) {
            // Same loop as clearAll, but nothing is sent to the PC.
            while (!imageViewList.isEmpty()){
                deleteLocal(view, 0);
            }
        }
        selectImageIndex = -1;
    }

    @Override
    public int getCurrentSelectIndex() {
        return selectImageIndex;
    }

    @Override
    public int getBitmapCount() {
        return bitmapList.size();
    }

    /**
     * Synchronized on the presenter, so two PC events are never applied at the same time;
     * selectImg first moves the named image to the end of both lists and selects it.
     */
    @Override public synchronized void handlePcEvent(QuickTransferContract.IView view, QuickTransferEvent event) {
        selectImg(view, event);
        if (selectImageIndex == -1) {
            Log.e(Tag, "PC操作了一张Android端没有的图片");
            return;
        }
        switch (event.getOrder()) {
            // The PC sends the angle in radians; it is converted to degrees and applied about the
            // point returned by getSelectedImageCenter.
            case QUICKTRANSFERTYPE_ROTATION:
                float rotation = event.getRotation();
                PointF anchor = getSelectedImageCenter();
                BrushImageView imageView = imageViewList.get(selectImageIndex);
                Matrix matrix1 = imageView.getCurrentMatrix();
                // Keeps the matrix from before the change so saveAndUpdate can fall back to it.
                imageView.setLastMatrix(matrix1);
                matrix1.postRotate((float)Math.toDegrees(rotation), anchor.x, anchor.y);
                break;
            // getDegree gives the negative of the current rotation, because for a rotation by t,
            // atan2(skew x, scale x) is -t; e.g. at 30 degrees the image is rotated by -30, scaled
            // along its own axes, then rotated by 390, the same as 30.
            case QUICKTRANSFERTYPE_ZOOM:
                PointF scale = event.getScalePoint();
                BrushImageView imageView1 = imageViewList.get(selectImageIndex);
                Matrix matrix = imageView1.getCurrentMatrix();
                imageView1.setLastMatrix(matrix);
                PointF center = getSelectedImageCenter();
                float degree = getDegree(matrix);
                matrix.postRotate(degree, center.x, center.y);
                matrix.postScale(scale.x, scale.y, center.x, center.y);
                matrix.postRotate(360 - degree, center.x, center.y);
                break;
            // The PC point is the image centre as a fraction of the area; e.g. (0.5,0.5) on
            // 1000x600 is (500,300), so a 200x100 view needs its top left at (400,250), and with
            // offset (20,10) and translation (100,100) the move is (320,160).
            case QUICKTRANSFERTYPE_MOVE:
                PointF point = event.getPoint();
                point.x = point.x * widthHeight.x;
                point.y = point.y * widthHeight.y;
                BrushImageView imageView2 = imageViewList.get(selectImageIndex);
                Matrix matrix2 = imageView2.getCurrentMatrix();
                imageView2.setLastMatrix(matrix2);
                PointF newCenter = new PointF(
                        point.x - imageView2.getWidth()/2,
                        point.y - imageView2.getHeight()/2);
                PointF currTrans = getTrans(matrix2);
                matrix2.postTranslate(newCenter.x + offset.x - currTrans.x,
                                      newCenter.y + offset.y - currTrans.y);
                break;
            case QUICKTRANSFERTYPE_RESET:
                resetLocalCurrent(view);//移动端同步最初的位置和大小
                break;
            // Deleting sets selectImageIndex to -1, so the final saveAndUpdate then does nothing.
            case QUICKTRANSFERTYPE_DELETE:
                deleteLocalCurrent(view);
                break;
            default:
                break;
        }
        saveAndUpdate(view);
    }

    /**
     * Maps (0,0) of the view through its current matrix, giving where that corner of the view sits
     * in layout coordinates.
     */
    private PointF getSelectedImageCenter(){
        BrushImageView imageView = imageViewList.get(selectImageIndex);
        float[] center = new float[2];
        imageView.getCurrentMatrix().mapPoints(center, new float[]{0, 0});
        return new PointF(center[0], center[1]);
    }

    /**
     * Linear search by file name; a match is brought to front and moved to the end of both lists,
     * so list order follows drawing order and the selection becomes the last position.
     */
    private void selectImg(QuickTransferContract.IView view, QuickTransferEvent event) {
        String fileName = event.getFileName();
        if (bitmapList == null || fileName == null || fileName.isEmpty()) {
            selectImageIndex = -1;
        } else {
            for (int i = 0; i < bitmapList.size(); i++) {
                QuickTransferBitmap bean = bitmapList.get(i);
                if (fileName.equals(bean.getFileName())) {
                    imageViewList.get(i).bringToFront();
                    imageViewList.add(imageViewList.remove(i));
                    bitmapList.add(bitmapList.remove(i));
                    selectImageIndex = bitmapList.size() - 1;
                    view.invalidate();
                    break;
                }
                // Each entry that does not match sets -1, and a match breaks out before reaching
                // this line, so after the loop the value is -1 unless a match was found.
                selectImageIndex = -1;
            }
        }
    }

    /**
     * Measures the visible area before applying the current matrix, so it can be compared with the
     * area after.
     */
    private void saveAndUpdate(QuickTransferContract.IView view) {
        if (selectImageIndex != -1) {
            BrushImageView imageView = imageViewList.get(selectImageIndex);
            Rect rect = new Rect();
            imageView.getLocalVisibleRect(rect);
            int lastWidth = rect.width();
            int lastHeight = rect.height();

            view.setMatrix2View(imageView, imageView.getCurrentMatrix());
            view.invalidate();

            //修改前的可见区域大于150, 修改后小于150时回退到上一次的矩阵, 避免图片变得不可见
            if (lastHeight > 150 && lastWidth > 150) {
                imageView.getLocalVisibleRect(rect);
                if (rect.width() < 150 || rect.height() < 150) {
                    Matrix lastMatrix = imageView.getLastMatrix();
                    view.setMatrix2View(imageView, lastMatrix);
                    imageView.setCurrentMatrix(lastMatrix);
                }
            }
        }
    }

    /**
     * A drag starts only when an image is selected; otherwise the gesture stays NONE and moves are
     * ignored.
     */
    private void actionDown(MotionEvent ev) {
        if (selectImageIndex != -1) {
            lastMultiPoint0.set(ev.getX(), ev.getY());
            currPointType = PointType.SINGLE;
        }
    }

    /**
     * The second finger starts a two-finger gesture that records both pointer positions.
     */
    private void actionPointerDown(MotionEvent ev) {
        if (selectImageIndex != -1) {
            lastMultiPoint0.set(ev.getX(0), ev.getY(0));
            lastMultiPoint1.set(ev.getX(1), ev.getY(1));
            currPointType = PointType.MULTI;
        }
    }

    /**
     * A one-finger move translates the image and sends its new centre to the PC; a two-finger move
     * rotates and zooms.
     */
    private void actionMove(MotionEvent ev) {
        if (selectImageIndex != -1) {
            if (currPointType == PointType.SINGLE) {
                PointF currPoint = new PointF(ev.getX(0), ev.getY(0));
                moveLocalCurrent(currPoint);
                movePcCurrent();
            } else if (currPointType == PointType.MULTI) {
                PointF currPoint0 = new PointF(ev.getX(0), ev.getY(0));
                PointF currPoint1 = new PointF(ev.getX(1), ev.getY(1));
                rotateZoomCurrent(currPoint0, currPoint1);
            }
        }
    }

    /**
     * Translates by the finger's change since the last event, e.g. from (100,100) to (110,95)
     * moves (10,-5); replacing lastMultiPoint0 keeps each step incremental.
     */
    private void moveLocalCurrent(PointF currPoint) {
        if(currPoint != null) {
            BrushImageView imageView = imageViewList.get(selectImageIndex);
            Matrix matrix = imageView.getCurrentMatrix();
            imageView.setLastMatrix(matrix);
            PointF trans = new PointF();
            trans.x = currPoint.x - lastMultiPoint0.x;
            trans.y = currPoint.y - lastMultiPoint0.y;
            matrix.postTranslate(trans.x, trans.y);

            lastMultiPoint0 = currPoint;
        }
    }

    /**
     * The finger that moved less becomes the anchor, e.g. finger 0 moving 2 px against finger 1
     * moving 20 px; the image follows the anchor's change, and the other last point is shifted by
     * the same amount so rotation and scale measure only relative motion.
     */
    private void rotateZoomCurrent(PointF currPoint0, PointF currPoint1) {
        if(currPoint0 != null && currPoint1 != null) {
            BrushImageView imageView = imageViewList.get(selectImageIndex);
            Matrix matrix = imageView.getCurrentMatrix();
            imageView.setLastMatrix(matrix);
            PointF anchor; //锚点,用来做旋转
            float lastDistance0 = distance(currPoint0, lastMultiPoint0);
            float lastDistance1 = distance(currPoint1, lastMultiPoint1);
            PointF trans = new PointF();
            //手指作为锚点,固定的那一个手指不动
            if (lastDistance0 <= lastDistance1) {
                anchor = currPoint0;
                trans.x = currPoint0.x - lastMultiPoint0.x;
                trans.y = currPoint0.y - lastMultiPoint0.y;
                lastMultiPoint0 = currPoint0;
                //锚点变了之后，lastMultiPoint0不变更新，这个也要跟着变
                lastMultiPoint1.x = lastMultiPoint1.x + trans.x;
                lastMultiPoint1.y = lastMultiPoint1.y + trans.y;
            } else {
                anchor = currPoint1;
                trans.x = currPoint1.x - lastMultiPoint1.x;
                trans.y = currPoint1.y - lastMultiPoint1.y;
                lastMultiPoint1 = currPoint1;
                //锚点变了之后，lastMultiPoint1不变更新，这个也要跟着变
                lastMultiPoint0.x = lastMultiPoint0.x + trans.x;
                lastMultiPoint0.y = lastMultiPoint0.y + trans.y;
            }
            matrix.postTranslate(trans.x, trans.y);
            // Sends the translated centre to the PC before the rotation and scale below are
            // applied.
            movePcCurrent();

            //旋转
            float currRotate = degrees(currPoint0, currPoint1);
            float lastRotate = degrees(lastMultiPoint0, lastMultiPoint1);
            float degree = currRotate - lastRotate;
            // Rotates by the change in angle of the line between the fingers, with the pivot at
            // the anchor minus half the view size.
            matrix.postRotate(degree, anchor.x - imageView.getWidth()/2, anchor.y - imageView.getHeight()/2);
            rotatePcCurrent(degree, anchor);
            //缩放
            float currDistance = distance(currPoint0, currPoint1);
            float lastDistance = distance(lastMultiPoint0, lastMultiPoint1);
            float scale = currDistance / lastDistance;
            // Scales by the ratio of finger spacings, e.g. 100 px apart before and 150 px now
            // gives 1.5.
            matrix.postScale(scale, scale, anchor.x - imageView.getWidth()/2, anchor.y - imageView.getHeight()/2);
            scalePcCurrent(scale, anchor);
            // Keeps the raw current points so the next event measures from them.
            lastMultiPoint0 = currPoint0;
            lastMultiPoint1 = currPoint1;
        }
    }

    /**
     * Inverse of the PC move handling: e.g. translation (420,260), offset (20,10), a 200x100 view
     * and a 1000x600 area give a centre of ((400+100)/1000, (250+50)/600) = (0.5, 0.5).
     */
    private void movePcCurrent() {
        String fileName = bitmapList.get(selectImageIndex).getFileName();
        BrushImageView imageView = imageViewList.get(selectImageIndex);
        Matrix matrix = imageView.getCurrentMatrix();
        PointF currTrans = getTrans(matrix);
        currTrans.x -= offset.x;
        currTrans.y -= offset.y;
        PointF currCenter = new PointF();
        currCenter.x = (currTrans.x + imageView.getWidth() /2) / widthHeight.x;
        currCenter.y = (currTrans.y + imageView.getHeight()/2) / widthHeight.y;

        getSendAction().sendMove(fileName, currCenter.x, currCenter.y);
    }

    @Override public void resetPcCurrent() {
        if (selectImageIndex != -1 && selectImageIndex < imageViewList.size()) {
            resetPc(selectImageIndex);
        }
    }

    /**
     * Sends a reset followed by a brush clear for the image at this position.
     */
    private void resetPc(int position) {
        String fileName = bitmapList.get(position).getFileName();
        getSendAction().sendReset(fileName);
        getSendAction().sendBrushClear(fileName);
    }

    @Override public void resetLocalCurrent(QuickTransferContract.IView view) {
        if (selectImageIndex != -1 && selectImageIndex < imageViewList.size()) {
            resetLocal(view, selectImageIndex);
        }
    }

    /**
     * Puts the view back to the matrix placed by addView and makes that matrix current.
     */
    private void resetLocal(QuickTransferContract.IView view, int position) {
        BrushImageView imageView = imageViewList.get(position);
        Matrix matrix = imageView.getOriginalMatrix();
        view.setMatrix2View(imageView, matrix);
        imageView.setCurrentMatrix(matrix);
    }

    @Override public void deletePcCurrent() {
        if (selectImageIndex != -1 && selectImageIndex < imageViewList.size()) {
            deletePc(selectImageIndex);
        }
    }

    /**
     * Only sends the delete to the PC; the local lists and views are left unchanged.
     */
    private void deletePc(int position) {
        final String fileName = bitmapList.get(position).getFileName();
        getSendAction().sendDelete(fileName);
    }

    /**
     * Removes the view and the bitmap at the same position so the lists stay parallel, hides the
     * layout once it has no children, and always clears the selection.
     */
    private void deleteLocal(QuickTransferContract.IView view, int position) {
        BrushImageView imageView;
        if(imageViewList != null) {
            imageView = imageViewList.remove(position);
            if (imageView != null) {
                view.removeView(imageView);
                view.invalidate();
                if (view.getChildCount() == 0){
                    view.setVisibility(View.GONE);
                }
                // Detaches the bitmap from the removed view.
                imageView.setImageBitmap(null);
            }
        }
        QuickTransferBitmap bean;
        if(bitmapList != null) {
            bean = bitmapList.remove(position);
        }
        selectImageIndex = -1;
    }

    @Override public void deleteLocalCurrent(QuickTransferContract.IView view) {
        if (selectImageIndex != -1 && selectImageIndex < imageViewList.size()) {
            deleteLocal(view, selectImageIndex);
        }
    }

    /**
     * Needs a valid selection: with -1, bitmapList.get throws.
     */
    @Override
    public void sendBrushClose() {
        String fileName = bitmapList.get(selectImageIndex).getFileName();
        getSendAction().sendBrushClose(fileName);
    }

    @Override
    public void sendBrushOpen() {
        final String fileName = bitmapList.get(selectImageIndex).getFileName();
        getSendAction().sendBrushOpen(fileName);
    }

    @Override public void sendBrushClear() {
        final String fileName = bitmapList.get(selectImageIndex).getFileName();
        getSendAction().sendBrushClear(fileName);
    }

    /**
     * Returns the matrix's translation terms, or null for a null matrix.
     */
    public static PointF getTrans(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    private float distance(PointF a, PointF b) {
        return (float) Math.sqrt(((a.x - b.x) * (a.x - b.x)) + ((a.y - b.y) * (a.y - b.y)));
    }

    /**
     * Angle of the vector from b to a in degrees, from -180 to 180; e.g. a (0,10) and b (0,0)
     * gives 90.
     */
    private float degrees(PointF a, PointF b){
        double delta_x = (a.x - b.x);
        double delta_y = (a.y - b.y);
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }

    /**
     * Sends the pivot as a fraction of the area and the angle in radians, the units handlePcEvent
     * expects back.
     */
    private void rotatePcCurrent(float degree, PointF center) {
        String fileName = bitmapList.get(selectImageIndex).getFileName();

        getSendAction().sendRotation(fileName,center.x/widthHeight.x, center.y/widthHeight.y,
                (float)Math.toRadians(degree));
    }

    /**
     * Sends the same factor for both axes, since the pinch gesture scales uniformly.
     */
    private void scalePcCurrent(float scale, PointF center) {
        String fileName = bitmapList.get(selectImageIndex).getFileName();
        getSendAction().sendZoom(fileName,center.x/widthHeight.x, center.y/widthHeight.y, scale, scale);
    }

    /**
     * Reads the rotation from the skew and scale terms; e.g. a matrix rotated by 45 degrees gives
     * -45.
     */
    public static float getDegree(Matrix matrix){
        PointF skew = getMatrixSkew(matrix);
        PointF scale = getMatrixScale(matrix);
        return (float)Math.toDegrees(Math.atan2(skew.x, scale.x));
    }

    public static PointF getMatrixSkew(Matrix matrix){
        if(matrix == null){
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MSKEW_X],values[Matrix.MSKEW_Y]);

    }

    public static PointF getMatrixScale(Matrix matrix){
        if (matrix == null) {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MSCALE_X],values[Matrix.MSCALE_Y]);
    }

}
