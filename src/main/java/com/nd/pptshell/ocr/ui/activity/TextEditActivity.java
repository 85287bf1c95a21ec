/*
 * Screen for editing recognized text: start() launches it for a result with the text, a cursor
 * position and a pixel font size, and initData() loads them into the EditText. A global layout
 * listener shrinks the ScrollView above the soft keyboard and restores it when the keyboard goes
 * away, with mIsReduceHeight holding the current state between callbacks. A TextWatcher removes
 * newly inserted text that matches EMOJI_REGEX. The complete button reports the edit start time,
 * then returns the trimmed text under EXTRA_TEXT with RESULT_OK, while the back button just
 * finishes.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.utils.KeybordUtil;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 结果编辑界面
 */
public class TextEditActivity extends BaseActivity {
    /**
     * Key for both the incoming text and the edited text sent back in the result Intent.
     */
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_SELECTION_START = "selection_start";
    public static final String EXTRA_FONT_SIZE = "font_size";

    private TitleBar mTitleBar;
    private EditText mEtText;
    private ScrollView mSvTextContainer;
    private String mText;
    private boolean mIsReduceHeight;
    /**
     * Seconds since the epoch when the text was loaded, passed to onEditText when editing is
     * completed.
     */
    private long mBeginTime;

    public TextEditActivity() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only refers to Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Activity context, String text, int selectionStart, float textSize) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }
        Intent intent = new Intent(context, TextEditActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_SELECTION_START, selectionStart);
        intent.putExtra(EXTRA_FONT_SIZE, textSize);
        // Uses request code 0; the caller gets RESULT_OK with the text only from the complete
        // button, and otherwise the platform default RESULT_CANCELED.
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_activity_text_edit);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mEtText = (EditText) findViewById(R.id.et_text);
        mSvTextContainer = (ScrollView) findViewById(R.id.sv_text_container);

        mTitleBar.setTitle(getString(R.string.ocr_recognize_result));
        mTitleBar.showImageButton(false);
        mTitleBar.showBackButton(true);
        mTitleBar.showSecondaryButton(true);
        mTitleBar.setSecondaryButtonText(getString(R.string.ocr_complete));

        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                KeybordUtil.closeKeybord(TextEditActivity.this);
                finish();
            }
        });
        mTitleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                publishEvent();
                KeybordUtil.closeKeybord(TextEditActivity.this);
                // The text is trimmed, so leading and trailing whitespace the user typed is not
                // returned.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TEXT, mEtText.getText().toString().trim()));
                finish();
            }
        });

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                // Root view height minus the visible frame height; for example 1920 minus a 1100
                // px visible frame gives 820, which counts as a keyboard.
                int heightDifference = screenHeight - (r.bottom - r.top);
                // Gaps of 400 px or less, such as a status or navigation bar, are treated as no
                // keyboard.
                if (heightDifference <= 400) {
                    heightDifference = 0;
                }
                final boolean isKeyBoardShow = heightDifference != 0;
                // The flag makes each show or hide resize the container once, since
                // setLayoutParams triggers another layout pass and this callback again.
                if (isKeyBoardShow) {
                    if (!mIsReduceHeight) {
                        // With the numbers above and a 144 px title bar, the container becomes
                        // 1920 - 820 - 144 = 956 px tall.
                        int newHeight = screenHeight - heightDifference - mTitleBar.getHeight();
                        ViewGroup.LayoutParams lp = mSvTextContainer.getLayoutParams();
                        lp.height = newHeight;
                        mSvTextContainer.setLayoutParams(lp);
                        mIsReduceHeight = true;
                    }
                } else {
                    if (mIsReduceHeight) {
                        int newHeight = screenHeight - mTitleBar.getHeight();
                        ViewGroup.LayoutParams lp = mSvTextContainer.getLayoutParams();
                        lp.height = newHeight;
                        mSvTextContainer.setLayoutParams(lp);
                        mIsReduceHeight = false;
                    }
                }
            }
        });

        mEtText.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only acts when the text grew: count new characters replaced before old ones at
                // start.
                if (count - before >= 1) {
                    // Takes just the characters beyond the replaced length; replacing 1 character
                    // with 3 checks the last 2.
                    CharSequence input = s.subSequence(start + before, start + count);
                    // The cast assumes the EditText's buffer is a SpannableStringBuilder; the
                    // whole inserted tail is removed if any part of it matches.
                    if (isEmoji(input.toString())) {
                        (((SpannableStringBuilder) s)).delete(start + before, start + count);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        mText = getIntent().getStringExtra(EXTRA_TEXT);
        mEtText.setText(mText);

        try {
            // Wrapped because a position past the end of the text throws, leaving the default
            // cursor; a missing extra means position 0.
            mEtText.setSelection(getIntent().getIntExtra(EXTRA_SELECTION_START, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size is in pixels, not sp; a missing extra gives 0.
        mEtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getIntent().getFloatExtra(EXTRA_FONT_SIZE, 0));
        mBeginTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    private void publishEvent() {
        getOcrDependency().onEditText(mBeginTime);
    }

    /**
     * Compiles the pattern on each call and uses find(), so a match anywhere in the string counts.
     */
    private boolean isEmoji(String str) {
        Pattern p = Pattern.compile(EMOJI_REGEX);// 定义正则表达式
        Matcher m = p.matcher(str);
        return m.find();
    }

    /** Emoji正则表达式 */
    private static final String EMOJI_REGEX = "(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)";
}
