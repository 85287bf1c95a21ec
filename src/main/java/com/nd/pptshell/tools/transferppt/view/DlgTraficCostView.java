/*
 * Builds a horizontal two-button dialog whose content is a traffic-cost notice made of a message
 * text and a checkbox; callers set the message and listen for changes to the checkbox.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.DlgHorizontalBase;

/**
 * 流量提示界面
 */
public class DlgTraficCostView extends DlgHorizontalBase {
	private View contentView;
	private TextView textContent;
	private CheckBox cbCheck;

	public DlgTraficCostView(Context context) {
		super(context);
		// The layout is inflated without a parent and attached to the dialog body only by
		// addContentView below.
		contentView = mInflater.inflate(R.layout.transfer_ppt_traffic_notice, null);
		textContent = (TextView) contentView.findViewById(R.id.tv_notice_content);
		cbCheck = (CheckBox) contentView.findViewById(R.id.cb_traffice_notice_check);
		// 设置两个按钮的字体大小
		this.setBtnLeftTextSize(30.0f);
		// Both buttons use the same 30.0f size, passed as a float.
		this.setBtnRightTextSize(30.0f);

		// 添加控件
		addContentView(contentView);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setNoticeContent(String content) {
		textContent.setText(content);
	}

	/**
	 * A CompoundButton holds one listener, so each call replaces the previous one.
	 */
	public void addCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		cbCheck.setOnCheckedChangeListener(listener);
	}
}
