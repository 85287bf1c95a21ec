/*
 * Dialog that lays out a horizontal row of image tiles, each with an optional caption, in
 * DlgBlankBase's container. addSubItem inflates one tile, adds it through addContentView, sizes
 * it, and records it under its caption so getSubItem can return it later. Touching outside the
 * dialog closes it.
 */
package com.nd.pptshell.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.view.PptShellResObtainUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.DlgBlankBase;
import com.nd.view.utils.ViewUtils;

import java.util.HashMap;

public class DlgEncourageView extends DlgBlankBase{

	/**
	 * Keyed by caption text; a null or repeated caption maps to the newest tile, while earlier
	 * tiles stay in the dialog.
	 */
	private HashMap<String, View> itemList = new HashMap<String, View>();
	private Context mContext = null;
	public DlgEncourageView(Context context) {
		super(context);
		mContext = context;
		linContainer.setOrientation(LinearLayout.HORIZONTAL);
		getDialog().setCanceledOnTouchOutside(true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public void addSubItem(int imgId, String applaseText){
		View v = mInflater.inflate(PptShellResObtainUtils.getLayoutId(R.layout.dlg_sub_encourage), null);
		TextView txt_applause = (TextView)v.findViewById(PptShellResObtainUtils.getId(id.txt_applause));
		// A null or empty caption hides the text view, so the tile shows only its image.
		if(applaseText == null || applaseText.isEmpty()){
			txt_applause.setVisibility(View.GONE);
		}else{
			txt_applause.setText(applaseText);
			txt_applause.setVisibility(View.VISIBLE);
		}
		ImageView img_applause = (ImageView)v.findViewById(PptShellResObtainUtils.getId(id.img_applause));
		img_applause.setImageResource(imgId);
		addContentView(v);
		// Params are read only after addContentView, because a view inflated with a null root has
		// no layout params until it is added.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
		// Each tile is 95 by 95 dp with 5 dp on each side, so one tile takes 105 dp of row width
		// and three take 315 dp.
		params.width = ViewUtils.dpToPx(mContext, 95);
		params.height = ViewUtils.dpToPx(mContext, 95);
		params.leftMargin = ViewUtils.dpToPx(mContext, 5);
		params.rightMargin = ViewUtils.dpToPx(mContext, 5);
		params.gravity = Gravity.CENTER;
		itemList.put(applaseText, v);
	}
	
	
	public View getSubItem(String key){
		return itemList.get(key);
	}
}
