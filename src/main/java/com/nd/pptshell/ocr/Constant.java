/*
 * Holds OCR constants: a dependency key and limits on OCR account calls (100) and hint triggers
 * (5).
 */
package com.nd.pptshell.ocr;

import com.nd.sdp.imapp.fix.Hack;

public class Constant {

    public static String OCR_DEPENDENCY = "ocr_dependency";

    public static final int OCR_MAX_USE_TIMES = 100;//OCR账户调用次数上限
    public static final int OCR_CAN_HINT_TIMES = 5;//可以触发提示的次数

    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
