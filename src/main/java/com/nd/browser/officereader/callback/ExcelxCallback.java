/*
 * Shows a converted xlsx workbook in a RootView sheet by sheet, forwarding every event to the main
 * thread. Progress goes to RootView.onSheetComplete, and row progress on sheet index 1 triggers
 * throttled RootView refreshes. onConvertSuccess does nothing. Each tab click loads that sheet's
 * own HTML file, found through Utils.getHtmlpathbyIndex, instead of running script in the page.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.ITabClickListener;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class ExcelxCallback implements IConvertCallback{
	private RootView mRootview;
	private String mType;
	/**
	 * Time of the last row refresh; it starts at 0, so the first qualifying row always refreshes.
	 */
	private long mLasttime;


	public ExcelxCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "xlsx";
	}

	@Override
	public void onConvertSuccess(String htmlString) {}


	@Override
	public void onPartComplete(final int completeIndex, final int totalIndex) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				try{
				    mRootview.onSheetComplete(completeIndex, totalIndex);
				}catch(Exception e){
					e.printStackTrace();
					onConvertFail(e.toString());
				}
			}
		});
	}

	@Override
	public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {}

	@Override
	public void onConvertFail(String reason) {
		// The error view is shown without a setTab call, so the tab strip is left as RootView had
		// it.
		Log.d("soar", "reason: " + reason);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
			    mRootview.displayError();
			}
		});
	}


	@Override
	public void onReuse(List<String> sheetNames) {

	}

	@Override
	public void onTabParsed(final List<String> sheetNames) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				mRootview.setTab(sheetNames, new ITabClickListener() {

					@Override
					public void onClick(String hidingname, String showingname, final int showIndex) {
					    Handler handler = new Handler(Looper.getMainLooper());
					    // The load runs as its own later message on the main looper, not inside
					    // the listener call.
					    handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                try{
                                    mRootview.loadContent("file://" + Utils.getHtmlpathbyIndex(showIndex));
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

					}
				});
			}
		});
	}
	
    @Override
    public void onSheetRowComplete(final int sheetIndex, String htmlString, int rowIndex) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                try{
                    // only the first sheet refreshes, at most once per second
                    if(sheetIndex == 1){
                        // The throttle runs inside the main-thread runnable, so mLasttime is only
                        // touched on that thread. Example: rows at 2000, 2600 and 3100 ms refresh
                        // at 2000 and 3100, and the 2600 row is dropped because its gap is 600.
                        // htmlString and rowIndex are not used.
                        long now = System.currentTimeMillis();
                        if(now - mLasttime > 1000){
                            mRootview.onSheetRowComplete(sheetIndex);
                            mLasttime = now;
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    onConvertFail(e.toString());
                }
            }
        });
    }

}
