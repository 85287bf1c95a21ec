/*
 * A popup window of fixed size, 100 by 100 dp, that shows the current index letter in a single
 * TextView; the layout is inflated once in the constructor, and setIndex changes only the text.
 */
package com.nd.pptshell.tools.answerprogress.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 索引popupwindow
 */

public class PinnedIndexPopupWindow extends PopupWindow {

    private Context mContext;// 基本主activity
    private TextView textView;

    public PinnedIndexPopupWindow(Context context) {
        this.mContext = context;

        // The layout is inflated with no parent; its size comes from the setWidth and setHeight
        // calls below.
        View contentView = LayoutInflater.from(this.mContext).inflate(
                R.layout.layout_pinned_index, null, false);
        this.textView = (TextView) contentView.findViewById(R.id.tv_pinned_index);
        setContentView(contentView);
        this.setWidth(dip2px(100));
        this.setHeight(dip2px(100));
        this.update();
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIndex(String index) {
        this.textView.setText(index);
    }

    private int dip2px(float dpValue) {
        final float scale = this.mContext.getResources().getDisplayMetrics().density;
        // 100 dp at density 3.0 gives 300.5, which becomes 300 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
