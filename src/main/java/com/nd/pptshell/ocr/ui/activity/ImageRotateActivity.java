/*
 * Lets the user straighten an image by dragging it or by stepping 90 degrees at a time, then crops
 * the rotated result and saves it. When ImageEditService reports a mask file, the mask view takes
 * the rotation gestures and the listener copies each rotation delta onto the image view, so the
 * two stay aligned; otherwise the image view rotates itself. The OverlayView's crop rectangle is
 * passed to both crop views and to the scale-plate container, and the scale plate turns with drag
 * rotations. On confirm the image is cropped and saved as JPEG, then the mask as PNG if present,
 * and the activity finishes with an OK or error result.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.ocr.service.ImageEditService;
import com.nd.pptshell.ocr.ui.view.ScalePlateRelativeLayout;
import com.nd.pptshell.ocr.ui.view.crop.CropImageView;
import com.nd.pptshell.ocr.ui.view.crop.GestureCropImageView;
import com.nd.pptshell.ocr.ui.view.crop.OverlayView;
import com.nd.pptshell.ocr.ui.view.crop.RotationDetector;
import com.nd.pptshell.ocr.ui.view.crop.SingleFingerRotationDetector;
import com.nd.pptshell.ocr.ui.view.crop.TransformImageView;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图像旋转activity
 */
public class ImageRotateActivity extends BaseImageEditActivity implements View.OnClickListener
{
    private GestureCropImageView mIvImage;//图像
    private GestureCropImageView mIvMask;//遮罩
    private CropImageView mIvScalePlate;//刻度盘
    private TextView mTvAdjustAngle;//角度调整文案
    private ScalePlateRelativeLayout mRlScalePlateContainer;//刻度盘容器
    private OverlayView mOverlayView;//裁切蒙层
    private LinearLayout mLlBottomToolBar;//工具栏

    private ImageView mIvClose;
    private ImageView mIvAnticlockwise90;
    private ImageView mIvClockwise90;
    private ImageView mIvEnsure;

    private ImageEditService mEditImageService;
    private DecimalFormat mDecimalFormat;

    /**
     * Set to false by the 90-degree buttons so the next onRotate leaves the scale plate and angle
     * label unchanged; onRotate then sets it back to true, so each button press skips exactly one
     * callback.
     */
    private boolean mIsShouldRotateScalePlate;//是否可以旋转刻度盘

    /**
     * 启动Activity
     *
     * @param context   Activity
     * @param imagePath imagePath
     */
    public static void start(Activity context, String imagePath)
    {
        // Rejects a null activity or an empty path with IllegalArgumentException; the path goes in
        // the "image_path" extra and the screen is started with request code 0.
        if (context == null)
        {
            throw new IllegalArgumentException("context must be not null.");
        }
        if (TextUtils.isEmpty(imagePath))
        {
            throw new IllegalArgumentException("imagePath must be not null.");
        }
        Intent starter = new Intent(context, ImageRotateActivity.class);
        starter.putExtra("image_path", imagePath);
        context.startActivityForResult(starter, 0);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.ocr_activity_image_rotate;
    }

