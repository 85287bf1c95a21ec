/*
 * Maps a run child's tag name to a model object; only w:t and w:drawing produce one, so callers
 * get null for every other type and must skip it.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

public class RunChildFactory{
	public static String TYPE_TEXT = "w:t";
	public static String TYPE_DRAWING = "w:drawing";
	public static String TYPE_BR = "w:br";
	public static String TYPE_CR = "w:cr";
	public static String TYPE_RPR = "w:rpr";
	public static String TYPE_SYM = "w:sym";

	public RunChildFactory(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	public static AbstractRunChild createRunChild(String aType){
		AbstractRunChild child = null;
		
		// Matching uses String.equals, so the tag must equal a constant exactly; the four empty
		// branches also leave the result null.
		if(aType.equals(TYPE_TEXT)){
			child = new W_Text();
		}else if(aType.equals(TYPE_DRAWING)){
			child = new W_Drawing();
		}else if(aType.equals(TYPE_BR)){
			
		}else if(aType.equals(TYPE_CR)){
			
		}else if(aType.equals(TYPE_RPR)){
			
		}else if(aType.equals(TYPE_SYM)){
			
		}
		
		return child;
	}
}
