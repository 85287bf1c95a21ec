/*
 * Mutable holder for player options: the engine type, the hardware-acceleration mode, and four
 * boolean feature flags. Defaults are the ORIGINAL engine, hardware acceleration disabled, and
 * every flag false. Setters store values as given, with no checks, so a null enum can be set and
 * read back.
 */
package com.nd.pptshell.tools.quickvideo.plugin;

import com.nd.sdp.ele.android.video.core.model.HwAcceleration;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

public class Setting {

    /**
     * The engine type defaults to EngineType.ORIGINAL until setEngineType replaces it.
     */
    private EngineType mEngineType = EngineType.ORIGINAL;

    /**
     * Hardware acceleration stays disabled unless setHwAcceleration changes it.
     */
    private HwAcceleration mHwAcceleration = HwAcceleration.HW_ACCELERATION_DISABLED;

    /**
     * The four has* flags are plain switches, read through their is/set pairs.
     */
    private boolean hasDoc = false;

    private boolean hasQuestion = false;

    private boolean hasSubtitle = false;

    private boolean hasAsyncStop = false;

    public EngineType getEngineType() {
        return mEngineType;
    }

    public void setEngineType(EngineType engineType) {
        this.mEngineType = engineType;
    }

    public HwAcceleration getHwAcceleration() {
        return mHwAcceleration;
    }

    public void setHwAcceleration(HwAcceleration hwAcceleration) {
        this.mHwAcceleration = hwAcceleration;
    }

    public boolean isHasDoc() {
        return hasDoc;
    }

    public void setHasDoc(boolean hasDoc) {
        this.hasDoc = hasDoc;
    }

    public boolean isHasQuestion() {
        return hasQuestion;
    }

    public void setHasQuestion(boolean hasQuestion) {
        this.hasQuestion = hasQuestion;
    }

    public boolean isHasSubtitle() {
        return hasSubtitle;
    }

    public void setHasSubtitle(boolean hasSubtitle) {
        this.hasSubtitle = hasSubtitle;
    }

    public boolean isHasAsyncStop() {
        return hasAsyncStop;
    }

    public void setHasAsyncStop(boolean hasAsyncStop) {
        this.hasAsyncStop = hasAsyncStop;
    }
}
