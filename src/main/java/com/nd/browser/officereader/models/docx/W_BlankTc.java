/*
 * A table cell placeholder that renders as an empty string, so covered cells add no markup.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 类说明：表格合并单元格时会用到的。
 */
public class W_BlankTc extends W_TC {

	public W_BlankTc(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	@Override
	public String generateHTMLElement() throws Exception {
		return "";
	}
}
