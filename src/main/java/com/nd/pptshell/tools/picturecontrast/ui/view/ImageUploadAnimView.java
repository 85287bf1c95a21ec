/*
 * Plays the animation shown while pictures are sent. Up to four thumbnails fly along curves into
 * one spot, then a Lottie plane forms, loops while waiting and flies away, and a retry page
 * appears on failure. startUploadAnim fades the view in and starts the per-picture AnimatorSets;
 * the end of IMAGE1's set hands control to the formation clip, and each Lottie end listener then
 * picks the next clip. Two EventBus events drive the rest: a batch-complete order sets
 * isFinishUpload and lets the loading loop end, and a failure event stops everything and shows the
 * retry page. animState gates every step, and the pictures, their paths and their sets are held on
 * the UPLOAD_IMAGES enum constants, which this view fills in its constructor.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ImageTransferUploadStateEvent;
import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.picturecontrast.ui.view.anim.ViewPath;
import com.nd.pptshell.tools.picturecontrast.ui.view.anim.ViewPathEvaluator;
import com.nd.pptshell.tools.picturecontrast.ui.view.anim.ViewPoint;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片上传投影仪动画
 */
public class ImageUploadAnimView extends RelativeLayout {

    /**
     * Enum constants are single process-wide instances, so the views, paths and animator sets
     * bound to UPLOAD_IMAGES belong to whichever ImageUploadAnimView was constructed last, until
     * that view is detached.
     */
    private final String TAG = "ImageUploadAnimView";

    /**
     * Fade-in time in ms for the whole view's alpha, from 0 to 1, used by startBgAnim.
     */
    private final int BG_ANIM_DURATION = 600; //背景动画时间
    /**
     * Length in ms of each picture's flight; all four sets use it, so the pictures land together.
     */
    private final int IMAGE_ANIM_DURATION = 700; //飞入动画时间
    /**
     * IMG_JOIN_X and IMG_JOIN_Y are dp values; initImagePathAnim converts them to px and
     * multiplies them by X_SCALE_OFFSET and Y_SCALE_OFFSET to get the x/y where every flight ends.
     */
    private final float IMG_JOIN_X = 97; //被拼合图片的坐标x
    private final float IMG_JOIN_Y = 244.5f; //被拼合图片的坐标y
    private final float X_SCALE_OFFSET = 0.716f; //x方向缩放系数
    private final float Y_SCALE_OFFSET = 0.832f; //y方向缩放系数
    /**
     * Final scale of a flying picture; sets 2 to 4 repeat 0.726f and 0.3f as literals, so changing
     * SCALE_RATIO or ALPHA_VALUE alone affects only the first picture.
     */
    private final float SCALE_RATIO = 0.726f;//图片缩放比例
    private final float ALPHA_VALUE = 0.3f;//图片渐变最终效果
    /**
     * Delay in ms after the fly-away clip starts before the formation and loading views are
     * hidden.
     */
    private final int LOTTIE_DEALY_TIME1 = 35; //飞机飞走与循环动画切换的延时时间
    /**
     * Delay in ms after the loading clip starts before the formation view is hidden; not final
     * because startPlaneLoadingAnim rewrites it on every call, to 485 below API 21 and to 105
     * otherwise.
     */
    private int LOTTIE_DEALY_TIME2 = 105; //飞机飞入与循环动画切换的延时时间
    /**
     * Gate read by the animation callbacks: a step only chains to the next one while this is
     * ANIM_START; startUploadAnim sets it and displayFailedPage clears it.
     */
    private ANIM_STATE animState = ANIM_STATE.ANIM_STOP;

    private Button btException;
    private TextView tvExceptionTip;
    private LinearLayout llExceptionLayout;

    private LottieAnimationView lavPlaneFormation;
    private LottieAnimationView lavPlaneLoading;
    private LottieAnimationView lavPlaneFlyaway;
    private TextView tvUploading;
    private Button btUploadCancel;

