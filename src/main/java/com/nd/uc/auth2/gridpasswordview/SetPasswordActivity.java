/*
 * Collects a numeric password through a GridPasswordView fed by an on-screen keypad, and reports
 * the outcome to the PasswordViewManager singleton. Keypad taps go to a PasswordInputHelper that
 * has this activity as its finish listener, so each completed entry arrives in onInputFinish. When
 * the PAGE_TYPE extra is "Confirm", the first entry is kept in mNewPassword and must be typed
 * again: a match reports success, and a mismatch returns to the first step. Any other page type
 * reports the first entry at once. The back key, the close button and taps on the root view all go
 * through backFunDeal.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

/**
 * 设置支付密码页面
 */
public class SetPasswordActivity extends Activity implements PasswordInputHelper.OnPasswordInputFinishListener {
	private GridPasswordView mPassView = null;
	private TextView mPassTipTv = null;

	private GridView mPasswordInputPanel = null;
	private WalletInputPanelAdapter mInputPanelAdapter = null;
	private PasswordInputHelper passwordHelper = null;
	/**
	 * Read once from the PAGE_TYPE extra; only the exact value "Confirm" enables the two-step
	 * flow, and null or any other value means a single entry.
	 */
	private String curPageType = null;
	private RelativeLayout rootView = null;
	private ImageButton mPassCloseBtn = null;

	/**
	 * First entry in Confirm mode; null means the user is on the first step, and both
	 * onInputFinish and backFunDeal branch on it.
	 */
	private String mNewPassword = null;

	public SetPasswordActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Marks the window secure so the password screen is kept out of screenshots and
			// non-secure displays; it is set before the content view is attached.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.auth2_set_password);
			curPageType = getIntent().getStringExtra("PAGE_TYPE");
			initView();
			initEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mPassView = (GridPasswordView) findViewById(R.id.module_wallet_gridpasswordview);
		// The helper wraps the grid view and calls back into this activity when an entry is
		// complete.
		passwordHelper = new PasswordInputHelper(mPassView, this);
		mPassTipTv = (TextView) findViewById(R.id.module_wallet_setpassword_tip_tv);
		mPasswordInputPanel = (GridView) findViewById(R.id.module_wallet_setpay_numgrid);
		rootView = (RelativeLayout) findViewById(R.id.module_wallet_setconfirm_pass_root_view);

		mInputPanelAdapter = new WalletInputPanelAdapter(this);
		mPasswordInputPanel.setAdapter(mInputPanelAdapter);
		mInputPanelAdapter.notifyDataSetChanged();

		mPassCloseBtn = (ImageButton) findViewById(R.id.module_wallet_password_left_close_imgbtn);

		mPassView.forceInputViewGetFocus();
		initPassTipTx();
	}

	private void initPassTipTx() {
		// TextUtils.equals accepts null, so a missing extra falls through to the plain input
		// prompt.
		if (TextUtils.equals(curPageType, "Confirm")) {
			mPassTipTv.setText(R.string.auth2_set_password);
		} else {
			mPassTipTv.setText(R.string.auth2_input_password);
		}
	}

	private void initEvent() {
		mPasswordInputPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions 0-8 are digits 1-9, 9 is blank, 10 is 0, 11 is delete
				if(position == 9) {
					return;
				} else if(position == 10) {//处理它为0
					passwordHelper.appendPassword(0);
				} else if(position == 11) {
					passwordHelper.deletePassword();
				} else {
					// Example: tapping position 4 appends digit 5.
					passwordHelper.appendPassword(position + 1);
				}
			}
		});
		// A tap on the root view is handled like back or close.
		rootView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
		mPassCloseBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
	}

	/**
	 * During the second Confirm step, this only drops the stored entry and goes back to the first
	 * step; in every other state it reports a cancel to the manager and finishes.
	 */
	private void backFunDeal() {
		if (TextUtils.equals(curPageType, "Confirm")) {
			if (mNewPassword == null) {
				PasswordViewManager.getInstance().doPasswordCancle();// 回调
				close();
			} else {
				mNewPassword = null;
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password);
			}
		} else {
			PasswordViewManager.getInstance().doPasswordCancle();// 回调
			close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed so the default finish cannot skip backFunDeal and its cancel callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backFunDeal();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInputFinish(String psw) {
		// Example in Confirm mode: a first entry of 123456 is stored and the grid cleared. A
		// second 123456 reports success and closes, while 123457 shows a toast, drops the stored
		// entry and restarts.
		if (TextUtils.equals(curPageType, "Confirm")) {
			if (mNewPassword == null) {
				mNewPassword = psw;
				// The grid is cleared so the repeat entry starts empty.
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password_again);
			} else {
				if (!TextUtils.equals(mNewPassword, psw)) {
					Toast.makeText(this, R.string.auth2_input_password_not_equal, Toast.LENGTH_SHORT).show();
					mNewPassword = null;
					mPassTipTv.setText(R.string.auth2_set_password);
					passwordHelper.clearPassword();
				} else {
					PasswordViewManager.getInstance().doPasswordSuccess(psw);// 回调
					close();
				}
			}
		} else {
			// Without Confirm mode, the first complete entry is final.
			PasswordViewManager.getInstance().doPasswordSuccess(psw);// 回调
			close();
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shared exit for the success and cancel paths.
	 */
	private void close() {
		finish();
	}
}
