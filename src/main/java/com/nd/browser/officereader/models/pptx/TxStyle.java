/*
 * Base for text styles that keep paragraph properties in a list indexed by level, filled by
 * subclass parse methods and read back through getPPR.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class TxStyle extends AbstractModel {
    public final static int DEFAULT_LV = 0;//默认等级
    public final static int MAX_LV = 9;//最大等级数
    /**
     * MAX_LV is only the initial capacity here; the list can grow past it, but getPPR never reads
     * beyond index 8.
     */
    protected List<LvPPR> mLvPPRs = new ArrayList<LvPPR>(MAX_LV);

    protected TxStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for a level below 0, at or above MAX_LV, or not yet parsed. For example, a
     * TitleTxStyle after one parse holds a single entry, so only getPPR(0) can be non-null.
     */
    public LvPPR getPPR(int aLv) {
        LvPPR aLvPPr = null;
        if (mLvPPRs != null && aLv >= 0 && aLv < MAX_LV && aLv < mLvPPRs.size()) {
            aLvPPr = mLvPPRs.get(aLv);
        }

        return aLvPPr;
    }

}
