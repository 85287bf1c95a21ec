/*
 * Drives an IMagicView through preset brush setups built from BrushConfig codes. setFace switches
 * the view to smile mode with the given size. setMagicMode picks one of three magic color presets,
 * each of which sets magic mode, light color, light background color and particle color, and then
 * applies the width.
 */
package com.nd.pptshell.magicbrush;

import com.nd.sdp.imapp.fix.Hack;

public class BrushFacade {

    private IMagicView magicView;

    public BrushFacade(IMagicView magicView) {
        this.magicView = magicView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setFace(int size) {
        magicView.setMode(BrushConfig.BRUSH_MODE_SMILE);
        magicView.setSmileSize(size);
    }

    // 设置笔型
    private void setMagicRed() {
        magicView.setMode(BrushConfig.BRUSH_MODE_MAGIC);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_RED);
        magicView.setLightBgColor(BrushConfig.BRUSH_COLOR_MAGIC_RED_BG);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_RED);
        magicView.setParticleColor(BrushConfig.BRUSH_COLOR_PARTICLE_RED);
    }

    private void setMagicGreen() {
        magicView.setMode(BrushConfig.BRUSH_MODE_MAGIC);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_GREEN);
        magicView.setLightBgColor(BrushConfig.BRUSH_COLOR_MAGIC_GREEN_BG);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_GREEN);
        magicView.setParticleColor(BrushConfig.BRUSH_COLOR_PARTICLE_GREEN);
    }


    private void setMagicYellow() {
        magicView.setMode(BrushConfig.BRUSH_MODE_MAGIC);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_YELLOW);
        magicView.setLightBgColor(BrushConfig.BRUSH_COLOR_MAGIC_YELLOW_BG);
        magicView.setLightColor(BrushConfig.BRUSH_COLOR_MAGIC_YELLOW);
        magicView.setParticleColor(BrushConfig.BRUSH_COLOR_PARTICLE_YELLOW);
    }

    /**
     * color must be one of the three _BG codes. Any other value, including the plain magic color
     * codes, leaves mode and colors unchanged, and only the width is applied. The mode argument is
     * the value given to setLightWidth.
     */
    public void setMagicMode(int color, int mode) {
        if (color == BrushConfig.BRUSH_COLOR_MAGIC_RED_BG) {
            setMagicRed();
        } else if (color == BrushConfig.BRUSH_COLOR_MAGIC_GREEN_BG) {
            setMagicGreen();
        } else if (color == BrushConfig.BRUSH_COLOR_MAGIC_YELLOW_BG) {
            setMagicYellow();
        }

        magicView.setLightWidth(mode);
    }
}
