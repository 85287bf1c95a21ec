package com.nd.pptshell.slidemenu.feedback;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.pptshell.R;

/**
 * The bubble under the title bar telling of unread customer-service replies; a tap closes it.
 */
public class WebIMBubblePopupWindow {
    private static WebIMBubblePopupWindow sInstance;
    private PopupWindow mPopupWindow;

    public static synchronized WebIMBubblePopupWindow getInstance() {
        if (sInstance == null) {
            sInstance = new WebIMBubblePopupWindow();
        }
        return sInstance;
    }

    public void showPop(Activity activity, View anchor, int unread) {
        cancelPop();
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        TextView bubble = new TextView(activity);
        bubble.setText(activity.getString(R.string.webim_unread_tip, unread));
        bubble.setBackgroundResource(R.drawable.webim_bubble_bg);
        bubble.setPadding(24, 16, 24, 16);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPop();
            }
        });
        mPopupWindow = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    public void cancelPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
