/*
 * Picks the icon for one toolbar item from its enabled and selected flags and sets it on the view.
 * Any resource id of zero or below counts as unset and falls back to a module default.
 */
package com.nd.pptshell.toolbar.utils;

import android.widget.ImageView;

import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;

public class ToolbarUtils {
    /**
     * 设置icon图片
     *
     * @param imageView 需要显示icon的view
     * @param info      tool info
     */
    public static void setIconImage(ImageView imageView, ToolItem info) {
        int icon;
        if (!info.isEnable()) {// 没有权限回去灰色图标
            icon = info.getDisableIcon();
            if (icon <= 0) {// 如果没设置灰色图标，选择系统默认的
                icon = R.drawable.pptshell_toolbar_common_icon_disable;
            }
            imageView.setImageResource(icon);
        } else {
            // Example: an enabled, selected item with no selected icon but a normal icon shows the
            // normal icon. With neither set, it shows the common default icon.
            if (info.isSelected()) {// 按下状态
                icon = info.getSelectedIcon();
                if (icon <= 0) {// 如果没设置按下状态图标就取一般按钮图标
                    icon = info.getIcon();
                }
            } else {// 弹起状态
                icon = info.getIcon();
            }
            if (icon <= 0) {
                icon = R.drawable.pptshell_toolbar_common_icon;
            }
            imageView.setImageResource(icon);
        }
    }
}
