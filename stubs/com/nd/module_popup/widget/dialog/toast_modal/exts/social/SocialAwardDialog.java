// Stand-in for the maker's popup module SocialAwardDialog: a modal toast with a title and the awards ("name +amount"),
// large or small. Head and award icons are content-service addresses (dentry://) that this build cannot load.
package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;

import java.util.List;

public class SocialAwardDialog extends NDToastModalDialog {
    private final LinearLayout content;

    public SocialAwardDialog(Context context, boolean large, String headImage, String title, Integer titleColor,
                             List<Award> awards) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.parseColor("#cc000000"));
        int pad = (int) ((large ? 24 : 12) * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(large ? 22 : 16);
            titleView.setTextColor(titleColor != null ? titleColor : Color.WHITE);
            content.addView(titleView);
        }
        if (awards != null) {
            for (Award award : awards) {
                TextView line = new TextView(context);
                line.setText(award.getName() + " +" + award.getCount());
                line.setTextSize(large ? 18 : 14);
                line.setTextColor(Color.WHITE);
                content.addView(line);
            }
        }
        setContentView(content);
    }

    public LinearLayout getContent() {
        return content;
    }
}
