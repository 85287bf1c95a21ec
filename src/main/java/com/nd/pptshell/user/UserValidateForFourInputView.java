/*
 * Collects four single-character inputs, one EditText per character, and moves focus forward after
 * each character and back on delete. The index field names the only box allowed to hold focus; any
 * other box that gains focus hands focus back to it. Filling the last box calls
 * onFocusListener.onEndInput. isDelete stops the automatic forward step after a backward step, and
 * isBeingDelete lets at most one delete act in each 500 ms window. The listener is called without
 * a null check, so it must be set before the boxes can gain focus or receive text.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class UserValidateForFourInputView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
	private ArrayList<EditText> editTextArray = new ArrayList<EditText>();
	private ArrayList<View> viewLineArray = new ArrayList<View>();
	private Context mContext;
    /**
     * Position, from 0 to 3, of the box that should hold focus and receive the next character.
     */
    private int index = 0;
    /**
     * Set when delete steps back, and cleared when text is inserted. It stops onFocusChange from
     * moving forward again past a box that still holds its character.
     */
    boolean isDelete = false;
    boolean isBeingDelete = false;
    private OnFocusListener onFocusListener;

	public UserValidateForFourInputView(Context context) {
		super(context);
		this.mContext = context;
        initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public UserValidateForFourInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
        initView();
	}
	
	public UserValidateForFourInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
        initView();
	}

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    public void initView() {
        View view = inflate(mContext, R.layout.layout_input_validate_four, this);

        editTextArray.add((EditText) view.findViewById(R.id.ed_pwd_1));
        editTextArray.add((EditText) view.findViewById(R.id.ed_pwd_2));
        editTextArray.add((EditText) view.findViewById(R.id.ed_pwd_3));
        editTextArray.add((EditText) view.findViewById(R.id.ed_pwd_4));

        viewLineArray.add(view.findViewById(R.id.view_line_1));
        viewLineArray.add(view.findViewById(R.id.view_line_2));
        viewLineArray.add(view.findViewById(R.id.view_line_3));
        viewLineArray.add(view.findViewById(R.id.view_line_4));

        for (int i=0; i<editTextArray.size(); i++) {
            editTextArray.get(i).addTextChangedListener(this);
            // The tag stores the box's position, which onFocusChange compares with index.
            editTextArray.get(i).setTag(i);
            editTextArray.get(i).setBackground(null);
			CommonUtils.setCursorDrawable(editTextArray.get(i), R.drawable.pptshell_edit_cursor_drawable);
			editTextArray.get(i).setOnFocusChangeListener(this);
            editTextArray.get(i).setOnKeyListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is 0 when text is removed, so setText("") during a delete leaves isDelete set.
        if (count > 0) {
            isDelete = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The handler is shared by all four boxes and goes by index, not by which box changed. For
        // example, typing "7" with index 0 moves index to 1 and focuses box 1. The same entry in
        // box 3 calls onEndInput instead.
        if (s.length() == 1) {
            if (index != editTextArray.size()-1) {
                index++;
                editTextArray.get(index).requestFocus();
            } else {
                onFocusListener.onEndInput();
            }
        }
    }

    public void clearText() {
        // This is skipped when the boxes are already empty and index is 0. The setText("") calls
        // fire afterTextChanged with length 0, so they never move focus.
        if (!getText().isEmpty() || index != 0) {
            for (EditText text : editTextArray) {
                text.setText("");
            }
            index = 0;
            editTextArray.get(0).requestFocus();
        }
    }

    public String getText() {
        // Joins the boxes in order; with only the first two filled as "1" and "2", the result is
        // "12".
        StringBuffer res = new StringBuffer();
        for (EditText t : editTextArray) {
            res.append(t.getText());
        }
        return res.toString();
    }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText ed = (EditText)v;
        int tag = (int)ed.getTag();

        if (!hasFocus) {
            // 去掉所有， 才去掉线的动画
            boolean isFocus = false;
            for (EditText e : editTextArray) {
                if (e.hasFocus()) {
                    isFocus = true;
                    break;
                }
            }
            if (!isFocus) {
                setLineChanged(false);
            }
        } else {
            // 只有当前的聚焦才会获得可以删除的权利，光标永远落在第一个没输入的空
            if (tag != index) {
                editTextArray.get(index).requestFocus();
                return;
            }
            setLineChanged(true);
            onFocusListener.onHasFocus();
            ed.setSelection(ed.length());
            // The box still holds a character and was not reached by deleting, so focus moves on.
            // The last box stays where it is.
            if ( !isDelete && ed.length() == 1) {
                if (index == editTextArray.size()-1) {
                    return;
                }
                index++;
                editTextArray.get(index).requestFocus();
            }
        }
		Log.e("UserValidateInputView", "which:" + hasFocus + " - " + (int)v.getTag());
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both the key-down and key-up events of one press can reach this branch, since the action
		// is not checked; the 500 ms window lets only the first of them act.
		if(keyCode == KeyEvent.KEYCODE_DEL) {
            // 过滤掉连续的删除事件
            if (isBeingDelete) {
                return false;
            } else {
                isBeingDelete = true;
                thread(); // 每隔500 ms 才可以触发一次删除
            }
            // 第一个不能删除
            if (editTextArray.get(index).length() == 0) {
                if (index == 0) {
                    return true;
                }
                isDelete = true;
                index--;
                editTextArray.get(index).requestFocus();
                editTextArray.get(index).setText("");
            }
        }
		// Returning false passes the key on to the EditText's own handling.
		return false;
	}

	/**
	 * Focused lines use the selected colour and a height of 1dp; unfocused lines use the
	 * unselected colour and a height of 1 pixel. The cast requires each line's parent to be a
	 * LinearLayout.
	 */
	public void setLineChanged(boolean hasFocus) {
        for (int i=0; i<viewLineArray.size(); i++) {
            if (hasFocus) {
                viewLineArray.get(i).setBackgroundColor(getResources().getColor(R.color.view_selected));
                LinearLayout.LayoutParams lp = (LayoutParams)viewLineArray.get(i).getLayoutParams();
                lp.height = DensityUtil.dip2px(getContext(), 1);
                viewLineArray.get(i).setLayoutParams(lp);
            } else {
                viewLineArray.get(i).setBackgroundColor(getResources().getColor(R.color.view_unselected));
                LinearLayout.LayoutParams lp = (LayoutParams) viewLineArray.get(i).getLayoutParams();
                lp.height = 1;
                viewLineArray.get(i).setLayoutParams(lp);
            }
        }
	}

    /**
     * Posts the reset of isBeingDelete to the main looper 500 ms later, which ends the delete
     * throttle window.
     */
    private void thread() {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                isBeingDelete = false;
            }
        }, 500);
    }
    /**
     * onHasFocus fires each time the box at index gains focus; onEndInput fires when the last box
     * receives a character.
     */
    public interface OnFocusListener {
        void onHasFocus();
        void onEndInput();
    }
}
