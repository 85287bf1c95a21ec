/*
 * Common parent for the paragraph and run property models; it adds nothing to AbstractModel.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 类说明：所有pPR和rPR的抽象基类。
 */
public abstract class AbstractPR extends AbstractModel {

	public AbstractPR(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
}
