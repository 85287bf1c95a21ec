/*
 * Collects the title, content, buttons, logo, cancel section and layout options into fields. build
 * then inflates a DialogView, hands it those pieces and wraps it in a CustomDialog. Setters only
 * store state or prepare detached views, so nothing reaches a dialog until build. The text forms
 * of setContent also read the button orientation and the logo when they are called, so the order
 * of setter calls matters. After build, setScreenOrientationChanged and setSystemUIChanged forward
 * to the dialog.
 */
package com.nd.pptshell.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.ui.dialog.content.IContent;

public class DialogBuilder {

    /**
     * Read by addButton and the text setContent overloads at call time, so setButtonOrientation
     * must come first to affect them.
     */
    private int mButtonOrientation;
    /**
     * Counts the buttons added so far; a divider goes before every button but the first.
     */
    private int mButtonCount;

    private Activity activity;
    private boolean mShowAtBottom;

    private boolean mShowCancelSection;
    private String mCancelButtonText;

    /**
     * Null until build, and each build replaces it with a new dialog.
     */
    private CustomDialog mDialog;

    private DialogView mDialogView;
    private View mTitleView;
    private LinearLayout mButtonContainer;
    private View mContentView;

    /**
     * Padding around the dialog view in the centered layout; bottom mode uses
     * mMarginAroundBottomMode instead.
     */
    private int mMarginAround;
    private int mMarginAroundBottomMode;
    /**
     * Zero means no logo. setContent(String) also reads it to allow six lines of text.
     */
    private int mLogoRes = 0;

    private OnClickCancel onClickCancel;

