/*
 * Gives each brush command a fixed code from 0 to 18, matching its declaration position, and
 * offers two ways to turn a code back into a constant. parseValue scans the stored codes while
 * parseInt uses a fixed switch; for every int both currently return the same constant.
 */
package com.nd.pptshell.order;

public enum PPTShellControlBrushOrder {
	NONE(0),
	BRUSH_COLOR(1),
	BRUSH_STYLE(2),
	BRUSH_WIDTH(3),
	MOVE(4),
	UNDO(5),
	CLEAR(6),
	BEGIN(7),
	END(8),
	SAVE(9),
	QUIT(10),
	
	BRUSH_ERASER(11),
	BRUSH_MOVE_ID(12),
	BRUSH_ERASE_ID(13),
	
	BRUSH_MOVE_V2(14),
	BRUSH_PAGE_SYNC(15),
	
	BRUSH_ERASER_WIDTH(16),
	BRUSH_ERASER_MOVE(17),
	
	BRUSH_ERASER_UNDO(18),
	;
	
	/**
	 * Set once by the private constructor; parseValue and getValue both read it.
	 */
	private int value;
	
	private PPTShellControlBrushOrder(int value){
		this.value = value;
	}
	
	/**
	 * Walks values() in declaration order and returns the first constant whose code matches, so a
	 * newly added constant is found without further edits; no match, such as 19 or -1, returns
	 * NONE.
	 */
	public static PPTShellControlBrushOrder parseValue(int value) {
	    for (PPTShellControlBrushOrder order : values()) {
	        if (order.value == value) {
	            return order;
	        }
	    }
	    return NONE;
	}
	
	public int getValue() {
        return value;
    }
	
	/**
	 * Each case has to be kept in step with the constant codes by hand; parseInt(14) returns
	 * BRUSH_MOVE_V2, and numbers outside 0 to 18 give NONE.
	 */
	public static  PPTShellControlBrushOrder parseInt(int index)
    {
		PPTShellControlBrushOrder tmp;
    	
    	switch (index) 
		{
			case 0:
				tmp = NONE;
				break;  
			case 1:
				tmp = BRUSH_COLOR;
				break;
			case 2:
				tmp = BRUSH_STYLE;
				break;
			case 3:
				tmp = BRUSH_WIDTH;
				break;
			case 4:
				tmp = MOVE;
				break;
			case 5:
				tmp = UNDO;
				break;
			case 6:
				tmp = CLEAR;
				break;
			case 7:
				tmp = BEGIN;
				break;
			case 8:
				tmp = END;
				break;
			case 9:
				tmp = SAVE;
				break;
			case 10:
				tmp = QUIT;
				break;
			case 11:
				tmp = BRUSH_ERASER;
				break;
			case 12:
				tmp = BRUSH_MOVE_ID;
				break;
			case 13:
				tmp = BRUSH_ERASE_ID;
				break;
			case 14:
				tmp = BRUSH_MOVE_V2;
				break;
			case 15:
				tmp = BRUSH_PAGE_SYNC;
				break;
			case 16:
				tmp = BRUSH_ERASER_WIDTH;
				break;	
			case 17:
				tmp = BRUSH_ERASER_MOVE;
				break;
			case 18:
				tmp = BRUSH_ERASER_UNDO;
				break;
			default:
				tmp = NONE;
    	}
    	return tmp;
    }
}
