/*
 * Builds and positions the small popups of the file transfer list: a delete-only bubble, a
 * retry-or-delete bubble, a cancel-or-delete bubble, and a timed tip announcing received files.
 * Each action show method fetches or builds its cached PopupWindow, reads the anchor view's window
 * position and centres the popup just above the anchor through showPop, which toggles between
 * showing and dismissing. The receive tip instead appears below the anchor after a short delay. A
 * shared static handler timer dismisses it and resets the stored bubble count to zero. All state
 * is static, and the no-argument Handler binds to the Looper of the thread that first shows the
 * tip.
 */
package com.nd.pptshell.fileintertransmission.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.ScreenUtils;

/**
 * 弹出框工具类
 */
public class PopWindowUtil {

    /**
     * Popups are cached statically and built once, with the context of the first call; the receive
     * tip is rebuilt when called with another context. Later calls only swap click listeners; text
     * and layout stay as first built.
     */
    private static PopupWindow deletePopupWindow;
    private static PopupWindow retryAndDeletePopupWindow;

    private static PopupWindow cancelAndDeletePopupWindow;

    private static PopupWindow fileReceiveTipPopupWindow;

    /**
     * Created lazily on the first receive-tip call, so posted dismissals run on the Looper of that
     * calling thread.
     */
    private static Handler handler;
    /**
     * Built once and reused so that removeCallbacks can cancel the pending dismiss; it keeps the
     * context of the call that created it.
     */
    private static Runnable runnable;

    /**
     * 文件接收提示的显示时间
     */
    private static final int RECEIVE_POP_DELAY_DISMISS_TIME = 5000;

    /**
     * 文件接收提示的延迟显示时间
     */
    private static final int RECEIVE_POP_DELAY_SHOW_TIME = 600;


    /**
     * The inflated layout's root is itself the TextView, so text and listener go straight on the
     * root; setSingleOperatePopListener relies on the same shape when it swaps the listener.
     */
    private static PopupWindow initSingleOperatePop(Context context, int operateStr, View.OnClickListener onClickListener) {
        TextView popupWindowRoot = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_file_transfer_pop_single_operate, null);

        // Wrap-content size stays unknown until the content is first measured, which is why the
        // show methods fall back to fixed widths.
        PopupWindow popupWindow = new PopupWindow(popupWindowRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);//允许点击外部区域
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchable(true); //设置可触摸弹出框
        // With focus and a background set, a tap outside or the back key closes the popup instead
        // of reaching the list below.
        popupWindow.setFocusable(true); //设置可获取焦点
        popupWindow.update();

