/*
 * Captures one frame of the screen through a MediaProjection, writes it as a PNG and plays a
 * shutter-style overlay animation. startScreenShot rebuilds an ImageReader, then on the caller's
 * Handler starts a mirroring VirtualDisplay into the reader's surface after 10 ms and takes the
 * latest frame after 290 ms. While the frame is taken, screencasting through ScreenSync is paused,
 * and it is resumed once the frame has been handled or no projection exists.
 * SaveScreenShotFileTask turns the Image into a Bitmap and writes it on a pool thread. Back on the
 * main thread it either animates the bitmap (file mode) or keeps it (bitmap mode), then passes it
 * to OnScreenShotCallBack.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.common.view.floatview.FloatWindowUtils;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.pptshell.tools.screenprojection.util.ScreenShotFileUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Description: 截取屏幕
 * 使用 MediaProjection 捕获屏幕内容，VirtualDisplay 将捕获的内容渲染到 ImageReader 的 Surface 上，
 * 再从 ImageReader 中取出图像保存并播放截屏动画。
 */
@TargetApi(value = 21)
public class ScreenShotCommand extends BaseCommand {
    private final String TAG = getClass().getSimpleName();
    /**
     * Selects file mode (keep the PNG and announce it to the media scanner) or bitmap mode (delete
     * the PNG after writing). It is set by startScreenShotByFile/startScreenShotByBitmap and read
     * later on the AsyncTask worker thread.
     */
    private boolean isSaveFile = true;
    private static final float BACKGROUND_ALPHA = 0.5f;
    /**
     * Scale the screenshot view settles at after drop-in, before mBgPaddingScale is added; both
     * drop-out paths start from this value.
     */
    private static final float SCREENSHOT_DROP_IN_MIN_SCALE = 725f / 1000f;
    private static final float SCREENSHOT_DROP_OUT_MIN_SCALE = 0.45f;
    private static final float SCREENSHOT_DROP_OUT_MIN_SCALE_OFFSET = 0f;
    private static final float SCREENSHOT_FAST_DROP_OUT_MIN_SCALE = 0.6f;
    private static final float SCREENSHOT_SCALE = 1f;

    private static final int SCREENSHOT_DROP_IN_DURATION = 430;
    private static final int SCREENSHOT_DROP_OUT_DELAY = 500;
    private static final int SCREENSHOT_DROP_OUT_DURATION = 430; // 缩小消失时间
    private static final int SCREENSHOT_DROP_OUT_SCALE_DURATION = 370;
    private static final int SCREENSHOT_FAST_DROP_OUT_DURATION = 320;
    private static final int SCREENSHOT_FLASH_TO_PEAK_DURATION = 130;

    /**
     * Overlay inflated once in the constructor and added to or removed from the WindowManager on
     * each animation.
     */
    private View mScreenshotLayout;
    private Bitmap mScreenBitmap;
    private ImageView mBackgroundView;
    private ImageView mScreenshotView;
    private ImageView mScreenshotFlash;
    private AnimatorSet mScreenshotAnimation;

    private WindowManager.LayoutParams mWindowLayoutParams;
    private MediaActionSound mCameraSound;
    private Context mContext;
    private OnScreenShotListener mOnScreenShotListener;
    private OnScreenShotCallBack onScreenShotCallBack;
    /**
     * Background padding in pixels from resources. mBgPaddingScale expresses it relative to screen
     * width, e.g. 20 px / 1080 px ≈ 0.0185, and is added to every scale so the shot appears
     * slightly larger than the screen.
     */
    private float mBgPadding;
    private float mBgPaddingScale;

    private WindowManager mWindowManager;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenDensity;
    private static final int FRAME_RATE = 20; // 帧率
    private static final int START_VIRTUAL_DELAY_TIME = 10;
    private static final int START_CAPTURE_DELAY_TIME = 290;
    private static final int ANDROID_O_VERSION_CODE = 25;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    /**
     * Static, so one projection permission result serves every instance. While it is null,
     * setUpMediaProjection creates no projection.
     */
    private static Intent mResultData = null;

