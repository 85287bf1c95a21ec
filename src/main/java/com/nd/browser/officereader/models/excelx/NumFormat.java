/*
 * Formats a cell's text by number-format id: ids 9 and 10 as percentages and id 0 as a general
 * number. Any other id, or text that does not parse as a double, is returned unchanged.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;

public class NumFormat {

	private final static int GENERAL = 0;
	private final static int PERCENT = 9;
	private final static int PERCENT_F = 10;

	public NumFormat() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getNumberFormat(String aContent,int aId) {
		DecimalFormat df = new DecimalFormat();
		String ret = aContent;
		switch(aId) {
		case PERCENT:
			try {
				double percent = Double.valueOf(aContent);
				// For example, 0.256 becomes 25.6 and pattern 0 rounds it to 26%. Under id 10, the
				// 0.00 pattern gives 25.60%.
				df.applyPattern("0");
				ret = df.format(percent*100)+"%";
			} catch(Exception ex) {
				ret = aContent;
			}
			break;
		case PERCENT_F:
			try {
				double percentf = Double.valueOf(aContent);
				df.applyPattern("0.00");
				ret = df.format(percentf*100)+"%";
			} catch(Exception ex) {
				ret = aContent;
			}
			break;
		case GENERAL:
			try {
				double general = Double.valueOf(aContent);
				// Keeps up to ten decimals and drops trailing zeros, so 3.140 becomes 3.14.
				df.applyPattern("0.##########");
				ret = df.format(general);
			} catch(Exception ex) {
				ret = aContent;
			}
			break;
		}
		return ret;
	}
}
