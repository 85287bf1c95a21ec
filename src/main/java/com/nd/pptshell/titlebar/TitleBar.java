/*
 * Builds a title bar view by inflating its own layout into this FrameLayout and sending clicks on
 * its left and right controls to two listeners. Its height is the toolbar height plus the status
 * bar height whenever the inline status-bar spacer is visible. When hosted in an Activity, init
 * makes the status bar translucent or hides the spacer, depending on API level and fullscreen
 * state. onLayout rechecks fullscreen on every layout and toggles the spacer when that state
 * changes. The other public methods change visibility, text or drawables of child views looked up
 * in setupViews, so they are only usable after construction.
 */
package com.nd.pptshell.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;

public class TitleBar extends FrameLayout implements View.OnClickListener {

	public TitleBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Last fullscreen state computed by isFullScreen; onLayout compares the fresh value against it
	 * to detect a change.
	 */
	private boolean mIsFullScreen;
	/**
	 * Once showInlineStatusBar(false) clears this, nothing in this class sets it back to true, so
	 * leaving fullscreen later keeps the spacer hidden.
	 */
	private boolean mShouldIncludeStatusBar = true;
	/**
	 * Read by setTitle to decide whether an empty title brings the logo back.
	 */
	private boolean mShowLogo = true;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Selects which single left or right control setLeftButtonLevel and setRightButtonLevel make
	 * visible.
	 */
	public enum ButtonType {
        High, Secondary, ImageType, TextType
	}

	/**
	 * Only views registered with this as their listener reach here; setBackButtonListener,
	 * setPlayButtonListener and setRightTextListener replace it, so those views then bypass both
	 * title-bar listeners.
	 */
	@Override
	public void onClick(View v) {
		if (v == mBtnLeft) {
			if (onTitleBarLeftClickListener != null) {
				onTitleBarLeftClickListener.onLeftClick();
			}
		} else if (v == mBtnTxtLeft) {
			if (onTitleBarLeftClickListener != null) {
				onTitleBarLeftClickListener.onLeftClick();
			}

		} else if (v == mBtnRight) {
			if (onTitleBarRightClickListener != null) {
				onTitleBarRightClickListener.onRightClick();
			}

		} else if (v == mBtnImgRight) {
			if (onTitleBarRightClickListener != null) {
				onTitleBarRightClickListener.onRightClick();
			}

		} else if (v == mBtnSecondary) {
			if (onTitleBarRightClickListener != null) {
				onTitleBarRightClickListener.onRightClick();
			}

		} else if (v == mBtnImgPlay) {
			if (onTitleBarRightClickListener != null) {
				onTitleBarRightClickListener.onRightClick();
			}

		} else if (v == mBtnRightAnim) {
			if (onTitleBarRightClickListener != null) {
				onTitleBarRightClickListener.onRightClick();
			}
        }  else if (v == rightTextContainer) {
            if (onTitleBarRightClickListener != null) {
                onTitleBarRightClickListener.onRightClick();
            }
        }
	}

