/*
 * Implements every IConvertCallback method as an empty body, so a subclass or anonymous class can
 * override only the events it cares about and ignore the rest.
 */
package com.nd.browser.officereader.callback;

import java.util.List;

public class PPTConverterCallbackAdapter implements IConvertCallback{

	@Override
	public void onConvertSuccess(String htmlString) {}

	@Override
	public void onPartComplete(int completeIndex, int totalIndex) {}
	
	@Override
	public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {}

	@Override
	public void onConvertFail(String reason) {}

	@Override
	public void onReuse(List<String> sheetNames) {}

	@Override
	public void onTabParsed(List<String> sheetNames) {}

	@Override
	public void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex) {}
}
