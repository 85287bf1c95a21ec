/*
 * Builds one labelled input row from an inflated layout: a left icon, a text field, a hint line,
 * an underline, and optional buttons to clear text, request a code, toggle password visibility and
 * show a country code. setEditStyle picks one of five configurations, setting input type, length
 * and character filters, and which buttons show. Focus and text events from the field update the
 * underline, clear button and hint line. They are then relayed to one stored focus listener and
 * one stored text watcher. Clicks on the code button, and in country style on the row or field, go
 * to one stored click listener.
 */
package com.nd.pptshell.user.register.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.user.uitls.ChineseFilter;
import com.nd.pptshell.user.uitls.EmojiFilter;
import com.nd.pptshell.util.CommonUtils;

public class UserEditView extends LinearLayout implements TextWatcher, View.OnClickListener{

    /**
     * Chooses the configuration resetStyle applies; the style also gates the password toggle and
     * country-style click forwarding.
     */
    public enum EditStyle {
        ACCOUNT_PHONE,
        ACCOUNT_EMAIL,
        PWD,
        COUNTRY,
        CHECK_CODE
    }

    private ImageView leftIcon;
    private TextView descView;
    private EditText edText;
    private ImageView clearBtn;
    private TextView codeBtn;
    private ImageView pwdBtn;
    private View underLine;
    private TextView countryCode;

    private OnClickListener rightBtnListener;
    private TextWatcher textWatcher;
    private OnFocusChangeListener focusChangeListener;
    private Context context;

    /**
     * edHint shows inside the empty, unfocused field; infoHint goes to the hint line once the
     * field is focused or has text.
     */
    private String edHint;
    private String infoHint;

    private EditStyle currentStyle;
    /**
     * Starts true and only changes through resetPwdBtn while the style is PWD, so isPwdVisible()
     * reports true for other styles.
     */
    private boolean isPwdVisible = true;

    public UserEditView(Context context) {
        super(context);
        init(context);
    }

