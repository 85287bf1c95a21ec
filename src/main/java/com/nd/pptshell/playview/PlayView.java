/*
 * Shows one slide image inside a RelativeLayout, scaled to fit the view minus fixed shadow
 * margins, with a loading placeholder, three overlay tool containers, a top toolbar and left/right
 * page buttons. An image request remembers its source in imageIdPair and waits for a layout pass
 * if the view is not yet measured. createScaleImage then decodes and rescales the image, and
 * scaleBitmapAndLoad shows it, records pptSize and notifies the loaded listeners. The
 * screenOrientation field, set only by setLandMode/setPortMode, drives the shadow margins and
 * button visibility. Listener lists are changed under the view's lock and copied before each
 * dispatch.
 */
package com.nd.pptshell.playview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.playview.listener.EventDelegate;
import com.nd.pptshell.playview.listener.OnGestureEventListener;
import com.nd.pptshell.playview.listener.OnPlayViewEventListener;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.playview.listener.SlidingGestureListener;
import com.nd.pptshell.playview.zoomlayout.PPTZoomLayoutHelper;
import com.nd.pptshell.playview.zoomlayout.ZoomLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two page buttons; onClick tells them apart by view id.
 */
public class PlayView extends RelativeLayout implements View.OnClickListener {

    private static final String Tag = "PlayView";
    private final Context mContext;
    private ViewGroup pptContainer;//播放区域容器
    private RoundImageView pptImageView;//播放视图
    private LinearLayout topToolbar;//顶部工具条
    private ImageView loadingView;//占位视图
    private ViewGroup fullscreenToolsContainer;//全屏工具容器
    private ImageView btnLeft;//向左切换按钮
    private ImageView btnRight;//向右切换按钮
    /**
     * Both listener lists stay null until the first add; dispatchEvent treats null as having no
     * listeners.
     */
    private List<OnPlayViewEventListener> playViewEventListenerList;//事件监听集合
    private List<OnPptImageLoadedListener> pptImageLoadedListenerList;
    /**
     * While true, onTouchEvent stops feeding touches to the sliding gesture detector.
     */
    private boolean isFullscreenMode;//标识当前是否是全屏模式
    private int endOfPlayingImageRes;//播放结束时显示的图片资源
    /**
     * Last image source that passed the existence or id check, kept so reloadPptImage can decode
     * it again; a failed request leaves the previous value in place.
     */
    private Pair<String, DecodeSourceIdType> imageIdPair;//标识播放资源来源id
    /**
     * Null until the first successful load; showLoadingImage uses null to stretch the image view
     * to fill its parent.
     */
    private Size pptSize;//视图实际显示大小
    /**
     * Taken from the bounds-only decode, so it holds the source's full size before any sampling or
     * scaling.
     */
    private Size orgPptImgSize;//图片原始大小
    /**
     * Starts as portrait and changes only through setLandMode/setPortMode, not from the device
     * configuration.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;//当前屏幕方向
    public ZoomableToolContainer zoomableToolsContainer;//支持缩放的工具容器
    public ViewGroup normalToolsContainer;//普通工具容器
    private Handler handler;//切换按钮的延时动画

    public PlayView(Context context) {
        this (context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PPTZoomLayoutHelper zoomLayoutHelper;
    private SlidingGestureListener slidingGestureListener;
    private final GestureDetector slidingGestureDetector;

    /**
     * The zoom helper must exist before zoomableToolsContainer can register with it. The buttons
     * start visible because screenOrientation defaults to portrait.
     */
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        handler = new Handler();
        inflate(context, R.layout.view_paly, this);


        ZoomLayout zoomLayout = (ZoomLayout) findViewById(R.id.zoom_layout_root);
        zoomLayoutHelper = new PPTZoomLayoutHelper(zoomLayout);

        pptContainer = (ViewGroup) findViewById(R.id.fl_ppt_container);
        zoomableToolsContainer = (ZoomableToolContainer) findViewById(R.id.fl_zoomable_tools_container);

