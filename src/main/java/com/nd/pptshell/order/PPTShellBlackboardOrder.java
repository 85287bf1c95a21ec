/*
 * Names blackboard commands, each tied to a fixed number from 0 to 14 that equals its declaration
 * position; getValue returns that number, and no method here converts a number back.
 */
package com.nd.pptshell.order;

public enum PPTShellBlackboardOrder {
	NONE(0),
	BLACKBOARD_OPEN(1),
	BLACKBOARD_CLOSE(2),
	
	BLACKBOARD_APPENDPAGE(3),
	BLACKBOARD_NEXTPAGE(4),
	BLACKBOARD_PREVIOUSPAGE(5),
	
	BLACKBOARD_BRUSH_COLOR(6),
	BLACKBOARD_BRUSH_WIDTH(7),
	BLACKBOARD_BRUSH_MOVE(8),
	BLACKBOARD_BRUSH_CLR(9),
	
	BLACKBOARD_P2M_PAGEINFO(10),
	BLACKBOARD_P2M_SHAPEINFO(11),
	BLACKBOARD_REMOVE_PAGE(12),
	BLACKBOARD_PAGE_INFO_MODE(13),
	BLACKBOARD_BRUSH_MOVE_V2(14);
	
	private int value;
	
	private PPTShellBlackboardOrder(int value){
		this.value = value;
	}
	public int getValue() {
        return value;
    }
}
