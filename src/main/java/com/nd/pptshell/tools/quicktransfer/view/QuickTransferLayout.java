/*
 * Hosts the BrushImageView children of the quick-transfer screen. Nearly every public method
 * forwards to the IPresenter given through setPresenter, passing this layout so the presenter can
 * add, remove or place children. For a long-pressed child it shows a bottom dialog whose buttons
 * reset, delete, toggle the brush or clear the brush, each applied locally and then reported to
 * the PC through the presenter. setMatrix2View applies a Matrix to a child by splitting it into
 * rotation, scale and translation view properties. setPresenter must be called before any
 * forwarding method, since none of them checks for null.
 */
package com.nd.pptshell.tools.quicktransfer.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.tools.quicktransfer.model.QuickTransferBitmap;
import com.nd.pptshell.tools.quicktransfer.presenter.QuickTransferContract;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.HackImageView;
import com.nd.sdp.imapp.fix.Hack;

public class QuickTransferLayout extends FrameLayout implements QuickTransferContract.IView {
    private static final String Tag = "QuickTransferLayout";

    QuickTransferContract.IPresenter presenter;

    /**
     * Kept to build the control dialog.
     */
    private Context context;
    /**
     * At most one dialog is open, because each new showControlDialog cancels the previous one
     * first.
     */
    private Dialog controlDialog;


    public QuickTransferLayout(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QuickTransferLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickTransferLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void clearAll() {
        presenter.clearAll(this);
    }

    public void clearAllLocal() {
        presenter.clearAllLocal(this);
    }

    public void handlePcEvent(QuickTransferEvent event) {
        presenter.handlePcEvent(this, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The presenter's answer decides whether this layout keeps receiving the rest of the
        // gesture.
        return presenter.handleTouchEvent(event);
    }

    public void addPhoto(QuickTransferBitmap qtBitmap) {
        presenter.addPhoto(this, qtBitmap);
    }

    public void setHackImageView(HackImageView hackImageView) {
        presenter.setHackImageView(hackImageView);
    }

    public void setWidthHeight(Point point) {
        presenter.setWidthHeight(point);
    }

    public void setOffset(Point point) {
        presenter.setOffset(point);
    }

    public void resetLayout() {
        presenter.resetLayout(this);
        invalidate();
    }

    @Override
    public void showControlDialog(final BrushImageView imageView) {
        // An open dialog is cancelled even when the image view turns out to be null.
        if (controlDialog != null) controlDialog.cancel();
        if (imageView == null) {
            Log.e(Tag, "showControlDialog , imageView=null");
            return;
        }
        View.OnClickListener onClickDialog = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Every button closes the dialog, including cancel, which does nothing else.
                if (controlDialog != null) controlDialog.cancel();
                int id = v.getId();
                //清空
                if (id == R.id.tv_quick_transfer_reset) {
                    // Reset clears this child's curves, then asks the presenter to reset the
                    // current image on the PC and locally.
                    imageView.clear();
                    presenter.resetPcCurrent();
                    presenter.resetLocalCurrent(QuickTransferLayout.this);
                }
                //删除
                else if (id == R.id.tv_quick_transfer_delete) {
                    presenter.deletePcCurrent();
                    presenter.deleteLocalCurrent(QuickTransferLayout.this);
                }
                //画笔
                else if (id == R.id.tv_quick_transfer_brush) {
                    // Toggles the flag and sends the matching open or close command. The button
                    // label was chosen when the dialog was built, so it shows the state before the
                    // tap.
                    if (imageView.isBrushOn()) {
                        imageView.setBrushOn(false);
                        presenter.sendBrushClose();
                    } else {
                        imageView.setBrushOn(true);
                        presenter.sendBrushOpen();
                    }
                }
                //画笔清空
                else if (id == R.id.tv_quick_transfer_brush_clear) {
                    // Clears local curves and sends the clear command, without resetting the image
                    // itself.
                    imageView.clear();
                    presenter.sendBrushClear();
                }

            }
        };
        controlDialog = new Dialog(context, R.style.TransparentDialog);
        controlDialog.setContentView(R.layout.quicktransfer_image_longpress_item);
        controlDialog.setCancelable(true);
        controlDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tvReset = (TextView) controlDialog.findViewById(R.id.tv_quick_transfer_reset);
        TextView tvDelete = (TextView) controlDialog.findViewById(R.id.tv_quick_transfer_delete);
        TextView tvCancel = (TextView) controlDialog.findViewById(R.id.tv_quick_transfer_cancel);
        TextView tvBrush = (TextView) controlDialog.findViewById(R.id.tv_quick_transfer_brush);
        TextView tvBrushClear = (TextView) controlDialog.findViewById(R.id.tv_quick_transfer_brush_clear);

        tvReset.setOnClickListener(onClickDialog);
        tvDelete.setOnClickListener(onClickDialog);
        tvCancel.setOnClickListener(onClickDialog);
        tvBrush.setOnClickListener(onClickDialog);
        tvBrushClear.setOnClickListener(onClickDialog);

        // The label offers to close the brush when it is on and to open it when it is off.
        if (imageView.isBrushOn()) {
            tvBrush.setText(R.string.toast_close_brush);
        } else {
            tvBrush.setText(R.string.toast_open_brush);
        }

        // The brush-clear button is hidden while this child has no curves.
        if (imageView.isClear()) {
            tvBrushClear.setVisibility(GONE);
        } else {
            tvBrushClear.setVisibility(VISIBLE);
        }
        controlDialog.show();
    }

