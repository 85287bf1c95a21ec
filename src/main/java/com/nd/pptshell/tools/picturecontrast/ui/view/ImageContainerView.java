/*
 * Container that holds one content view and lets an ImageContainerPresenter move, scale and rotate
 * it. The presenter, built in the constructor, receives every touch and quick-transfer command. It
 * calls back through the IView methods to read sizes and the view matrix, resize the content,
 * redraw it and stop the parent from intercepting touches. On the first global layout after
 * attach, the container hands its own size and the content's natural size to the presenter so it
 * can fit the content to the screen.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnScaleChangeListener;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageContainerPresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageContainerPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 容器
 */
public class ImageContainerView extends RelativeLayout implements ViewTreeObserver
        .OnGlobalLayoutListener, IImageContainerPresenter.IView {

    private Context mContext;
    /**
     * Set by setShowView and needed before the first layout pass, since onGlobalLayout and the
     * IView callbacks read it.
     */
    private View showView;
    private IImageContainerPresenter.IPresenter mPresenter;
    private static final String Tag = "ImageContainerView";
    /**
     * Optional; called when the presenter reports the maximum zoom.
     */
    private ViewScaleListener scaleListener;

    public ImageContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Only this constructor creates the presenter; the others chain into it.
        mPresenter = new ImageContainerPresenter(mContext, this);
    }

    public ImageContainerView(Context context) {
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ImageContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    public void setPresenter(IImageContainerPresenter.IPresenter presenter) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The global layout listener lives only while the view is attached and is removed on
        // detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Makes the fit-to-screen run once per instance; it is never reset, so later layouts and
     * re-attaches skip it.
     */
    private boolean first = true;

    @Override
    public void onGlobalLayout() {
        if (first) {
            first = false;
            int width = 0;
            int height = 0;
            // For an image view the drawable's size is used instead of the view's size, so the fit
            // is based on the picture itself.
            if (showView instanceof ImageShowView) {
                width = ((ImageShowView)showView).getDrawableWidth();
                height = ((ImageShowView)showView).getDrawableHeight();
            } else {//激光或聚光视图
                width = showView.getWidth();
                height = showView.getHeight();
            }
            mPresenter.selfAdaptionScreen(getWidth(), getHeight(), width, height);
        }
    }

    @Override
    public void shieldParentIntercept(boolean isShield) {
        // Passing true keeps the parent from taking over the current gesture, e.g. while the
        // content is being dragged or zoomed.
        getParent().requestDisallowInterceptTouchEvent(isShield);
    }

    /**
     * 设置container内需要显示的View
     *
     * @param view
     */
    public void setShowView(View view) {
        showView = view;
        // Adds the view as a child; a second call adds another child, while showView tracks only
        // the latest one.
        addView(view);

        // 当前可操作的View有ImageShowView和ImageCollectMaskView两种，所以需先判断
        if (view instanceof OnScaleChangeListener) {
            // Only views that implement OnScaleChangeListener get scale notifications from the
            // presenter.
            mPresenter.setOnScaleChangeListener((OnScaleChangeListener) showView);
        }
    }

    /**
     * 设置是否屏蔽父控件的Touch事件拦截，true为屏蔽，在需要操作视图时屏蔽Touch事件拦截
     *
     * @param is
     */
    public void setShieldParentIntercept(boolean is) {
        mPresenter.setIsShieldParentIntercept(is);
    }

    /**
     * 设置是否支持双击放大缩小操作
     *
     * @param is
     */
    public void setIsSupportDoubleClickZoom(boolean is) {
        mPresenter.setIsSupportDoubleClickZoom(is);
    }

    /**
     * 设置视图名字，用来打Log
     *
     * @param name
     */
    public void setViewName(String name) {
        mPresenter.setViewName(name);
    }

    @Override
    public void refreshView() {
        showView.invalidate();
    }

    @Override
    public View getShowView() {
        return showView;
    }

    @Override
    public Matrix getViewMatrix() {
        return showView.getMatrix();
    }

    @Override
    public int getContainerWidth() {
        return this.getWidth();
    }

    @Override
    public int getContainerHeight() {
        return this.getHeight();
    }

    @Override
    public void setViewLayout(int w, int h) {
        // Writes into the content's existing layout params, which addView has already set.
        ViewGroup.LayoutParams param = showView.getLayoutParams();
        param.width = w;
        param.height = h;
        showView.setLayoutParams(param);
    }

    @Override
    public void tellViewScaleCondition() {
        if (scaleListener != null) {
            scaleListener.hasMaxScale();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The presenter's return value decides whether the container keeps receiving the rest of
        // the gesture.
        return mPresenter.handleTouchEvent(event);
    }

    /**
     * 重置image
     */
    public void resetView() {
        mPresenter.resetView();
    }

    public void rotateView(boolean syncPC) {
        mPresenter.rotateView(syncPC);
    }

    /**
     * 接收快捷指令移动事件
     */
    public void toViewMove(QuickTransferEvent event) {
        mPresenter.toViewMove(event);
    }

    /**
     * 接收快捷指令放缩事件
     */
    public void toViewZoom(QuickTransferEvent event) {
        mPresenter.toViewZoom(event);
    }

    /**
     * view缩放状态监听，到达最大放大倍数后告知调用者
     */
    public interface ViewScaleListener {
        void hasMaxScale();
    }

    public void setScaleListener(ViewScaleListener listener) {
        scaleListener = listener;
    }
}
