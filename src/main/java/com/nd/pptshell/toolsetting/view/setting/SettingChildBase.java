/*
 * A generic base for setting child panels that carry custom data of type T. initData stores the
 * ButtonAttr and calls the subclass's resetData(true, null). sendCustomChange passes data,
 * together with the button type taken from buttonAttr, to the listener, and does nothing while no
 * listener is set.
 */
package com.nd.pptshell.toolsetting.view.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.type.ButtonType;

public abstract class SettingChildBase<T> extends LinearLayout {

    protected Context               mContext;
    protected T                     mCustomData;
    protected ToolSettingViewListener viewListener;
    protected ButtonAttr buttonAttr;

    public SettingChildBase(Context context) {
        super(context);
        // init runs inside this constructor, so a subclass override runs before the subclass's own
        // field initializers.
        init(context);
    }

    public SettingChildBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The button type is resolved from buttonAttr at call time, so it is null before initData has
     * been called.
     */
    protected void sendCustomChange(T data) {
        if (viewListener != null) {
            // onCustomDataChange may receive a null button type if buttonAttr is unset.
            viewListener.onCustomDataChange(data, getButtonType());
        }
    }

    protected void sendCustomChange(T data, ButtonType btnType) {
        if (viewListener != null) {
            viewListener.onCustomDataChange(data, btnType);
        }
    }

    protected void init(Context context) {
        this.mContext = context;
    }

    protected ButtonType getButtonType() {
        return buttonAttr == null ? null : ButtonType.getTypeByCode(buttonAttr.getType());
    }

    public void setCustomData(T data) {
        mCustomData = data;
    }

    public T getCustomData() {
        return mCustomData;
    }

    public void setViewListener(ToolSettingViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void initData(ButtonAttr buttonAttr) {
        this.buttonAttr = buttonAttr;
        // The first reset always asks for a data update and passes no custom data.
        resetData(true, null);
    }

    /**
     * 页面自己的UI变化时需要调用此方法刷新界面
     */
    public void onRefreshCustomUI(T data) {
    }

    public abstract void resetData(boolean needUpdateData, T customData);

}