    @Override
    public void setPresenter(QuickTransferContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addView(BrushImageView imageView) {
        super.addView(imageView);
    }

    @Override
    public void setMatrix2View(View view, Matrix matrix) {
        // For a matrix rotated 30 degrees and scaled by 2, this gives rotate = -30 and a scale of
        // (2, 2). The rotation is negated back to +30 before it is applied.
        float  rotate = getDegree(matrix);
        PointF  scale = getScale(matrix);
        PointF  trans = getTrans(matrix);
        ObjectAnimator anim1 = ObjectAnimator
                .ofFloat(view, "rotation", -rotate);
        ObjectAnimator anim2 = ObjectAnimator
                .ofFloat(view, "translationX", trans.x);
        ObjectAnimator anim3 = ObjectAnimator
                .ofFloat(view, "translationY", trans.y);
        ObjectAnimator anim4 = ObjectAnimator
                .ofFloat(view, "scaleX", scale.x);
        ObjectAnimator anim5 = ObjectAnimator
                .ofFloat(view, "scaleY", scale.y);
        // Zero-length animators set the properties without a visible tween.
        anim1.setDuration(0);
        anim2.setDuration(0);
        anim3.setDuration(0);
        anim4.setDuration(0);
        anim5.setDuration(0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim4, anim5, anim2.setDuration(0), anim3.setDuration(0));
        animatorSet.start();
    }
    /**
     * atan2(MSKEW_X, MSCALE_X). setRotate(30) stores cos 30 = 0.866 and -sin 30 = -0.5 there,
     * giving -30 degrees, which is the opposite sign of the matrix rotation.
     */
    public static float getDegree(Matrix matrix){
        PointF null_skew = getMatrixSkew(matrix);
        PointF null_scale = getMatrixScale(matrix);
        double rad = Math.atan2(null_skew.x, null_scale.x);
        return (float)Math.toDegrees(rad);
    }
    /**
     * Each scale is the length of a column, so shear is not separated out. After scaling by 2 and
     * rotating 30 degrees, MSCALE_X = 1.732 and MSKEW_Y = 1 give scaleX = sqrt(3 + 1) = 2.
     */
    public static PointF getScale(Matrix matrix) {
        PointF null_skew = getMatrixSkew(matrix);
        PointF null_scale = getMatrixScale(matrix);

        float scaleX = (float)Math.sqrt(null_scale.x * null_scale.x + null_skew.y * null_skew.y);
        float scaleY = (float)Math.sqrt(null_scale.y * null_scale.y + null_skew.x * null_skew.x);

        return new PointF(scaleX, scaleY);
    }
    /**
     * Returns null for a null matrix. Otherwise it reads MTRANS_X and MTRANS_Y from the 3x3
     * values.
     */
    public static PointF getTrans(Matrix matrix) {
        if(matrix == null) {
            return null;
        }

        float[] matrixArray = new float[9];
        matrix.getValues(matrixArray);

        float trans_x = matrixArray[Matrix.MTRANS_X];
        float trans_y = matrixArray[Matrix.MTRANS_Y];

        return new PointF(trans_x, trans_y);
    }
    /**
     * Raw diagonal entries; under rotation these are scale times cosine, not the true scale.
     */
    public static PointF getMatrixScale(Matrix matrix) {
        if(matrix == null) {
            return null;
        }

        float[] matrixArray = new float[9];
        matrix.getValues(matrixArray);

        float scale_x = matrixArray[Matrix.MSCALE_X];
        float scale_y = matrixArray[Matrix.MSCALE_Y];

        return new PointF(scale_x, scale_y);
    }

    /**
     * Raw off-diagonal entries; getDegree and getScale combine these with the diagonal ones.
     */
    public static PointF getMatrixSkew(Matrix matrix) {
        if(matrix == null) {
            return null;
        }

        float[] matrixArray = new float[9];
        matrix.getValues(matrixArray);

        float skew_x = matrixArray[Matrix.MSKEW_X];
        float skew_y = matrixArray[Matrix.MSKEW_Y];

        return new PointF(skew_x, skew_y);
    }

    public int getCurrentImagesCount() {
        // Counts the presenter's bitmaps, not this layout's child views.
        return presenter.getBitmapCount();
    }
}
