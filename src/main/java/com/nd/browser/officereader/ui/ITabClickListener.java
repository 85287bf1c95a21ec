/*
 * Callback that reports which tab was clicked: its name, its id and its sheet index.
 */
package com.nd.browser.officereader.ui;

public interface ITabClickListener {
	void onClick(String aTabName, String aTabId, int aSheetIndex);
}
