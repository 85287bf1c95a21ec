/*
 * One clickable share-platform cell, with an icon and a name from layout_shareboard_item plus the
 * platform type it reports when tapped. The setters store values and redraw only while the view is
 * attached; onAttachedToWindow redraws from the stored values, so values set before the view joins
 * a window still appear.
 */
package com.nd.pptshell.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdConstants;

/**
 * 分享平台item
 */
public class ShareBoardItemView extends RelativeLayout implements View.OnClickListener{

	private static final String TAG = ShareBoardItemView.class.getSimpleName();
	private String mPlatFormName;
	/**
	 * -1 means no icon was set, and refreshPlatformIcon then shows a default drawable.
	 */
	private int mImageResId = -1;
	private OnShareBoardItemClickListener mOnShareBoardItemClickListener;
	private ThirdConstants.ShareType mPlatFormType;
	/**
	 * True between attach and detach; both refresh methods skip drawing while it is false.
	 */
	private boolean hasAttach;
	public ShareBoardItemView(Context context) {
		this(context, null);
	}

	public ShareBoardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareBoardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews(){
		this.setGravity(Gravity.CENTER);
		View.inflate(getContext(), R.layout.layout_shareboard_item, this);//加载item布局
		// The whole cell is the click target, not only the icon.
		this.setOnClickListener(this);//给自身添加点击事件
	}


	private void refreshData(){
		refreshPlatformIcon();
		refreshPlatformName();
	}

	private void refreshPlatformName(){
		TextView paltformNametv = (TextView) findViewById(R.id.socialize_shareboard_pltform_name);
		if(hasAttach && paltformNametv != null){
			// A null or empty name is shown as blank text.
			String plateformName = TextUtils.isEmpty(mPlatFormName) ? "" : mPlatFormName;
			paltformNametv.setText(plateformName);
		}
	}

	private void refreshPlatformIcon(){
		ImageView paltformIconiv = (ImageView) findViewById(R.id.socialize_shareboard_image);
		if(hasAttach && paltformIconiv != null){
			int imageResId = mImageResId == -1 ? R.drawable.umeng_socialize_more : mImageResId;
			paltformIconiv.setImageResource(imageResId);
		}
	}

	/**
	 * 附加到窗口后刷新平台图标和名称
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		hasAttach = true;
		refreshData();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		hasAttach = false;
	}

	public void setPlatFormType(ThirdConstants.ShareType shareMedia){
		mPlatFormType = shareMedia;
	}

	public void setPlatFormName(String platFormName){
		mPlatFormName = platFormName;
		refreshPlatformName();
	}

	public void setPlatformIcon(int resId){
		mImageResId = resId;
		refreshPlatformIcon();
	}

	public void setOnShareBoardItemClickListener(OnShareBoardItemClickListener onShareBoardItemClickListener){
		mOnShareBoardItemClickListener = onShareBoardItemClickListener;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until both a listener and a platform type have been set.
		if(mOnShareBoardItemClickListener != null && mPlatFormType != null){
			mOnShareBoardItemClickListener.onShareBoardItemClick(mPlatFormType);
		}
	}

	public interface OnShareBoardItemClickListener{
		public void onShareBoardItemClick(com.nd.pptshell.thirdLogin.ThirdConstants.ShareType shareMedia);
	}
}
