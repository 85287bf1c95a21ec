/*
 * Shows and hides the soft keyboard for a chat input layout and moves that layout above the
 * keyboard while it is open. Callers use with(activity), then bindEditLayout, then build(). The
 * order matters because build() calls hideSoftInput, which reads contentEdit and fails if no
 * layout is bound yet. After build, the SoftKeyboardTool created there has this handler as its
 * listener. Its onKeyboardShow and onKeyboardHide callbacks set the layout's bottom margin and
 * visibility, while titleHeight and editorHeight report zero.
 */
package com.nd.pptshell.tools.aiassistant;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;

public class AiSoftInputHandler implements SoftKeyboardTool.SoftKeyboardListener {

    private Activity activity;

    private SoftKeyboardTool softKeyboardTool;

    private InputMethodManager inputMethodManager;

    private EditText contentEdit;

    private View editLayout;

    private ImageView sendButton;

    private AiSoftInputHandler() {
    }

    /**
     * Gets the input method service up front, while the keyboard tool is not created until
     * build().
     */
    public static AiSoftInputHandler with(Activity activity) {
        AiSoftInputHandler softInputHandler = new AiSoftInputHandler();
        softInputHandler.activity = activity;
        softInputHandler.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return softInputHandler;
    }

    /**
     * Sets the window to pan rather than resize and to start with the keyboard hidden, then
     * registers this handler and hides any open keyboard.
     */
    public AiSoftInputHandler build() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        softKeyboardTool = new SoftKeyboardTool(activity, this);
        hideSoftInput();
        return this;
    }

    public AiSoftInputHandler bindEditLayout(View editLayout) {
        this.editLayout = editLayout;
        this.contentEdit = (EditText) editLayout.findViewById(R.id.edit_txt_chat);
        return this;
    }

    /**
     * Non-empty content replaces the text and puts the cursor at its end, while null or empty
     * content keeps the current text. The show request is posted so it runs after the focus
     * request.
     */
    public void showEditLayout(final String content){
        if(content != null && !content.isEmpty()){
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        }
        contentEdit.requestFocus();
        contentEdit.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(contentEdit, 0);
            }
        });
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }


    /**
     * Keyboard height is the screen height minus the bottom of the visible frame, less the
     * navigation bar on API 20 and above. For example, 1920 minus 1100 with no bar gives 820. A
     * negative result is only logged and is still returned.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getSoftButtonBarHeight();
        }

        if (softInputHeight < 0) {
            Log.w("AiSoftInputHandler", "value of softInputHeight is below zero.");
        }
        return softInputHeight;
    }

    // Height of the on-screen navigation bar, if any.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // Real metrics include the system bars, so for example a real 1920 against a usable 1794
        // gives 126.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public int titleHeight() {
        return 0;
    }

    @Override
    public int editorHeight() {
        return 0;
    }

    @Override
    public void onKeyboardShow() {
        int supportSoftInputHeight = getSupportSoftInputHeight();
        // The cast needs the parent of editLayout to be a ConstraintLayout. The margin lifts the
        // layout to just above the keyboard.
        ConstraintLayout.LayoutParams softInputLayoutParams = (ConstraintLayout.LayoutParams) editLayout.getLayoutParams();
        softInputLayoutParams.bottomMargin = supportSoftInputHeight;
        editLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHide() {
        editLayout.setVisibility(View.GONE);
    }
}
