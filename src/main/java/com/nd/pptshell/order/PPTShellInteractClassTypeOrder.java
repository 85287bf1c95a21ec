/*
 * Maps the integer codes of interactive-class commands to enum constants and back, and picks a
 * string resource for each command type. The outer constants name the kind of command, and the
 * nested Operate enum carries a second code for the action taken on it. parse turns a received
 * number into a constant, getValue gives the number back, and getNameResId turns a constant into a
 * resource id for display.
 */
package com.nd.pptshell.order;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Title:PPTShellInteractClassTypeOrder </p>
 * <p>Description: 方案的类型，指令类型</p>
 */
public enum  PPTShellInteractClassTypeOrder {
	INTERACTCLASS_NONE(0),//方案列表为空
	INTERACTCLASS_ROSTER(1), 					//点名
	INTERACTCLASS_PUSHSCREEN(2), 				//推屏
	INTERACTCLASS_COURSE_TRAINING(3),			//授课训练
	INTERACTCLASS_COURSE_SUMMARY(4), 			//上课小结
	INTERACTCLASS_ASSIGN_HOMEWORD(5),			//课后作业
	INTERACTCLASS_ANSWER(6),  					//抢答
	INTERACTCLASS_BAIKE(7), 					//百科
	INTERACTCLASS_RANDOM_SELECT(8), 			//随机选人
	INTERACTCLASS_SCREEN_EXAM(9), 				//随堂测试
	
	INTERACTCLASS_GROUP_ID(98),				//科目班级Id指令
	;	//groupid
	
	/**
	 * Wire code of the constant, set once by the constructor; INTERACTCLASS_GROUP_ID uses 98
	 * rather than the next number in the sequence.
	 */
	private int value;
	
	PPTShellInteractClassTypeOrder(int value){
		this.value = value;
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getValue() {
		return value;
	}
	
	public static PPTShellInteractClassTypeOrder parse(int val){
		switch(val){
		case 0  : return INTERACTCLASS_NONE;
		case 1	: return INTERACTCLASS_ROSTER;
		case 2  : return INTERACTCLASS_PUSHSCREEN;
		case 3  : return INTERACTCLASS_COURSE_TRAINING;
		case 4  : return INTERACTCLASS_COURSE_SUMMARY;
		case 5  : return INTERACTCLASS_ASSIGN_HOMEWORD;
		case 6  : return INTERACTCLASS_ANSWER;
		case 7  : return INTERACTCLASS_BAIKE;
		case 8  : return INTERACTCLASS_RANDOM_SELECT;
		case 9  : return INTERACTCLASS_SCREEN_EXAM;
		}
		// Reached for any code outside 0 to 9, including 98, so
		// parse(INTERACTCLASS_GROUP_ID.getValue()) yields INTERACTCLASS_NONE.
		return INTERACTCLASS_NONE;
	}
	
	/** 指令类型对应的名称资源id */
	public static int getNameResId(PPTShellInteractClassTypeOrder order){
		// A null order throws NullPointerException here, because switching on a null enum does.
		switch (order) {
		case INTERACTCLASS_ROSTER://"点名"
			return R.string.tool_roster;
		case INTERACTCLASS_PUSHSCREEN://"屏幕广播"
			return R.string.push_screen;
		case INTERACTCLASS_COURSE_TRAINING://"发布任务"
			return R.string.send_task;
		case INTERACTCLASS_COURSE_SUMMARY://"课堂总评"
			return R.string.tool_class_summary;
		case INTERACTCLASS_ASSIGN_HOMEWORD://"布置作业"
			return R.string.tool_assign_homework;
		case INTERACTCLASS_ANSWER://"抢答"
			return R.string.race_answer;
		case INTERACTCLASS_BAIKE://"知识共享"
			return R.string.tool_baike;
		case INTERACTCLASS_RANDOM_SELECT://"随机选人"
			return R.string.random_people;
		case INTERACTCLASS_SCREEN_EXAM://"随堂测试"
			return R.string.tool_screen_exam;
		}
		// INTERACTCLASS_NONE and INTERACTCLASS_GROUP_ID have no case and end here with 0, which is
		// not a resource id.
		return 0;
	}
	
	public enum Operate{
		INTERACTCLASS_OPEN(1),
		INTERACTCLASS_CLOSE(2),
		INTERACTCLASS_BEGIN(3),
		INTERACTCLASS_END(4),
		
		INTERACTCLASS_BTN_SATE(5),
		INTERACTCLASS_SEND_SUCCESS(6),
		INTERACTCLASS_SEND_FAIL(7),
		INTERACTCLASS_NOSTUDENT(8),
		INTERACTCLASS_ANSWER_RATE(9),
		INTERACTCLASS_EXIT(10),
		
		INTERACTCLASS_RANDOM_FAIL(11),
		INTERACTCLASS_RANDOM_RESULT(12),
		INTERACTCLASS_RANDOM_RESTART(13),
		 
		INTERACTCLASS_ALL_STUDENTS(14), 
		INTERACTCLASS_ANSWER_STUDENTS_CHANGE(15),
		INTERACTCLASS_ANSWER_PROCESS_CHANGE(16),
		INTERACTCLASS_ANSWER_STUDENTS_TAG(17),
		INTERACTCLASS_ANSWER_STUDENTS_CONTENT(18),
		
		INTERACTCLASS_ANSWER_FILE_REQUEST(19),
		INTERACTCLASS_ANSWER_BEGIN_INFO(20),
		
		INTERACTCLASS_RANDOM_RANGE_BTN(21),
		
		INTERACTCLASS_RESPONDER_RESTART(22),
		
		INTERACTCLASS_23(23),
		
		INTERACTCLASS_STUDENT_LIST(24),//冲刺班推抢答获取所有学生id;
		;		//设备发送给pc端用的message
		
		/**
		 * Code for the action, 1 to 24 in declaration order, so it equals ordinal() plus one for
		 * every Operate constant.
		 */
		private int value;
		
		Operate(int value){
			this.value = value;
			// 保持对热修复 Hack 类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int getValue() {
			return value;
		}
	}
}
