/*
 * A row of single-character boxes for entering a check code. The view inflates its own layout,
 * then adds boxNum item views to a container, and this object acts as the TextWatcher, focus
 * listener and key listener for every box. Typing moves focus to the first empty box and, once
 * every box holds a character, passes the joined code to the CheckCodeListener; pressing delete in
 * an empty box steps back one box. A global layout listener measures the visible window to notice
 * the soft keyboard and move focus to a gap. The shared currentPosition field is updated by the
 * focus, key and text callbacks.
 */
package com.nd.pptshell.user.register.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CheckCodeInputView  extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    private LinearLayout edContainer;
    private ImageView checkCodeImg;

    private Context context;
    /**
     * Parallel lists: index i of each belongs to the same item view, and that box's tag holds i.
     */
    private List<EditText> edList = new ArrayList<>();
    private List<View> underLineList = new ArrayList<>();

    /**
     * Index of the active box; onKey steps back from it, so it must follow focus changes.
     */
    private int currentPosition = 0;
    /**
     * checkAndCommit and getText index edList up to boxNum, so initEdView must have built the
     * boxes first.
     */
    private int boxNum = 6;

    private CheckCodeListener listener;
    private OnFocusChangeListener focusChangeListener;
    private TextWatcher textWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CheckCodeInputView(Context context) {
        super(context);
        init(context);
        // Only this constructor builds the boxes at once; the XML constructor leaves that to
        // onFinishInflate.
        initEdView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CheckCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_check_code_input_view, this);

        edContainer = (LinearLayout) findViewById(R.id.ed_container);
        checkCodeImg = (ImageView) findViewById(R.id.img_check_code);

        // Runs on every layout pass so adjustWindow can react when the keyboard resizes the
        // visible frame.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                adjustWindow();
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already registered the listener, so it is removed first to avoid adding it twice.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initEdView();
    }

    /**
     * Clears both lists and the container first, so a repeated call replaces the boxes instead of
     * adding more.
     */
    private void initEdView() {
        edList.clear();
        underLineList.clear();

        edContainer.removeAllViews();
        int itemMargin = DensityUtil.dip2px(context, 10);


        for (int i = 0; i < boxNum; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.pptshell_check_code_input_item_view, null);
            EditText editText = (EditText) itemView.findViewById(R.id.ed_text);
            CommonUtils.setCursorDrawable(editText, R.drawable.pptshell_edit_cursor_drawable);
            // A length of one lets afterTextChanged treat any non-empty edit as one filled box.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.addTextChangedListener(this);
            // The index tag lets onFocusChange find the box and its position.
            editText.setTag(i);
            editText.setOnFocusChangeListener(this);
            editText.setOnKeyListener(this);

            View underLine = itemView.findViewById(R.id.under_line);

            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = itemMargin;

            setUnderLineBg(underLine, false);

            edContainer.addView(itemView, lp);
            edList.add(editText);
            underLineList.add(underLine);
        }
    }

    /**
     * Focuses the first empty box. For example, if boxes 0 to 2 are filled, box 3 gets focus. If
     * every box is filled, neither focus nor currentPosition changes.
     */
    private void focus() {
        int count = edList.size();
        for (int i = 0; i < count; i++) {
            EditText editText = edList.get(i);
            if (editText.getText().length() < 1) {
                editText.requestFocus();
                currentPosition = i;
                break;
            }
        }
    }

    private void setUnderLineBg(View underLine, boolean focus) {
        underLine.setBackgroundResource(focus ? R.drawable.pptshell_user_input_line_focus : R.drawable.pptshell_user_input_line_unfocus);
    }

    private void setFocusUI(boolean focus) {
        if (underLineList != null && underLineList.size() > 0) {
            for (View underLine : underLineList) {
                setUnderLineBg(underLine, focus);
            }
        }
    }


    /**
     * Stops at the first empty box, so the listener fires only when all boxes are filled. For
     * example, "1","2","3","4","5","6" gives "123456".
     */
    private void checkAndCommit() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean full = true;
        for (int i = 0; i < boxNum; i++) {
            EditText editText = edList.get(i);
            String content = editText.getText().toString();
            if (content.length() == 0) {
                full = false;
                break;
            } else {
                stringBuilder.append(content);
            }
        }
        if (full) {
            if (listener != null) {
                listener.onComplete(stringBuilder.toString());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the boxes change; super is not called, so the layout's own enabled state stays as
        // it was.
        for (int i = 0; i < edList.size(); i++) {
            View child = edList.get(i);
            child.setEnabled(enabled);
        }
    }

    /**
     * Returns only the filled prefix. For example, "1","2","","4" gives "12".
     */
    public String getText() {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0 ; i < boxNum ; ++i){
            EditText editText = edList.get(i);
            String content = editText.getText().toString();
            if (content.length() == 0) {
                break;
            }
            else stringBuilder.append(content);
        }
        return stringBuilder.toString();
    }

    public void setOnCompleteListener(CheckCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Stored rather than registered on the layout; onFocusChange calls it with the combined focus
     * state of all boxes.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    /**
     * Keeps a single watcher, so a later call replaces the earlier one.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /// TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s,start,count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s,start,before,count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deletions leave the string empty and so neither move focus nor commit.
        if (s.length() != 0) {

            focus();
            checkAndCommit();
        }
        // The outer afterTextChanged is forwarded only when the last box holds a character and
        // currentPosition is the last index.
        if (textWatcher != null && edList.get(edList.size() - 1).getText().length() > 0 && currentPosition == edList.size() - 1) {
            textWatcher.afterTextChanged(s);
        }

    }
    /// TextWatcher end

    /// OnKeyListener
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        EditText editText = (EditText) view;
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DEL && editText.getText().length() == 0) {
            // on delete in an empty box, step back and clear the previous box
            int preIndex = currentPosition - 1;
            // Action 0 is ACTION_DOWN, so the key-up of the same press does not step back a second
            // box. Returning false lets the EditText handle the key as usual.
            if (preIndex < 0 || action != 0) {
                return false;
            }
            --currentPosition;
            // For example, with currentPosition 3 and box 3 empty, currentPosition becomes 2, box
            // 3 loses focus, and box 2 is focused and emptied.
            EditText nextEd = edList.get(currentPosition + 1);
            nextEd.clearFocus();
            EditText preEd = edList.get(currentPosition);
            preEd.requestFocus();
            preEd.setText("");
        }

        return false;
    }

    private boolean isKeyBoardShow;

    /// OnFocusChangeListener
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the overridden hasFocus, which is true if any box has focus, not just v.
        isViewHasFocus = hasFocus();
        Object obj = v.getTag();
        if (obj != null && obj instanceof Integer) {
            int pos = (int) obj;
            EditText ed = edList.get(pos);
            ed.setCursorVisible(hasFocus);

            // All underlines switch together; they take the unfocused look only when no box has
            // focus and the filled prefix is empty.
            if (!isViewHasFocus && TextUtils.isEmpty(getText())) {
                setFocusUI(false);
            } else {
                setFocusUI(true);
            }

            // If the box just touched is empty but an earlier one is too, focus jumps back so no
            // gap is left behind.
            EditText preEd = preUnFocus(pos);
            if (preEd != null) {
                preEd.requestFocus();
            }
            if (hasFocus) {
                currentPosition = pos;
            }
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus());
            }
        }

    }

    /**
     * Returns the first empty box before pos, but only when the box at pos is itself empty. It
     * returns null for pos 0 or a filled box. For example, pos 4 empty and box 1 empty gives box
     * 1.
     */
    public EditText preUnFocus(int pos) {
        EditText preEd = null;
        if (pos > 0) {
            EditText ed = edList.get(pos);
            String edStr = ed.getText().toString();
            if (TextUtils.isEmpty(edStr)) {
                for (int i = 0; i < pos; i++) {
                    ed = edList.get(i);
                    edStr = ed.getText().toString();
                    if (TextUtils.isEmpty(edStr)) {
                        preEd = ed;
                        break;
                    }
                }
            }

        }
        return preEd;
    }

    private boolean isViewHasFocus;

    /**
     * Keyboard height is the root height minus the visible frame height, and values of 400 px or
     * less count as no keyboard. For example, a root of 1920 with an 1000-pixel frame gives 920,
     * which counts as shown. Refocusing happens only when the keyboard goes from hidden to shown
     * while a box has focus.
     */
    private void adjustWindow() {
        Rect r = new Rect();
        // The context must be an Activity, or this cast fails on the first layout pass.
        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        int softKeyboardHeight = screenHeight - (r.bottom - r.top);
        softKeyboardHeight = softKeyboardHeight > 400 ? softKeyboardHeight : 0;

        if (softKeyboardHeight == 0) {
            isKeyBoardShow = false;
        } else if (softKeyboardHeight > 0 && !isKeyBoardShow) {
            isKeyBoardShow = true;

            if (isViewHasFocus) {
                // This is non-null only when the last box is empty and an earlier box is empty
                // too.
                EditText preEd = preUnFocus(boxNum - 1);
                if (preEd != null) {
                    preEd.requestFocus();
                }
            }
        }
    }

    @Override
    public boolean hasFocus() {
        for (int i = 0; i < edList.size(); i++) {
            EditText ed = edList.get(i);
            if (ed.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearFocus() {
        for (int i = 0; i < edList.size(); i++) {
            EditText edText = edList.get(i);
            if (edText.hasFocus()) {
                edText.clearFocus();
            }
        }
    }

    /**
     * Receives the full code, one character per box, in box order.
     */
    public interface CheckCodeListener {
        void onComplete(String code);
    }
}