    /**
     * Source of the screencast that is paused during capture and resumed afterwards.
     */
    private ScreenSync screenSync;

    /**
     * Calls super with nulls, inflates the overlay and finds its three image views. It also builds
     * full-screen translucent window params of the type FloatWindowUtils reports, and measures the
     * screen.
     */
    public ScreenShotCommand(Context context, ScreenSync screenSync) {
        super(null, null);
        mContext = context;
        this.screenSync = screenSync;
        mScreenshotLayout = LayoutInflater.from(context).inflate(R.layout.layout_screenshot, null);
        mBackgroundView = (ImageView) mScreenshotLayout.findViewById(R.id.global_screenshot_background);
        mScreenshotView = (ImageView) mScreenshotLayout.findViewById(R.id.global_screenshot);
        mScreenshotFlash = (ImageView) mScreenshotLayout.findViewById(R.id.global_screenshot_flash);
        int windowType = FloatWindowUtils.getWindowType();
        mWindowLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, windowType, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initScreenShotSize(context);
        // The shutter sound is loaded up front so that play() in startAnimation can sound without
        // waiting for a load.
        mCameraSound = new MediaActionSound();
        mCameraSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * 初始化屏幕宽高
     */
    public void initScreenShotSize(Context context) {
        // The density feeds createVirtualDisplay. The width and height size both the ImageReader
        // and the virtual display, so the captured Image has exactly these dimensions.
        mScreenDensity = DeviceUtil.getDisplayMetrics(mContext).densityDpi;
        mScreenWidth = DeviceUtil.getWidth(mContext);
        // The height comes from DeviceUtil.getDpi. Whatever value it returns sets the reader
        // height, the virtual display height and the drop-out translation.
        mScreenHeight = DeviceUtil.getDpi(mContext);
        mBgPadding = context.getResources().getDimensionPixelSize(R.dimen.screenshot_bg_padding);
        mBgPaddingScale = mBgPadding / mScreenWidth;
    }

    @Override
    public void create() {
    }

    /**
     * Entry point for the animation. With a null bitmap it only reports onFinishShot(false). When
     * a status or navigation bar is hidden (either flag false), the short shrink-and-fade drop-out
     * is chosen instead of the slide to the corner.
     */
    void takeScreenshot(final Bitmap screenshot, final OnScreenShotListener finisher, boolean statusBarVisible, boolean navBarVisible) {
        this.mScreenBitmap = screenshot;
        this.mOnScreenShotListener = finisher;
        if (null != mOnScreenShotListener) {
            mOnScreenShotListener.onStartShot();
        }
        if (this.mScreenBitmap == null) {
            notifyScreenshotError(this.mContext);
        } else {
            // Marking the bitmap opaque and calling prepareToDraw lets it be uploaded for drawing
            // before the animation starts.
            mScreenBitmap.setHasAlpha(false);
            mScreenBitmap.prepareToDraw();
            startAnimation(mScreenWidth, mScreenHeight, statusBarVisible, navBarVisible);
        }
    }

    /**
     * Shows the overlay, then plays drop-in followed by drop-out as one AnimatorSet. When the set
     * ends, it reports success, removes the overlay and drops the bitmap references. If the window
     * cannot be added (BadTokenException), a toast from put_screen_toast_not_permission is shown
     * and no animation runs.
     */
    private void startAnimation(int w, int h, boolean statusBarVisible, boolean navBarVisible) {
        try {
            this.mScreenshotView.setImageBitmap(this.mScreenBitmap);
            this.mScreenshotLayout.requestFocus();
            // Ending any earlier set first lets its own end listener run, and that listener
            // removes the overlay. Its listeners are then detached so they cannot fire again for
            // the new run.
            if (this.mScreenshotAnimation != null) {
                this.mScreenshotAnimation.end();
                this.mScreenshotAnimation.removeAllListeners();
            }
            this.mWindowManager.addView(this.mScreenshotLayout, this.mWindowLayoutParams);
            ValueAnimator dropInAnimation = createScreenshotDropInAnimation();
            ValueAnimator dropOutAnimation = createScreenshotDropOutAnimation(w, h, statusBarVisible, navBarVisible);
            this.mScreenshotAnimation = new AnimatorSet();
            this.mScreenshotAnimation.playSequentially(new Animator[]{dropInAnimation, dropOutAnimation});
            // The end listener reports success through saveScreenshotInWorkerThread, removes the
            // overlay and clears the bitmap from both the field and the ImageView. Any exception
            // here is only printed, so a failed removeView does not propagate.
            this.mScreenshotAnimation.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    try {
                        ScreenShotCommand.this.saveScreenshotInWorkerThread();
                        if (ScreenShotCommand.this.mWindowManager != null && ScreenShotCommand.this.mScreenshotLayout != null) {
                            ScreenShotCommand.this.mWindowManager.removeView(ScreenShotCommand.this.mScreenshotLayout);
                        }
                        mScreenBitmap = null;
                        mScreenshotView.setImageBitmap(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Posting to the layout defers the start until the view has been attached by addView.
            // The shutter plays only when the music stream volume is above 0. Building a hardware
            // layer first keeps the scale and alpha changes on the GPU; the drop-out end listener
            // resets the layer type to NONE.
            this.mScreenshotLayout.post(new Runnable() {
                public void run() {
                    int volume = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume > 0) {
                        ScreenShotCommand.this.mCameraSound.play(MediaActionSound.SHUTTER_CLICK);
                    }
                    ScreenShotCommand.this.mScreenshotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    ScreenShotCommand.this.mScreenshotView.buildLayer();
                    ScreenShotCommand.this.mScreenshotAnimation.start();
                }
            });
        } catch (WindowManager.BadTokenException e) {
            ToastHelper.showShortToast(mContext, mContext.getString(R.string.put_screen_toast_not_permission));
        }
    }

    private ValueAnimator createScreenshotDropInAnimation() {
        // With 130 ms to peak over a 430 ms run, flashPeakDurationPct ≈ 0.302 and flashDurationPct
        // ≈ 0.605.
        float flashPeakDurationPct = ((float) SCREENSHOT_FLASH_TO_PEAK_DURATION) / ((float) SCREENSHOT_DROP_IN_DURATION);
        float flashDurationPct = 2.0f * flashPeakDurationPct;
        // Flash alpha follows one half sine wave: 0 at x=0, 1 at x≈0.302 (about 130 ms), back to 0
        // at x≈0.605, and 0 from then until the end.
        final Interpolator flashAlphaInterpolator = new Interpolator() {
            public float getInterpolation(float x) {
                return x <= flashDurationPct ? (float) Math.sin(Math.PI * ((double) (x / flashDurationPct))) : 0.0f;
            }
        };
        // Returns 0 until x reaches flashPeakDurationPct, so the view does not shrink while the
        // flash rises. At x=1 it returns (1-0.605)/(1-0.605)=1.
        final Interpolator scaleInterpolator = new Interpolator() {
            public float getInterpolation(float x) {
                if (x < flashPeakDurationPct) {
                    return 0.0f;
                }
                return (x - flashDurationPct) / (1.0f - flashDurationPct);
            }
        };
        ValueAnimator anim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        anim.setDuration(SCREENSHOT_DROP_IN_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                ScreenShotCommand.this.mBackgroundView.setAlpha(0.0f);
                ScreenShotCommand.this.mBackgroundView.setVisibility(View.VISIBLE);
                ScreenShotCommand.this.mScreenshotView.setAlpha(0.0f);
                ScreenShotCommand.this.mScreenshotView.setTranslationX(0.0f);
                ScreenShotCommand.this.mScreenshotView.setTranslationY(0.0f);
                ScreenShotCommand.this.mScreenshotView.setScaleX(1.0f + mBgPaddingScale);
                ScreenShotCommand.this.mScreenshotView.setScaleY(1.0f + mBgPaddingScale);
                ScreenShotCommand.this.mScreenshotView.setVisibility(View.VISIBLE);
                ScreenShotCommand.this.mScreenshotFlash.setAlpha(0.0f);
                ScreenShotCommand.this.mScreenshotFlash.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                ScreenShotCommand.this.mScreenshotFlash.setVisibility(View.GONE);
            }
        });
        anim.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = ((Float) animation.getAnimatedValue()).floatValue();
                // scaleT goes from 1+p down to 1+p-(1-0.725) = 0.725+p when the interpolation
                // reaches 1. The background alpha follows the same curve up to 0.5, while the
                // screenshot alpha rises linearly with t.
                float scaleT = (1.0f + mBgPaddingScale) - (scaleInterpolator.getInterpolation(t) * (1.0f - SCREENSHOT_DROP_IN_MIN_SCALE));
                ScreenShotCommand.this.mBackgroundView.setAlpha(scaleInterpolator.getInterpolation(t) * BACKGROUND_ALPHA);
                ScreenShotCommand.this.mScreenshotView.setAlpha(t);
                ScreenShotCommand.this.mScreenshotView.setScaleX(scaleT);
                ScreenShotCommand.this.mScreenshotView.setScaleY(scaleT);
                ScreenShotCommand.this.mScreenshotFlash.setAlpha(flashAlphaInterpolator.getInterpolation(t));
            }
        });
        return anim;
    }

    /**
     * Starts 500 ms after drop-in ends. On end it hides the background and screenshot views and
     * releases the hardware layer built in startAnimation.
     */
    private ValueAnimator createScreenshotDropOutAnimation(int w, int h, boolean statusBarVisible, boolean navBarVisible) {
        float durationPct;
        ValueAnimator anim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        anim.setStartDelay(SCREENSHOT_DROP_OUT_DELAY);
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                ScreenShotCommand.this.mBackgroundView.setVisibility(View.GONE);
                ScreenShotCommand.this.mScreenshotView.setVisibility(View.GONE);
                ScreenShotCommand.this.mScreenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // Fast path: over 320 ms the shot stays in place, its scale drops by durationPct = 0.725 -
        // 0.6 = 0.125 and it fades linearly.
        if (!statusBarVisible || !navBarVisible) {
            // 快速淡出：只缩小并渐隐，不做位移
            durationPct = SCREENSHOT_DROP_IN_MIN_SCALE - SCREENSHOT_FAST_DROP_OUT_MIN_SCALE;
            anim.setDuration(SCREENSHOT_FAST_DROP_OUT_DURATION);
            final float f = durationPct;
            anim.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = ((Float) animation.getAnimatedValue()).floatValue();
                    // For example, scaleT runs from 0.725+p at t=0 to 0.6+p at t=1, with
                    // background alpha going 0.5→0 and screenshot alpha 1→0.
                    float scaleT = (SCREENSHOT_DROP_IN_MIN_SCALE + mBgPaddingScale) - (f * t);
                    ScreenShotCommand.this.mBackgroundView.setAlpha((1.0f - t) * BACKGROUND_ALPHA);
                    ScreenShotCommand.this.mScreenshotView.setAlpha(1.0f - t);
                    ScreenShotCommand.this.mScreenshotView.setScaleX(scaleT);
                    ScreenShotCommand.this.mScreenshotView.setScaleY(scaleT);
                }
            });
        } else {
            final float verticalPadding = mBgPadding;
            final float horizontalPadding = mBgPadding;
            // Half the padded width and height. For w=1080 and padding 20, maxWidthPct =
            // (1080-40)/2 = 520.
            float maxWidthPct = (((float) w) - (2.0f * verticalPadding)) / 2.0f;
            float maxHeightPct = (((float) h) - (2.0f * horizontalPadding)) / 2.0f;
            // The translation target moves the view toward the top-left corner. With the numbers
            // above, finalPos.x = -520 + 0.45*520 = -286 px, reached linearly at t=1.
            final PointF finalPos = new PointF(-maxWidthPct + (SCREENSHOT_DROP_OUT_MIN_SCALE * maxWidthPct), -maxHeightPct + (SCREENSHOT_DROP_OUT_MIN_SCALE * maxHeightPct));
            final Interpolator scaleInterpolator = new Interpolator() {
                public float getInterpolation(float x) {
                    // Eases out quadratically until x reaches 0.8604651, then holds at 1, so the
                    // shrink and fade finish before the translation does.
                    if (x < 0.8604651f) {
                        return (float) (1.0d - Math.pow((double) (1.0f - (x / 0.8604651f)), 2.0d));
                    }
                    return 1.0f;
                }
            };
            anim.setDuration(SCREENSHOT_DROP_OUT_DURATION);
            anim.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = ((Float) animation.getAnimatedValue()).floatValue();
                    // Scale falls from 0.725+p by up to 0.27500004. The screenshot alpha follows
                    // the same eased curve, while the background alpha and the translation move
                    // linearly with t.
                    float scaleT = (SCREENSHOT_DROP_IN_MIN_SCALE + mBgPaddingScale) - (scaleInterpolator.getInterpolation(t) * 0.27500004f);
                    ScreenShotCommand.this.mBackgroundView.setAlpha((1.0f - t) * BACKGROUND_ALPHA);
                    ScreenShotCommand.this.mScreenshotView.setAlpha(1.0f - scaleInterpolator.getInterpolation(t));
                    ScreenShotCommand.this.mScreenshotView.setScaleX(scaleT);
                    ScreenShotCommand.this.mScreenshotView.setScaleY(scaleT);
                    ScreenShotCommand.this.mScreenshotView.setTranslationX(finalPos.x * t);
                    ScreenShotCommand.this.mScreenshotView.setTranslationY(finalPos.y * t);
                }
            });
        }
        return anim;
    }

    /**
     * Only reports failure to the listener; the context argument is not used.
     */
    private void notifyScreenshotError(Context context) {
        if (null != this.mOnScreenShotListener) {
            this.mOnScreenShotListener.onFinishShot(false);
        }
    }

    /**
     * Despite its name, it saves nothing: the PNG was already written by SaveScreenShotFileTask,
     * and this only reports success once the animation ends.
     */
    private void saveScreenshotInWorkerThread() {
        if (null != mOnScreenShotListener) {
            mOnScreenShotListener.onFinishShot(true);
        }
    }

    /**
     * Listener passed to takeScreenshot. onStartShot fires before the bitmap is checked, and
     * onFinishShot reports whether the animation ran.
     */
    public interface OnScreenShotListener {
        void onStartShot();

        void onFinishShot(boolean success);
    }

    /**
     * Capture-level callback. onStartScreenShot fires at the start of startCapture, and
     * onEndScreenShot fires from onPostExecute only when a bitmap exists.
     */
    public interface OnScreenShotCallBack {
        void onStartScreenShot();

        void onEndScreenShot(Bitmap screenBitmap);
    }

    /**
     * The old virtual display renders into the old reader's surface, so it is released before that
     * reader is closed. maxImages is 1, so acquireLatestImage sees at most one frame.
     */
    private void createImageReader() {
        if (mImageReader != null) {
            stopVirtual();
            mImageReader.close();
        }
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 1);
    }

    /**
     * Starts a capture cycle. If the ImageReader class is unavailable (NoClassDefFoundError), it
     * logs, shows an unsupported toast and stops before scheduling anything.
     */
    public void startScreenShot() {
        try {
            createImageReader();
        } catch (NoClassDefFoundError ndfe) {
            Log.e("ScreenShotCommand ", "startScreenShot() ", ndfe);
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.put_screen_not_support_screen_projection));
            return;

        }

        // 先启动虚拟显示，稍后再从 ImageReader 中截取图像
        Handler handler1 = new Handler();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, and both runnables run there in order.
        handler1.postDelayed(new Runnable() {
            public void run() {
                try {
                    startVirtual();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, START_VIRTUAL_DELAY_TIME);
        // The roughly 280 ms gap after startVirtual gives the virtual display time to render a
        // frame into the reader. If the reader is still empty then, startCapture handles that
        // case.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, START_CAPTURE_DELAY_TIME);
    }

    /**
     * 文件形式
     */
    public void startScreenShotByFile() {
        // Runs the same capture in file mode.
        isSaveFile = true;
        startScreenShot();
    }

    /**
     * bitmap形式
     */
    public void startScreenShotByBitmap() {
        // Runs the same capture in bitmap mode.
        isSaveFile = false;
        startScreenShot();
    }

    public void setOnScreenShotCallBack(OnScreenShotCallBack onScreenShotCallBack) {
        this.onScreenShotCallBack = onScreenShotCallBack;
    }

    /**
     * Each call stops any earlier projection before building a new projection and virtual display,
     * so only one of each is live.
     */
    public void startVirtual() {

        tearDownMediaProjection();

        setUpMediaProjection();
        virtualDisplay();
    }

    public void setUpMediaProjection() {
        // With no stored result there is no projection and no virtual display. The reader then
        // stays empty and startCapture resumes casting without restarting.
        if (mResultData != null) {
            // RESULT_OK is passed together with the stored permission Intent, which is reused on
            // every capture.
            mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);
        }
    }

    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Creates the display only when a projection exists. AUTO_MIRROR copies the default display at
     * the stored size and density into the reader's surface, so mImageReader must already have
     * been created by startScreenShot.
     */
    private void virtualDisplay() {
        if (mMediaProjection != null) {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                    mScreenWidth, mScreenHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
        }
    }

    /**
     * Reports the start, pauses the screencast, then tries to take one frame. On success it
     * converts and saves the frame in the background. With no frame but a live projection it
     * restarts the whole cycle from startScreenShot; otherwise it only resumes the screencast.
     */
    private void startCapture() {
        if (onScreenShotCallBack != null) {
            onScreenShotCallBack.onStartScreenShot();
        }
        // The cast is paused on every attempt, including retries. It is resumed either in
        // onPostExecute or in the last branch below.
        if (screenSync.isRequestScreenSync() && screenSync.getScreenCast() != null) {
            try {
                Log.i(TAG, "pauseScreencast");
                screenSync.getScreenCast().pauseScreencast();
            } catch (DeadObjectException dde) {
                Log.e(TAG, "startCapture pauseScreencast", dde);
            } catch (RemoteException re) {
                Log.e(TAG, "startCapture pauseScreencast", re);
            }
        }
        Image image = null;
        Log.i(TAG, "acquireLatestImage() 截取图像");
        try {
            // A RuntimeException from the reader is swallowed and leaves image null, which sends
            // control to the retry or resume branches.
            image = mImageReader.acquireLatestImage();
        } catch (RuntimeException e) {
        }
        if (image != null) {
            SaveScreenShotFileTask mSaveScreenShotFileTask = new SaveScreenShotFileTask();
            mSaveScreenShotFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        } else if (mMediaProjection != null) {
            // This retry rebuilds the reader and schedules startVirtual and startCapture again. It
            // repeats for as long as a projection exists and no frame arrives.
            startScreenShot();
        } else if (screenSync.isRequestScreenSync() && screenSync.getScreenCast() != null) {
            try {
                Log.i(TAG, "resumeScreencast");
                screenSync.getScreenCast().resumeScreencast();
            } catch (RemoteException re) {
                Log.e(TAG, "startCapture resumeScreencast", re);
            }
        }
    }


    /**
     * Runs the Image-to-PNG work on THREAD_POOL_EXECUTOR and returns a bitmap only if the file was
     * written. The image is closed inside createScreenShotEmptyBitmap.
     */
    public class SaveScreenShotFileTask extends AsyncTask<Image, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Image... params) {
            // A missing or null Image yields a null result, which onPostExecute treats as "no
            // bitmap".
            if (params == null || params.length < 1 || params[0] == null) {
                return null;
            }
            Image image = params[0];
            Bitmap bitmap = createScreenShotEmptyBitmap(image);
            File fileImage = null;
            if (bitmap != null) {
                try {
                    // The path comes from ScreenShotFileUtil. The file is written in both modes
                    // and removed further down in bitmap mode.
                    fileImage = new File(ScreenShotFileUtil.getScreenShotsName(mContext));
                    if (!fileImage.exists()) {
                        fileImage.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(fileImage);
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // Only file mode announces the PNG to the media scanner so it shows up in
                        // galleries.
                        if (isSaveFile) {
                            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(fileImage);
                            media.setData(contentUri);
                            mContext.sendBroadcast(media);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileImage = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileImage = null;
                }
            }

            // Bitmap mode deletes the temporary PNG. If writing failed (fileImage reset to null),
            // the converted bitmap is discarded as well.
            if (fileImage != null) {
                if (!isSaveFile && fileImage.exists()) {
                    fileImage.delete();
                }
            } else {
                bitmap = null;
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // In file mode, takeScreenshot stores the bitmap in mScreenBitmap and starts the
            // animation. In bitmap mode, the bitmap is only stored, so either way the callback
            // below receives it.
            if (bitmap != null && isSaveFile) {
                takeScreenshot(bitmap, null, true, true);
            } else {
                mScreenBitmap = bitmap;
            }

            // Resumes the screencast paused in startCapture, whether or not a bitmap was produced.
            if (screenSync.isRequestScreenSync() && screenSync.getScreenCast() != null) {
                try {
                    Log.i(TAG, "resumeScreencast");
                    screenSync.getScreenCast().resumeScreencast();
                } catch (RemoteException re) {
                    Log.e(TAG, "startCapture resumeScreencast", re);
                }
            }

            // A null result still resets mScreenBitmap to null in the else branch above, so no end
            // callback fires for a failed capture.
            if (onScreenShotCallBack != null && mScreenBitmap != null) {
                onScreenShotCallBack.onEndScreenShot(mScreenBitmap);
            }
        }
    }


    /**
     * Copies the first RGBA plane into an ARGB_8888 bitmap, crops away the row padding and closes
     * the Image.
     */
    private Bitmap createScreenShotEmptyBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();

        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        //每个像素的间距
        int pixelStride = planes[0].getPixelStride();
        //总的间距
        int rowStride = planes[0].getRowStride();
        // Bytes each row carries beyond the pixels. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give 4352 - 4320 = 32 bytes.
        int rowPadding = rowStride - pixelStride * width;

        // The padding is widened into extra pixel columns (32/4 = 8, so a 1088-pixel-wide bitmap),
        // which makes the bitmap's byte size match the buffer layout for copyPixelsFromBuffer.
        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        // Crops back to the real width, e.g. 1088 → 1080, discarding the padding columns.
        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // Closing frees the reader's only buffer slot so it can receive the next frame.
        image.close();
        return bmp;
    }


    /**
     * Stops and forgets the projection; calling it again does nothing.
     */
    private void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * Releases the virtual display and clears it; this must happen before its reader is closed.
     */
    private void stopVirtual() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    public static Intent getResultData() {
        return mResultData;
    }

    /**
     * Stores the permission Intent that setUpMediaProjection uses for every later capture by any
     * instance.
     */
    public static void setResultData(Intent mResultData) {
        ScreenShotCommand.mResultData = mResultData;
    }

    public Bitmap getmScreenBitmap() {
        return mScreenBitmap;
    }

    /**
     * Command entry point, which always captures in file mode.
     */
    @Override
    public void execute() {
        Log.i(TAG, "点击截屏");
        startScreenShotByFile();
    }

    @Override
    public void destroy() {
        // 释放虚拟显示和投影
        stopVirtual();
        // The virtual display is released before the projection is stopped and before the reader
        // it renders into is closed.
        tearDownMediaProjection();

        // Recycles the last kept bitmap. Any holder of the bitmap from getmScreenBitmap or
        // onEndScreenShot must stop using it after destroy.
        if (mScreenBitmap != null && !mScreenBitmap.isRecycled()) {
            mScreenBitmap.recycle();
        }

        if (mImageReader != null) {
            mImageReader.close();
        }
    }
}
