/*
 * Builds a title bar by inflating a fixed layout into itself and exposing its parts: a back
 * button, a left icon, a left title, a middle title, two right text titles, two right image icons
 * and a right button. The constructor reads the titleBar styleable attributes once and shows most
 * parts only when their attribute supplies text or a drawable, so the XML decides the starting
 * look. After that, callers change each part through setters that forward straight to the cached
 * child views. Apart from those view references and the context, no state is kept, so visibility,
 * text, drawables, margins and listeners all live in the child views themselves.
 */
package com.nd.pptshell.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.util.Log;

public class CustomTitleBar extends LinearLayout {
	private static final String Tag = "CustomTitleBar";
	/**
	 * Kept from the constructor; only setMiddleTitleIcon reads it, to load a dimension through the
	 * application context.
	 */
	private Context mContext;
	private View title_bar_container;
	private View title_bar_left, title_bar_right;
	private ImageButton btn_back;
	/**
	 * Assigned once in the constructor; this left image view is separate from btn_back and is
	 * driven by setTitle_bar_left, setOnClickLeftIconListener and setLeftIconVisibility.
	 */
	private final ImageView iv_left_icon;
	private TextView tv_middle_title, tv_right_title_1, tv_right_title_2;

	private TextView tv_left_title;

	private ImageView iv_right_icon, iv_right_icon2;
	private final Button btn_right_icon;

	public CustomTitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as root attaches the layout's views directly under the bar, so every
		// findViewById below searches that inflated tree.
		inflater.inflate(R.layout.custom_title_bar_new, this);

		title_bar_container = findViewById(id.title_bar_container);

		title_bar_left = findViewById(id.title_bar_left);
		title_bar_right = findViewById(id.title_bar_right);

		btn_back = (ImageButton) findViewById(id.btn_back);
		tv_left_title = (TextView) findViewById(id.tv_left_title);
		iv_left_icon = (ImageView) findViewById(id.iv_left_icon);

		tv_middle_title = (TextView) findViewById(id.tv_middle_title);
		tv_right_title_1 = (TextView) findViewById(id.tv_right_title_1);
		tv_right_title_2 = (TextView) findViewById(id.tv_right_title_2);
		iv_right_icon = (ImageView) findViewById(id.iv_right_icon);
        iv_right_icon2 = (ImageView) findViewById(id.iv_right_icon2);
		// The right button is bound to the tv_right_commit id; it is the only Button in the bar
		// and backs getBtnRightTitle, setTitle_bar_right_btn and the right-button listener and
		// visibility setters.
		btn_right_icon = (Button) findViewById(id.tv_right_commit);

