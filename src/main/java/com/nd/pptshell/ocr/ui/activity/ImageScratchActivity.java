/*
 * Lets the user paint over an image to build a mask that is saved at the service's mask path. When
 * the image view reports its loaded size, the ScratchView gets either the stored mask file or a
 * new mask of that size. A seek bar maps progress 0 to 100 onto a brush width between 10 dp and 80
 * dp, applied to both the size preview and the ScratchView. Drawing enables the confirm and clear
 * buttons; confirm writes the painted result to the mask path and finishes with OK or error. A
 * guide label near the brush button appears shortly after start and hides after a delay or on tap,
 * using a main-thread Handler that is cleared in onDestroy.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.ocr.service.ImageEditService;
import com.nd.pptshell.ocr.ui.view.BrushSizeView;
import com.nd.pptshell.ocr.ui.view.ScratchView;
import com.nd.pptshell.ocr.ui.view.crop.CropImageView;
import com.nd.pptshell.ocr.ui.view.crop.TransformImageView;

import java.io.File;
import java.util.List;

/**
 * 图像涂抹Activity
 */
public class ImageScratchActivity extends BaseImageEditActivity implements
        View.OnClickListener
{
    /**
     * Pixel values set in initData from 10 dp and 80 dp; the seek-bar mapping relies on them being
     * set first.
     */
    private int MIN_BRUSH_WIDTH;//最小的画笔宽度
    private int MAX_BRUSH_WIDTH;//最大的画笔宽度

    private CropImageView mIvImage;
    private ScratchView mScratchView;
    private BrushSizeView mBrushSizeView;
    private SeekBar mSbBrushSize;

    private ImageView mIvClose;
    private ImageView mIvCoat;
    private ImageView mIvCancel;
    private ImageView mIvEnsure;

    private LinearLayout mLlBrushAdjustBar;
    private TextView mScratchGuideView;

    /**
     * Seconds, not milliseconds, of the latest touch-down on the scratch view; sent with the
     * scrawl event.
     */
    private long mBeginTime;
    private Handler mMainHandler;
    private ImageEditService mEditImageService;

    private SeekBar.OnSeekBarChangeListener mBrushSizeChangeListener =
            new SeekBar.OnSeekBarChangeListener()
            {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser)
                {
                    // Linear mapping: with MIN 30 px and MAX 240 px (10 and 80 dp at 3x density),
                    // progress 50 gives 30 + 210 * 0.5 = 135 px; the int cast drops any fraction.
                    float curBrushWidth = MIN_BRUSH_WIDTH + (MAX_BRUSH_WIDTH - MIN_BRUSH_WIDTH) * progress /
                            100f;
                    setBrushWidth((int) curBrushWidth);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                }
            };

    private ScratchView.OnPathChangeListener mPathChangeListener =
            new ScratchView.OnPathChangeListener()
            {
                @Override
                public void onPathChange(List<ScratchView.PathInfo> pathInfoList)
                {
                    // Confirm and clear are enabled together while at least one painted path
                    // exists and disabled when the list is empty.
                    if (pathInfoList.size() > 0)
                    {
                        mIvEnsure.setEnabled(true);
                        mIvCancel.setEnabled(true);
                    } else
                    {
                        mIvEnsure.setEnabled(false);
                        mIvCancel.setEnabled(false);
                    }
                }
            };

    private TransformImageView.TransformImageListener mTransformImageListener = new
            TransformImageView.SimpleTransformImageListener()
            {
                // The mask is loaded only after the image has loaded, so a new mask is created at
                // the image's reported width and height.
                @Override
                public void onLoadComplete(int width, int height)
                {
                    loadMask(width, height);
                }
            };

    /**
     * Hides the guide label; onClick removes it early if the brush button is tapped first.
     */
    private Runnable mHintRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            setScratchViewVisibility(View.GONE);
        }
    };

    /**
     * 启动Activity
     *
     * @param context   Activity
     * @param imagePath imagePath
     */
    public static void start(Activity context, String imagePath)
    {
        // Rejects a null activity or an empty path; the path goes in the "image_path" extra with
        // request code 0.
        if (context == null)
        {
            throw new IllegalArgumentException("context must be not null.");
        }
        if (TextUtils.isEmpty(imagePath))
        {
            throw new IllegalArgumentException("imagePath must be not null.");
        }
        Intent starter = new Intent(context, ImageScratchActivity.class);
        starter.putExtra("image_path", imagePath);
        context.startActivityForResult(starter, 0);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.ocr_activity_image_scratch;
    }

    @Override
    protected void initView()
    {
        mIvImage = (CropImageView) findViewById(R.id.iv_image);
        mScratchView = (ScratchView) findViewById(R.id.scratch_view);
        mBrushSizeView = (BrushSizeView) findViewById(R.id.brush_size_view);
        mSbBrushSize = (SeekBar) findViewById(R.id.sb_brush_size);

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvCoat = (ImageView) findViewById(R.id.iv_coat);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIvEnsure = (ImageView) findViewById(R.id.iv_ensure);

        mLlBrushAdjustBar = (LinearLayout) findViewById(R.id.ll_brush_adjust_bar);
        mScratchGuideView = (TextView) findViewById(R.id.tv_scratch_guide);

        mSbBrushSize.setOnSeekBarChangeListener(mBrushSizeChangeListener);
        mScratchView.setOnPathChangeListener(mPathChangeListener);

        // Touch-down hides the brush bar and records the start time; touch-up reports the painted
        // percentage. Returning false leaves drawing to the ScratchView.
        mScratchView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mLlBrushAdjustBar.setVisibility(View.GONE);
                    mBeginTime = System.currentTimeMillis() / 1000;
                }

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    publishEvent(OcrDependency.EventTag.SCRAWL_IMAGE);
                }
                return false;
            }
        });

        mIvImage.setTransformImageListener(mTransformImageListener);
        mIvEnsure.setEnabled(false);
        mIvCancel.setEnabled(false);
        mIvClose.setOnClickListener(this);
        mIvCoat.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        mIvEnsure.setOnClickListener(this);

        // The scratch view is only drawn on; its transforms are off so it stays aligned over the
        // image.
        mScratchView.setTranslateEnabled(false);
        mScratchView.setRotateEnabled(false);
        mScratchView.setScaleEnabled(false);
    }

    @Override
    protected void initData()
    {
        mMainHandler = new Handler(Looper.getMainLooper());

        mEditImageService = new ImageEditService();

        MIN_BRUSH_WIDTH = DeviceUtil.dp2px(mContext, 10);
        MAX_BRUSH_WIDTH = DeviceUtil.dp2px(mContext, 80);

        // The starting width is the midpoint of the range, matching seek-bar progress 50.
        setBrushWidth((MIN_BRUSH_WIDTH + MAX_BRUSH_WIDTH) / 2);

        mSbBrushSize.setProgress(50);

        try
        {
            // On a load error the method returns after finishing, so the guide label is never
            // scheduled.
            mIvImage.setImageUri(Uri.fromFile(new File(mImagePath)),
                    Uri.fromFile(new File(mEditImageService.getEditImageSavePath(mContext))));
        } catch (Exception e)
        {
            setResultError(e);
            finish();
            return;
        }

        // After 300 ms the guide is shifted so its left edge sits 25 dp left of the brush button's
        // on-screen center, e.g. button x 500 px, width 100 px, density 2: 500 + 50 - 50 = 500; it
        // hides 1500 ms later.
        mMainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int[] xy = new int[2];
                mIvCoat.getLocationOnScreen(xy);
                int left = xy[0] + mIvCoat.getWidth() / 2 - DensityUtil.dip2px(mContext, 25);
                setScratchViewVisibility(View.VISIBLE);
                mScratchGuideView.setTranslationX(left);
                mMainHandler.postDelayed(mHintRunnable, 1500);
            }
        }, 300);

    }

    public void setBrushWidth(int brushWidth)
    {
        mBrushSizeView.setBrushWidth(brushWidth);
        mScratchView.setBrushWidth(brushWidth);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mIvClose)
        {
            finish();
        } else if (v == mIvCoat)
        {
            if (mScratchGuideView.getVisibility() == View.VISIBLE)
            {
                mMainHandler.removeCallbacks(mHintRunnable);
                setScratchViewVisibility(View.GONE);
            }
            // Each tap on the brush button toggles the brush bar.
            mLlBrushAdjustBar.setVisibility(mLlBrushAdjustBar.getVisibility() != View.VISIBLE ?
                    View.VISIBLE : View.GONE);
        } else if (v == mIvCancel)
        {
            mLlBrushAdjustBar.setVisibility(View.GONE);
            // Checks isEnabled so nothing is cleared when no paths exist.
            if (mIvCancel.isEnabled())
            {
                mScratchView.clearScratch();
            }
        } else if (v == mIvEnsure)
        {
            mLlBrushAdjustBar.setVisibility(View.GONE);
            if (mIvEnsure.isEnabled())
            {
                // The result is written to the mask path, the same file loadMask reads on the next
                // visit and the rotate screen checks for a mask.
                String outPath = mEditImageService.getMaskImageSavePath(mContext);
                mScratchView.generateResultBitmap(outPath, new ScratchView.OnBitmapGenerateCallback()
                {
                    @Override
                    public void onSuccess(String outputPath)
                    {
                        setResultOK();
                        finish();
                    }

                    @Override
                    public void onFailure()
                    {
                        // The generator gives no cause, so an empty Throwable is passed as the
                        // error.
                        setResultError(new Throwable());
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 加载遮罩
     *
     * @param width  遮罩宽度
     * @param height 遮罩高度
     */
    private void loadMask(final int width, final int height)
    {
        final int maskBgColor = getResources().getColor(R.color.ocr_mask_bg_color);
        final String maskPath = mEditImageService.getMaskImageSavePath(mContext);
        File file = new File(maskPath);
        // With no stored mask, one of the given size filled with the mask background color is
        // built on a worker thread and handed to the ScratchView on the main thread; otherwise the
        // stored file is used as both source and output.
        if (!file.exists())
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    final Bitmap maskBitmap = mEditImageService.generateMaskBitmap(width, height, maskBgColor);
                    mMainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mScratchView.setImageBitmap(maskBitmap);
                        }
                    });
                }
            }.start();
        } else
        {
            try
            {
                mScratchView.setImageUri(Uri.fromFile(new File(maskPath)), Uri.fromFile(new File(maskPath)));
            } catch (Exception e)
            {
                setResultError(e);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops callbacks still queued on the main handler at this point, such as the guide show
        // and hide runnables.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 发布事件
     *
     * @param eventTag 事件名称
     */
    private void publishEvent(OcrDependency.EventTag eventTag)
    {
        // The percentage comes from the scratch view and is sent with the start time from the last
        // touch-down.
        float percent = mScratchView.getScratchPercent();
        if (eventTag == OcrDependency.EventTag.SCRAWL_IMAGE)
        {
            getOcrDependency().onScrawlImage(percent, mBeginTime);
        }
    }

    private void setScratchViewVisibility(int visibility)
    {
        // Skips the change while finishing, if the label is absent, or if it already has that
        // visibility.
        if (!isFinishing() &&
                mScratchGuideView != null &&
                mScratchGuideView.getVisibility() != visibility)
        {
            mScratchGuideView.setVisibility(visibility);
        }
    }
}
