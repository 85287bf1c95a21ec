/*
 * Maps the numeric codes of AI assistant commands to enum constants and back. Each constant stores
 * its code, getValue reads it out, and parse turns a received number into a constant. Every code
 * from 0 to 14 equals the constant's declaration position.
 */
package com.nd.pptshell.order;

public enum PPTShellAiAssistantOrder {
	//头像功能
	NONE(0),
	OPEN(1),
	CLOSE(2),
	
	//3D模型
	DOWNDLOAD_3D_RESOURCE(3),
	JSON_PROTOCOL_PARAM(4),
	
	//语音功能
	OPEN_SPEECH(5),
	CLOSE_SPEECH(6),
	
	//窗口尺寸
	SIZE_ZOOM(7),			//窗口放大
	SIZE_RESTORE(8),		//还原
	
	//窗口移动
	MOVE_START(9),			//开始移动
	MOVE_END(10),			//结束移动
	
	//状态获取
	GET_STATUS(11),
	
	MOVE_ING(12),			//移动中
	
	//AI身份选择
	AI_ROLE(13),
	
	//PC到MO的AI回复
	PC_AI_RESPONSE(14),
	;
	
	/**
	 * Set once by the private constructor; getValue returns it unchanged.
	 */
	private int value;
	
	private PPTShellAiAssistantOrder(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes 1 to 14 each have a case, so parse(12) returns MOVE_ING. Zero, negatives and anything
	 * above 14 reach the default and give NONE, so parse(0) and parse(99) both return NONE.
	 */
	public static PPTShellAiAssistantOrder parse(int value){
		PPTShellAiAssistantOrder order;
    	switch (value) {
			case 1:
				order = OPEN;
				break;
			case 2:
				order = CLOSE;
				break;
			case 3:
				order = DOWNDLOAD_3D_RESOURCE;
				break;
			case 4:
				order = JSON_PROTOCOL_PARAM;
				break;
			case 5:
				order = OPEN_SPEECH;
				break;
			case 6:
				order = CLOSE_SPEECH;
				break;
			case 7:
				order = SIZE_ZOOM;
				break;	
			case 8:
				order = SIZE_RESTORE;
				break;
			case 9:
				order = MOVE_START;
				break;
			case 10:
				order = MOVE_END;
				break;
			case 11:
				order = GET_STATUS;
				break;
			case 12:
				order = MOVE_ING;
				break;
			case 13:
				order = AI_ROLE;
				break;
			case 14:
				order = PC_AI_RESPONSE;
				break;
			default:
				order = NONE;
    	}
    	return order;
	}
}
