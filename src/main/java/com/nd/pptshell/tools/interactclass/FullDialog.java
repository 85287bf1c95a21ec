/*
 * Base for dialogs whose single content view fills the window, with optional timed closing. Each
 * constructor calls init, which creates the handler, makes the dialog non-cancelable and installs
 * the view returned by the subclass's initContentView. autoDismiss posts a runnable that calls
 * dismiss, and dismiss clears every pending handler message, so closing early also cancels the
 * timer. show first asks DialogLifeCycleManager to close any dialog registered under the same
 * unique name.
 */
package com.nd.pptshell.tools.interactclass;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.view.dialog.base.BindLifeCycleDialog;
import com.nd.view.dialog.base.DialogLifeCycleManager;

/**
 * 这个封装是对BindLifeCycleDialog的继承
 */
abstract class FullDialog extends BindLifeCycleDialog {
    private static final String Tag = "FullDialog";
    private View contentView;
    /**
     * Created in init, so it is bound to the Looper of the thread that constructs the dialog.
     */
    private Handler handler;
    public FullDialog(Context context) {
        super(context);
        init();
    }

    public FullDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected FullDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Called from init before any field initialisers or constructor body of the subclass run, so
     * an implementation must not depend on subclass fields. Returning null leaves the dialog
     * without a content view.
     */
    abstract View initContentView();

    public View getContentView(){
        return contentView;
    }

    private void init(){
        handler = new Handler();
        setCancelable(false);
        //点击外部不可退出
        setCanceledOnTouchOutside(false);
        contentView = initContentView();
        if(contentView!=null){
            // MATCH_PARENT in both directions with centred gravity makes the view fill the dialog
            // window.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            setContentView(contentView,layoutParams);
        }
    }

    @Override
    public void dismiss() {
        // Clearing all callbacks stops a pending auto-dismiss from firing after the dialog was
        // closed some other way.
        if(handler!=null)
          handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
    private long dismissDelayMillis;

    /**
     * Only a positive delay schedules anything; zero or a negative value leaves any earlier timer
     * unchanged.
     */
    public void autoDismiss(long delayMillis){
        dismissDelayMillis = delayMillis;
        if(dismissDelayMillis>0){
            autoDismiss();
        }

    }

    private void autoDismiss(){
        // A later call replaces the earlier timer, so only the last delay counts.
        handler.removeCallbacks(dismissDialogRunnable);
        handler.postDelayed(dismissDialogRunnable, dismissDelayMillis);
    }

    private final Runnable dismissDialogRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the same kind of icon-and-text view as AutoDismissDialogHelper, but with a white
     * background, 20 sp text, 30 dp side padding for text over four characters and a 20 px icon
     * gap. text must not be null.
     */
    public static View createCommContentView(Context context, String text, int iconId) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setBackgroundColor(Color.WHITE);
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getColor(R.color.answer_text);
        }else{
            color = context.getResources().getColor(R.color.answer_text);
        }
        textView.setTextColor(color);
        int l = 60;
        if(text.length()>4){
            l = 30;
        }
        l = DeviceUtil.dp2px(context,l);
        int tb = DeviceUtil.dp2px(context,10);
        textView.setPadding(l,tb,l,tb);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        if (iconId > 0) {
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(iconId);
            }else{
                drawable = context.getResources().getDrawable(iconId);
            }
            // With a null drawable, the text is still shown, only without an icon.
            if(drawable != null){
                int len = DeviceUtil.dp2px(context,32);
                drawable.setBounds(0,0,len,len);
            }else{
                Log.w(Tag,"createCommContentView getDrawable(iconId)==null");
            }
            textView.setCompoundDrawablePadding(20);
            textView.setCompoundDrawables(drawable,null,null,null);
        }
        return textView;
    }


    @Override
    public void show() {
        //这里是同步单例dialog的展现，防止同时有dialog在展示出现交叉现象
        DialogLifeCycleManager.getInstance().dismiss(getUniqueName());
        super.show();
    }
}
