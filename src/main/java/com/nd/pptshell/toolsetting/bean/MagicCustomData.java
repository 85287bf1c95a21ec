/*
 * Carries the state of the magic-style pen panel: which kind of change happened, whether the popup
 * should close, and the selected color, size, brush mode and magic type.
 */
package com.nd.pptshell.toolsetting.bean;

import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SizeType;

public class MagicCustomData {
    public enum MagicChangeType {
        COLOR_CHANGE, SIZE_CHANGE, BRUSH_MODE_CHANGE, MAGIC_TYPE_CHANGE
    }
    public boolean dismissPopupWindow;
    public MagicChangeType changeType;
    public ColorType colorType = ColorType.COLOR_RED;
    public SizeType sizeType = SizeType.SIZE_MIDDLE;
    public BrushModeType brushModeType = BrushModeType.BrushModeNormal;
    public MagicType magicType = MagicType.RED;

    public MagicCustomData() {
    }

    /**
     * Resets the four selections to the same values as the field initializers; dismissPopupWindow
     * and changeType are left as they are.
     */
    public void initData() {
        this.colorType = ColorType.COLOR_RED;
        this.sizeType = SizeType.SIZE_MIDDLE;
        this.brushModeType = BrushModeType.BrushModeNormal;
        this.magicType = MagicType.RED;
    }

    /**
     * Copies each field into a new instance without calling super.clone, so no
     * CloneNotSupportedException can arise; the enum fields refer to shared constants, so changing
     * the copy never changes the original.
     */
    @Override
    public MagicCustomData clone() {
        MagicCustomData clone = new MagicCustomData();
        clone.dismissPopupWindow = this.dismissPopupWindow;
        clone.changeType = this.changeType;
        clone.colorType = this.colorType;
        clone.sizeType = this.sizeType;
        clone.brushModeType = this.brushModeType;
        clone.magicType = this.magicType;
        return clone;
    }
}
