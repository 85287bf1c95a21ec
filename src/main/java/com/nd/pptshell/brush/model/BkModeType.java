/*
 * Background mode types, each carrying an integer value from 0 to 8 in declaration order, with
 * parseInt mapping an integer back to its constant.
 */
package com.nd.pptshell.brush.model;

import com.nd.sdp.imapp.fix.Hack;

public enum BkModeType {
    NONE(0),
    BK_TYPE_TZG(1),
    BK_TYPE_PYTZG(2),
    BK_TYPE_HXG(3),
    BK_TYPE_YWG(4),
    BK_TYPE_ZGDT(5),
    BK_TYPE_SJDT(6),
    BK_TYPE_ZQC(7),
    BK_TYPE_LQC(8);

    public int getValue() {
        return this.mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

    /**
     * Any integer outside 1 to 8, including 0 and negatives, maps to NONE, so the result is never
     * null. For example, parseInt(3) returns BK_TYPE_HXG and parseInt(9) returns NONE.
     */
    public static BkModeType parseInt(int type) {

        BkModeType ret = null;

        switch (type) {

            case 1:
                ret = BK_TYPE_TZG;
                break;

            case 2:
                ret = BK_TYPE_PYTZG;
                break;

            case 3:
                ret = BK_TYPE_HXG;
                break;

            case 4:
                ret = BK_TYPE_YWG;
                break;

            case 5:
                ret = BK_TYPE_ZGDT;
                break;

            case 6:
                ret = BK_TYPE_SJDT;
                break;

            case 7:
                ret = BK_TYPE_ZQC;
                break;

            case 8:
                ret = BK_TYPE_LQC;
                break;

            default:
                ret = NONE;
                break;
        }

        return ret;
    }

    private int mValue;

    private BkModeType(int value) {
        this.mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
