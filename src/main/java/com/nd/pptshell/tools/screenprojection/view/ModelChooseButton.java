/*
 * A toggle button made of a main label, which shows an icon and hint from XML attributes, and a
 * close marker. Clicks flip the selection through setButtonCheck. Selected, it shows a close
 * string and the marker; unselected, it restores the hint. Either way it writes a passive-change
 * flag into a view tag and notifies the listener. It starts disabled, so clicks do nothing until
 * setEnabled(true).
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 选择区域的操作控件
 * icon是一个图片
 * text是文字
 * close: 关闭按钮X
 */
public class ModelChooseButton extends FrameLayout {
    //显示text和Icon的布局
    private TextView tvModelChooseDefault;
    //关闭按钮的布局
    private TextView tvModelChooseClose;
    //Text的文本内容
    private String text;
    //是否被选中了
    private boolean isSelected;
    //是否被动取消
    private boolean isPassiveCancel;

    //选中状态改变的监听
    private OnChangeSelectStateListener onChangeSelectStateListener;

    public ModelChooseButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ModelChooseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelChooseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
        setTag(R.id.sp_radio_tag_key, false);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_model_choose, this, true);
        tvModelChooseDefault = (TextView) findViewById(R.id.tv_put_screen_model_choose);
        tvModelChooseClose = (TextView) findViewById(R.id.tv_put_screen_model_choose_close);

        //set attrs
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.putScreenModelChooseView);

        if (typeArray.getDrawable(R.styleable.putScreenModelChooseView_settingIcon) != null) {
            tvModelChooseDefault.setCompoundDrawablesWithIntrinsicBounds(null, typeArray.getDrawable(R.styleable.putScreenModelChooseView_settingIcon), null, null);
        }
        // Null when the attribute is absent; setButtonCheck(false) then sets null text, which
        // TextView shows as empty.
        text = typeArray.getString(R.styleable.putScreenModelChooseView_settingHint);
        if (!TextUtils.isEmpty(text)) {
            tvModelChooseDefault.setText(text);
        }

        //设置点击事件
        setEnabled(false);
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A tap is an active change, so the flag is cleared before toggling; cancelSelect
                // may have left it true.
                isPassiveCancel = false;
                setButtonCheck(!isSelected);
            }
        });

        typeArray.recycle();
    }

    public boolean isChecked() {
        return this.isSelected;
    }

    /**
     * Passive by default, so the tag written in setButtonCheck will read true, which sets a
     * programmatic cancel apart from a tap.
     */
    public void cancelSelect() {
        cancelSelect(true);
    }

    public void cancelSelect(boolean isPassiveCancel) {
        this.isPassiveCancel = isPassiveCancel;
        setButtonCheck(false);
    }

    /**
     * Runs and notifies even when nothing changes: for example, cancelSelect on an unselected
     * button still calls onChangeState(this, false). The tag is written before the callback so the
     * listener can already read it.
     */
    public void setButtonCheck(boolean isCheck) {
        if (isCheck) {
            tvModelChooseDefault.setText(R.string.close);
            tvModelChooseClose.setVisibility(VISIBLE);
            isSelected = true;
        } else {
            tvModelChooseDefault.setText(text);
            tvModelChooseClose.setVisibility(View.GONE);
            isSelected = false;
        }
        setTag(R.id.sp_passive_cancel_tag_key, isPassiveCancel);
        if (null != onChangeSelectStateListener) {
            onChangeSelectStateListener.onChangeState(this, isSelected);
        }
    }

    public void setIconResource(int iconRes) {
        tvModelChooseDefault.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setTextColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through getResources.
        tvModelChooseDefault.setTextColor(getResources().getColor(color));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvModelChooseDefault.setEnabled(enabled);
    }

    public void setOnChangeSelectStateListener(OnChangeSelectStateListener selectStateListener) {
        onChangeSelectStateListener = selectStateListener;
    }

    public interface OnChangeSelectStateListener {
        public void onChangeState(View v, boolean isSelected);
    }
}
