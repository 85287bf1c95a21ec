/*
 * A chat input bar that lets the user type a message, insert emoji from a tabbed face panel, or
 * open an extra "more" panel, and passes the text to an OnOperationListener on send. The
 * constructor inflates the layout, and onFinishInflate looks up the child views and wires the
 * buttons. The face and more panels share bottomHideLayout: showing either one hides the soft
 * keyboard first and switches panels 50 ms later. A TextWatcher swaps the more and send buttons as
 * the text empties or fills, and caps the emoji-aware length at 30. setOnOperationListener and
 * setFaceData use the adapter that initView creates, so they must come after inflation.
 */
package com.nd.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.nd.baselibrary.R;
import com.nd.chat.util.EmojiData;

import java.util.ArrayList;
import java.util.Map;

public class TextInputToolBox extends RelativeLayout {

	private Button faceButton;
	private Button keyboardButton;
	private Button moreButton;

	private Button sendButton;

	private EditText messageEditText;
	private TextView sendTextCount;

	private RelativeLayout bottomHideLayout;
	private View moreTopView;
	private FrameLayout moreView;
	private View faceView;
	private Context mContext;	
	private LinearLayout pagePointLayout;

	private OnOperationListener onOperationListener;
	/**
	 * When true, the watcher neither hides nor shows the send button, so it keeps whatever
	 * visibility the layout or setSendButtonVisibility gave it.
	 */
	private boolean alwaysShowSendBtn = false; 
	/**
	 * When false, the watcher leaves the more button's visibility untouched.
	 */
	private boolean enableAddBtn = true;

	/* 表情符号布局面板 */
	private ViewPager faceCategroyViewPager;
	private PagerSlidingTabStrip faceCategroyTabs;	
	
	/**
	 * Created in initView and null before that, so setOnOperationListener and setFaceData throw a
	 * NullPointerException if called earlier.
	 */
	FaceCategroyAdapter faceCategroyAdapter;
	private Map<String, ArrayList<String>> faceData;

	public TextInputToolBox(Context context) {
		this(context, null);
	}

