/*
 * Shows a nickname as plain text next to a paint icon, and swaps in an inline EditText when the
 * icon or the text is tapped; committing the edit sends the new nickname to the current account on
 * a background thread. onPaintClicked enters edit mode and opens the soft keyboard, and the editor
 * action or hideKeyboard checks for empty text before calling onEndInput. On success onEndInput
 * posts afterModifyNickName back to the main thread, which closes the keyboard and returns to
 * display mode through onHideKeyboard. The isInputComplete flag is shared by all these steps and
 * decides whether onHideKeyboard may leave edit mode. setActivity must be called before edit mode
 * opens, because the keyboard result handler is built from that activity's main looper.
 */
package com.nd.pptshell.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class UserEditNicknameView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private EditText nicknameEdit;
    private TextView nickNameTxt;
    private ImageView paintImg;
    private View underLineView;
    private InputMethodManager inputManager;
    private TextView iconLeft;
    private ImageView nickClear;
    private UserAccountView.AccountType accountType;
    /**
     * True while no edit is in progress. onHideKeyboard leaves edit mode only when this is true;
     * focus, entering edit mode and tapping an empty field set it to false.
     */
    private boolean isInputComplete = true;
    /**
     * Stored together with accountType by setShowTypeIcon, so that afterModifyNickName can show
     * the left icon again after onPaintClicked hid it.
     */
    private boolean isShowLeftIcon;
    private Context mContext;
    /**
     * Must be set through setActivity before onPaintClicked runs, since that method builds the
     * keyboard result Handler from this activity's main looper.
     */
    Activity activity;

    public UserEditNicknameView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserEditNicknameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public UserEditNicknameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isInputComplete() {
        return isInputComplete;
    }

    /**
     * Starts in display mode with the editor hidden. Tapping either the paint icon or the nickname
     * text enters edit mode through the same onPaintClicked path.
     */
    public void initView() {
        inflate(mContext, R.layout.layout_edit_nickname, this);
        nicknameEdit = (EditText) findViewById(R.id.pi_user_info_nickname);
        nickNameTxt = (TextView) findViewById(R.id.txt_user_info_nickname);
        paintImg = (ImageView) findViewById(R.id.img_paint);
        underLineView = findViewById(R.id.underline_view);
        iconLeft = (TextView) findViewById(R.id.left_icon);
        nickClear = (ImageView) findViewById(R.id.img_nick_clear);
        nicknameEdit.setVisibility(GONE);

        nicknameEdit.setOnEditorActionListener(this);
        // The EditText's own background is removed; underLineView draws the line beneath it and
        // changes colour with focus and typing.
        nicknameEdit.setBackground(null);
        nicknameEdit.addTextChangedListener(this);
        nicknameEdit.setOnFocusChangeListener(this);

        paintImg.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onPaintClicked();
            }
        });
        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        nickClear.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged, which hides this clear button and
                // blanks the mirrored nickname text.
                nicknameEdit.setText("");
            }
        });
        nicknameEdit.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // An empty field may still show the hint and hidden cursor left by setText; the
                // first tap removes the hint, shows the cursor and marks the edit as in progress.
                if (nicknameEdit.getText().length() == 0) {
                    nicknameEdit.setHint("");
                    nicknameEdit.setCursorVisible(true);
                    isInputComplete = false;
                }
            }
        });
        nickNameTxt.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onPaintClicked();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change switches the underline to the selected colour; onPaintClicked sets it
        // back to unselected each time edit mode opens.
        underLineView.setBackgroundColor(mContext.getResources().getColor(R.color.view_selected));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is shown only when there is text and the paint icon is not VISIBLE,
        // which is the case in edit mode.
        if (s.length() == 0) {
            nickClear.setVisibility(GONE);
        } else {
            nickClear.setVisibility(paintImg.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
        // nickNameTxt mirrors the editor on every change; onEndInput reads the nickname to save
        // from this mirror, not from the EditText.
        nickNameTxt.setText(s.toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus marks an edit as in progress; losing focus only hides the clear button and
        // does not leave edit mode.
        if (hasFocus) {
            isInputComplete = false;
            if (nicknameEdit.getText().length() > 0) {
                nickClear.setVisibility(paintImg.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        } else {
            nickClear.setVisibility(GONE);
        }
    }

    /**
     * For a null or empty nickname the view opens edit mode at once with a hint and no cursor, but
     * resets isInputComplete to true afterwards, so a keyboard-hidden result lets onHideKeyboard
     * fall back to display mode.
     */
    public void setText(String nickname) {
        nickNameTxt.setText(nickname);
        nicknameEdit.setText(nickname);
        if (nickname == null || nickname.isEmpty()) {
            onPaintClicked();
            nicknameEdit.setHint(R.string.userhome_et_nickname);
            nicknameEdit.setCursorVisible(false);
            isInputComplete = true;
        }
    }

    /**
     * The steps make the editor focusable and visible with the cursor at the end of the text
     * before focus is requested, so the soft keyboard has a visible target.
     */
    private void onPaintClicked() {
        paintImg.setVisibility(GONE);
        nickNameTxt.setVisibility(GONE);
        nicknameEdit.setFocusable(true);
        nicknameEdit.setFocusableInTouchMode(true);
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nicknameEdit.setCursorVisible(true);
        nicknameEdit.setSelection(nicknameEdit.length());
        nicknameEdit.setVisibility(VISIBLE);
        underLineView.setBackgroundColor(mContext.getResources().getColor(R.color.view_unselected));
        underLineView.setVisibility(VISIBLE);
        // 自动打开软件键盘
        if (inputManager != null) {
            nicknameEdit.requestFocus();
            iconLeft.setVisibility(GONE);
            // The ResultReceiver runs on the activity's main looper; a hidden or already-hidden
            // keyboard result calls onHideKeyboard, which does nothing while isInputComplete is
            // false.
            inputManager.showSoftInput(nicknameEdit, 0, new ResultReceiver(new Handler(activity.getMainLooper())){
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                        onHideKeyboard();
                    }
                }
            });
            isInputComplete = false;
        }
    }

    /**
     * With empty text this only shows a toast and leaves the editor open; otherwise it saves
     * through onEndInput.
     */
    public void hideKeyboard() {
        String nick = nicknameEdit.getText().toString();
        if (nick == null || nick.isEmpty()) {
            ToastHelper.showShortToast(mContext, R.string.dlg_nickname_is_empty);
        } else {
            onEndInput();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        // The condition is true whenever the event is null or shift is not held, so almost every
        // editor action commits. For example, IME_ACTION_NEXT with a null event commits. It stays
        // false only for an action other than search or done whose event has shift held and is not
        // an Enter key-down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || event == null || !event.isShiftPressed()
                || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
            String nick = nicknameEdit.getText().toString();
            if (nick == null || nick.isEmpty()) {
                ToastHelper.showShortToast(mContext, R.string.dlg_nickname_is_empty);
            } else {
                onEndInput();
            }
        }


        return handled;
    }


    /**
     * Offline, it shows a toast and returns to display mode without saving. Online, it runs the
     * update on a new thread and does not return to display mode unless the update succeeds.
     */
    private void onEndInput() {
        if (NetworkUtils.isNetConnected(mContext)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // If there is no current user, the thread ends without any callback and the
                    // view stays in edit mode.
                    CurrentUser currentUser = UsManagerHelper.getUcNotChecked().getCurrentUser();
                    if (currentUser != null) {
                        try {
                            currentUser.updateUserNickName(nickNameTxt.getText().toString());
                            App.setNickName(nickNameTxt.getText().toString());
                        } catch (AccountException e) {
                            e.printStackTrace();
                            // On failure a toast is scheduled on the main thread, and the return
                            // skips afterModifyNickName, so the editor stays open.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call() {
                                    ToastHelper.showShortToast(mContext,mContext.getString(R.string.toast_nickname_failure));
                                }
                            });
                            return ;
                        }
                        // This code runs on the background thread, so the UI changes in
                        // afterModifyNickName are scheduled through the main-thread worker.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call() {
                                afterModifyNickName();
                            }
                        });

                    }
                }
            }).start();
        }else {
            ToastHelper.showShortToast(mContext,mContext.getString(R.string.toast_notwork_disable));
            afterModifyNickName();
        }
    }

    /**
     * isInputComplete must be set to true before onHideKeyboard is called, because otherwise
     * onHideKeyboard leaves the editor showing.
     */
    private void afterModifyNickName() {
        if (isShowLeftIcon) {
            setShowTypeIcon(accountType, true);
        }
        isInputComplete = true;
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        }
        onHideKeyboard();
    }

    /**
     * Restores display mode only after input is marked complete, so a keyboard-hidden callback
     * during editing keeps the editor visible.
     */
    public void onHideKeyboard() {
        if (isInputComplete) {
            paintImg.setVisibility(VISIBLE);
            nickNameTxt.setVisibility(VISIBLE);
            nicknameEdit.clearFocus();
            nicknameEdit.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps the underline's space in the layout, so the row
            // height does not change between the two modes.
            underLineView.setVisibility(INVISIBLE);
        }
    }

    /**
     * hasRight both shows the icon and is remembered for afterModifyNickName. A type not listed
     * here keeps whatever background the icon already had. Only Jiao also sets text on the icon.
     */
    public void setShowTypeIcon(UserAccountView.AccountType type, boolean hasRight) {
        accountType = type;
        isShowLeftIcon = hasRight;
        if (hasRight) {
            iconLeft.setVisibility(View.VISIBLE);
            if (type == UserAccountView.AccountType.QQ) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_qq);
            } else if (type == UserAccountView.AccountType.Weibo) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_weibo);
            } else if (type == UserAccountView.AccountType.WeChat) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_wechat);
            } else if (type == UserAccountView.AccountType.Email) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_email);
            } else if (type == UserAccountView.AccountType.Phone) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_mobile);
            } else if (type == UserAccountView.AccountType.Jiao) {
                iconLeft.setBackgroundResource(R.drawable.img_third_party);
                iconLeft.setText(R.string.login_tv_jiao);
            } else if (type == UserAccountView.AccountType.User) {
                iconLeft.setBackgroundResource(R.drawable.img_icon_user);
            } else if (type == UserAccountView.AccountType.Google) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_google);
            } else if (type == UserAccountView.AccountType.Facebook) {
                iconLeft.setBackgroundResource(R.drawable.ic_account_facebook);
            }
        } else {
            iconLeft.setVisibility(View.GONE);
        }
    }

    /**
     * This also changes the clear button, because edit-mode code shows that button only while the
     * paint icon is not VISIBLE.
     */
    public void showRightPaintIcon(boolean show) {
        paintImg.setVisibility(show ? VISIBLE : GONE);
    }
}
