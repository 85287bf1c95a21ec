/*
 * A settings-row widget that inflates a fixed layout into itself. It then fills an optional icon,
 * the left and right titles and the right arrow's visibility from optionBar XML attributes. Of
 * these attribute-driven parts, only the right title can be changed after construction, through
 * setRightTitle.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class HorizontalOptionBarView extends LinearLayout {

    private boolean isHide = true;
    private RelativeLayout container;
    private ImageView iv_icon;
    private TextView tv_left_title;
    private TextView tv_right_title;
    private final TextView tvUpdateNew;
    private ImageView ivRightNewLogo;
    private ImageView ivRightArrows;

    public HorizontalOptionBarView(Context context){
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HorizontalOptionBarView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HorizontalOptionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's views to this LinearLayout and
        // returns this. The lookups below therefore search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_option_bar_view, this);
        container = (RelativeLayout) view.findViewById(R.id.container);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_left_title = (TextView) view.findViewById(R.id.tv_left_title);
        tv_right_title = (TextView) view.findViewById(R.id.tv_right_title);
        ivRightArrows = (ImageView) view.findViewById(R.id.iv_arrow);
        ivRightNewLogo = (ImageView) view.findViewById(R.id.iv_new_logo);
        tvUpdateNew = (TextView) view.findViewById(R.id.tv_update_new);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.optionBar);
        // icon
        if(mTypedArray.getDrawable(R.styleable.optionBar_ob_icon) != null){
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageDrawable(mTypedArray.getDrawable(R.styleable.optionBar_ob_icon));
        }
        // A missing title attribute yields null, which setText shows as empty text.
        tv_left_title.setText(mTypedArray.getString(R.styleable.optionBar_ob_left_title));		// 标题
        tv_right_title.setText(mTypedArray.getString(R.styleable.optionBar_ob_right_title));	    // 标题
        boolean hideRightArrows = mTypedArray.getBoolean(R.styleable.optionBar_ob_hide_right_arrows, false);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        if (hideRightArrows) {
            ivRightArrows.setVisibility(View.INVISIBLE);
        } else {
            ivRightArrows.setVisibility(View.VISIBLE);
        }

        // The TypedArray is recycled only after the last read, because it must not be read after
        // recycle.
        mTypedArray.recycle();
    }


    public void setRightTitle(String title) {
        tv_right_title.setText(title);
    }

    public boolean isShowRightNewLogo(){
        ivRightNewLogo.setVisibility(View.VISIBLE);
        return isHide;
    }
}
