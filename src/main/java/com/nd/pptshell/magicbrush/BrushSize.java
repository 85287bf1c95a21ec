/*
 * Wraps one brush width as a float and provides preset widths for each kind of brush; equality and
 * hashing use only that float.
 */
package com.nd.pptshell.magicbrush;

import com.nd.sdp.imapp.fix.Hack;

public class BrushSize {
    public float size = 0.f;

    public static final BrushSize NORMAL_SMALL = new BrushSize(5.f);
    public static final BrushSize NORMAL_MIDDLE = new BrushSize(12.f);
    public static final BrushSize NORMAL_LARGE = new BrushSize(20.f);
    public static final BrushSize MAGIC_SMALL = new BrushSize(10.f);
    public static final BrushSize MAGIC_MIDDLE = new BrushSize(20.f);
    public static final BrushSize MAGIC_LARGE = new BrushSize(30.f);
    public static final BrushSize SMILE_SMALL = new BrushSize(40.f);
    public static final BrushSize SMILE_MIDDLE = new BrushSize(50.f);
    public static final BrushSize SMILE_LARGE = new BrushSize(60.f);
    public static final BrushSize ERASER_SMALL = new BrushSize(15.f);
    public static final BrushSize ERASER_MIDDLE = new BrushSize(60.f);
    public static final BrushSize ERASER_LARGE = new BrushSize(100.f);

    public BrushSize(float size) {
        this.size = size;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int hashCode() {
        return Float.valueOf(size).hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object != null && object instanceof BrushSize) {
            BrushSize bs = (BrushSize) object;
            // Exact float comparison, so presets with the same number are equal: NORMAL_LARGE and
            // MAGIC_MIDDLE are both 20, and SMILE_LARGE and ERASER_MIDDLE are both 60. A lookup by
            // size cannot tell them apart.
            result = bs.size == this.size;
        }

        return result;
    }
}
