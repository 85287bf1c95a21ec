/*
 * Chat message record built through a nested Builder, which holds the defaults and copies them
 * into the public fields in one step. The adapter reads uiType to pick a row layout, and the
 * holders read the text, state and subtitle fields. isShowSubText stays writable because the
 * adapter rewrites it during binding.
 */
package com.nd.pptshell.tools.aiassistant.im;

import android.support.annotation.StringRes;

import com.nd.pptshell.util.AppUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * uiType, sendState and contentType hold the int codes from the IMStatesManager enums, not the
 * enum constants themselves.
 */
public class IMMessage {
    public String headerUrl;
    public String contentTxt;
    public int uiType;
    public int sendState;
    public int contentType;
    public String subTxt;
    public boolean isShowSubText = false;

    private IMMessage(Builder builder) {
        headerUrl = builder.headerUrl;
        contentTxt = builder.contentTxt;
        subTxt = builder.subTxt;
        uiType = builder.uiType;
        sendState = builder.sendState;
        contentType = builder.contentType;
        isShowSubText = builder.isShowSubText;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Defaults are empty texts, a SEND row, SUCCESS state, TEXT content and the subtitle flag off.
     */
    public static class Builder {
        private String headerUrl = "";
        private String contentTxt = "";
        public String subTxt = "";
        private int uiType = IMStatesManager.IMMessageUIType.SEND.getValue();
        private int sendState = IMStatesManager.IMMessageState.SUCCESS.getValue();
        private int contentType = IMStatesManager.IMMessageType.TEXT.getValue();
        private  boolean isShowSubText ;

        public Builder(int uiType, int sendState, int contentType) {
            this.uiType = uiType;
            this.sendState = sendState;
            this.contentType = contentType;
        }

        /**
         * Sets only the UI type, so state and content type keep their SUCCESS and TEXT defaults.
         * For example, a HINT builder still yields sendState 200.
         */
        public Builder(int uiType) {
            this.uiType = uiType;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setHeaderUrl(String headerUrl) {
            this.headerUrl = headerUrl;
            return this;
        }

        public Builder setContentTxt(String contentTxt) {
            this.contentTxt = contentTxt;
            return this;
        }
        /**
         * The resource id is resolved to a string right away, so the built message holds the text
         * and not the id.
         */
        public Builder setContentTxt(@StringRes int txt) {
            this.contentTxt =AppUtils.getResource().getString(txt);
            return this;
        }

        public Builder setSubTxt(String subTxt) {
            this.subTxt = subTxt;
            return this;
        }
        public Builder setSubTxt(@StringRes int txt) {
            this.subTxt =AppUtils.getResource().getString(txt);
            return this;
        }
        public Builder setShowSubTxt(boolean isShow) {
            this.isShowSubText =isShow;
            return this;
        }

        public Builder setUiType(int uiType) {
            this.uiType = uiType;
            return this;
        }

        public Builder setSendState(int sendState) {
            this.sendState = sendState;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Each call makes a new message from the builder's current values, so one builder can
         * produce several messages.
         */
        public IMMessage  build() {
            return new IMMessage(this);
        }
    }
}
