/*
 * Plain holder for a sheet's default column width and default row height.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

public class SheetFormatPr {
	public float defaultColWidth;
	public float defaultRowHeight;

	public SheetFormatPr() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
