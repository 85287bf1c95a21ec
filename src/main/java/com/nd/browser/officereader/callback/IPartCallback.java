/*
 * Listener for per-part progress and completion of converting one file.
 */
package com.nd.browser.officereader.callback;

public interface IPartCallback {
	void onPartComplete(String filePath, int completeIndex, int totalIndex);
	void onAllComplete(String filePath, int totalIndex);
}
