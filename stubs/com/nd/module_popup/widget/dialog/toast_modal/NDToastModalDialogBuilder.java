// Stand-in for the maker's popup module com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialogBuilder: builds
// and shows a modal toast; styles 17 (large) and 18 (small) are the social award dialogs.
package com.nd.module_popup.widget.dialog.toast_modal;

import android.content.Context;

import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;

import java.util.List;

public class NDToastModalDialogBuilder {
    public static final int STYLE_SOCIAL_AWARD_LARGE = 17;
    public static final int STYLE_SOCIAL_AWARD_SMALL = 18;

    private final Context context;
    private int style;
    private String headImage;
    private String title;
    private Integer titleColor;
    private List<Award> awards;
    private int duration = 2000;

    public NDToastModalDialogBuilder(Context context) {
        this.context = context;
    }

    public NDToastModalDialogBuilder style(int style) {
        this.style = style;
        return this;
    }

    public NDToastModalDialogBuilder headImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    public NDToastModalDialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public NDToastModalDialogBuilder titleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public NDToastModalDialogBuilder awards(List<Award> awards) {
        this.awards = awards;
        return this;
    }

    public NDToastModalDialogBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public NDToastModalDialog build() {
        NDToastModalDialog dialog;
        if (style == STYLE_SOCIAL_AWARD_LARGE || style == STYLE_SOCIAL_AWARD_SMALL) {
            dialog = new SocialAwardDialog(context, style == STYLE_SOCIAL_AWARD_LARGE, headImage, title, titleColor, awards);
        } else {
            dialog = new NDToastModalDialog(context);
        }
        dialog.setDuration(duration);
        return dialog;
    }

    public NDToastModalDialog show() {
        NDToastModalDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
