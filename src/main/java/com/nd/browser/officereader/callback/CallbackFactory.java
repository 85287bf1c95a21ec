/*
 * Picks the IConvertCallback that renders a converted file in a RootView, chosen by how the file
 * path ends.
 */
package com.nd.browser.officereader.callback;

import com.nd.browser.officereader.ui.RootView;

public class CallbackFactory {

	public static IConvertCallback createCallback(RootView aRootview, String filepath){
		// Suffix tests are case-sensitive; "a.docx" ends in x, not "doc", so it falls through to
		// the docx branch.
		if(filepath.endsWith("doc")){
			return new DocCallback(aRootview);
		}else if(filepath.endsWith("xls")){
			return new ExcelCallback(aRootview);
		}else if(filepath.endsWith("ppt")){
			return new PPTCallback(aRootview);
		}else if(filepath.endsWith("docx")){
			return new DocxCallback(aRootview);
		}else if(filepath.endsWith("xlsx")){
			return new ExcelxCallback(aRootview);
		}else if(filepath.endsWith("pptx")){
			return new PPTXCallback(aRootview);
		}
		// Any other ending, including upper-case ones such as "A.DOC", yields null.
		return null;
	}
}