    @Override
    protected void initView()
    {
        mIvImage = (GestureCropImageView) findViewById(R.id.iv_image);
        mIvMask = (GestureCropImageView) findViewById(R.id.iv_mask);
        mIvScalePlate = (CropImageView) findViewById(R.id.iv_scale_plate);
        mTvAdjustAngle = (TextView) findViewById(R.id.tv_adjust_angle);
        mRlScalePlateContainer = (ScalePlateRelativeLayout) findViewById(R.id.rl_scale_plate_container);

        mOverlayView = (OverlayView) findViewById(R.id.overlay_view);
        mLlBottomToolBar = (LinearLayout) findViewById(R.id.ll_bottom_tool_bar);

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvAnticlockwise90 = (ImageView) findViewById(R.id.iv_anticlockwise_90);
        mIvClockwise90 = (ImageView) findViewById(R.id.iv_clockwise_90);
        mIvEnsure = (ImageView) findViewById(R.id.iv_ensure);

        //设置图片的CropImageView
        mIvImage.setTranslateEnabled(false);//不可移动
        mIvImage.setScaleEnabled(false);//不可缩放
        mIvImage.setCropBoundsChangeListener(mCropBoundsChangeListener);

        //设置遮罩的CropImageView
        mIvMask.setTranslateEnabled(false);//不可移动
        mIvMask.setScaleEnabled(false);//不可缩放
        mIvMask.setCropBoundsChangeListener(mCropBoundsChangeListener);

        //设置OverlayView
        mOverlayView.setFreestyleCropEnabled(false);//不可调整裁剪框大小
        mOverlayView.setDimmedColor(getResources().getColor(R.color.ocr_crop_color_default_dimmed));
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setCropFrameColor(getResources().getColor(R.color.ocr_crop_color_default_crop_frame));
        mOverlayView.setCropFrameStrokeWidth(getResources().
                getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        mOverlayView.setShowCropGrid(false);
        // The overlay's crop rectangle feeds both crop views and the scale-plate container; the
        // mask view only receives it while a mask file exists at that moment.
        mOverlayView.setOverlayViewChangeListener(new OverlayView.OverlayViewChangeListener()
        {
            @Override
            public void onCropRectUpdated(RectF rect)
            {
                mIvImage.setCropRect(rect);
                if (isMaskVisiable())
                {
                    mIvMask.setCropRect(rect);
                }
                mRlScalePlateContainer.updatePosition(rect);
            }
        });

        // Confirm starts disabled; onRotate enables it only while the current angle is not 0.
        mIvEnsure.setEnabled(false);
        mIvClose.setOnClickListener(this);
        mIvAnticlockwise90.setOnClickListener(this);
        mIvClockwise90.setOnClickListener(this);
        mIvEnsure.setOnClickListener(this);

        // Reports the rotation angle when a touch on the image ends; returning false leaves the
        // event to the view's own gesture handling.
        mIvImage.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    publishEvent(OcrDependency.EventTag.ROTATE_IMAGE);
                }
                return false;
            }
        });

    }

    @Override
    protected void initData()
    {
        mEditImageService = new ImageEditService();

        // The source image is loaded with the edit-image save path as its output, which
        // cropAndSaveImage later writes to; a load error sets an error result and finishes.
        if (!TextUtils.isEmpty(mImagePath))
        {
            try
            {
                mIvImage.setImageUri(Uri.fromFile(new File(mImagePath)),
                        Uri.fromFile(new File(mEditImageService.getEditImageSavePath(mContext))));
            } catch (Exception e)
            {
                setResultError(e);
                finish();
            }
        }

        // With a mask, the mask view owns the rotation gesture and the listener and the image
        // view's own rotation is turned off, so onRotate must mirror each delta onto the image;
        // without a mask the image view does both jobs.
        boolean isExistMaskBitmap = isMaskVisiable();
        if (isExistMaskBitmap)
        {
            //如果有遮罩存在
            String maskImageSavePath = mEditImageService.getMaskImageSavePath(mContext);
            File maskImage = new File(maskImageSavePath);
            try
            {
                // The mask is read from and saved back to the same file, so cropping it overwrites
                // the stored mask.
                mIvMask.setImageUri(Uri.fromFile(maskImage), Uri.fromFile(maskImage));
            } catch (Exception e)
            {
                setResultError(e);
                finish();
                return;
            }
            mIvMask.setTransformImageListener(mTransformImageListener);
            mIvMask.setRotateEnabled(true);
            mIvImage.setRotateEnabled(false);
        } else
        {
            //如果没有遮罩存在
            mIvMask.setVisibility(View.GONE);
            mIvImage.setRotateEnabled(true);
            mIvImage.setTransformImageListener(mTransformImageListener);
        }

        mIvScalePlate.setImageResource(R.drawable.ocr_scale_plate);

        mIsShouldRotateScalePlate = true;
        // The label starts at 0.00 to match the unrotated scale plate.
        setAdjustAngleText(0);
    }

    /**
     * CropImageView回调
     */
    private CropImageView.CropBoundsChangeListener mCropBoundsChangeListener =
            new CropImageView.CropBoundsChangeListener()
            {
                @Override
                public void onCropAspectRatioChanged(float cropRatio)
                {
                    // Keeps the overlay frame's aspect ratio in step with whatever ratio either
                    // crop view reports.
                    mOverlayView.setTargetAspectRatio(cropRatio);
                }
            };

    /**
     * Transform回调
     */
    protected TransformImageView.TransformImageListener mTransformImageListener =
            new TransformImageView.SimpleTransformImageListener()
            {

                // Called by whichever view owns the listener. With a mask, the mask has already
                // turned by deltaAngle, so the image is turned by the same delta (a 3-degree drag
                // on the mask calls postRotate(3) on the image); both views are then refitted to
                // cover the crop bounds.
                @Override
                public void onRotate(float currentAngle, float deltaAngle)
                {
                    RotationDetector rotationDetector;
                    if (isMaskVisiable())
                    {
                        mIvMask.setImageToWrapCropBounds(false,true);
                        mIvImage.postRotate(deltaAngle);
                        rotationDetector = mIvMask.getRotateDetector();
                    } else
                    {
                        rotationDetector = mIvImage.getRotateDetector();
                    }
                    mIvImage.setImageToWrapCropBounds(false, true);

                    // Rotating back to exactly 0 disables confirm again, since there is nothing to
                    // save.
                    if (currentAngle != 0)
                    {
                        mIvEnsure.setEnabled(true);
                    } else
                    {
                        mIvEnsure.setEnabled(false);
                    }
                    // For drag rotations the plate turns by the same delta and the label shows the
                    // detector's accumulated angle with two decimals, e.g. 1.5 displays as 1.50;
                    // other detector types leave the label as it was.
                    if (mIsShouldRotateScalePlate)
                    {
                        mIvScalePlate.postRotate(deltaAngle);
                        if (rotationDetector != null &&
                                rotationDetector instanceof SingleFingerRotationDetector)
                        {
                            float currentAngle1 = ((SingleFingerRotationDetector) rotationDetector).
                                    getCurrentAngle();
                            setAdjustAngleText(currentAngle1);
                        }
                    } else
                    {
                        // This rotation came from a 90-degree button, so plate and label stay put
                        // and the flag is restored for later gestures.
                        mIsShouldRotateScalePlate = true;
                    }
                }
            };

    /**
     * View点击
     *
     * @param v view
     */
    @Override
    public void onClick(View v)
    {
        if (v == mIvClose)
        {
            finish();
        } else if (v == mIvAnticlockwise90)
        {
            // A 90-degree turn swaps the frame's width and height, so the target ratio is
            // inverted, e.g. 1.333 (4:3) becomes 0.75; the event then reports the new angle.
            mIsShouldRotateScalePlate = false;
            postRotate(-90);
            mOverlayView.setTargetAspectRatio(1.0f / mOverlayView.getTargetAspectRatio());
            publishEvent(OcrDependency.EventTag.ROTATE_IMAGE);
        } else if (v == mIvClockwise90)
        {
            mIsShouldRotateScalePlate = false;
            postRotate(90);
            mOverlayView.setTargetAspectRatio(1.0f / mOverlayView.getTargetAspectRatio());
            publishEvent(OcrDependency.EventTag.ROTATE_IMAGE);
        } else if (v == mIvEnsure)
        {
            cropAndSaveImage();
        }
    }

    /**
     * 开始旋转
     * 根据情况调用图片和遮罩的rotate方法
     *
     * @param deltaAngle angle 旋转角度
     */
    private void postRotate(float deltaAngle)
    {
        // Rotates whichever view owns the listener; with a mask, onRotate then passes the delta on
        // to the image.
        if (isMaskVisiable())
        {
            mIvMask.postRotate(deltaAngle);
        } else
        {
            mIvImage.postRotate(deltaAngle);
        }
    }

    /**
     * 设置调整角度值
     *
     * @param angle 角度
     */
    private void setAdjustAngleText(float angle)
    {
        // Created on first use and reused for every label update.
        if (mDecimalFormat == null)
        {
            mDecimalFormat = new DecimalFormat("0.00");
        }
        mTvAdjustAngle.setText(getString(R.string.ocr_adjust_angle_text, mDecimalFormat.format(angle)));
    }

    /**
     * 判断是否存在遮罩
     *
     * @return true存在遮罩
     */
    private boolean isMaskVisiable()
    {
        // Asks the service on each call rather than caching, so the result follows the mask file's
        // current state.
        return mEditImageService.isMaskBitmapExist(mContext);
    }

    /**
     * 裁切图片，保存裁切结果图
     */
    private void cropAndSaveImage()
    {
        // The image is cropped first and the mask only after that succeeds, so an OK result is set
        // only when every needed crop has been saved; any failure sets an error result and
        // finishes.
        mIvImage.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback()
        {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY,
                                        int imageWidth, int imageHeight)
            {
                if (isMaskVisiable())
                {
                    cropAndSaveMask();
                } else
                {
                    setResultOK();
                    finish();
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable t)
            {
                setResultError(t);
                finish();
            }
        });
    }

    /**
     * 裁切遮罩，保存裁切结果图
     */
    private void cropAndSaveMask()
    {
        // The mask is saved as PNG, a lossless format, to its own source file.
        mIvMask.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new BitmapCropCallback()
        {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY,
                                        int imageWidth, int imageHeight)
            {
                setResultOK();
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t)
            {
                setResultError(t);
                finish();
            }
        });
    }

    /**
     * 发布事件
     *
     * @param eventTag 事件标签
     */
    private void publishEvent(OcrDependency.EventTag eventTag)
    {
        // The angle is always read from the image view, which follows the mask through the
        // mirrored deltas when a mask exists.
        float angle = mIvImage.getCurrentAngle();
        if (eventTag == OcrDependency.EventTag.ROTATE_IMAGE)
        {
            getOcrDependency().onRotateImage(angle);
        }
    }
}
