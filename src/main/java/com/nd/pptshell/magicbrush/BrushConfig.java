/*
 * Defines the integer codes for brush mode, size and color that are passed to IMagicView setters,
 * as BrushFacade does with the mode and magic color codes. Each group starts its own numbering, so
 * the same number appears in several groups: 0 is the normal mode, the small size and red. A code
 * only has meaning together with the setter it is given to. Sizes run from 0x00 to 0x0B in the
 * order normal, magic, face, eraser, and BRUSH_SIZE_FACE_GAP sits at 0x0C after the eraser sizes;
 * colors run from 0x00 to 0x0E.
 */
package com.nd.pptshell.magicbrush;

import com.nd.sdp.imapp.fix.Hack;

public class BrushConfig {

    /**
     * 笔型类型
     */
    public static final int BRUSH_MODE_NORMAL = 0x00;
    public static final int BRUSH_MODE_MAGIC = 0x01;
    public static final int BRUSH_MODE_SMILE = 0x02;
    public static final int BRUSH_MODE_ERASER = 0x03;

    /**
     * 笔型大小
     */
    //normal
    public static final int BRUSH_SIZE_SMALL = 0x00;
    public static final int BRUSH_SIZE_MIDDLE = 0x01;
    public static final int BRUSH_SIZE_LARGE = 0x02;

    //magic
    public static final int BRUSH_SIZE_MAGIC_SMALL = 0x03;
    public static final int BRUSH_SIZE_MAGIC_MIDDLE = 0x04;
    public static final int BRUSH_SIZE_MAGIC_LARGE = 0x05;

    //face
    public static final int BRUSH_SIZE_FACE_SMALL = 0x06;
    public static final int BRUSH_SIZE_FACE_MIDDLE = 0x07;
    public static final int BRUSH_SIZE_FACE_LARGE = 0x08;
    public static final int BRUSH_SIZE_FACE_GAP = 0x0C;

    //erase
    public static final int BRUSH_SIZE_ERASER_SMALL = 0x09;
    public static final int BRUSH_SIZE_ERASER_MIDDLE = 0x0A;
    public static final int BRUSH_SIZE_ERASER_LARGE = 0x0B;


    /**
     * 笔型颜色
     */
    //line
    public static final int BRUSH_COLOR_RED = 0x00;
    public static final int BRUSH_COLOR_BLUE = 0x01;
    public static final int BRUSH_COLOR_YELLOW = 0x02;
    public static final int BRUSH_COLOR_GREEN = 0x03;
    public static final int BRUSH_COLOR_BLACK = 0x04;
    public static final int BRUSH_COLOR_WHITE = 0x05;

    // red
    public static final int BRUSH_COLOR_MAGIC_RED = 0x06;
    /**
     * Each magic color has a paired _BG code one above it; BrushFacade.setMagicMode selects its
     * preset by the _BG code.
     */
    public static final int BRUSH_COLOR_MAGIC_RED_BG = 0x07;

    // green
    public static final int BRUSH_COLOR_MAGIC_GREEN = 0x08;
    public static final int BRUSH_COLOR_MAGIC_GREEN_BG = 0x09;

    // yellow
    public static final int BRUSH_COLOR_MAGIC_YELLOW = 0x0a;
    public static final int BRUSH_COLOR_MAGIC_YELLOW_BG = 0x0b;

    //particle color
    public static final int BRUSH_COLOR_PARTICLE_RED = 0x0c;
    public static final int BRUSH_COLOR_PARTICLE_GREEN = 0x0d;
    public static final int BRUSH_COLOR_PARTICLE_YELLOW = 0x0e;

    public BrushConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