        // The zoomable tool container gets both gesture and touch callbacks from the zoom helper.
        zoomLayoutHelper.addOnGestureEventListener(zoomableToolsContainer);
        zoomLayoutHelper.addOnTouchEventListener(zoomableToolsContainer);

        normalToolsContainer = (ViewGroup) findViewById(R.id.fl_normal_tools_container);
        fullscreenToolsContainer = (ViewGroup) findViewById(R.id.fl_fullscreen_tools_container);
        topToolbar = (LinearLayout) findViewById(R.id.ll_top_toolbar);

        slidingGestureListener = new SlidingGestureListener(this);
        slidingGestureDetector = new GestureDetector(context, slidingGestureListener);

        btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);//向左选择按钮
        btnRight = (ImageView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);//向右选择按钮

        loadingView = (ImageView) findViewById(R.id.loading_placeholder);//图片未加载时显示占位视图
        pptImageView = (RoundImageView) findViewById(R.id.iv_ppt);

        setSwitchButtonOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Landscape always hides both page buttons; portrait shows them.
     */
    private void setSwitchButtonOrientation(boolean isPortrait) {
        if (isPortrait) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }


    public void addTool(View tool) {
        this.addTool(tool, null);
    }

    /**
     * Goes through addViewToContainer, so a tool whose class simple name matches an existing child
     * is ignored.
     */
    public void addTool(View tool, ViewGroup.LayoutParams layoutParams) {
        addViewToContainer(normalToolsContainer, tool, layoutParams);
    }

    public void removeTool(View tool) {
        removeViewFromContainer(normalToolsContainer, tool);
    }

    public void addToolFullscreen(View tool) {
        this.addToolFullscreen(tool, null);
    }

    /**
     * Fullscreen tools are forced to fill the container, and the caller's own params object is
     * changed in place.
     */
    public void addToolFullscreen(View tool, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        addViewToContainer(fullscreenToolsContainer, tool, layoutParams);
    }

    public void removeToolFullscreen(View tool) {
        removeViewFromContainer(fullscreenToolsContainer, tool);
    }


    public void addToolScale(View tool) {
        this.addToolScale(tool, null);
    }

    public void addToolScale(View tool, ViewGroup.LayoutParams layoutParams) {
        addViewToContainer(zoomableToolsContainer, tool, layoutParams);
    }

    public void removeToolScale(View tool) {
        removeViewFromContainer(zoomableToolsContainer, tool);
    }

    /**
     * Unlike the tool containers, the toolbar has no duplicate check, so the same view added twice
     * makes addView fail.
     */
    public void addTopToolbarItem(View view) {
        topToolbar.addView(view);
    }

    public void removeTopToolbarItem(View view) {
        topToolbar.removeView(view);
    }

    public void removeAllTopToolbarItem() {
        topToolbar.removeAllViews();
    }

    /**
     * Hides the page buttons and toolbar; onTouchEvent then passes touches to the default
     * RelativeLayout handling.
     */
    public void enterFullscreenMode() {
        this.isFullscreenMode = true;
        setPageNavigateButtonsVisible(false);
        setTopToolbarVisible(false);
    }

    /**
     * The page buttons come back only in portrait, because setPageNavigateButtonsVisible keeps
     * them hidden in landscape.
     */
    public void exitFullScreenMode() {
        this.isFullscreenMode = false;
        setPageNavigateButtonsVisible(true);
        setTopToolbarVisible(true);
    }

    public Size getPptSize() {
        return pptSize;
    }

    public Size getOriginalPptImageSize() {
        return orgPptImgSize;
    }

    public void setImageDrawable(Drawable drawabel) {
        pptImageView.setImageDrawable(drawabel);
    }

    /**
     * Sets the placeholder image on a white rounded background whose radius comes from a dimension
     * resource. setBackground exists only from API 16; older versions use setBackgroundDrawable.
     */
    public void setLoadingPlaceholderImage(int resid) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.WHITE);
        normalDrawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.playview_pptimg_corner_ridus));
        loadingView.setImageResource(resid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            loadingView.setBackground(normalDrawable);
        } else {
            loadingView.setBackgroundDrawable(normalDrawable);
        }

    }

    /**
     * Before any image has loaded, the image view is stretched to MATCH_PARENT. INVISIBLE rather
     * than GONE keeps it in the layout while the placeholder shows.
     */
    public void showLoadingImage() {

        if (pptSize == null) {
            ViewGroup.LayoutParams lp = pptImageView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            pptImageView.setLayoutParams(lp);
        }


        pptImageView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingImage() {
        loadingView.setVisibility(View.GONE);
        pptImageView.setVisibility(View.VISIBLE);
    }

    public void setEndOfPlayingImage(int resid) {
        endOfPlayingImageRes = resid;
    }

    /**
     * Replaces only the displayed image; pptSize and imageIdPair stay as they were, so
     * reloadPptImage brings back the last slide.
     */
    public void showEndOfPlayingImage() {
        pptImageView.setImageResource(endOfPlayingImageRes);
    }

    /**
     * Zoom is reset before the check, so even a missing or null path clears the zoom and shows the
     * placeholder.
     */
    public void setPptImage(String imagePath) {
        resetZoomForLocal();
        //判断文件是否存在
        if (imagePath == null || !(new File(imagePath).exists())) {
            showLoadingImage();
        } else {
            imageIdPair = new Pair<String, DecodeSourceIdType>(imagePath, DecodeSourceIdType.PATH);
            setPptImage(imagePath, DecodeSourceIdType.PATH);
        }
    }

    /**
     * Any id of zero or below counts as no image. A valid id is stored as a string and parsed back
     * to an int in decodeBitmap.
     */
    public void setPptImageResource(int resId) {
        resetZoomForLocal();
        if (resId <= 0) {
            showLoadingImage();
        } else {
            String sourceId = String.valueOf(resId);
            DecodeSourceIdType sourceIdType = DecodeSourceIdType.RESOURCE_ID;
            imageIdPair = new Pair<String, DecodeSourceIdType>(sourceId, sourceIdType);
            setPptImage(sourceId, sourceIdType);
        }
    }

    /**
     * Scaling needs the view's size, so an unmeasured view waits for the next global layout. The
     * listener removes itself so it runs only once.
     */
    private void setPptImage(final String sourceId, final DecodeSourceIdType sourceIdType) {
        if (getWidth() > 0 && getHeight() > 0) {
            scaleBitmapAndLoad(sourceId, sourceIdType);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scaleBitmapAndLoad(sourceId, sourceIdType);
                }
            });
        }
    }

    /**
     * Layout goes back to WRAP_CONTENT so the view takes the bitmap's size. pptSize is set before
     * dispatch, so listeners get the new size. The placeholder is hidden only after a bitmap is in
     * place.
     */
    private void scaleBitmapAndLoad(String sourceId, DecodeSourceIdType sourceIdType) {
        Bitmap scaleBitmap = createScaleImage(sourceId, sourceIdType);

        if (scaleBitmap == null) {
            showLoadingImage();
        } else {

            resetImageViewLayout();

            pptImageView.setImageBitmap(scaleBitmap);

            pptSize = new Size(scaleBitmap.getWidth(), scaleBitmap.getHeight());

            dispatchEvent(pptImageLoadedListenerList, new EventDelegate<OnPptImageLoadedListener>() {
                @Override
                public void action(OnPptImageLoadedListener listener) {
                    listener.onPptImageLoaded(PlayView.this, pptSize);
                }
            });

            hideLoadingImage();


        }
    }

    /**
     * Works in two passes: a bounds-only decode finds the ratio of image to content area, then a
     * real decode is scaled to fit. Example: a 1920x1080 image in a 1000x560 area gives a ratio of
     * max(1.92, 1.93) = 1.93 and an inSampleSize of 2. The decode is 960x540, ratio2nd is 0.964,
     * and the result is scaled to 995x560. A 800x450 image gives a ratio of 0.804 and is stretched
     * up to 995x560.
     */
    private Bitmap createScaleImage(String sourceId, DecodeSourceIdType sourceIdType) {
        Bitmap orgBmp;
        Bitmap tmpBmp;
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // RGB_565 has no alpha channel and uses 2 bytes per pixel instead of 4.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeBitmap(sourceIdType, sourceId, option);

        orgPptImgSize = new Size(option.outWidth, option.outHeight);

        int contentWidth = getWidthExcludeShadow();
        int contentHeight = getHeightExcludeShadow();

        // Taking the larger of the two axis ratios makes the limiting side fit exactly while the
        // aspect ratio is kept.
        float ratio = Math.max(1.0f * option.outWidth / contentWidth,
                1.0f * option.outHeight / contentHeight);


        //图片大小小于容器大小,对图片进行拉伸
        if (ratio < 1) {

            option.inJustDecodeBounds = false;

            orgBmp = decodeBitmap(sourceIdType, sourceId, option);//使用原图

            if (orgBmp == null) {
                Log.e(Tag, "图片解码失败");
                return null;
            }

            int tarWidth = (int) (option.outWidth / ratio);
            int tarHeight = (int) (option.outHeight / ratio);

            if (orgBmp != null) {
                try {
                    tmpBmp = Bitmap.createScaledBitmap(orgBmp, tarWidth, tarHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
            return tmpBmp;
        } else {//图片的大小大于容器的大小,先进行一次压缩

            // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 still
            // samples by 2. This is why the ratio is worked out again from the decoded size.
            option.inSampleSize = (int) Math.ceil(ratio);//首先取整压缩
            option.inJustDecodeBounds = false;

            tmpBmp = decodeBitmap(sourceIdType, sourceId, option);//首先进行初始化压缩

            if (tmpBmp == null) {
                Log.e(Tag, "图片解码失败");
                return null;
            } else {
                //以最终的比例重新计算，拉伸之后的效果
                float ratio2nd = Math.max(1.0f * option.outWidth / contentWidth,
                        1.0f * option.outHeight / contentHeight);

                // A ratio of exactly 1 skips this step and returns the decode unscaled.
                if (ratio > 1f) { //进行二次压缩
                    int tarWidth = (int) (option.outWidth / ratio2nd);
                    int tarHeight = (int) (option.outHeight / ratio2nd);

                    if (tmpBmp != null) {
                        try {
                            tmpBmp = Bitmap.createScaledBitmap(tmpBmp, tarWidth, tarHeight, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    } else {
                        return null;
                    }
                }

                return tmpBmp;
            }
        }
    }


    /**
     * The options object carries results back: on a bounds-only decode this returns no bitmap but
     * fills outWidth/outHeight.
     */
    private Bitmap decodeBitmap(DecodeSourceIdType sourceIdType, String sourceId, BitmapFactory.Options option) {
        Bitmap orgBmp;
        switch (sourceIdType) {
            case RESOURCE_ID:
                orgBmp = BitmapFactory.decodeResource(mContext.getResources(), Integer.parseInt(sourceId), option);
                break;
            case PATH:
                orgBmp = BitmapFactory.decodeFile(sourceId, option);
                break;
            default:
                orgBmp = null;
                break;
        }
        return orgBmp;
    }


    /**
     * Undoes the MATCH_PARENT set by showLoadingImage. The params are written back only when they
     * change, because setLayoutParams requests a new layout.
     */
    private void resetImageViewLayout() {
        ViewGroup.LayoutParams lp = pptImageView.getLayoutParams();

        if (lp.width != LayoutParams.WRAP_CONTENT || lp.height != LayoutParams.WRAP_CONTENT) {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            pptImageView.setLayoutParams(lp);
        }

    }

    /**
     * Takes off a side shadow of 4dp in portrait or 8dp in landscape on each side. Example at
     * density 2 in portrait: 720 - 8*2 = 704.
     */
    private int getWidthExcludeShadow() {
        int shadowWidth;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            shadowWidth = DeviceUtil.dp2px(mContext, 4);
        } else {
            shadowWidth = DeviceUtil.dp2px(mContext, 8);
        }

        return getWidth() - shadowWidth * 2;
    }

    /**
     * Portrait takes off 2dp at the top and 10dp at the bottom; landscape takes off 8dp at each.
     */
    private int getHeightExcludeShadow() {
        int shadowHeightTop, shadowHeightBottom;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            shadowHeightTop = DeviceUtil.dp2px(mContext, 2);
            shadowHeightBottom = DeviceUtil.dp2px(mContext, 10);
        } else {
            shadowHeightTop = DeviceUtil.dp2px(mContext, 8);
            shadowHeightBottom = DeviceUtil.dp2px(mContext, 8);
        }
        return getHeight() - shadowHeightTop - shadowHeightBottom;
    }

    /**
     * The new margins affect only the next scale. The shown image stays as it is until
     * reloadPptImage runs.
     */
    public void setLandMode() {
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        pptContainer.setBackgroundResource(R.drawable.ppt_bg_land);
        topToolbar.setGravity(Gravity.LEFT);
        setSwitchButtonOrientation(false);
    }

    public void setPortMode() {
        screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        pptContainer.setBackgroundResource(R.drawable.ppt_bg_land);
        topToolbar.setGravity(Gravity.RIGHT);
        setSwitchButtonOrientation(true);
    }


    /**
     * Does nothing if no source is remembered. After an orientation change the current size is
     * still the old one, so the decode waits for the next layout pass. Otherwise setPptImage
     * scales at once if the view is measured.
     */
    public void reloadPptImage(boolean isOrientationChanged) {
        if (imageIdPair != null) {
            if (isOrientationChanged) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        PlayView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scaleBitmapAndLoad(imageIdPair.first, imageIdPair.second);

                    }
                });
            } else {
                setPptImage(imageIdPair.first, imageIdPair.second);
            }
        }
    }

    /**
     * In landscape both buttons are hidden whatever visible says.
     */
    public void setPageNavigateButtonsVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            btnLeft.setVisibility(v);
            btnRight.setVisibility(v);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }

    public void setTopToolbarVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        topToolbar.setVisibility(v);
    }

    public RoundImageView getPptImageView() {
        return pptImageView;
    }

    /**
     * Outside fullscreen every touch goes to the sliding detector and is consumed; the detector's
     * result is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFullscreenMode) {
            slidingGestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Listeners are told about the page change first, then the buttons go back to full opacity and
     * the fade is scheduled again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            dispatchEvent(playViewEventListenerList, new EventDelegate<OnPlayViewEventListener>() {
                @Override
                public void action(OnPlayViewEventListener listener) {
                    listener.onSwitchToPreviousPage(PlayView.this);
                }
            });
            animationOfPageBtn();
        } else if (id == R.id.btn_right) {
            dispatchEvent(playViewEventListenerList, new EventDelegate<OnPlayViewEventListener>() {
                @Override
                public void action(OnPlayViewEventListener listener) {
                    listener.onSwitchToNextPage(PlayView.this);
                }
            });
            animationOfPageBtn();
        }
    }

    /**
     * Restores full opacity and moves the pending fade to 3 seconds from now, so repeated clicks
     * keep putting it off.
     */
    public void animationOfPageBtn() {
        btnLeft.setImageAlpha(255);
        btnRight.setImageAlpha(255);

        handler.removeCallbacks(animationRunnable);
        handler.postDelayed(animationRunnable, 3000);
    }

    /**
     * Fades only if the buttons are still fully opaque. The 100ms animation from 1 to 0.5 does not
     * keep its end state, so onAnimationEnd sets image alpha 127 to hold the dimmed look. Both
     * buttons share one Animation instance.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (btnLeft.getImageAlpha() == 255) {
                Animation animation = new AlphaAnimation(1f, 0.5f);
                animation.setDuration(100);
                btnLeft.startAnimation(animation);
                btnRight.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnLeft.setImageAlpha(127);
                        btnRight.setImageAlpha(127);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    };

    /**
     * Synchronized with removal and with dispatchEvent's copy. A listener that is already present,
     * by equals, is not added again.
     */
    public synchronized void addOnPlayViewEventListener(OnPlayViewEventListener listener) {
        if (playViewEventListenerList == null) {
            playViewEventListenerList = new ArrayList<OnPlayViewEventListener>();
        } else if (playViewEventListenerList.contains(listener)) {
            return;
        }
        playViewEventListenerList.add(listener);
    }

    public synchronized void removeOnPlayViewEventListener(OnPlayViewEventListener listener) {
        if (playViewEventListenerList != null) {
            playViewEventListenerList.remove(listener);
        }
    }

    public synchronized void addOnPptImageLoadedListener(OnPptImageLoadedListener listener) {
        if (pptImageLoadedListenerList == null) {
            pptImageLoadedListenerList = new ArrayList<OnPptImageLoadedListener>();
        } else if (pptImageLoadedListenerList.contains(listener)) {
            return;
        }
        pptImageLoadedListenerList.add(listener);
    }

    public synchronized void removeOnPptImageLoadedListener(OnPptImageLoadedListener listener) {
        if (pptImageLoadedListenerList != null) {
            pptImageLoadedListenerList.remove(listener);
        }
    }


    /**
     * Copies the list under the lock so callbacks can add or remove listeners without breaking the
     * loop. Callbacks run outside the lock in the order they were added.
     */
    private <T> void dispatchEvent(List<T> eventListeners, final EventDelegate<T> delegate) {

        if (eventListeners == null || eventListeners.size() == 0) {
            return;
        } else {
            List<T> tmpList;
            synchronized (this) {
                tmpList = new ArrayList<T>(eventListeners);
            }
            for (T listener : tmpList) {
                delegate.action(listener);
            }
        }
    }

    /**
     * The same listener is passed to both the sliding gesture listener and the zoom helper.
     */
    public void setOnGestureEventListener(OnGestureEventListener gestureListener) {
        slidingGestureListener.setOnSlidingListener(gestureListener);
        zoomLayoutHelper.addOnGestureEventListener(gestureListener);
    }


    /**
     * Tells decodeBitmap whether sourceId is a file path or a resource id written as a decimal
     * string.
     */
    enum DecodeSourceIdType {
        RESOURCE_ID, PATH
    }

    public void setEnableZoom(boolean enable) {
        zoomLayoutHelper.setAllowZoom(enable);
    }

    public boolean isEnableZoom() {
        return zoomLayoutHelper.isAllowZoom();
    }

    /**
     * The reset runs only when the zoom scale differs from 1.
     */
    public void resetZoom() {
        if (zoomLayoutHelper.getZoomLayout().getScale() != 1f) {
            zoomLayoutHelper.reset();
        }
    }

    /**
     * Called at the start of each setPptImage/setPptImageResource call; it passes true to the
     * helper's reset.
     */
    public void resetZoomForLocal() {
        if (zoomLayoutHelper.getZoomLayout().getScale() != 1f) {
            zoomLayoutHelper.reset(true);
        }
    }

    private void removeViewFromContainer(ViewGroup container, View view) {
        container.removeView(view);
    }

    /**
     * Skips the add if any child has the same class simple name as the tool, so a second instance
     * of a class is dropped. Null params become WRAP_CONTENT on both axes.
     */
    private void addViewToContainer(ViewGroup container, View tool, ViewGroup.LayoutParams layoutParams) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view.getClass().getSimpleName().equals(tool.getClass().getSimpleName())) {
                return;
            }
        }
        container.addView(tool, layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
    }


}
