/*
 * One selectable background option: a BkModeType id, resource ids for its normal and selected
 * looks, and a mutable selected flag that starts false.
 */
package com.nd.pptshell.tools.brush.model;

public class BkItem {
    private BkModeType mItemId;
    private int mNormalRid;
    private int mSelectRid;
    private boolean mIsSelect;

    public BkItem(BkModeType id, int normalRid, int selectRid) {
        mItemId = id;
        mNormalRid = normalRid;
        mSelectRid = selectRid;
    }

    public BkModeType getItemId() {
        return mItemId;
    }

    public int getNormalRid() {
        return mNormalRid;
    }

    public int getSelectRid() {
        return mSelectRid;
    }

    public void setSelect(boolean isSelect) {
        mIsSelect = isSelect;
    }

    public boolean getSelect() {
        return  mIsSelect;
    }
}