    public UserEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_user_edit_view, this);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        descView = (TextView) findViewById(R.id.right_top);
        edText = (EditText) findViewById(R.id.ed_text);
        clearBtn = (ImageView) findViewById(R.id.clear_text);
        codeBtn = (TextView) findViewById(R.id.btn_get_code);
        pwdBtn = (ImageView) findViewById(R.id.pwd_btn);
        underLine = findViewById(R.id.under_line);
        countryCode = (TextView) findViewById(R.id.country_code);

        edText.addTextChangedListener(this);
        // The underline and clear button update first, then the hint; the external listener runs
        // last and is passed this row, not the inner field.
        edText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int i = hasFocus ? R.drawable.pptshell_user_input_line_focus
                        : R.drawable.pptshell_user_input_line_unfocus;
                underLine.setBackgroundResource(i);
                resetClearBtn();
                resetFocusHint();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(UserEditView.this, hasFocus);
                }
            }
        });

        // The row and the field are listened to for country style, where onClick forwards their
        // taps to rightBtnListener.
        findViewById(R.id.right_middle).setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        pwdBtn.setOnClickListener(this);
        edText.setOnClickListener(this);

        // currentStyle is still null here, so this call changes nothing; the password state is
        // applied once setEditStyle selects PWD. The code button starts disabled.
        resetPwdBtn(true);
        setRightBtnEnable(false);
        CommonUtils.setCursorDrawable(edText, R.drawable.pptshell_edit_cursor_drawable);
    }

    private void resetStyle() {
        edText.setVisibility(VISIBLE);
        underLine.setVisibility(VISIBLE);
        // currentStyle must be set, since a switch on a null enum throws NullPointerException.
        // Each case only sets what it names, so settings from an earlier style remain after a
        // switch, such as rules added to the clear button's layout params or country style's
        // non-focusable field.
        switch (currentStyle) {
            case ACCOUNT_PHONE:
                setCodeBtnShow(false);
                pwdBtn.setVisibility(GONE);
                countryCode.setVisibility(VISIBLE);
                edText.setInputType(InputType.TYPE_CLASS_PHONE);
                edText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Phone input is capped at 11 characters with emoji stripped.
                edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new EmojiFilter()});

                ((RelativeLayout.LayoutParams) clearBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                break;
            case ACCOUNT_EMAIL:
                setCodeBtnShow(false);
                pwdBtn.setVisibility(GONE);
                countryCode.setVisibility(GONE);
                edText.setInputType(InputType.TYPE_CLASS_TEXT);
                edText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiFilter()});

                ((RelativeLayout.LayoutParams) clearBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                break;
            case PWD:
                setCodeBtnShow(false);
                pwdBtn.setVisibility(VISIBLE);
                // The PWD style always starts with the password shown as plain text.
                resetPwdBtn(true);
                // Up to 20 characters, with emoji and Chinese characters filtered out; the clear
                // button sits left of the toggle.
                edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiFilter(), new ChineseFilter()});

                RelativeLayout.LayoutParams cLp = (RelativeLayout.LayoutParams) clearBtn.getLayoutParams();
                cLp.addRule(RelativeLayout.LEFT_OF, pwdBtn.getId());
                break;
            case COUNTRY:
                setCodeBtnShow(false);
                pwdBtn.setVisibility(VISIBLE);
                // Reuses the password button as a 15 dp square icon and makes the field
                // non-focusable, so a tap on it reaches onClick instead of taking focus.
                pwdBtn.setImageResource(R.drawable.setting_more_icon);
                ViewGroup.LayoutParams lp = pwdBtn.getLayoutParams();
                int imgSize = DensityUtil.dip2px(context, 15);
                lp.width = imgSize;
                lp.height = imgSize;
                edText.setFocusable(false);
                edText.setFocusableInTouchMode(false);
                descView.setVisibility(GONE);
                clearBtn.setVisibility(GONE);
                break;
            case CHECK_CODE:
                setCodeBtnShow(true);
                pwdBtn.setVisibility(GONE);
                edText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Code input is numeric and limited to 6 characters; the clear button is placed
                // left of the code button.
                edText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new EmojiFilter()});

                RelativeLayout.LayoutParams cLp2 = (RelativeLayout.LayoutParams) clearBtn.getLayoutParams();
                cLp2.addRule(RelativeLayout.LEFT_OF, codeBtn.getId());
                break;
        }
    }

    private void resetClearBtn() {
        // The clear button shows only while the field is focused and not empty; both focus and
        // text changes call this.
        if (!TextUtils.isEmpty(edText.getText()) && edText.hasFocus()) {
            clearBtn.setVisibility(VISIBLE);
        } else {
            clearBtn.setVisibility(GONE);
        }
    }

    /**
     * Does nothing unless the style is PWD. Visible mode uses the visible-password input type with
     * no masking; hidden mode uses the password type with masking. The cursor is then placed after
     * the last character, and the flag is stored for the next toggle.
     */
    private void resetPwdBtn(boolean isPwdVisible) {
        if (currentStyle == EditStyle.PWD) {
            if (isPwdVisible) {
                pwdBtn.setImageResource(R.drawable.img_login_visible);
                edText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdBtn.setImageResource(R.drawable.img_login_invisible);
                edText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            Editable text = edText.getText();
            if (!TextUtils.isEmpty(text)) {
                Selection.setSelection(text, text.length());
            }
            this.isPwdVisible = isPwdVisible;
        }
    }

    private void resetRightBtnEnable() {
        if (codeBtn.isShown()) {
            if (TextUtils.isEmpty(edText.getText())) {
                setRightBtnEnable(false);
            } else {
                setRightBtnEnable(true);
            }
        }
    }

    private void resetFocusHint() {
        // Unfocused and empty: the field shows edHint and the hint line is cleared. Otherwise the
        // field hint is removed and a set infoHint replaces the hint line; with infoHint empty,
        // the line keeps its current text, such as an error.
        if (!edText.hasFocus() && TextUtils.isEmpty(edText.getText())) {
            if (!TextUtils.isEmpty(edHint)) {
                edText.setHint(edHint);
            }
            setInfoText("");
        } else {
            edText.setHint("");
            if (!TextUtils.isEmpty(infoHint)) {
                setInfoText(infoHint);
            }
        }
    }

    private void setCodeBtnShow(boolean isShow) {
        codeBtn.setVisibility(isShow ? VISIBLE : GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        // Without the code button the hint line is right-aligned with the field; with it, the hint
        // gets a 5 dp bottom margin instead.
        if (!isShow) {
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ed_text);
        } else {
            lp.bottomMargin = DensityUtil.dip2px(context, 5);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged, which hides the clear button again.
        if (v == clearBtn) {
            edText.setText("");
        } else if (v == codeBtn) {
            if (rightBtnListener != null) {
                rightBtnListener.onClick(v);
            }
        } else if (v == pwdBtn) {
            if (currentStyle == EditStyle.PWD) {
                resetPwdBtn(!isPwdVisible);
            }
        }

        // Row and field taps count only in country style, where the field cannot take focus.
        if (v.getId() == R.id.right_middle && currentStyle == EditStyle.COUNTRY) {
            if (rightBtnListener != null) {
                rightBtnListener.onClick(v);
            }
        }
        if (v == edText && currentStyle == EditStyle.COUNTRY) {
            if (rightBtnListener != null) {
                rightBtnListener.onClick(v);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The external watcher runs first and the clear button and hint are refreshed afterwards.
        // So with infoHint set, or with an empty unfocused field, the refresh overwrites any text
        // the watcher put on the hint line.
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
        resetClearBtn();
        resetFocusHint();
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    public void clearFocus() {
        edText.clearFocus();
    }

    public void setLeftIcon(int drawable) {
        leftIcon.setImageResource(drawable);
    }

    public void setRightBtnText(String text) {
        codeBtn.setText(text);
    }

    public void setRightBtnEnable(boolean isEnable) {
        if (isEnable) {
            codeBtn.setAlpha(1.0f);
            codeBtn.setTextColor(Color.parseColor("#b48b60"));
        } else {
            codeBtn.setAlpha(0.6f);
            codeBtn.setTextColor(Color.parseColor("#a69d8b"));
        }
        codeBtn.setEnabled(isEnable);
    }

    public void setRightBtnAlpha(float alpha) {
        codeBtn.setAlpha(alpha);
    }

    public void setRightBtnListener(OnClickListener listener) {
        this.rightBtnListener = listener;
    }

    public EditText getEdText() {
        return edText;
    }

    public void setAllEnable(boolean isEnable) {
    }

    /**
     * Applies the whole style at once; style-based behavior such as the password toggle depends on
     * this being called.
     */
    public void setEditStyle(EditStyle style) {
        this.currentStyle = style;
        resetStyle();
    }

    public void setText(String text) {
        edText.setText(text);
    }

    /**
     * Stores the field hint and applies it immediately if the field is empty and unfocused.
     */
    public void setEditHit(String editHit) {
        this.edHint = editHit;
        resetFocusHint();
    }

    /**
     * Only stored; it appears on the next focus or text change.
     */
    public void setTextChangeHint(String infoHint) {
        this.infoHint = infoHint;
    }

    public void setErrText(String errText) {
        descView.setAlpha(1.0f);
        descView.setTextColor(Color.parseColor("#f87144"));
        descView.setText(errText);
    }

    public void setInfoText(String infoText) {
        descView.setAlpha(0.6f);
        descView.setTextColor(Color.parseColor("#a69d8b"));
        descView.setText(infoText);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode.setText(countryCode);
    }

    public String getCountryCode() {
        return countryCode.getText().toString();
    }

    public TextView getHintView() {
        return descView;
    }

    /**
     * Has no effect unless the style is PWD.
     */
    public void setPwdVisible(boolean isVisible) {
        resetPwdBtn(isVisible);
    }

    public boolean isPwdVisible() {
        return isPwdVisible;
    }

    public String getText() {
        return edText.getText().toString();
    }

    public EditStyle getCurrentStyle() {
        return currentStyle;
    }
}
