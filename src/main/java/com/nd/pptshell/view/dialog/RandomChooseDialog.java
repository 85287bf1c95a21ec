/*
 * A dialog showing a progress bar and a message; a tap anywhere on its main layout is passed to
 * the OnStopRandomListener. onCreate copies the stored message into the text view only once. So
 * setMessage must be called before the dialog is first shown; later calls only change the stored
 * string.
 */
package com.nd.pptshell.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class RandomChooseDialog extends Dialog {

    private Context context = null;

    // 显示的文字
    private TextView tvMsg;
    private String tvStr;
	private ProgressBar loading;
	private LinearLayout randomMainLayout;

	private OnStopRandomListener mStop = null;
	public RandomChooseDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The order matters: createDialog must run first so that tvMsg and randomMainLayout exist
		// before initData and initEvent use them.
		createDialog(context);
		initData();
		initEvent();
	}

	private void initEvent() {
		randomMainLayout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (mStop != null) {
					mStop.OnStop();
				}
			}
		});
	}

	private void createDialog(Context context) {
		LayoutInflater inflater  = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.random_choose_dialog, null);
		setContentView(contentView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		loading = (ProgressBar) contentView .findViewById(R.id.pb_random_progress);
		randomMainLayout = (LinearLayout) contentView.findViewById(R.id.random_main);
		tvMsg = (TextView) contentView .findViewById(R.id.tv_random_loading);
	}

	private void initData() {
		if (tvStr != null) {
			tvMsg.setText(tvStr);
		}
	}

	public void setMessage(String strMessage) {
		tvStr = strMessage;
	}
	
	/**
	 * Replaces any earlier listener; with null, taps on the layout do nothing.
	 */
	public void setOnClickListener(OnStopRandomListener stop) {
		mStop = stop;
	}
	
	public interface OnStopRandomListener{
		public void OnStop();
	}
}
