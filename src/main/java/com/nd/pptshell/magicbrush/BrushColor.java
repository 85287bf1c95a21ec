/*
 * Holds a brush color as four float channels in the range 0..1 and converts it to and from
 * Android's packed ARGB int. The constructors unpack an int or a color string into the channels.
 * getColor packs them back by scaling each channel by 255 and rounding, and hashCode reuses that
 * packed value. equals compares each channel within 1E-6, so a color built from floats can match
 * one built from an int.
 */
package com.nd.pptshell.magicbrush;

import android.graphics.Color;

import com.nd.sdp.imapp.fix.Hack;

public class BrushColor {
    public float r = 0.f;
    public float g = 0.f;
    public float b = 0.f;
    public float a = 0.f;

    public static final BrushColor RED = new BrushColor(0.917647f, 0.215686f, 0.266667f, 1.f);    // #EA3744
    public static final BrushColor BLACK = new BrushColor(0.003922f, 0.003922f, 0.003922f, 1.f); // #010101
    public static final BrushColor BLUE = new BrushColor(0.137255f, 0.368627f, 0.878431f, 1.f);   // #235EE0
    public static final BrushColor WHITE = new BrushColor(1.f, 1.f, 1.f, 1.f);              // #FFFFFF
    public static final BrushColor YELLOW = new BrushColor(0.964706f, 0.937255f, 0.105882f, 1.f); // #F6EF1B
    public static final BrushColor GREEN = new BrushColor(0.207843f, 0.8f, 0.043137f, 1.f); // #35CC0B

    public static final BrushColor MAGIC_RED = new BrushColor(0.99f, 0.278f, 0.38f, 1.f); // #FC4761
    public static final BrushColor MAGIC_GREEN = new BrushColor(0.0f, 1.f, 1.f, 1.f); // #00FFFF
    public static final BrushColor MAGIC_YELLOW = new BrushColor(1.0f, 1.f, 0.f, 1.f); // #FFFF00

    public BrushColor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        int c = Color.parseColor(color);
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set. For example,
        // 0x80FF0000 gives a = 128/255 ≈ 0.502, r = 1 and g = b = 0.
        a = ((c & 0xff000000) >>> 24) / 255.f;
        r = ((c & 0x00ff0000) >> 16) / 255.f;
        g = ((c & 0x0000ff00) >> 8) / 255.f;
        b = ((c & 0x000000ff)) / 255.f;
    }

    public BrushColor(int color) {
        a = ((color & 0xff000000) >>> 24) / 255.f;
        r = ((color & 0x00ff0000) >> 16) / 255.f;
        g = ((color & 0x0000ff00) >> 8) / 255.f;
        b = ((color & 0x000000ff)) / 255.f;
    }

    public BrushColor(float r, float g, float b, float a) {
        this.r = r;
        this.b = b;
        this.g = g;
        this.a = a;
    }

    public int getColor() {
        // Each channel is rounded to the nearest integer: 0.5 * 255 = 127.5 gives 128.
        int c = Color.argb(Math.round(a * 255.f), Math.round(r * 255.f), Math.round(g * 255.f), Math.round(b * 255.f));
        return c;
    }

    public String getColorHex() {
        // toHexString drops leading zeros, so a fully transparent color gives fewer than eight
        // digits: 0x00FF0000 gives "ff0000". A fully opaque color always gives eight.
        return Integer.toHexString(getColor());
    }

    @Override
    public int hashCode() {
        return getColor();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object != null && object instanceof BrushColor) {
            BrushColor bc = (BrushColor) object;
            boolean a = Math.abs(bc.a - this.a) < 1E-6f;
            boolean r = Math.abs(bc.r - this.r) < 1E-6f;
            boolean g = Math.abs(bc.g - this.g) < 1E-6f;
            boolean b = Math.abs(bc.b - this.b) < 1E-6f;
            result = a && r && g && b;
        }

        return result;
    }
}