	public TextInputToolBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextInputToolBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (Build.VERSION.SDK_INT >= 14) {

		}
		// The children are attached here, but initView runs only from onFinishInflate, which the
		// framework calls when this view itself is inflated from XML.
		LayoutInflater.from(context).inflate(R.layout.text_input_tool_box, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {

		faceButton = (Button) findViewById(R.id.input_tool_btn_face);
		keyboardButton = (Button) findViewById(R.id.input_tool_btn_keyboard);
		moreButton = (Button) findViewById(R.id.input_tool_btn_more);
		sendButton = (Button) findViewById(R.id.input_tool_btn_send);
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		messageEditText.addTextChangedListener(mTextWatcher);

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == onOperationListener)
					return;
				// Whitespace-only input is ignored, but the untrimmed text is what gets sent, so "
				// hi " reaches the listener unchanged.
				if (messageEditText.getText().toString().trim().isEmpty())
					return;
				String content = messageEditText.getText().toString();
				onOperationListener.send(content);
				// Clearing the field fires the watcher, which shows the more button again and
				// hides send unless alwaysShowSendBtn is set.
				messageEditText.setText("");
			}
		});

		keyboardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				faceButton.setVisibility(View.VISIBLE);
				keyboardButton.setVisibility(View.GONE);

				// The panels collapse before the keyboard is requested, so both never fill the
				// bottom area at once.
				hideFaceLayout();
				showKeyboard(mContext);
			}
		});

		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreLayout();
			}
		});

		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				faceButton.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.VISIBLE);
				showFaceLayout();
			}
		});

		messageEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFaceLayout();
			}
		});

		sendTextCount = (TextView) findViewById(R.id.sendTextCount);

		bottomHideLayout = (RelativeLayout) findViewById(R.id.bottomHideLayout);
		faceView =  findViewById(R.id.input_tool_face_view);
		faceCategroyViewPager = (ViewPager)findViewById(R.id.faceCategroyViewPager);
		faceCategroyTabs = (PagerSlidingTabStrip)findViewById(R.id.faceCategroyTabs);
		// The context must be a FragmentActivity; any other context makes this cast throw a
		// ClassCastException.
		FragmentActivity activity = (FragmentActivity)mContext;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		faceCategroyAdapter = new FaceCategroyAdapter(fragmentManager);
		
		moreView = (FrameLayout) findViewById(R.id.input_tool_move_view);
		pagePointLayout = (LinearLayout) findViewById(R.id.pagePointLayout);


	}

	/**
	 * Only stores the view. The panel methods then show it together with the more panel and hide
	 * it for the face panel.
	 */
	public void addMoveTopView(View view) {
		moreTopView = view;
	}

	public void addMoveView(View view) {
		if (null != moreView) {
			moreView.addView(view);
		}
	}

	/**
	 * 始终显示发送按钮
	 * 
	 * @param enable
	 */
	public void alwaysShowSendButton(boolean enable) {
		this.alwaysShowSendBtn = enable;
	}

	/**
	 * 是否启用+图标
	 * @param enable
	 */
	public void enableMoreButton(boolean enable) {
		this.enableAddBtn  = enable;
	}
	
	public void setSendButtonVisibility(int visibility) {
		this.sendButton.setVisibility(visibility);
	}

	public void setFaceButtonVisibility(int visibility) {
		this.faceButton.setVisibility(visibility);
	}

	public void setMoreButtonVisibility(int visibility) {
		this.moreButton.setVisibility(visibility);
	}

	public void setSendButtonText(String text) {
		this.sendButton.setText(text);
	}

	public void showFaceLayout() {
		hideKeyboard(mContext);
		// The panel switch is posted 50 ms after the keyboard hide request instead of running
		// immediately.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != moreTopView)
					moreTopView.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);
				faceView.setVisibility(View.VISIBLE);
				bottomHideLayout.setVisibility(View.VISIBLE);
			}
		}, 50);
	}

	public void showMoreLayout() {
		hideKeyboard(mContext);
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != moreTopView)
					moreTopView.setVisibility(View.VISIBLE);
				moreView.setVisibility(View.VISIBLE);
				faceView.setVisibility(View.GONE);
				bottomHideLayout.setVisibility(View.VISIBLE);
			}
		}, 50);

	}

	public void hideFaceLayout() {
		if (null != moreTopView)
			moreTopView.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		faceView.setVisibility(View.GONE);
		bottomHideLayout.setVisibility(View.GONE);

	}

	/**
	 * hide more and face view
	 */
	public void hide() {
		if (null != moreTopView)
			moreTopView.setVisibility(View.GONE);
		bottomHideLayout.setVisibility(View.GONE);
		hideKeyboard(mContext);
	}

	/**
	 * forced to hide Keyboard
	 * @param context
	 */
	public static void hideKeyboard(Context context) {
		// A context that is not an Activity makes this cast throw; the null check below covers
		// only a null context.
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// A focused view is needed because its window token identifies the window whose
			// keyboard is hidden.
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	public static void showKeyboard(Context context) {
		Activity activity = (Activity) context;

		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			View focusView = activity.getCurrentFocus();
			if (null != focusView) {
				imm.showSoftInputFromInputMethod(activity.getCurrentFocus()
						.getWindowToken(), 0);
				// toggleSoftInput flips the current keyboard state, passing HIDE_NOT_ALWAYS as the
				// hide flag.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
	}

	public void setEditTextColor(int color) {
		if (null != messageEditText) {
			messageEditText.setTextColor(color);
		}
	}
	public OnOperationListener getOnOperationListener() {
		return onOperationListener;
	}
	public void setOnOperationListener(OnOperationListener onOperationListener) {
		this.onOperationListener = onOperationListener;
		// Face-page clicks always go to mOnFacePageClickListener, which edits the text field
		// itself rather than calling the listener set here.
		faceCategroyAdapter.setOnFacePageClickListener(mOnFacePageClickListener);
	}
	public void setFaceData(Map<String, ArrayList<String>> faceData) {
		this.faceData = faceData;
		faceCategroyAdapter.setData(faceData);
		faceCategroyViewPager.setAdapter(faceCategroyAdapter);
		faceCategroyTabs.setViewPager(faceCategroyViewPager);
		// With a single category, for example, the tab strip is hidden and only the pager remains.
		// A null map throws here.
		if (faceData.size() < 2){
			faceCategroyTabs.setVisibility(View.GONE);
		}
	}

	private FacePageFragment.OnFacePageClickListener mOnFacePageClickListener = new FacePageFragment.OnFacePageClickListener() {

		@Override
		public void selectedFace(String content) {
			// The back key in the face panel simulates a hardware delete key, removing one
			// character before the cursor.
			if (content.equals(EmojiData.sysBack)) {
				messageEditText.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			} else {
				// Any other face string is turned into a spannable by EmojiData and appended at
				// the end of the text, whatever the cursor position.
				SpannableString spannableString = EmojiData.getExpressionString(
						getContext(), content, 0);
				messageEditText.append(spannableString);
			}
		}
	};
	
	private TextWatcher mTextWatcher = new TextWatcher() {

	 	private int mTextSize = 0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Null, empty and whitespace-only text all count as empty here.
			if(s == null || s.toString().trim().isEmpty() ){
				
				if (enableAddBtn) {
					moreButton.setVisibility(View.VISIBLE);
				}
				 
				if (!alwaysShowSendBtn) {
					sendButton.setVisibility(View.GONE);
				} 
			} else {
				
				if (enableAddBtn) {
					moreButton.setVisibility(View.GONE);
				}				

				if(!alwaysShowSendBtn) {	
					// Sending is re-enabled each time text appears, in case it was disabled
					// elsewhere.
					sendButton.setEnabled(true);
					sendButton.setVisibility(View.VISIBLE);
				}

			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			int curSize = s.length();
			// The limit uses EmojiData's size rather than curSize, the raw character count, so an
			// emoji code may count differently from its characters.
			int nSize = EmojiData.getSize(s.toString(), 0);
			
			// Below 30, a 10000-character filter in effect lifts any cap left by an earlier reach
			// of the limit.
			if( nSize < 30 ){
				mTextSize = nSize;
				messageEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10000) });
				
			} else if( nSize == 30 ) {
				// At exactly 30, the filter is pinned to the current character length, so further
				// typed characters are rejected.
				mTextSize = nSize;
				messageEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(curSize) });
				
				
			} else {
				
				// Above 30, for example after pasting text that gives a size of 32, a delete key
				// removes one character. The delete runs this watcher again, so deletions repeat
				// until the size is 30 or less. mTextSize is not updated in this branch.
				messageEditText.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			
				messageEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(curSize) });

			}
			
			// Shows the last accepted size against the fixed limit, for example "12/30".
			sendTextCount.setText(mTextSize + "/" +30);
			
		}

	}; 

}
