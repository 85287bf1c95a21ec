/*
 * Lists mobile device commands; parseInt maps 1 and 2 to the two actions and every other number, 0
 * included, to NOEN.
 */
package com.nd.pptshell.order;

public enum PPTShellControlMobileOrder {
	NOEN,
	TAKE_PHOTE,//拍照
    RECORD_VIDEO;//录像
    
    public static PPTShellControlMobileOrder parseInt(int index)
    {
    	PPTShellControlMobileOrder tmp;
    	
    	switch (index) 
		{
			case 1:
				tmp = TAKE_PHOTE;
				break;  
			case 2:
				tmp = RECORD_VIDEO;
				break;
			default:
				tmp = NOEN;
    	}
    	return tmp;
    }
}