    /**
     * Set by setContentViewPadding. When false, build leaves the content container's padding as
     * the layout defines it.
     */
    private boolean mSetContentViewPadding;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public DialogBuilder(Activity act) {
        activity = act;

        mButtonContainer = new LinearLayout(activity);
        mButtonContainer.setGravity(Gravity.CENTER);

        mMarginAround = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        mMarginAroundBottomMode = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin_bottom);
    }

    public void setOnClickCancel(OnClickCancel onClickCancel) {
        this.onClickCancel = onClickCancel;
    }

    // 此方法需要在所有其它设置之后调用.
    public CustomDialog build() {
        mDialog = new CustomDialog(activity, R.style.dialog);


        // Each build inflates a new view but adds the same title, content and button views to it.
        // Android lets a view have only one parent, so one builder supports one build.
        mDialogView = (DialogView) LayoutInflater.from(activity).inflate(R.layout.view_dialog, null);

        mDialogView.setTitleView(mTitleView);
        mDialogView.setContentView(mContentView);
        mDialogView.setButtons(mButtonContainer);
        mDialogView.showLogo(mLogoRes);
        mDialogView.showCancelSection(mShowCancelSection);
        mDialogView.setCancelButtonText(mCancelButtonText);
        mDialogView.getCancelContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback receives a
                // dismissed dialog.
                mDialog.dismiss();

                if (onClickCancel != null) onClickCancel.OnCancelListener(mDialog);
            }
        });
        mDialogView.setMinimumHeight(activity.getResources().getDimensionPixelSize(R.dimen.dialog_min_height));
        // The bottom-mode branch below overwrites this padding.
        mDialogView.setPadding(mMarginAround, mMarginAround, mMarginAround, mMarginAround);
        if (mSetContentViewPadding) {
            mDialogView.setContentViewPadding(left, top, right, bottom);
        }
        android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mDialogView, lp);


        Window dialogWindow = mDialog.getWindow();
        if (mShowAtBottom) {
            // Bottom mode uses the smaller margin and no bottom padding, pins the window to the
            // bottom, takes the full width and uses its own window animation.
            mDialogView.setPadding(mMarginAroundBottomMode, mMarginAroundBottomMode, mMarginAroundBottomMode, 0);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setWindowAnimations(R.style.dialog_bottom);
            WindowManager.LayoutParams l = dialogWindow.getAttributes();
            l.width = WindowManager.LayoutParams.MATCH_PARENT;
            l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(l);
        }

        // The flat-bottom background is used only for a bottom dialog without a cancel section.
        if (!mShowCancelSection && mShowAtBottom) {
            mDialogView.setBottomStyle(true);
        }
        return mDialog;
    }

    public Dialog show() {
        // build creates a new dialog on every call.
        build();
        mDialog.show();
        return mDialog;
    }

    /**
     * Does nothing before build, because mDialog is still null.
     */
    public void setScreenOrientationChanged(int orientation) {
        if (mDialog != null) {
            mDialog.onOrientationChanged(orientation);
        }
    }

    public void setSystemUIChanged(final int systemUIProperties) {
        if (mDialog != null) {
            mDialog.onSystemUIChanged(systemUIProperties);
        }
    }

    public DialogBuilder setButtonOrientation(int orientation) {
        mButtonOrientation = orientation;
        // Buttons added before this call keep the widths their own addButton call chose.
        mButtonContainer.setOrientation(mButtonOrientation);
        return this;
    }

    /**
     * Detaches the button from its inflated shell so it can join another parent. It keeps the
     * layout params made for the shell, which callers cast to LinearLayout.LayoutParams.
     */
    private TextView inflateButton(final IButton button) {
        ViewGroup buttonShell = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_dialog_button, null);
        TextView buttonView = (TextView) buttonShell.findViewById(R.id.button);
        buttonShell.removeAllViews();

        buttonView.setText(button.getLabel());
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.onClick(mDialog);
            }
        });

        // A default button is shown in the selected state.
        buttonView.setSelected(button.isDefault());
        return buttonView;
    }

    public DialogBuilder addButton(final IButton button) {
        TextView buttonView = inflateButton(button);

        //竖版时，button是两行，要占满全部宽度，否则不会均分
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
        if (mButtonOrientation == LinearLayout.VERTICAL)
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        else
            lp.width = 0;

        // For example, three buttons give button, divider, button, divider, button. Each divider's
        // layout follows the current orientation.
        if (mButtonCount > 0) {
            ViewGroup dividerShell = (ViewGroup) getDividerView(mButtonOrientation);
            View divider = dividerShell.findViewById(R.id.divider);
            dividerShell.removeAllViews();

            // Only the divider is added; removeAllViews detached it from its discarded shell.
            mButtonContainer.addView(divider);
        }

        mButtonContainer.addView(buttonView);
        mButtonCount++;

        return this;
    }

    public DialogBuilder showAtBottom(boolean showAtBottom) {
        this.mShowAtBottom = showAtBottom;
        return this;
    }

    /**
     * Affects only a later build, and only the centered layout; bottom mode overrides it.
     */
    public DialogBuilder setMarginAround(int marginAround) {
        mMarginAround = marginAround;
        return this;
    }

    private int getDividierSize() {
        return activity.getResources().getDimensionPixelSize(R.dimen.dialog_divider_size);
    }

    private View getDividerView(int buttonOrientation) {
        int i = buttonOrientation == LinearLayout.VERTICAL ? R.layout.view_dialog_button_divider_vertical : R.layout.view_dialog_button_divider_horizon;
        return LayoutInflater.from(activity).inflate(i, null);
    }

    private View inflateView(int res) {
        return LayoutInflater.from(activity).inflate(res, null);
    }

    public DialogBuilder setContent(String content, View.OnClickListener clickListener) {
        mContentView = inflateView(R.layout.view_dialog_default_content);
        TextView textView = (TextView) mContentView.findViewById(R.id.content_txt);
        // Horizontal buttons allow three lines and vertical buttons two; a logo set earlier raises
        // either to six. Text beyond the limit scrolls.
        if (this.mButtonOrientation == LinearLayout.VERTICAL) {
            textView.setMaxLines(2);
        } else {
            textView.setMaxLines(3);
        }
        if (mLogoRes != 0) {
            textView.setMaxLines(6);
        }
        textView.setMovementMethod(new ScrollingMovementMethod());
        // A null listener leaves the text without a click handler.
        if (clickListener != null) {
            textView.setOnClickListener(clickListener);
        }
        textView.setText(content);
        return this;
    }

    /**
     * Same as the two-argument form, without a click listener.
     */
    public DialogBuilder setContent(String content) {
        mContentView = inflateView(R.layout.view_dialog_default_content);
        TextView textView = (TextView) mContentView.findViewById(R.id.content_txt);
        if (this.mButtonOrientation == LinearLayout.VERTICAL) {
            textView.setMaxLines(2);
        } else {
            textView.setMaxLines(3);
        }
        if (mLogoRes != 0) {
            textView.setMaxLines(6);
        }
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(content);
        return this;
    }

    public DialogBuilder setContent(final IContent content) {
        // Replaces any content set earlier; the last setContent or setContentView call wins.
        mContentView = content.getView();
        return this;
    }

    public DialogBuilder setContent(final IButton button) {
        TextView buttonView = inflateButton(button);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
        // Used as content, the button fills the full width rather than sharing a row.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mContentView = buttonView;
        return this;
    }

    public DialogBuilder setTitle(final String title) {
        // Wraps plain text as a title with no subtitle, no warning state and the layout's default
        // color.
        ITitle iTitle = new ITitle() {

            @Override
            public boolean isWarning() {
                return false;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                // -1 is not applied, so setTitle(ITitle) keeps the layout's own title color.
                return -1;
            }
        };
        return setTitle(iTitle);
    }

    public DialogBuilder showCancelButtonSection(String cancelButtonText) {
        // Both values are applied at build; without this call the cancel section stays hidden.
        this.mShowCancelSection = true;
        this.mCancelButtonText = cancelButtonText;
        return this;
    }

    public DialogBuilder setTitle(final ITitle title) {
        ViewGroup titleViewShell = (ViewGroup) inflateView(R.layout.view_dialog_title);
        ViewGroup titleView = (ViewGroup) titleViewShell.findViewById(R.id.titleView);
        TextView mainTitle = (TextView) titleViewShell.findViewById(R.id.title);
        TextView subTitle = (TextView) titleViewShell.findViewById(R.id.subTitle);
        // Only the inner titleView is kept; removing it from the shell lets it be added to the
        // dialog view.
        titleViewShell.removeAllViews();

        mainTitle.setText(title.getTitle());
        if (!TextUtils.isEmpty(title.getSubTitle())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(title.getSubTitle());
        } else {
            subTitle.setVisibility(View.GONE);
        }
        if (title.isWarning()) {
            // A warning title is shown in the selected state.
            mainTitle.setSelected(true);
        }
        // Zero and -1 keep the layout's own title color; any other value is applied.
        if (title.getColor() != 0 && title.getColor() != -1)
            mainTitle.setTextColor(title.getColor());

        mTitleView = titleView;
        return this;
    }

    /**
     * Fills the same slot as setContent; the latest call decides the content.
     */
    public DialogBuilder setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * Must come before setContent(String) to raise its line limit to six.
     */
    public DialogBuilder setLogo(int logoRes) {
        mLogoRes = logoRes;
        return this;
    }

    /**
     * Null until build or show has run.
     */
    public Dialog getmDialog() {
        return mDialog;
    }

    public interface OnClickCancel {
        void OnCancelListener(Dialog dialog);
    }

    public DialogBuilder setContentViewPadding(int left, int top, int right, int bottom) {
        // The values are applied to the content container at build time.
        mSetContentViewPadding = true;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }
}
