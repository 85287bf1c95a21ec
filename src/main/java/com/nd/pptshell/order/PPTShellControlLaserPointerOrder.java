/*
 * Gives each laser pointer command a code from 0 to 5, equal to its position, with two converters
 * back to a constant: parseValue searches the stored codes and parseInt uses a fixed switch.
 */
package com.nd.pptshell.order;

public enum PPTShellControlLaserPointerOrder {
	LASER_CTRL_NONE(0),
	LASER_MOVE(1),
	LASER_END(2),
	LASER_COLOR(3),
	LASER_WIDTH(4),
	LASER_COLOR_LIST(5),
	;
	
	private int value;
	
	private PPTShellControlLaserPointerOrder(int value) {
		this.value = value;
	}
	
	/**
	 * Returns the first constant in declaration order whose code matches; any other number returns
	 * LASER_CTRL_NONE.
	 */
	public static PPTShellControlLaserPointerOrder parseValue(int value) {
	    for (PPTShellControlLaserPointerOrder order : values()) {
	        if (order.value == value) {
	            return order;
	        }
	    }
	    return LASER_CTRL_NONE;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Needs a new case for each added constant, unlike parseValue; parseInt(5) returns
	 * LASER_COLOR_LIST and parseInt(6) returns LASER_CTRL_NONE.
	 */
	public static PPTShellControlLaserPointerOrder parseInt(int index)
    {
		PPTShellControlLaserPointerOrder tmp;
    	
    	switch (index) 
		{
			case 0:
				tmp = LASER_CTRL_NONE;
				break;  
			case 1:
				tmp = LASER_MOVE;
				break;
			case 2:
				tmp = LASER_END;
				break;
			case 3:
				tmp = LASER_COLOR;
				break;
			case 4:
				tmp = LASER_WIDTH;
				break;
			case 5:
				tmp = LASER_COLOR_LIST;
				break;
			default:
				tmp = LASER_CTRL_NONE;
    	}
    	return tmp;
    }
}