	/**
	 * The same object becomes both the left and the right listener, replacing any listener set
	 * separately before.
	 */
	public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
		this.onTitleBarLeftClickListener = listener;
		this.onTitleBarRightClickListener = listener;
	}

	public OnTitleBarLeftClickListener getOnTitleBarLeftClickListener() {
		return onTitleBarLeftClickListener;
	}

	public OnTitleBarRightClickListener getOnTitleBarRightClickListener() {
		return onTitleBarRightClickListener;
	}

	public void setOnTitleBarLeftClickListener(
			OnTitleBarLeftClickListener leftClickListener) {
		this.onTitleBarLeftClickListener = leftClickListener;
	}

	public void setOnTitleBarRightClickListener(
			OnTitleBarRightClickListener rightClickListener) {
		this.onTitleBarRightClickListener = rightClickListener;
	}

	public interface OnTitleBarLeftClickListener {
		void onLeftClick();
	}

	public interface OnTitleBarRightClickListener {
		void onRightClick();
	}

	public interface OnTitleBarClickListener extends
			OnTitleBarLeftClickListener, OnTitleBarRightClickListener {
	}

	/**
	 * Unchecked cast: a field of the wrong view type fails with ClassCastException at the
	 * assignment, not here.
	 */
	private <T> T getViewById(int id) {
		return (T) findViewById(id);
	}

	private View mRootView;

	private OnTitleBarLeftClickListener onTitleBarLeftClickListener;

	private OnTitleBarRightClickListener onTitleBarRightClickListener;

	/**
	 * Fullscreen means either the window's FLAG_FULLSCREEN or the decor view's
	 * SYSTEM_UI_FLAG_FULLSCREEN is set; outside an Activity the cached value is returned
	 * unchanged, false by default.
	 */
	private boolean isFullScreen() {
		Context context = getContext();
		if (context instanceof Activity) {
			Activity activity = (Activity) getContext();
			mIsFullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
					|| (activity.getWindow().getDecorView()
							.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
		}
		return mIsFullScreen;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Read the cached state before isFullScreen overwrites it, so only transitions toggle the
		// spacer.
		boolean wasFullScreen = mIsFullScreen;
		boolean isFullScreen = isFullScreen();
		if (isFullScreen != wasFullScreen) {
			if (isFullScreen) {
				showInlineStatusBar(false);
			} else {
				// Leaving fullscreen restores the spacer only if it was never hidden explicitly.
				showInlineStatusBar(mShouldIncludeStatusBar);
			}
		}
	}

	/**
	 * For example, a 144 px toolbar with a visible 72 px spacer gives 216 px; with the spacer GONE
	 * it gives 144 px.
	 */
	public int getTitleBarHeight() {
		int subHeight = 0;
		if (mStatusBarHolder.getVisibility() == View.VISIBLE) {
			subHeight = TitleBarUtils.getStatusHeight(getContext());
		}
		int toolbarHeight = getContext().getResources().getDimensionPixelSize(
				R.dimen.titlebar_toolbar_height);
		return toolbarHeight + subHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to EXACTLY this value whatever the parent or layout_height ask for;
		// the width spec passes through unchanged.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(getTitleBarHeight(),
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a root, so the layout's own root params are dropped in favour of
		// MATCH_PARENT below.
		View contentView = inflater.inflate(R.layout.view_title_bar, null);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Must run before any showInlineStatusBar call, since that uses the spacer view found
		// here.
		setupViews();
		Context context = getContext();
		if (context instanceof Activity) {
			Activity activity = (Activity) getContext();

			if (isFullScreen()) {
				showInlineStatusBar(false);
			}

			// On API 23 and above the light-status-bar flag is ORed into the existing flags, so
			// flags already set are kept.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				StatusBarCompat.translucentStatusBar(activity, true);

				int lFlags = activity.getWindow().getDecorView()
						.getSystemUiVisibility();

				activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								lFlags
										| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StatusBarCompat.translucentStatusBar(activity);
			} else {
				// Below KitKat nothing is drawn under the status bar, so the spacer would only add
				// empty height.
				showInlineStatusBar(false);
			}
		}
	}

	private LinearLayout leftLayout;
	private RelativeLayout rightPlayLayout;
	private void setupViews() {

		mStatusBarHolder = getViewById(R.id.status_bar);
		mRootView = getViewById(R.id.rootView);

		mBtnLeft = getViewById(R.id.titlebar_left_btn);
		mBtnLeft.setOnClickListener(this);

		mBtnRight = getViewById(R.id.titlebar_right_btn);
		mBtnRight.setOnClickListener(this);
		mLogoView = getViewById(R.id.titlebar_logo);
		mTitleView = getViewById(R.id.titlebar_title);
		mBackgroundView = getViewById(R.id.background);

		mShadowView = getViewById(R.id.shadow);
		mBtnImgRight = getViewById(R.id.titlebar_right_img_btn);
		mBtnImgRight.setOnClickListener(this);

		mBtnSecondary = getViewById(R.id.btn_top_right);
		mBtnSecondary.setOnClickListener(this);

		mBtnImgPlay = getViewById(R.id.titlebar_right_play_btn);
		mBtnImgPlay.setOnClickListener(this);

		mBtnTxtLeft = getViewById(R.id.titlebar_left_txt_btn);
		mBtnTxtLeft.setOnClickListener(this);

		leftLayout = (LinearLayout) getViewById(R.id.left_btn_layout);
		rightPlayLayout = (RelativeLayout) getViewById(R.id.play_btn_layout);

		mBtnTxtPlay = getViewById(R.id.titlbar_play_right_corner_btn);

		rightText = getViewById(R.id.titlebar_right_text);
        rightTextContainer = getViewById(R.id.right_text_container);

		mBtnRightAnim = getViewById(R.id.titlebar_right_anim_btn);
		mBtnRightAnim.setOnClickListener(this);

		// The spacer is sized to the status bar height; its parent must be a LinearLayout or this
		// cast throws.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBarHolder
				.getLayoutParams();
		lp.height = TitleBarUtils.getStatusHeight(getContext());
		mStatusBarHolder.setLayoutParams(lp);
	}

	private ImageView mBtnLeft;
	private TextView mBtnTxtLeft;
	private Button mBtnRight;
	private ImageView mBtnImgRight;

	private TextView mBtnSecondary; // 次级按钮
	private ImageView mBtnImgPlay;
	private TextView mBtnTxtPlay;
	private LottieAnimationView mBtnRightAnim;

	private TextView rightText;
    private View rightTextContainer;

	/**
	 * Toggles both the container and the text, so a later setRightButtonLevel call that shows only
	 * the container does not make the text visible.
	 */
	public void showRightText(boolean isShow){
        rightTextContainer.setVisibility(isShow?VISIBLE:GONE);
		rightText.setVisibility(isShow?VISIBLE:GONE);
	}

	public void setRightText(String text){
		rightText.setText(text);
	}

	public void setRightTextListener(View.OnClickListener listener){
        rightTextContainer.setOnClickListener(listener);
	}

	public void showPlayButton(boolean show) {

		rightPlayLayout.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * For example, 5 shows "5", 150 shows "99+", and 0 or a negative number sets the text but
	 * hides the badge.
	 */
	public void setPlayText(int number){
		String n = "" + number;
		if(number>99){
			n = "99+";
		}
		mBtnTxtPlay.setText(n);
		mBtnTxtPlay.setVisibility(number<=0?GONE:VISIBLE);
	}
	public TextView getPlayTextView(){
		return mBtnTxtPlay;
	}

	public void setPlayButtonListener(View.OnClickListener listener){
		mBtnImgPlay.setOnClickListener(listener);
	}

	public void setPlayButtonTouchListener(View.OnTouchListener listener){
		mBtnImgPlay.setOnTouchListener(listener);
	}

	public void setPlayButtonIcon(@DrawableRes int resId){
		mBtnImgPlay.setImageResource(resId);
	}

	public void setPlayButtonIconBackground(@DrawableRes int resId){
		mBtnImgPlay.setBackgroundResource(resId);
	}

	public ImageView getPlayButonView() {
		return mBtnImgPlay;
	}

	/**
	 * Both branches reset the background; true also switches the left side to the image button,
	 * while false only swaps the icon and leaves visibility as it is.
	 */
	public void showBackButton(boolean show) {
		mBtnLeft.setBackgroundResource(R.drawable.btn_titlebar_right);
		if (show) {
			setLeftButtonLevel(ButtonType.ImageType);
			mBtnLeft.setImageResource(R.drawable.btn_title_back);
		} else {
			mBtnLeft.setImageResource(R.drawable.btn_slidingmenu);
		}
	}


	public void setBackButtonListener(View.OnClickListener listener){
		mBtnLeft.setOnClickListener(listener);
	}

	/**
	 * Hides the whole left container, so both the image and the text button go at once.
	 */
	public void showLeftButton(boolean show) {
		if (show) {
			leftLayout.setVisibility(VISIBLE);
		} else {
			leftLayout.setVisibility(GONE);
		}
	}

	public void setLeftButtonText(String leftButtonText) {
		mBtnTxtLeft.setText(leftButtonText);
	}

	public TextView getBtnTxtLeft() {
		return mBtnTxtLeft;
	}


	/**
	 * 标题栏背景及阴影是否显示
	 */
	public void showBackground(boolean show) {
		int visibility = show ? VISIBLE : GONE;
		mBackgroundView.setVisibility(visibility);
		mShadowView.setVisibility(visibility);
	}

	/**
	 * 阴影显现
	 */
	public void showShadow(boolean show) {
		int visibility = show ? VISIBLE : GONE;
		mShadowView.setVisibility(visibility);
	}

	/**
	 * 工具条的背景
	 * 
	 */
	public void setTitleBackground(Drawable drawable) {
		// View.setBackground exists from API 16; older versions use the deprecated setter.
		if (Build.VERSION.SDK_INT >= 16) {
			mBackgroundView.setBackground(drawable);
		} else {
			mBackgroundView.setBackgroundDrawable(drawable);
		}
	}

	public void setTitleBackground(int resId) {

		mBackgroundView.setBackgroundResource(resId);
	}

	public void setLeftButtonDrawable(int res) {
		mBtnLeft.setBackgroundResource(R.drawable.btn_titlebar_right);
		mBtnLeft.setImageResource(res);
	}

	public void setLeftButtonDrawableWithoutBackground(int res) {
		// A resource id of 0 clears the background.
		mBtnLeft.setBackgroundResource(0);
		mBtnLeft.setImageResource(res);
	}

	/**
	 * Returns whether the spacer may still be included; true makes the spacer visible but does not
	 * reset that flag, so after any false call this keeps returning false. The visibility change
	 * reaches getTitleBarHeight on the next measure.
	 */
	public boolean showInlineStatusBar(boolean show) {

		if (!show) {
			mShouldIncludeStatusBar = false;
		}
		mStatusBarHolder.setVisibility(show ? VISIBLE : GONE);
		return mShouldIncludeStatusBar;

	}

	public void showMsgHint(boolean show) {
		findViewById(R.id.img_msg_hint).setVisibility(
				(show ? VISIBLE : GONE));
	}


	public void showRightTextHint(boolean show) {
		findViewById(R.id.iv_notification_hint).setVisibility(
				(show ? VISIBLE : GONE));
	}

	/**
	 * A null or empty title hides the title and shows the logo only if mShowLogo is true;
	 * otherwise the logo keeps its current visibility.
	 */
	public void setTitle(String text) {
		if (!TextUtils.isEmpty(text)) {
			mTitleView.setVisibility(VISIBLE);
			mLogoView.setVisibility(GONE);
			mTitleView.setText(text);
		} else {
			mTitleView.setVisibility(GONE);
			if (mShowLogo) {
				mLogoView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 设置标题颜色
	 */
	public void setTitleColor(@ColorInt int color) {
		mTitleView.setTextColor(color);
	}

	/**
	 * 设置标题宽度
	 */
	public void setTitleWidth(int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView
				.getLayoutParams();
		params.width = width;
		mTitleView.setLayoutParams(params);
	}

	/**
	 * 设置文本截断方式
	 */
	public void setTitleEllipsize(TextUtils.TruncateAt where) {
		mTitleView.setEllipsize(where);
	}

	public void showLogo(boolean showLogo) {
		this.mShowLogo = showLogo;
		// INVISIBLE rather than GONE, so a hidden logo still takes its space in the layout.
		mLogoView.setVisibility(showLogo ? VISIBLE : INVISIBLE);
	}

	public void showRightButton(boolean show) {
		findViewById(R.id.layout_right).setVisibility(
				(show ? VISIBLE : GONE));
	}

	public void showSecondaryButton(boolean show) {
		mBtnSecondary.setVisibility((show ? VISIBLE : GONE));
	}

	public void showImageButton(boolean show) {
		mBtnImgRight.setVisibility((show ? VISIBLE : GONE));
	}

	public Button getRightButton() {
		return mBtnRight;
	}

	public TextView getSecondaryButton() {
		return mBtnSecondary;
	}

	public ImageView getImageButton() {
		return mBtnImgRight;
	}

	public void setRightButtonText(String buttonText) {
		mBtnRight.setText(buttonText);
	}

	public void setSecondaryButtonText(String text) {
		mBtnSecondary.setText(text);
	}

	public void setRightButtonDrawable(int res) {
		mBtnImgRight.setImageResource(res);
	}



	/**
	 * 动画按钮的图标
	 */
	public void setRightAnimBtnDrawable(int res) {
		mBtnRightAnim.setImageResource(res);
	}

	/**
	 * 动画按钮内容
	 */
	public void setRightAnimBtnAnimRes(String animRes) {
		mBtnRightAnim.setAnimation(animRes);
	}

	/**
	 * 是否循环
	 */
	public void setRightAnimBtnLoop(boolean isLoop){
		mBtnRightAnim.loop(isLoop);
	}

	/**
	 * 动画按钮播放动画
	 */
	public void playRightAnimBtn() {
		mBtnRightAnim.playAnimation();
	}

	public LottieAnimationView getRightAnimBtn() {
		return mBtnRightAnim;
	}

	public void showRightAnimbtn(boolean show) {
		mBtnRightAnim.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * High and Secondary fall to the default branch and behave the same as ImageType.
	 */
	public void setLeftButtonLevel(ButtonType type) {
		switch (type) {
		case ImageType:
			mBtnLeft.setVisibility(VISIBLE);
			mBtnTxtLeft.setVisibility(GONE);
			break;
		case TextType:
			mBtnLeft.setVisibility(GONE);
			mBtnTxtLeft.setVisibility(VISIBLE);
			break;

		default:
			mBtnLeft.setVisibility(VISIBLE);
			mBtnTxtLeft.setVisibility(GONE);
			break;
		}
	}

	/**
	 * Each named type leaves exactly one of the four right-side controls visible and hides the
	 * other three.
	 */
	public void setRightButtonLevel(ButtonType type) {
		switch (type) {
		case ImageType:
			mBtnRight.setVisibility(GONE);
			mBtnSecondary.setVisibility(GONE);
			mBtnImgRight.setVisibility(VISIBLE);
            rightTextContainer.setVisibility(GONE);
			break;
		case TextType:
			mBtnRight.setVisibility(GONE);
			mBtnSecondary.setVisibility(GONE);
			mBtnImgRight.setVisibility(GONE);
            rightTextContainer.setVisibility(VISIBLE);
			break;
		case High:
			mBtnRight.setVisibility(VISIBLE);
			mBtnSecondary.setVisibility(GONE);
			mBtnImgRight.setVisibility(GONE);
            rightTextContainer.setVisibility(GONE);
			break;
		case Secondary:
			mBtnRight.setVisibility(GONE);
			mBtnSecondary.setVisibility(VISIBLE);
			mBtnImgRight.setVisibility(GONE);
            rightTextContainer.setVisibility(GONE);
			break;
		default:
			mBtnRight.setVisibility(GONE);
			mBtnSecondary.setVisibility(VISIBLE);
			mBtnImgRight.setVisibility(GONE);
            rightTextContainer.setVisibility(GONE);
			break;

		}
	}

	/**
	 * 布局完成后让标题占满宽度，并以左右两侧较宽者的宽度设置对称内边距，使标题居中
	 */
	public void setTextMatchParent() {

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// Removed on its first call so the padding is computed once, after the
						// first layout that follows this call.
						if (Build.VERSION.SDK_INT >= 16) {
							getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						}

						// -1 is MATCH_PARENT for both sizes, and -1 as the rule argument is
						// RelativeLayout.TRUE.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								-1, -1);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

						int left = leftLayout.getMeasuredWidth();
						int right = findViewById(R.id.layout_right)
								.getMeasuredWidth();

						// For example, with a 120 px left side, a 200 px right side and 5 dp = 15
						// px, both paddings are 215 px, so the text centres in the full width.
						int length = left > right ? left : right;
						int wgt = DeviceUtil.dp2px(getContext(), 5.0F);
						mTitleView.setLayoutParams(lp);

						mTitleView.setPadding(length + wgt, 0, length + wgt, 0);

					}
				});
	}

	private TextView mTitleView;

	private View mBackgroundView;

	private View mLogoView;

	private View mShadowView;

	private View mStatusBarHolder;
}
