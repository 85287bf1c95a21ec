/*
 * Listener for document conversion events: success with HTML, failure with a reason, part and
 * sheet-row progress, and parsed or reused sheet names.
 */
package com.nd.browser.officereader.callback;

import java.util.List;

public interface IConvertCallback {


	void onConvertSuccess(String htmlString);

	void onPartComplete(int completeIndex, int totalIndex);
	
	void onPartComplete(int completeIndex, int totalIndex, String imagePath);

	void onConvertFail(String reason);

	void onReuse(List<String> sheetNames);

	void onTabParsed(List<String> sheetNames);
	
	void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex);

	
}
