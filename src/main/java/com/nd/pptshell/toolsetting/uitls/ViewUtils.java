/*
 * Fills a toolbar button's icon and label from its ButtonAttr, choosing the selected, disabled or
 * enabled text attributes, in that order of precedence, and optionally appending the localized
 * "setting" suffix to the label.
 */
package com.nd.pptshell.toolsetting.uitls;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.TextAttr;
import com.nd.sdp.android.toolsetting.R;

public class ViewUtils {

    /**
     * 给UI元素赋值
     * @param iv
     * @param tv
     * @param value
     */
    public static void setButtonData(ImageView iv, TextView tv, ButtonAttr value, boolean isShowSetting) {
        if (value != null) {
            // Alpha is reset first because the same views are reused. Only the disabled branch
            // dims the label to 0.4, so a button that becomes enabled again returns to full
            // opacity.
            tv.setAlpha(1.0f);
            TextAttr textAttr;
            // Selection wins over enablement: a button that is both selected and disabled shows
            // its selected text at full alpha.
            if (value.isSelect()) {
                textAttr = value.getSelectText();
            } else if (!value.isEnable()) {
                textAttr = value.getDisableText();
                tv.setAlpha(0.4f);
            } else {
                textAttr = value.getEnableText();
            }
            if (textAttr != null) {
                int icon = textAttr.getIcon();
                String name = textAttr.getName();
                // An icon id of 0 or more is applied. A negative id keeps whatever image the view
                // already shows.
                if (icon >= 0) {
                    iv.setImageResource(icon);
                }
                if (name != null) {
                    if (isShowSetting) {
                        name = name + tv.getContext().getString(R.string.pptshell_toolsetting_setting);
                    }
                    tv.setText(name);
                }
            }
        }
    }
}