        popupWindowRoot.setText(operateStr);
        popupWindowRoot.setOnClickListener(onClickListener);
        return popupWindow;
    }

    /**
     * Same window setup as the single popup, but the root is a container whose two TextViews are
     * found by id; the first string and listener go on button one, the second on button two.
     */
    private static PopupWindow initTwoOperatePop(Context context, int operateOne, View.OnClickListener operateOneListener
            , int operateTwice, View.OnClickListener operateTwiceListener) {
        View popupWindowRoot = LayoutInflater.from(context).inflate(R.layout.layout_file_transfer_pop_two_operate, null);
        PopupWindow popupWindow = new PopupWindow(popupWindowRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);//允许点击外部区域
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchable(true); //设置可触摸弹出框
        popupWindow.setFocusable(true); //设置可获取焦点
        popupWindow.update();

        TextView tvOperate1 = (TextView) popupWindowRoot.findViewById(R.id.tv_file_transfer_operate_btn_one);
        tvOperate1.setText(operateOne);
        tvOperate1.setOnClickListener(operateOneListener);

        TextView tvOperate2 = (TextView) popupWindowRoot.findViewById(R.id.tv_file_transfer_operate_btn_two);
        tvOperate2.setText(operateTwice);
        tvOperate2.setOnClickListener(operateTwiceListener);
        return popupWindow;
    }

    private static PopupWindow initDeletePop(Context context, View.OnClickListener onClickListener) {
        return initSingleOperatePop(context, R.string.dlg_delete, onClickListener);
    }

    /**
     * Cancel is placed on button one and delete on button two; the retry variant below uses the
     * same order with retry first.
     */
    private static PopupWindow initCancelAndDeletePop(Context context, View.OnClickListener onCancelClickListener, View.OnClickListener onDeleteClickListener) {
        return initTwoOperatePop(context, R.string.global_cancel, onCancelClickListener
                , R.string.dlg_delete, onDeleteClickListener);
    }

    private static PopupWindow initRetryAndDeletePop(Context context, View.OnClickListener onRetryClickListener, View.OnClickListener onDeleteClickListener) {
        return initTwoOperatePop(context, R.string.global_retry, onRetryClickListener
                , R.string.dlg_delete, onDeleteClickListener);
    }

    /**
     * Acts as a toggle: a second call for a popup that is already visible dismisses it instead of
     * showing it again.
     */
    public static void showPop(PopupWindow popupWindow, View dependView, int showX, int showY) {
        if (!popupWindow.isShowing()) {
            try {
                // Offsets are measured from the top-left of the anchor's window, matching the
                // getLocationInWindow coordinates the callers compute.
                popupWindow.showAtLocation(dependView, Gravity.TOP | Gravity.LEFT, showX, showY);
            } catch (IllegalArgumentException e) {

            } catch (WindowManager.BadTokenException e) {

            }
        } else {
            popupWindow.dismiss();
        }
    }

    public static void showDeleteFilePop(Context context, View dependView, View.OnClickListener onDeleteClickListener) {
        // The first call builds the popup with this listener; later calls keep the built view and
        // only replace its click listener.
        if (deletePopupWindow == null) {
            deletePopupWindow = initDeletePop(context, onDeleteClickListener);
        } else {
            setSingleOperatePopListener(deletePopupWindow, onDeleteClickListener);
        }

        int[] location = new int[2];
        dependView.getLocationInWindow(location);

        int popWindowWidth = deletePopupWindow.getContentView().getMeasuredWidth();
        // Before the popup has been shown once its content is unmeasured and reports 0, so a 55 dp
        // width converted by dip2px stands in.
        if (popWindowWidth == 0) {
            popWindowWidth = ScreenUtils.dip2px(context, 55);
        } else {
            popWindowWidth = deletePopupWindow.getContentView().getMeasuredWidth();
        }
        int halfPopWindowWidth = popWindowWidth / 2;

        // A fixed 44 dp height lifts the popup so its bottom edge sits on the anchor's top edge.
        int popWindowHeight = ScreenUtils.dip2px(context, 44);

        int viewWidth = dependView.getMeasuredWidth();

        // Centres the popup horizontally on the anchor: an anchor at x=300 and 100 px wide with a
        // 160 px popup gives 300 + 50 - 80 = 270.
        int showX = location[0] + viewWidth / 2 - halfPopWindowWidth;
        // With the anchor's top at y=500 and dip2px giving 88 for 44 dp, the popup is placed at
        // y=412.
        int showY = location[1] - popWindowHeight;
        showPop(deletePopupWindow, dependView, showX, showY);
    }

    /**
     * Does nothing when the popup was never built; the other dismiss methods follow the same rule.
     */
    public static void dismissDeleteFilePop() {
        if (deletePopupWindow != null) {
            deletePopupWindow.dismiss();
        }
    }

    public static void dismissCancelAndDeleteFilePop() {
        if (cancelAndDeletePopupWindow != null) {
            cancelAndDeletePopupWindow.dismiss();
        }
    }

    public static void dismissRetryAndDeleteFilePop() {
        if (retryAndDeletePopupWindow != null) {
            retryAndDeletePopupWindow.dismiss();
        }
    }

    public static void showRetryAndDeleteFilePop(Context context, View dependView, View.OnClickListener onRetryClickListener, View.OnClickListener onDeleteClickListener) {
        if (retryAndDeletePopupWindow == null) {
            retryAndDeletePopupWindow = initRetryAndDeletePop(context, onRetryClickListener, onDeleteClickListener);
        } else {
            setTwiceOperatePopListener(retryAndDeletePopupWindow, onRetryClickListener, onDeleteClickListener);
        }

        int[] location = new int[2];
        dependView.getLocationInWindow(location);

        int popWindowWidth = retryAndDeletePopupWindow.getContentView().getMeasuredWidth();
        // The two-button layout uses a 161 dp fallback width while unmeasured; the centring
        // arithmetic is otherwise the same as for the delete popup.
        if (popWindowWidth == 0) {
            popWindowWidth = ScreenUtils.dip2px(context, 161);
        } else {
            popWindowWidth = retryAndDeletePopupWindow.getContentView().getMeasuredWidth();
        }
        int halfPopWindowWidth = popWindowWidth / 2;

        int popWindowHeight = ScreenUtils.dip2px(context, 44);

        int viewWidth = dependView.getMeasuredWidth();

        int showX = location[0] + viewWidth / 2 - halfPopWindowWidth;
        int showY = location[1] - popWindowHeight;
        showPop(retryAndDeletePopupWindow, dependView, showX, showY);
    }

    public static void showCancelAndDeleteFilePop(Context context, View dependView, View.OnClickListener onCancelClickListener, View.OnClickListener onDeleteClickListener) {
        if (cancelAndDeletePopupWindow == null) {
            cancelAndDeletePopupWindow = initCancelAndDeletePop(context, onCancelClickListener, onDeleteClickListener);
        } else {
            setTwiceOperatePopListener(cancelAndDeletePopupWindow, onCancelClickListener, onDeleteClickListener);
        }

        int[] location = new int[2];
        dependView.getLocationInWindow(location);

        int popWindowWidth = cancelAndDeletePopupWindow.getContentView().getMeasuredWidth();
        // Same 161 dp fallback and centring as the retry-and-delete popup.
        if (popWindowWidth == 0) {
            popWindowWidth = ScreenUtils.dip2px(context, 161);
        } else {
            popWindowWidth = cancelAndDeletePopupWindow.getContentView().getMeasuredWidth();
        }
        int halfPopWindowWidth = popWindowWidth / 2;

        int popWindowHeight = ScreenUtils.dip2px(context, 44);

        int viewWidth = dependView.getMeasuredWidth();

        int showX = location[0] + viewWidth / 2 - halfPopWindowWidth;
        int showY = location[1] - popWindowHeight;
        showPop(cancelAndDeletePopupWindow, dependView, showX, showY);
    }

    /**
     * 显示文件接收成功弹出框
     */
    public static void showFileReceiveTipPop(final Context context, final View dependView) {
        // The tip is rebuilt when first needed or when the caller's context differs from the one
        // its view was inflated with; the old tip is closed first so it does not stay on screen.
        if (fileReceiveTipPopupWindow == null || fileReceiveTipPopupWindow.getContentView().getContext() != context) {
            dismissFileReceiveTipPop();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_file_transfer_pop_success, null);
            fileReceiveTipPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            fileReceiveTipPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            fileReceiveTipPopupWindow.update();
        }

        View contentView = fileReceiveTipPopupWindow.getContentView();
        View imgDismiss = contentView.findViewById(R.id.iv_file_transfer_dismiss_pop);
        // The close listener is set again on every call so that it uses this call's context;
        // tapping it hides the tip and resets the stored count to 0.
        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFileReceiveTipPop();
                FileTransferUtil.saveBubbleTipsNumber(context, 0);
            }
        });

        TextView tvReceiveTip = (TextView) contentView.findViewById(R.id.tv_file_transfer_receive_tips);
        // The current bubble count is formatted into the text on every call, so repeated calls
        // refresh the number even while the tip is visible.
        String receiveTips = context.getString(R.string.file_transfer_receive_pop_tips, String.valueOf(FileTransferUtil.getBubbleTipsNumber(context)));
        tvReceiveTip.setText(receiveTips);

        if (!fileReceiveTipPopupWindow.isShowing()) {
            // Showing is deferred by 600 ms. Position is read inside the runnable so it reflects
            // the anchor's layout at that time.
            dependView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    dependView.getLocationInWindow(location);

                    int viewY = dependView.getMeasuredHeight();

                    int showX = 0;
                    // Places the tip at the left edge, overlapping the anchor's bottom by 10 dp:
                    // an anchor with top 200 and height 120, with dip2px giving 20, yields y=300.
                    int showY = location[1] + viewY - ScreenUtils.dip2px(context, 10);
                    // Checked again because several calls within the 600 ms delay each queue a
                    // show runnable; only the first one to run shows the tip.
                    if (!fileReceiveTipPopupWindow.isShowing()) {
                        try {
                            fileReceiveTipPopupWindow.showAtLocation(dependView, Gravity.TOP | Gravity.LEFT, showX, showY);
                        } catch (Exception e) {
                        }
                    }
                }
            }, RECEIVE_POP_DELAY_SHOW_TIME);

        }
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    dismissFileReceiveTipPop();
                    FileTransferUtil.saveBubbleTipsNumber(context, 0);
                }
            };
        }

        // Removing before posting restarts the 5600 ms timer (600 ms delay plus 5000 ms display):
        // calls at 0 ms and 3000 ms lead to a single dismissal at 8600 ms.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, RECEIVE_POP_DELAY_DISMISS_TIME + RECEIVE_POP_DELAY_SHOW_TIME);
    }

    /**
     * Dismisses only a built tip that is currently showing; any exception from dismiss is printed
     * and not rethrown.
     */
    public static void dismissFileReceiveTipPop() {
        try {
            if (fileReceiveTipPopupWindow != null) {
                if (fileReceiveTipPopupWindow.isShowing()) {
                    fileReceiveTipPopupWindow.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content view of a single-operation popup is the TextView itself, so the listener is set
     * on the root without an id lookup.
     */
    private static void setSingleOperatePopListener(PopupWindow popupWindow,
                                                    View.OnClickListener onOperaClickListener) {
        View tvOperate = popupWindow.getContentView();
        tvOperate.setOnClickListener(onOperaClickListener);
    }

    /**
     * Looks up the same two button ids used by initTwoOperatePop and replaces only their
     * listeners; the texts stay as first built.
     */
    private static void setTwiceOperatePopListener(PopupWindow popupWindow,
                                                   View.OnClickListener operateOneListener, View.OnClickListener operateTwiceListener) {
        View popupWindowRoot = popupWindow.getContentView();
        TextView tvOperate1 = (TextView) popupWindowRoot.findViewById(R.id.tv_file_transfer_operate_btn_one);
        tvOperate1.setOnClickListener(operateOneListener);

        TextView tvOperate2 = (TextView) popupWindowRoot.findViewById(R.id.tv_file_transfer_operate_btn_two);
        tvOperate2.setOnClickListener(operateTwiceListener);
    }
}