		// Every attribute lookup below reads this array, which is recycled at the end, so no
		// attribute may be read after recycle().
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.titleBar);

		// Transparent 0 is both the default and the "not set" marker, so a background of exactly
		// 0x00000000 in XML is ignored and the layout's own background stays.
		int bgColor = typeArray.getColor(R.styleable.titleBar_title_bar_bg,
				0x00000000);
		if (bgColor != 0x00000000) {
			title_bar_container = findViewById(id.title_bar_container);
			title_bar_container.setBackgroundColor(bgColor);
		}

		boolean is_show_back = typeArray.getBoolean(
				R.styleable.titleBar_show_back_view, false);
		if (is_show_back) {
			btn_back.setVisibility(View.VISIBLE);
			// The context is cast to Activity only when the button is clicked, so show_back_view
			// needs the bar to be inflated with an Activity context; an IllegalStateException from
			// onBackPressed is logged instead of crashing.
			btn_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    try {
                        ((Activity)context).onBackPressed();
                    } catch (IllegalStateException e) {
                        Log.e(Tag, "", e);
                    }
				}
			});
		} else {
			// Without show_back_view, a left_icon drawable still shows the back button with that
			// image, but no click listener is attached here.
			if (typeArray.getDrawable(R.styleable.titleBar_left_icon) != null) {
				btn_back.setVisibility(View.VISIBLE);
				btn_back.setImageDrawable(typeArray
						.getDrawable(R.styleable.titleBar_left_icon));
			}
		}

		// The left title is shown only when its text is non-empty; its size attribute is applied
		// only inside this branch.
		if (!TextUtils
				.isEmpty(typeArray.getString(R.styleable.titleBar_left_title))) {
			tv_left_title.setVisibility(View.VISIBLE);
			tv_left_title.setText((typeArray
					.getString(R.styleable.titleBar_left_title)));
			if (typeArray.hasValue(R.styleable.titleBar_left_title_size)) {
				// getDimension already returns pixels, hence COMPLEX_UNIT_PX: for example, 16sp at
				// a scaled density of 2 arrives as 32 and is applied as 32 px without being scaled
				// again.
				tv_left_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeArray
						.getDimension(R.styleable.titleBar_left_title_size, 0));
			}
		}

		// Set unconditionally; a missing attribute gives null, which TextView shows as empty text.
		// Visibility is not changed here.
		tv_middle_title.setText((typeArray
				.getString(R.styleable.titleBar_middle_title)));

		// Background and visibility for the first right title apply only when its text is
		// non-empty.
		if (!TextUtils.isEmpty(typeArray
				.getString(R.styleable.titleBar_right_title))) {
			tv_right_title_1.setText((typeArray
					.getString(R.styleable.titleBar_right_title)));
			if (typeArray.getDrawable(R.styleable.titleBar_right_title_bg) != null) {
				tv_right_title_1.setBackground(typeArray
						.getDrawable(R.styleable.titleBar_right_title_bg));
			}

			tv_right_title_1.setVisibility(View.VISIBLE);
		}

		// The left-side compound drawables of both right titles are applied even when their text
		// is absent, but that alone does not make either view visible.
		if (typeArray.getDrawable(R.styleable.titleBar_right_title_1_drawable) != null) {
			Drawable drawable = typeArray
					.getDrawable(R.styleable.titleBar_right_title_1_drawable);
			tv_right_title_1.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
		}

		if (typeArray.getDrawable(R.styleable.titleBar_right_title_2_drawable) != null) {
			Drawable drawable = typeArray
					.getDrawable(R.styleable.titleBar_right_title_2_drawable);
			tv_right_title_2.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
		}

		if (!TextUtils.isEmpty(typeArray
				.getString(R.styleable.titleBar_right_title_2))) {
			tv_right_title_2.setText((typeArray
					.getString(R.styleable.titleBar_right_title_2)));
			if (typeArray.getDrawable(R.styleable.titleBar_right_title_bg_2) != null) {
				tv_right_title_2.setBackground(typeArray
						.getDrawable(R.styleable.titleBar_right_title_bg_2));
			}
			tv_right_title_2.setVisibility(View.VISIBLE);
		}

		// Each image-bearing part becomes visible exactly when its drawable attribute is present.
		if (typeArray.getDrawable(R.styleable.titleBar_right_title_icon) != null) {
			iv_right_icon.setImageDrawable(typeArray
					.getDrawable(R.styleable.titleBar_right_title_icon));
			iv_right_icon.setVisibility(View.VISIBLE);
		}
        if (typeArray.getDrawable(R.styleable.titleBar_right_icon2) != null) {
            iv_right_icon2.setImageDrawable(typeArray
                    .getDrawable(R.styleable.titleBar_right_icon2));
            iv_right_icon2.setVisibility(View.VISIBLE);
        }

		if (typeArray.getDrawable(R.styleable.titleBar_right_icon_btn) != null) {
			btn_right_icon.setBackground(typeArray
					.getDrawable(R.styleable.titleBar_right_icon_btn));
			btn_right_icon.setVisibility(View.VISIBLE);
		}

		if (typeArray.getDrawable(R.styleable.titleBar_left_icon2) != null) {
			iv_left_icon.setImageDrawable(typeArray
					.getDrawable(R.styleable.titleBar_left_icon2));
			iv_left_icon.setVisibility(View.VISIBLE);
		}

		// Returns the attribute array to the system; the views keep the drawables and strings
		// already handed to them.
		typeArray.recycle();
	}


    /**
     * 设置返回按钮区域可见性
     * @param vis
     *            <tt>{@link View#VISIBLE}</tt>, <tt>{@link View#GONE}</tt> or
     *            <tt>{@link View#INVISIBLE}</tt>
     */
    public void setBtnBackVisibility(int vis) {
        this.btn_back.setVisibility(vis);
    }

    /**
     * 设置左侧 back按钮显示不显示
     *
     * @param vis
     *            <tt>{@link View#VISIBLE}</tt>, <tt>{@link View#GONE}</tt> or
     *            <tt>{@link View#INVISIBLE}</tt>
     */
    public void setLeftIconVisible(int vis) {
        this.btn_back.setVisibility(vis);
    }

    /**
     * Shows the back button and replaces its image; its click listener is left as it was.
     */
    public void setLeftIcon(Drawable drawable) {
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setImageDrawable(drawable);
    }

    /**
     * Replaces the back button's layout params with new wrap-content RelativeLayout params, so
     * only these margins remain and any size or rules set in XML are dropped.
     */
    public void setLeftIconMargin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        this.btn_back.setLayoutParams(params);
    }

    /**
     * 设置左侧title的文字显示
     *
     * @param visibility
     */
    public void setLeftTitleVisible(int visibility) {
        tv_left_title.setVisibility(visibility);
    }

    /**
     * 设置左侧title的文字
     *
     * @param str
     */
    public void setLeftTitle(String str) {
        // Null or empty text is ignored, so the previous text and visibility stay; setRightTitle
        // hides its view in that case instead.
        if (!TextUtils.isEmpty(str)) {
            tv_left_title.setVisibility(View.VISIBLE);
            tv_left_title.setText(str);
        }

    }

    /**
     * Like setLeftIconMargin, this replaces the left title's params entirely with wrap-content
     * RelativeLayout params plus these margins.
     */
    public void setLeftTitleMargin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        this.tv_left_title.setLayoutParams(params);
    }

    /**
     * drawablePositon picks the side: 1 left, 2 top, 3 right, 4 bottom. Each branch clears the
     * other three sides; any other value leaves the drawables untouched, though the view is still
     * made visible.
     */
    public void setLeftTitleDrawable(Drawable drawable, int drawablePositon) {
        tv_left_title.setVisibility(View.VISIBLE);
        if (drawablePositon == 1) {

            tv_left_title.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);

        } else if (drawablePositon == 2) {

            tv_left_title.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);

        } else if (drawablePositon == 3) {

            tv_left_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);

        } else if (drawablePositon == 4) {
            tv_left_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, drawable);
        }

    }

    public void setLeftTitleDrawablePadding(int drawablePadding) {
        tv_left_title.setCompoundDrawablePadding(drawablePadding);
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels (sp), unlike the pixel size the constructor
     * applies from XML.
     */
    public void setLeftTitleSize(int textSize) {
        tv_left_title.setTextSize(textSize);
    }

    public void setLeftTitleColor(int color) {
        tv_left_title.setTextColor(color);
    }

    public void setLeftTitleColor(ColorStateList color) {
        tv_left_title.setTextColor(color);
    }

    public void setLeftTitleClickListener(View.OnClickListener l) {
        tv_left_title.setOnClickListener(l);
    }

    public String getLeftTitleCharSequence() {
        // Returns a String copy of the text, so any spans are lost.
        return tv_left_title.getText().toString();
    }

    public void setRightTitle(String title) {
        // Empty or null hides the first right title as GONE, so it takes no space; otherwise it is
        // shown with the new text.
        if (TextUtils.isEmpty(title)) {
            tv_right_title_1.setVisibility(View.GONE);
        } else {
            tv_right_title_1.setVisibility(View.VISIBLE);
            tv_right_title_1.setText(title);
    }
    }

    /**
     * Uses the same side codes as setLeftTitleDrawable: 1 left, 2 top, 3 right, 4 bottom, with
     * other sides cleared.
     */
    public void setRightTitle_1_drawable(Drawable drawable, int drawablePositon) {
        tv_right_title_1.setVisibility(View.VISIBLE);

        if (drawablePositon == 1) {

            tv_right_title_1.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);

        } else if (drawablePositon == 2) {

            tv_right_title_1.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);

        } else if (drawablePositon == 3) {

            tv_right_title_1.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);

        } else if (drawablePositon == 4) {

            tv_right_title_1.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, drawable);
        }

    }

    public void setRightTitle_1_DrawablePadding(int drawablePadding) {
        tv_right_title_1.setCompoundDrawablePadding(drawablePadding);
    }

    public View getRightTitleView() {
        return tv_right_title_1;
    }

    public String getRightTitle() {
        return tv_right_title_1.getText().toString();
    }

    public String getBtnRightTitle() {
        // Reads the text of the right button, not of either right title view.
        return btn_right_icon.getText().toString();
    }

    public void setRightVisibility(int visibility) {
        tv_right_title_1.setVisibility(visibility);
    }

    public void setRightEnabled(boolean enable) {
        tv_right_title_1.setEnabled(enable);
    }

    public void setRightTitleBackground(int resid) {
        tv_right_title_1.setBackgroundResource(resid);
    }

    public void setRightTitleColor(ColorStateList color) {
        tv_right_title_1.setTextColor(color);
    }

    public void setRightTitle_1_ClickListener(View.OnClickListener l) {
        tv_right_title_1.setOnClickListener(l);
    }

    /**
     * Builds LinearLayout params, unlike the RelativeLayout params of the left-side margin
     * setters, and replaces the view's existing params.
     */
    public void setRightTitle2Margin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        this.tv_right_title_2.setLayoutParams(params);
    }

    /**
     * Empty or null hides the second right title as GONE; otherwise it is shown with the new text.
     */
    public void setRightTitle2(String title) {
        if (TextUtils.isEmpty(title)) {
            tv_right_title_2.setVisibility(View.GONE);
        } else {
            tv_right_title_2.setVisibility(View.VISIBLE);
            tv_right_title_2.setText(title);
        }
    }

    /**
     * Same side codes as the first right title: 1 left, 2 top, 3 right, 4 bottom.
     */
    public void setRightTitle_2_drawable(Drawable drawable, int drawablePositon) {
        tv_right_title_2.setVisibility(View.VISIBLE);

        if (drawablePositon == 1) {

            tv_right_title_2.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);

        } else if (drawablePositon == 2) {

            tv_right_title_2.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);

        } else if (drawablePositon == 3) {

            tv_right_title_2.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);

        } else if (drawablePositon == 4) {

            tv_right_title_2.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, drawable);
        }

    }

    public void setRightTitle_2_DrawablePadding(int drawablePadding) {
        tv_right_title_2.setCompoundDrawablePadding(drawablePadding);
    }

    public String getRightTitle2() {
        return tv_right_title_2.getText().toString();
    }

    public void setRightVisibility2(int visibility) {
        tv_right_title_2.setVisibility(visibility);
    }

    public void setRightEnabled2(boolean enable) {
        tv_right_title_2.setEnabled(enable);
    }

    public void setRightTitleBackground2(int resid) {
        tv_right_title_2.setBackgroundResource(resid);
    }

    public void setRightTitleSize2(float size) {
        // The size is taken in sp, as with the other single-argument setTextSize calls here.
        tv_right_title_2.setTextSize(size);
    }

    public void setRightTitleColor2(int color) {
        tv_right_title_2.setTextColor(color);
    }

    public void setRightTitleColor2(ColorStateList color) {
        tv_right_title_2.setTextColor(color);
    }

    public void setRightTitle_2_ClickListener(View.OnClickListener l) {
        tv_right_title_2.setOnClickListener(l);
    }

    public void setRightTitle2LayoutParam(LinearLayout.LayoutParams params) {
        tv_right_title_2.setLayoutParams(params);
    }

    public void setRightTitle2Gravity(int gravity) {
        tv_right_title_2.setGravity(gravity);
    }

    /**
     * 设置右侧图标1显示不显示
     *
     * @param visibility
     */
    public void setRightIconVisibility(int visibility) {
        iv_right_icon.setVisibility(visibility);
    }

    /**
     * 设置右侧图标2显示不显示
     *
     * @param visibility
     */
    public void setRightIcon2Visibility(int visibility) {
        iv_right_icon2.setVisibility(visibility);
    }

    /**
     * 设置右侧按钮显示不显示
     *
     * @param visibility
     */
    public void setRightButtonVisibility(int visibility) {
        btn_right_icon.setVisibility(visibility);
    }


    /**
     * 设置中间的title
     *
     * @param text
     */
    public void setMiddleTitle(String text) {
        // Empty text is ignored, keeping the previous title and visibility; the
        // SpannableStringBuilder overload always sets and shows its text.
        if (!TextUtils.isEmpty(text)) {
            tv_middle_title.setText(text);
            tv_middle_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置中间的title
     *
     * @param sequence
     */
    public void setMiddleTitle(SpannableStringBuilder sequence) {
        tv_middle_title.setText(sequence);
        tv_middle_title.setVisibility(View.VISIBLE);
    }

    public TextView getMiddleTextView() {
        return tv_middle_title;
    }

    public void setMiddleTitleIcon(int resourceId){
        Drawable drawable;
        // Uses Context.getDrawable on API 21 and later, and the older Resources.getDrawable below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getContext().getDrawable(resourceId);
        } else {
            drawable = getContext().getResources().getDrawable(resourceId);
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here from
            // its minimum size; the WithIntrinsicBounds calls elsewhere set them themselves.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // border_5dp is read in pixels and truncated to int as the gap between icon and text; the
        // icon goes on the left and the other sides are cleared.
        float padding = mContext.getApplicationContext().getResources().getDimension(R.dimen.border_5dp);
        tv_middle_title.setCompoundDrawablePadding((int)padding);
        tv_middle_title.setCompoundDrawables(drawable, null, null, null);
    }

    public void setMiddleTitleColor(int color){
        tv_middle_title.setTextColor(color);
    }

    /**
     * 设置右侧title的Margin
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setRightTitleMargin(int left, int top, int right, int bottom) {
        // Rebuilds params for the whole right container: wrap-content width, full parent height,
        // pinned to the parent's right edge, then the margins. Any earlier params on
        // title_bar_right are replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(left, top, right, bottom);
        this.title_bar_right.setLayoutParams(params);
    }

    /**
     * 设置右边文字字体大小
     *
     * @param size
     */
    public void setRightTitleSize(float size) {
        tv_right_title_1.setTextSize(size);
    }

    /**
     * 设置右边文字颜色
     *
     * @param color
     */
    public void setRightTitleColor(int color) {
        tv_right_title_1.setTextColor(color);
    }

    /**
     * 设置右边title的监听事件
     *
     * @param onClickTitleListener
     */
    public void setOnClickTvRightTitleListener(
            final View.OnClickListener onClickTitleListener) {
        tv_right_title_2.setOnClickListener(onClickTitleListener);
    }

    /**
     * 设置右边title区域的监听事件
     *
     * @param onClickTitleListener
     */
    public void setOnClickRightTitleListener(
            final View.OnClickListener onClickTitleListener) {
        // Goes on the whole right container rather than one child; a child with its own click
        // listener takes its taps first.
        title_bar_right.setOnClickListener(onClickTitleListener);
    }

    public void setOnClickLeftTitleListener(
            final View.OnClickListener onClickTitleListener) {
        title_bar_left.setOnClickListener(onClickTitleListener);
    }

    public void setTitle_bar_left(final int leftIcon) {
        // Sets the image of iv_left_icon, not of btn_back.
        iv_left_icon.setImageResource(leftIcon);
    }

    public void setOnClickLeftIconListener(
            final View.OnClickListener onClickTitleListener) {
        iv_left_icon.setOnClickListener(onClickTitleListener);
    }

    /**
     * 设置左侧图片显示不显示
     *
     * @param visibility
     */
    public void setLeftIconVisibility(int visibility) {
        iv_left_icon.setVisibility(visibility);
    }


    public void setTitle_bar_right(final Bitmap bitmapRight) {
        // Bitmap and resource-id overloads both target the first right icon; the
        // setTitle_bar_right2 pair targets the second.
        iv_right_icon.setImageBitmap(bitmapRight);
    }

    /**
     * 设置右侧图片点击监听
     *
     * @param onClickListener
     */
    public void setOnClickRightIconListener(
            final View.OnClickListener onClickListener) {
        iv_right_icon.setOnClickListener(onClickListener);
    }

    public void setTitle_bar_right(final int bitmapRight) {
        iv_right_icon.setImageResource(bitmapRight);
    }

    public void setTitle_bar_right2(final Bitmap bitmapRight) {
        iv_right_icon2.setImageBitmap(bitmapRight);
    }

    /**
     * 设置右侧图片2点击监听
     *
     * @param onClickListener
     */
    public void setOnClickRightIcon2Listener(
            final View.OnClickListener onClickListener) {
        iv_right_icon2.setOnClickListener(onClickListener);
    }

    public void setTitle_bar_right2(final int bitmapRight) {
        iv_right_icon2.setImageResource(bitmapRight);
    }

    /**
     * 设置点击监听
     *
     * @param onClickListener
     */
    public void setOnClickRightButtonListener(
            final View.OnClickListener onClickListener) {
        btn_right_icon.setOnClickListener(onClickListener);
    }

    public void setTitle_bar_right_btn(final String title) {
        // The two overloads differ in meaning: the String one sets the button text, the int one
        // sets its background resource.
        btn_right_icon.setText(title);
    }

    public void setTitle_bar_right_btn(final int back) {
        btn_right_icon.setBackgroundResource(back);
    }

    public void setRightTitleClickable(boolean clickable) {
        // setOnClickListener also makes a view clickable, so to disable the right container this
        // must be called after its listener is attached.
        title_bar_right.setClickable(clickable);
    }

    public void setLeftTitleClickable(boolean clickable) {
        title_bar_left.setClickable(clickable);
    }
}
