/*
 * Shows short, non-cancelable notice dialogs built with DialogBuilder and can close them after a
 * delay. One helper tracks a single dialog in mDialgo, and the show overloads either replace or
 * reuse it. autoDismiss schedules dismissDialogRunnable on a Handler, and that runnable closes the
 * dialog and then calls Callback.onAfterDismiss. closeDialog cancels any pending timer before
 * closing, so a dialog closed that way never reaches onAfterDismiss. The Callback also receives
 * taps on the text view made by createCommContentView.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;

class AutoDismissDialogHelper  {
    private static final String Tag = "AutoDismissDialogHelper";
    private Activity mActivity;
    private Dialog mDialgo;

    public interface Callback{
        void OnClick(Dialog dialog);
        void onAfterDismiss();
    }

    /**
     * May be null; both the click listener and the dismiss runnable check it before use.
     */
    private Callback callback;

    public AutoDismissDialogHelper(Activity activity,Callback callback){
        mActivity = activity;
        this.callback = callback;
    }

    /**
     * Loads the text from a string resource, closes any dialog still showing, then builds a new
     * icon-and-text dialog. A failure while building or showing is printed rather than thrown.
     */
    public void show(int StringId,int iconId,boolean isDefault){
        DialogBuilder builder = new DialogBuilder(mActivity);
        try {
            if(mDialgo != null && mDialgo.isShowing()){
                mDialgo.dismiss();
            }
            mDialgo = builder.setContentView(createCommContentView(mActivity,mActivity.getString(StringId),iconId))
            .setButtonOrientation(LinearLayout.VERTICAL).build();
            mDialgo.setCancelable(false);
            mDialgo.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other overloads, this one does not replace a dialog that is already showing: the
     * new text is ignored and the current dialog is only set to close in 3000 ms. Otherwise it
     * builds and shows a new icon-and-text dialog.
     */
    public void show(String str,int iconId,boolean isDefault){
        if(mDialgo != null && mDialgo.isShowing()){
            autoDismiss(3*1000);
        }else {

            DialogBuilder builder = new DialogBuilder(mActivity);
            try {
                mDialgo = builder.setContentView(createCommContentView(mActivity,str,iconId))
                        .setButtonOrientation(LinearLayout.VERTICAL).build();
                mDialgo.setCancelable(false);
                mDialgo.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void show(String content){
        try {
            DialogBuilder builder = new DialogBuilder(mActivity);

            if(mDialgo != null && mDialgo.isShowing()){
                mDialgo.dismiss();
            }
            mDialgo = builder.setContent(content).build();
            mDialgo.setCancelable(false);
            mDialgo.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not close a dialog already showing before reassigning mDialgo, so an earlier dialog
     * stays open and later closeDialog or autoDismiss calls act only on the new one.
     */
    public void show(String content, View.OnClickListener onClickListener){
        try {
            DialogBuilder builder = new DialogBuilder(mActivity);

            mDialgo = builder.setContent(content,onClickListener).build();
            mDialgo.setCancelable(false);
            mDialgo.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * text must not be null, because its length picks the side padding.
     */
    public View createCommContentView(Context context, String text, int iconId) {
        TextView textView = new TextView(context);
        textView.setText(text);
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getColor(R.color.answer_text_new);
        }else{
            color = context.getResources().getColor(R.color.answer_text_new);
        }
        textView.setTextColor(color);
        // Side padding is 60 dp for text of up to four characters and 20 dp for longer text. For
        // example, a four-character string gets 60 dp each side and a ten-character one gets 20
        // dp, while top and bottom always get 10 dp.
        int l = 60;
        if(text.length()>4){
            l = 20;
        }

        l = DeviceUtil.dp2px(context,l);
        int tb = DeviceUtil.dp2px(context,10);
        textView.setPadding(l,tb,l,tb);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mDialgo as it stands at click time, which is the latest dialog this
                // helper built.
                if(callback!=null)
                callback.OnClick(mDialgo);
            }
        });

        // An id of zero or less skips the icon entirely.
        if (iconId > 0) {
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(iconId);
            }else{
                drawable = context.getResources().getDrawable(iconId);
            }
            if(drawable != null) {
                // setCompoundDrawables draws a drawable only within bounds already set on it, so
                // the icon is given a 32 dp square here.
                int len = DeviceUtil.dp2px(context, 32);
                drawable.setBounds(0, 0, len, len);
            }else{
                Log.w(Tag,"createCommContentView getDrawable(iconId)==null");
            }
            // This gap is in raw pixels and is not converted from dp.
            textView.setCompoundDrawablePadding(15);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        return textView;
    }



    /**
     * Removing all callbacks first stops a pending auto-dismiss, so onAfterDismiss is not called
     * for a dialog closed here.
     */
    public void closeDialog(){
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        if(mDialgo!=null && mDialgo.isShowing()){
            mDialgo.dismiss();
        }
    }
    private long dismissDelayMillis;
    /**
     * Created when the helper is constructed, so it posts to the Looper of the constructing
     * thread; construction must happen on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * A delay of zero or less schedules nothing and leaves any earlier timer in place.
     */
    public void autoDismiss(long delayMillis){
        dismissDelayMillis = delayMillis;
        if(dismissDelayMillis>0){
            autoDismiss();
        }

    }

    private void autoDismiss(){
        // Removing before posting keeps a single pending timer: calling autoDismiss(2000) and then
        // autoDismiss(3000) closes the dialog 3000 ms after the second call.
        handler.removeCallbacks(dismissDialogRunnable);
        handler.postDelayed(dismissDialogRunnable, dismissDelayMillis);
    }

    private final Runnable dismissDialogRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                // onAfterDismiss runs whenever the timer fires, even when mDialgo is null.
                if(mDialgo!=null)
                    mDialgo.dismiss();
                if(callback!=null)
                    callback.onAfterDismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


}
