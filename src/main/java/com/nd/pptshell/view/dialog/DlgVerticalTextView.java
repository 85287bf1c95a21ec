/*
 * Vertical dialog with a text body, an optional title image and a stack of full-width buttons. The
 * constructor inflates the text area and sets a default size of 15 sp. addBtn turns a string
 * resource into a button added below the body and remembers it under its text, so getBtnByKey can
 * return it later from the same resource id.
 */
package com.nd.pptshell.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.view.PptShellResObtainUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.DlgVerticalBase;
import com.nd.view.utils.ViewUtils;

import java.util.HashMap;

public class DlgVerticalTextView extends DlgVerticalBase{

	private TextView txtContent;
	private HashMap<String, Button> btnList = new HashMap<String, Button>();	
	private Context mContext = null;
	public DlgVerticalTextView(Context context) {
		super(context);
		mContext = context;
		View contentView = mInflater.inflate(PptShellResObtainUtils.getLayoutId(R.layout.dlg_content_vertical_text), null);
		txtContent = (TextView) contentView.findViewById(PptShellResObtainUtils.getId(id.ppt_dlg_vertical_txtContent));
		txtContent.setTextSize(15);
		addContentView(contentView);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * content must not be null; an empty string hides the text view instead of leaving a blank
	 * line.
	 */
	public void setTxtContent(String content){
		if(content.isEmpty()){
			txtContent.setVisibility(View.GONE);
		}else{
			txtContent.setText(content);
			txtContent.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Has the same effect as setTxtContentSize; the value is in sp, as TextView.setTextSize(float)
	 * uses.
	 */
	public void setContentTxtSize(int textSize){
		txtContent.setTextSize(textSize);
	}
	public void setTitleVisible(){
	}
	/**
	 * Makes the title image a square of dpValue dp per side, converted through ViewUtils.dpToPx;
	 * the params are changed in place on the existing view.
	 */
	public void setImageSize(int dpValue){
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)getImgTitle().getLayoutParams();
		param.width = ViewUtils.dpToPx(mContext, dpValue);
		param.height = ViewUtils.dpToPx(mContext, dpValue);
	}
	/**
	 * set the txt content text size
	 * @param textSize
	 */
	public void setTxtContentSize(int textSize){
		txtContent.setTextSize(textSize);
	}
	public void setTitleImage(int resId){
		setImgTitleByResId(resId);
	}
	/**
	 * btnId is a string resource id, not a view id; the string becomes both the button label and
	 * its lookup key.
	 */
	public void addBtn(int btnId){
		addBtnView(mContext.getResources().getString(btnId));
	}
	private void addBtnView(String btn){
		View btnView = mInflater.inflate(PptShellResObtainUtils.getLayoutId(R.layout.dlg_sub_btn), null);
		Button button =(Button)(btnView.findViewById(PptShellResObtainUtils.getId(id.btn_vertical)));	
		button.setText(btn);
		button.setHeight(ViewUtils.dpToPx(mContext, 50));
		addButtonView(button);
		// Params are adjusted after addButtonView, since the inflated button has none until it is
		// added. Each button fills the width with 25 dp side margins and 10 dp below it, so two
		// buttons take 2 × (50 + 10) = 120 dp of height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = ViewUtils.dpToPx(mContext, 50);	
		int marginBottom = ViewUtils.dpToPx(mContext, 10);
		int margin = ViewUtils.dpToPx(mContext, 25);
		params.setMargins(margin, 0, margin, marginBottom);
		// Two buttons with the same text share one key, so getBtnByKey returns the one added
		// later.
		btnList.put(btn, button);
	}
	public Button getBtnByKey(int resId){
		return btnList.get(mContext.getResources().getString(resId));
	}
}
