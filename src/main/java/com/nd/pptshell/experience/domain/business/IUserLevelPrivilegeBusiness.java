package com.nd.pptshell.experience.domain.business;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 用户等级特权业务接口
 *
 */
public interface IUserLevelPrivilegeBusiness {

    /**
     * 显示等级和徽章
     *
     * @param context    Context
     * @param layoutView view
     */
    public void showLevelAndBadge(Context context, LinearLayout layoutView);

    /**
     * 显示头像框
     *
     * @param context    Context
     * @param layoutView view
     */
    public void showHeadFrame(Context context, RelativeLayout layoutView);

}
