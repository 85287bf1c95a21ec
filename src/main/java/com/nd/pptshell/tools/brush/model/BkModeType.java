/*
 * Lists the background mode kinds with int codes from 0 to 8. parseInt maps a code back to its
 * constant.
 */
package com.nd.pptshell.tools.brush.model;

public enum BkModeType {
    NONE(0),				//没有背景
    BK_TYPE_TZG(1),			//投掷找规律
    BK_TYPE_PYTZG(2),		//平移投掷找规律
    BK_TYPE_HXG(3),			//画线找规律
    BK_TYPE_YWG(4),			//移位找规律
    BK_TYPE_ZGDT(5),		//找规律选择题
    BK_TYPE_SJDT(6),		//生活中的规律选择题
    BK_TYPE_ZQC(7),			//做清册选择题（找规律）
    BK_TYPE_LQC(8),			//练清册选择题（找规律）

    ;
    /**
     * setValue changes a constant that every user shares, and parseInt matches fixed literals, so
     * a changed value is not found by parseInt.
     */
    private int mValue;

    private BkModeType(int value){
        mValue = value;
    }
    public int getValue(){
        return mValue;
    }
    public void setValue(int value){
        mValue = value;
    }
    /**
     * Codes outside 1 to 8, including 0 and negatives, return NONE, so the result is never null.
     * For example, parseInt(9) gives NONE.
     */
    public static BkModeType parseInt(int value){
        BkModeType mode = null;
        switch(value){
            case 1:
                mode = BK_TYPE_TZG;
                break;
            case 2:
                mode = BK_TYPE_PYTZG;
                break;
            case 3:
                mode = BK_TYPE_HXG;
                break;
            case 4:
                mode = BK_TYPE_YWG;
                break;
            case 5:
                mode = BK_TYPE_ZGDT;
                break;

            case 6:
                mode = BK_TYPE_SJDT;
                break;

            case 7:
                mode = BK_TYPE_ZQC;
                break;

            case 8:
                mode = BK_TYPE_LQC;
                break;

            default:
                mode = BkModeType.NONE;
                break;
        }
        return mode;
    }

}
