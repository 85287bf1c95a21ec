// Stand-in for the maker's popup module com.nd.module_popup.widget.snackbar.NDSnackBarLayer: the layer that holds the
// snack bar items (newest on top), driven by its NDSnackBarManager.
package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NDSnackBarLayer extends FrameLayout {
    private final NDSnackBarManager manager = new NDSnackBarManager(this);
    private final ReverseFrameLayout items;

    public NDSnackBarLayer(Context context) {
        this(context, null);
    }

    public NDSnackBarLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ReverseFrameLayout(context);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public NDSnackBarManager getSnackBarManager() {
        return manager;
    }

    void showMessage(final NDSnackBarMessage message) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setTag(message.getKey());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setBackgroundColor(message.getTheme() == 1 ? Color.parseColor("#e0463b") : Color.parseColor("#323232"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        if (message.getLeftIconImage() != null && (message.getStyle() == 0 || message.getStyle() == 2)) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(message.getLeftIconImage());
            item.addView(icon);
        }
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(Html.fromHtml(message.getContent() == null ? "" : message.getContent()));
        text.setPadding(pad, 0, pad, 0);
        item.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (message.getStyle() == 0 || message.getStyle() == 1) {
            TextView close = new TextView(context);
            close.setText("\u00d7");
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NDSnackBarItemClickListener l = manager.getSnackBarItemClickListener();
                    if (l != null) {
                        l.onItemClose(message);
                    } else {
                        manager.remove(message);
                    }
                }
            });
            item.addView(close);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NDSnackBarItemClickListener l = manager.getSnackBarItemClickListener();
                if (l != null) {
                    l.onItemForward(message);
                }
            }
        });
        items.addView(item);
    }

    void hideMessage(NDSnackBarMessage message) {
        View item = items.findViewWithTag(message.getKey());
        if (item != null) {
            items.removeView(item);
        }
    }

    /** Holds the items, stacked from the top. */
    public static class ReverseFrameLayout extends LinearLayout {
        public ReverseFrameLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
