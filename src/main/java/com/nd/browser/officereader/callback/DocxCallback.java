/*
 * Shows a converted docx file in a RootView, posting rendering work to the main thread. The first
 * refresh that runs loads the output directory as a file URL and sets mIsShow, and each later one
 * only updates the view. Progress calls are thinned by time, but success always posts. The final
 * state is therefore drawn even when the last progress call was dropped.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class DocxCallback implements IConvertCallback{
	private RootView mRootview;
	private String mType;
	private boolean mIsShow;
	/**
	 * Time of the last posted progress refresh; starting at 0 lets the first call pass the
	 * one-second check.
	 */
	private long mLasttime;
	
	
	public DocxCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "docx";
		mIsShow = false;
	}
	
	@Override
	public void onConvertSuccess(String htmlString) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(mIsShow){
						mRootview.updateContent(null);
					}else{
						mRootview.removeLoading();
						mRootview.setTab(null, null);
						mRootview.loadContent("file://" + Utils.getOutputDir(mType));
						mIsShow = true;
					}
				}catch(Exception e){
					onConvertFail(e.toString());
				}
			}
		});
	}

	@Override
	public void onPartComplete(int completeIndex, int totalIndex) {
		// refresh the view at most once per second
		long now = System.currentTimeMillis();
		// Example: after a post at 5000 ms, a call at 5400 (gap 400) is dropped and one at 6100
		// (gap 1100) posts.
		if(now - mLasttime > 1000){
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					try{
						if(mIsShow){
							mRootview.updateContent(null);
						}else{
							mRootview.removeLoading();
							mRootview.setTab(null, null);
							mRootview.loadContent("file://" + Utils.getOutputDir(mType));
							mIsShow = true;
						}
					}catch(Exception e){
						onConvertFail(e.toString());
					}
				}
			});
			mLasttime = now;
		}
	}
	
	@Override
	public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {}

	@Override
	public void onConvertFail(String reason) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Only the error view is shown; the tabs are not reset here.
				mRootview.displayError();
			}
		});
	}

	@Override
	public void onReuse(List<String> sheetNames) {}

	@Override
	public void onTabParsed(List<String> sheetNames) {}

    @Override
    public void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex) {

    }
}
