/*
 * Pairs data-collection kinds with codes 0 to 2, reads a code out with getValue, and converts a
 * code back through parse.
 */
package com.nd.pptshell.order;

public enum PPTShellCollectDataOrder {

	STA_NONE(0),
	STA_DEVICE(1),//设备
	STA_USER(2);//用户行为
	
	
	private int value;
	
	
	private PPTShellCollectDataOrder(int value)
	{
		this.value=value;
	}
	public int getValue() {
        return value;
    }
	
	/**
	 * Codes 0, 1 and 2 return the constant with that value; any other index, such as -1 or 3,
	 * falls to STA_NONE, the same result as 0.
	 */
	public static PPTShellCollectDataOrder parse(int index)
	{
		PPTShellCollectDataOrder tmp;
		
    	switch (index) 
		{
			case 0:
				tmp = STA_NONE;
				break;  
			case 1:
				tmp = STA_DEVICE;
				break;
			case 2:
				tmp = STA_USER;
				break;
			default:
				tmp = STA_NONE;
    	}
    	return tmp;
	}
}
