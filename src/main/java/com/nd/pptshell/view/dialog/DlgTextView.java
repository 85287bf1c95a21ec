/*
 * Horizontal-button dialog whose body is one text view, inflated from dlg_content_horizontal_text
 * and added in the constructor. Callers fill it through getTxtContent, and setSingleButton turns
 * the two buttons into one by hiding the left button and restyling the right.
 */
package com.nd.pptshell.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.view.PptShellResObtainUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.DlgHorizontalBase;

public class DlgTextView extends DlgHorizontalBase{

	private TextView txtContent;
	private View contentView;
	public DlgTextView(Context context) {
		super(context);
		contentView = mInflater.inflate(PptShellResObtainUtils.getLayoutId(R.layout.dlg_content_horizontal_text), null);
		txtContent = (TextView)contentView.findViewById(PptShellResObtainUtils.getId(id.ppt_dlg_text_txtContent));
		addContentView(contentView);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public TextView getTxtContent(){
		return txtContent;
	}

	/**
	 * The remaining right button is the one getSingleButton returns, so its click listener belongs
	 * there.
	 */
	public void setSingleButton(String buttonText){
		showSingleButton();
		getBtnLeft().setVisibility(View.GONE);
		getBtnRight().setBackgroundResource(R.drawable.dlg_single_round_corner_green_button_selector);
		getBtnRight().setText(buttonText);
	}
	public Button getSingleButton(){
		return getBtnRight();
	}
}