    /**
     * One set per picture, built once in initImagePathAnim and also stored on the matching
     * UPLOAD_IMAGES constant, which is what starts and cancels it.
     */
    private AnimatorSet animSet1;
    private AnimatorSet animSet2;
    private AnimatorSet animSet3;
    private AnimatorSet animSet4;

    private Context context;

    private FrameLayout flayout;

    /**
     * values() returns the constants in declaration order, so indexes 0 to 3 are IMAGE1 to IMAGE4;
     * setImagePath and initImagePathAnim rely on that position.
     */
    private UPLOAD_IMAGES[] uploadImages = UPLOAD_IMAGES.values();

    private TitleBar titleBar;

    /**
     * Set when the batch-complete order arrives and cleared by restoreAnimState. It decides
     * whether formation goes straight to fly-away, whether fly-away reports onUploadFinish, and
     * whether a failure reports onUploadFailed.
     */
    private boolean isFinishUpload;

    private UploadAnimlistener uploadAnimlistener;

    public ImageUploadAnimView(Context context) {
        this(context, null);
    }

    public ImageUploadAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageUploadAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_image_upload_anim, this);

        initView();

        // Must follow initView, because it attaches listeners to the Lottie views found there; the
        // listener fields are already set, since field initializers run before this constructor
        // body.
        initUploadAnim();

        //初始化图片路径动画,因为需要用到四张图片的控件,所以要在initView()之后
        initImagePathAnim();

        // The isRegistered check avoids greenrobot's exception on registering the same subscriber
        // twice; onDetachedFromWindow unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Starts fully transparent; startBgAnim fades it in, and restoreAnimState(true) makes it
        // transparent again.
        setAlpha(0);
        setBackgroundResource(R.drawable.bg_usercenter);
        // Being clickable makes this full-page overlay consume touches, so they do not reach views
        // underneath.
        setClickable(true);

        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.showInlineStatusBar(true);
        titleBar.showLogo(false);
        titleBar.showBackButton(true);
        titleBar.showRightButton(false);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The back button reports the same cancel as the cancel button below.
                if (null != uploadAnimlistener) {
                    uploadAnimlistener.onUploadCancel();
                }
            }

            @Override
            public void onRightClick() {
            }
        });

        flayout = (FrameLayout)findViewById(R.id.root_view);

        lavPlaneFormation = (LottieAnimationView)findViewById(R.id.lav_plane_formation_anim);
        lavPlaneLoading = (LottieAnimationView)findViewById(R.id.lav_plane_loading_anim);
        lavPlaneFlyaway = (LottieAnimationView)findViewById(R.id.lav_plane_flyaway_anim);
        tvUploading = (TextView)findViewById(R.id.tv_uploading_loading_text);
        btUploadCancel = (Button)findViewById(R.id.bt_upload_cancel);

        //初始化异常UI,只显示一个按钮
        llExceptionLayout = (LinearLayout)findViewById(R.id.ll_exception_layout);
        tvExceptionTip = (TextView)findViewById(R.id.tv_exception_empty_tip);
        btException = (Button)findViewById(R.id.bt_exception_operate_btn);
        // The failure layout starts hidden; only its tip and retry button are used, with fixed
        // failure text.
        hideUploadFailedPage();
        tvExceptionTip.setVisibility(View.VISIBLE);
        btException.setVisibility(View.VISIBLE);
        tvExceptionTip.setText(R.string.image_contrast_upload_failure);
        btException.setText(R.string.image_contrast_upload_again);

        btException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != uploadAnimlistener) {
                    uploadAnimlistener.onUploadAgain();
                }
            }
        });

        btUploadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != uploadAnimlistener) {
                    uploadAnimlistener.onUploadCancel();
                }
            }
        });

        // Binds each process-wide constant to this view's own child ImageView; a later instance
        // rebinds them to its children.
        for (UPLOAD_IMAGES uploadImages : UPLOAD_IMAGES.values()) {
            uploadImages.setView((ImageView)findViewById(uploadImages.viewId));
        }
    }

    private void initUploadAnim() {
        lavPlaneFormation.addAnimatorListener(planeFormationAnimListener);
        lavPlaneLoading.addAnimatorListener(planeLoadingAnimListener);
        lavPlaneFlyaway.addAnimatorListener(planeFlyAwayAnimListener);
        lavPlaneFormation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lavPlaneLoading.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lavPlaneFlyaway.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Call setImagePath first: a picture without a path neither shows nor flies, and if IMAGE1 has
     * none, animSet1 never runs, so its end listener never starts the plane clips or calls
     * onUploadBegin.
     */
    public void startUploadAnim() {
        //打开页面则进行飞机拼合动画
        animState = ANIM_STATE.ANIM_START;
        hideUploadFailedPage();
        flayout.setVisibility(View.VISIBLE);
        for (UPLOAD_IMAGES uploadImages : UPLOAD_IMAGES.values()) {
            uploadImages.startAnim();
        }
        // The fade-in runs alongside the picture flights rather than before them.
        startBgAnim();
    }

    /**
     * Turning looping off lets the loading clip end after its current pass, after which
     * planeLoadingAnimListener starts the fly-away clip.
     */
    public void stopLoadingAnim() {
        lavPlaneLoading.loop(false);
    }

    /**
     * Stops the picture sets and all three Lottie clips; cancelAnim hides the picture views, while
     * the Lottie views are hidden by the caller.
     */
    private void cancelUploadAnim() {
        for (UPLOAD_IMAGES uploadImages : UPLOAD_IMAGES.values()) {
            uploadImages.cancelAnim();
        }

        lavPlaneFormation.cancelAnimation();
        lavPlaneLoading.cancelAnimation();
        lavPlaneFlyaway.cancelAnimation();
    }

    /**
     * UI恢复初始状态
     */
    public void restoreAnimState(boolean isFlayout){
        if (isFlayout) {
            setAlpha(0);
        }
        // Cancelling must come before clearImageInfo: cancelAnim acts only on constants that still
        // have a path, so clearing first would leave picture sets running and their views visible.
        cancelUploadAnim();
        clearImageInfo();

        // Turns looping back on after stopLoadingAnim may have turned it off, so the next run
        // waits in the loading clip again.
        lavPlaneLoading.loop(true);

        lavPlaneFormation.setVisibility(GONE);
        lavPlaneLoading.setVisibility(GONE);
        lavPlaneFlyaway.setVisibility(GONE);

        tvUploading.setVisibility(GONE);
        btUploadCancel.setVisibility(GONE);

        isFinishUpload = false;
    }


    /**
     * 图片路径赋值,设置图片
     * 4张图片均在各自动画提前准备好
     */
    public void setImagePath(List<String> imagsPath) {
        // Paths are matched to the constants by position, so at most four fit; with a shorter list
        // the remaining constants keep the path they already had, which is null after
        // restoreAnimState.
        for (int i = 0; i < imagsPath.size(); i++) {
            String path = imagsPath.get(i);
            // The path is recorded before the load, so even if the load below throws, this picture
            // still counts as present and flies.
            uploadImages[i].setPath(path);
            try {
                // Glide throws IllegalArgumentException when asked to load for a destroyed
                // activity; the error is swallowed and the picture stays unloaded.
                Glide.with(getContext()).load(path).dontAnimate().into(uploadImages[i].getView());
            } catch (IllegalArgumentException e) {
                //activity已经finish了
            }
        }
    }

    private void clearImageInfo(){
        for (UPLOAD_IMAGES uploadImages : UPLOAD_IMAGES.values()) {
            uploadImages.setPath(null);
            uploadImages.getView().setImageDrawable(null);
        }
    }


    /**
     * 背景渐变动画
     */
    private void startBgAnim() {
        // Animates this whole view's alpha, so the title bar, the pictures and the plane fade in
        // together.
        ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(ImageUploadAnimView.this, View.ALPHA, 0, 1);
        bgObjAnim.setDuration(BG_ANIM_DURATION);
        bgObjAnim.start();
    }

    /**
     * 图片路径动画初始化
     */
    private void initImagePathAnim() {

        ViewPath viewPath;
        ObjectAnimator scalex;
        ObjectAnimator scaley;
        ObjectAnimator alpha;
        ObjectAnimator traslateAnimator;

        // Screen size in px; every start point is placed relative to it, on the bottom edge at y =
        // height.
        int width = DeviceUtil.getWidth(getContext());
        int height = DeviceUtil.getHeight(getContext());
        //图片拼合结束时的坐标
        int viewCenterX = (int)(ScreenUtils.dip2px(getContext(), IMG_JOIN_X) * X_SCALE_OFFSET);
        int viewCenterY = (int)(ScreenUtils.dip2px(getContext(), IMG_JOIN_Y) * Y_SCALE_OFFSET);

        scalex = ObjectAnimator.ofFloat(uploadImages[0].getView(), View.SCALE_X, 1, SCALE_RATIO);
        scaley = ObjectAnimator.ofFloat(uploadImages[0].getView(), View.SCALE_Y, 1, SCALE_RATIO);
        // Five evenly spaced keyframes keep alpha at 1 for the first three quarters of the 700 ms
        // (525 ms), then lower it to 0.3 over the last 175 ms.
        alpha = ObjectAnimator.ofFloat(uploadImages[0].getView(), ALPHA, 1, 1, 1, 1, ALPHA_VALUE);

        //根据系统版本选择动画方式
        animSet1 = new AnimatorSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * 5.0之后使用属性动画
             * 指定路径后调用ObjectAnimator # ofFloat
             * 设置路径起点
             * 三次贝塞尔曲线中，控制点只控制运动路径，不影响起始坐标和结束坐标
             */
            Path movePath1 = new Path();
            // Starts half a screen width left of the screen, on the bottom edge; with width 1080
            // the integer division gives x = -540.
            movePath1.moveTo(-width / 2, height);//设置起点
            movePath1.cubicTo(0.32f * viewCenterX, 0.25f * viewCenterY, 0.8f * viewCenterX, 0.16f * viewCenterY, viewCenterX, viewCenterY);
            // This overload animates the x and y properties, the view's left and top positions,
            // along the path, so the end point places the top-left corner rather than the center.
            traslateAnimator = ObjectAnimator.ofFloat(uploadImages[0].getView(), "x", "y", movePath1);

        } else {
            /**
             * 5.0以下使用自定义属性动画
             * 第一步自定义一个实体View
             * 第二步需要实现TypeEvaluator接口
             * 第三步指定路径
             * 第四步调用ObjectAnimator # ofObject
             * 第五步对View的坐标进行赋值（同5.0之后的动画方式）
             */
            viewPath = new ViewPath();

            viewPath.moveTo(-width / 2, height);
            viewPath.curveTo(0.32f * viewCenterX, 0.25f * viewCenterY, 0.8f * viewCenterX, 0.16f * viewCenterY, viewCenterX, viewCenterY);

            // Pre-Lollipop route: the animated values come from ViewPathEvaluator as ViewPoints,
            // and the listener below copies each one into x and y.
            traslateAnimator = ObjectAnimator.ofObject(uploadImages[0].getView(), "path", new ViewPathEvaluator(), viewPath.getPoints().toArray());

            traslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewPoint point = (ViewPoint)valueAnimator.getAnimatedValue();
                    uploadImages[0].getView().setX(point.getX());
                    uploadImages[0].getView().setY(point.getY());
                }
            });
        }

        // The set's 700 ms duration overrides the durations of all four child animators.
        animSet1.playTogether(scalex, scaley, alpha, traslateAnimator);
        animSet1.setDuration(IMAGE_ANIM_DURATION);
        // Only the first picture's set has a listener; all four start together with the same
        // duration, so its end stands for the end of the whole flight.
        animSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //隐藏图片页面,并开始飞机拼合动画
                flayout.setVisibility(GONE);
                // AnimatorSet.cancel also delivers onAnimationEnd, so without this check a cancel
                // during displayFailedPage would still start the plane and report onUploadBegin.
                if (animState.equals(ANIM_STATE.ANIM_START)) {
                    startFormationPlaneAnim();
                    if (null != uploadAnimlistener) {
                        uploadAnimlistener.onUploadBegin();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                flayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Stored on the constant, whose startAnim and cancelAnim are what run or stop this set.
        uploadImages[0].setAnimSet(animSet1);



        /**
         * 2号图片移动动画
         */
        scalex = ObjectAnimator.ofFloat(uploadImages[1].getView(), View.SCALE_X, 1, 0.726f);
        scaley = ObjectAnimator.ofFloat(uploadImages[1].getView(), View.SCALE_Y, 1, 0.726f);
        alpha = ObjectAnimator.ofFloat(uploadImages[1].getView(), View.ALPHA, 1, 1, 1, 1, 0.3f);

        animSet2 = new AnimatorSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path movePath1 = new Path();
            // The second picture starts at the bottom-left corner; its control points lie below
            // the end point (y factors 1.29 and 1.17), so it rises from underneath.
            movePath1.moveTo(0, height);//设置起点
            movePath1.cubicTo(0.33f * viewCenterX, 1.29f * viewCenterY, 0.55f * viewCenterX, 1.17f * viewCenterY, viewCenterX, viewCenterY);
            traslateAnimator = ObjectAnimator.ofFloat(uploadImages[1].getView(), "x", "y", movePath1);

        } else {

            viewPath = new ViewPath();

            viewPath.moveTo(0, height);
            viewPath.curveTo(0.33f * viewCenterX, 1.29f * viewCenterY, 0.55f * viewCenterX, 1.17f * viewCenterY, viewCenterX, viewCenterY);

            traslateAnimator = ObjectAnimator.ofObject(uploadImages[1].getView(), "path", new ViewPathEvaluator(), viewPath.getPoints().toArray());

            traslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewPoint point = (ViewPoint)valueAnimator.getAnimatedValue();
                    uploadImages[1].getView().setX(point.getX());
                    uploadImages[1].getView().setY(point.getY());
                }
            });
        }

        animSet2.playTogether(scalex, scaley, alpha, traslateAnimator);
        animSet2.setDuration(IMAGE_ANIM_DURATION);

        uploadImages[1].setAnimSet(animSet2);



        /**
         * 3号图片移动动画
         */
        scalex = ObjectAnimator.ofFloat(uploadImages[2].getView(), View.SCALE_X, 1, 0.726f);
        scaley = ObjectAnimator.ofFloat(uploadImages[2].getView(), View.SCALE_Y, 1, 0.726f);
        alpha = ObjectAnimator.ofFloat(uploadImages[2].getView(), View.ALPHA, 1, 1, 1, 1, 0.3f);

        animSet3 = new AnimatorSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path movePath1 = new Path();
            // width / 4 * 3 divides first: width 1080 gives 270 * 3 = 810, and a width of 1081
            // also gives 810.
            movePath1.moveTo(width / 4 * 3, height);//设置起点
            movePath1.cubicTo(1.57f * viewCenterX, 1.39f * viewCenterY, 1.35f * viewCenterX, 1.25f * viewCenterY, viewCenterX, viewCenterY);
            traslateAnimator = ObjectAnimator.ofFloat(uploadImages[2].getView(), "x", "y", movePath1);

        } else {

            viewPath = new ViewPath();

            viewPath.moveTo(width / 4 * 3, height);
            viewPath.curveTo(1.57f * viewCenterX, 1.39f * viewCenterY, 1.35f * viewCenterX, 1.25f * viewCenterY, viewCenterX, viewCenterY);

            traslateAnimator = ObjectAnimator.ofObject(uploadImages[2].getView(), "path", new ViewPathEvaluator(), viewPath.getPoints().toArray());

            traslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewPoint point = (ViewPoint)valueAnimator.getAnimatedValue();
                    uploadImages[2].getView().setX(point.getX());
                    uploadImages[2].getView().setY(point.getY());
                }
            });
        }

        animSet3.playTogether(scalex, scaley, alpha, traslateAnimator);
        animSet3.setDuration(IMAGE_ANIM_DURATION);

        uploadImages[2].setAnimSet(animSet3);



        /**
         * 4号图片移动动画
         */
        scalex = ObjectAnimator.ofFloat(uploadImages[3].getView(), View.SCALE_X, 1, 0.726f);
        scaley = ObjectAnimator.ofFloat(uploadImages[3].getView(), View.SCALE_Y, 1, 0.726f);
        alpha = ObjectAnimator.ofFloat(uploadImages[3].getView(), View.ALPHA, 1, 1, 1, 1, 0.3f);

        animSet4 = new AnimatorSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path movePath1 = new Path();
            // The fourth picture starts a quarter width past the right edge; width 1080 gives x =
            // 1350.
            movePath1.moveTo(width * 1.25f, height);//设置起点
            movePath1.cubicTo(1.86f * viewCenterX, 0.12f * viewCenterY, 1.51f * viewCenterX, 0.03f * viewCenterY, viewCenterX, viewCenterY);
            traslateAnimator = ObjectAnimator.ofFloat(uploadImages[3].getView(), "x", "y", movePath1);

        } else {

            viewPath = new ViewPath();

            viewPath.moveTo(width * 1.25f, height);
            viewPath.curveTo(1.86f * viewCenterX, 0.12f * viewCenterY, 1.51f * viewCenterX, 0.03f * viewCenterY, viewCenterX, viewCenterY);

            traslateAnimator = ObjectAnimator.ofObject(uploadImages[3].getView(), "path", new ViewPathEvaluator(), viewPath.getPoints().toArray());

            traslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewPoint point = (ViewPoint)valueAnimator.getAnimatedValue();
                    uploadImages[3].getView().setX(point.getX());
                    uploadImages[3].getView().setY(point.getY());
                }
            });
        }

        animSet4.playTogether(scalex, scaley, alpha, traslateAnimator);
        animSet4.setDuration(IMAGE_ANIM_DURATION);

        uploadImages[3].setAnimSet(animSet4);

    }


    /**
     * 飞机拼合动画
     */
    private void startFormationPlaneAnim() {
        Log.d(TAG,"startFormationPlaneAnim");
        if (animState.equals(ANIM_STATE.ANIM_START)) {
            // Lottie loads the clip from the asset path held by the enum each time this step runs.
            lavPlaneFormation.setAnimation(AIRPLANE_ACTION_STATE.FORMATION.getAnimName());
            lavPlaneFormation.playAnimation();
            lavPlaneFormation.setVisibility(VISIBLE);
        }
    }

    /**
     * 飞机拼合动画结束之后,进行飞机Loading动画
     */
    private void startPlaneLoadingAnim() {
        Log.d(TAG,"startPlaneLoadingAnim");
        //在播放loading动画的时候隐藏formation页面主要是为了loading页面的可见度,因为总共有四页,页面一的loading部分处于透明状态
        //如果不隐藏formation页面,loading部分就会被遮挡
        if (animState.equals(ANIM_STATE.ANIM_START)) {
            if (Build.VERSION.SDK_INT < 21) {
                //5.0以下系统使用更长的延时
                LOTTIE_DEALY_TIME2 = 485;
            } else {
                LOTTIE_DEALY_TIME2 = 105;
            }

            lavPlaneLoading.setAnimation(AIRPLANE_ACTION_STATE.LOADING.getAnimName());
            lavPlaneLoading.playAnimation();

            // Until this delay passes, the formation and loading views are both visible; the
            // formation view is hidden only afterwards.
            lavPlaneLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lavPlaneFormation.setVisibility(GONE);
                }
            }, LOTTIE_DEALY_TIME2);

            lavPlaneLoading.setVisibility(VISIBLE);
        }
    }


    /**
     * 飞机Loading动画结束之后,进行飞机飞走动画
     */
    private void startPlaneFlyawayAnim() {
        Log.d(TAG,"startPlaneFlyawayAnim");
        //在播放flyaway动画的时候隐藏loading页面主要是为了flyaway页面的可见度,因为总共有四页,页面一的flyaway部分处于透明状态,五页,六页的flyaway部分被动画部分遮挡,所以优先显示
        //如果loading部分也有图片,那么loading是不能隐藏的
        if (animState.equals(ANIM_STATE.ANIM_START)) {
            lavPlaneFlyaway.setAnimation(AIRPLANE_ACTION_STATE.FLYWAY.getAnimName());
            lavPlaneFlyaway.playAnimation();

            // 35 ms after fly-away starts, the earlier clips are hidden; formation can still be
            // visible here when fly-away followed it directly because the upload had already
            // finished.
            lavPlaneFlyaway.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lavPlaneFormation.getVisibility() == VISIBLE) {
                        lavPlaneFormation.setVisibility(GONE);
                    }

                    lavPlaneLoading.setVisibility(GONE);

                }
            }, LOTTIE_DEALY_TIME1);

            lavPlaneFlyaway.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示上传失败页面
     */
    public void displayFailedPage(){
        // The state must change before restoreAnimState cancels anything, so end callbacks fired
        // by those cancels see ANIM_STOP and start no further step.
        animState = ANIM_STATE.ANIM_STOP;
        showUploadFailedPage();
        // false keeps the view opaque, so the failure page stays on screen.
        restoreAnimState(false);
    }

    /**
     * 显示上传失败页面
     */
    private void showUploadFailedPage(){
        llExceptionLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏上传失败页面
     */
    private void hideUploadFailedPage(){
        llExceptionLayout.setVisibility(GONE);
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, which the view changes made here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageTransferUploadStateEvent event) {
        if (event.uploadState == ImageTransferUploadStateEvent.UPLOAD_STATE.PROGRESS) {
            //Event上传进度
        } else if (event.uploadState == ImageTransferUploadStateEvent.UPLOAD_STATE.COMPLETE) {
            Log.d(TAG,"ImageTransferUploadStateEvent UPLOAD COMPLETE");

        } else if (event.uploadState == ImageTransferUploadStateEvent.UPLOAD_STATE.FAILURE) {
            //上传失败停止动画
            Log.d(TAG,"ImageTransferUploadStateEvent UPLOAD FAILURE");
            // Read before displayFailedPage because restoreAnimState resets isFinishUpload to
            // false. onUploadFailed is therefore reported only when the batch-complete order had
            // already arrived, although the failure page shows either way.
            boolean finished = isFinishUpload;
            displayFailedPage();

            if (null != uploadAnimlistener && finished) {
                uploadAnimlistener.onUploadFailed();
            }

        } else if (event.uploadState == ImageTransferUploadStateEvent.UPLOAD_STATE.FINISH) {
            Log.d(TAG,"ImageTransferUploadStateEvent UPLOAD FINISH");

        }
    }


    /**
     * Priority 1 means this subscriber receives the event before subscribers with the default
     * priority 0 in the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickTransferControlEvent event) {
        // Compares the raw order number with the enum ordinal, so reordering
        // PPTShellControlImageOrder changes which order matches here.
        if (event.getOrder() == PPTShellControlImageOrder.BATCH_DOWNLOAD_COMPLETE.ordinal()) {
            Log.d(TAG," QuickTransferControlEvent BATCH_DOWNLOAD_COMPLETE");
            // If the plane is still forming, the formation end listener now goes straight to
            // fly-away; if it is already looping, stopLoadingAnim ends the loop after the current
            // pass.
            isFinishUpload = true;
            stopLoadingAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The enum constants outlive this view: drop its images and their animations, unless a
        // newer view has already put its own there.
        for (UPLOAD_IMAGES uploadImages : UPLOAD_IMAGES.values()) {
            if (uploadImages.getView() == findViewById(uploadImages.viewId)) {
                uploadImages.setView(null);
                uploadImages.setAnimSet(null);
            }
        }
    }

    /**
     * Only ANIM_START lets the animation callbacks move on to the next step.
     */
    enum ANIM_STATE {
        ANIM_START,
        ANIM_STOP,
        ANIM_EXCEPTION,
    }

    /**
     * Each constant holds the asset path passed to LottieAnimationView.setAnimation for one plane
     * clip.
     */
    enum AIRPLANE_ACTION_STATE {

        FORMATION("image_transfer_lottie/airplane_formation.json"),
        LOADING("image_transfer_lottie/airplane_loading.json"),
        FLYWAY("image_transfer_lottie/airplane_flyaway.json"),
        ;

        private String animName;

        AIRPLANE_ACTION_STATE(String animName) {
            this.animName = animName;
        }

        public String getAnimName() {
            return animName;
        }
    }

    /**
     * Process-wide slots, one per picture, that pair a layout id with the view, image path and
     * AnimatorSet bound to it.
     */
    public enum UPLOAD_IMAGES {
        IMAGE1(R.id.v1),
        IMAGE2(R.id.v2),
        IMAGE3(R.id.v3),
        IMAGE4(R.id.v4);

        private int viewId;
        private String path;
        private ImageView view;
        private AnimatorSet animSet;

        UPLOAD_IMAGES(int viewId) {
            this.viewId = viewId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }

        public void setView(ImageView view) {
            this.view = view;
        }

        public ImageView getView() {
            return this.view;
        }

        public void setAnimSet(AnimatorSet animSet) {
            this.animSet = animSet;
        }

        /**
         * A null or empty path skips the picture entirely, so its view keeps its current
         * visibility and does not fly.
         */
        public void startAnim() {
            if (!TextUtils.isEmpty(path)) {
                if (null != view) {
                    view.setVisibility(VISIBLE);
                }

                if (null != animSet) {
                    animSet.start();
                }
            }
        }

        /**
         * Uses the same path gate as startAnim, so it only undoes what startAnim may have started;
         * it must run before the path is cleared.
         */
        public void cancelAnim() {
            if (!TextUtils.isEmpty(path)) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(GONE);
                }

                if (null != animSet) {
                    animSet.cancel();
                }
            }
        }
    }

    /**
     * onUploadBegin fires when the pictures land, onUploadFinish after fly-away once the batch is
     * complete, onUploadFailed on a failure after completion, onUploadAgain from the retry button,
     * and onUploadCancel from the back or cancel button.
     */
    public interface UploadAnimlistener {
        void onUploadBegin();
        void onUploadFinish();
        void onUploadFailed();
        void onUploadAgain();
        void onUploadCancel();
    }

    /**
     * Optional: every call site checks for null, so without a listener the animation still runs
     * but reports nothing.
     */
    public void setUploadAnimlistener(UploadAnimlistener uploadAnimlistener) {
        this.uploadAnimlistener = uploadAnimlistener;
    }

    /**
     * At the end of formation, goes to fly-away if the batch already completed; otherwise it
     * starts the looping loading clip and shows the uploading text and cancel button.
     */
    private Animator.AnimatorListener planeFormationAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            Log.d(TAG, "planeFormationAnimListener onAnimationEnd isFinishUpload: " + isFinishUpload);
            if (animState.equals(ANIM_STATE.ANIM_START)) {
                if (isFinishUpload) {
                    startPlaneFlyawayAnim();
                } else {
                    startPlaneLoadingAnim();
                    tvUploading.setVisibility(VISIBLE);
                    btUploadCancel.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private Animator.AnimatorListener planeLoadingAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // While looping is on, this fires only after stopLoadingAnim turns it off; the state
            // check keeps a stopped run from moving on to fly-away.
            Log.d(TAG, "planeLoadingAnimListener onAnimationEnd");
            if (animState.equals(ANIM_STATE.ANIM_START)) {
                tvUploading.setVisibility(GONE);
                btUploadCancel.setVisibility(GONE);
                startPlaneFlyawayAnim();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private Animator.AnimatorListener planeFlyAwayAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            Log.d(TAG, "planeFlyAwayAnimListener onAnimationEnd");

            // Requires all three: a listener, a completed batch and a run that was not stopped;
            // otherwise the clip simply ends.
            if (null != uploadAnimlistener && isFinishUpload && animState.equals(ANIM_STATE.ANIM_START)) {
                uploadAnimlistener.onUploadFinish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
