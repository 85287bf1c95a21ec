/*
 * Carries a page number and the media resources on that page, each with an id and a float position
 * list.
 */
package com.nd.pptshell.event;

import android.graphics.RectF;

import java.util.List;

public class MediaControlSyncInfoEvent {
    public int page;
    public List<ResBean> res;

    public static class ResBean {
        public long id;
        public List<Float> position;//X、Y、W、H


        /**
         * Builds a RectF from the four values in list order; a null list or any size but four
         * returns null.
         */
        public RectF positionToRectF() {
            if (position != null && position.size() == 4) {
                return new RectF(position.get(0), position.get(1), position.get(2), position.get(3));
            } else {
                return null;
            }
        }
    }
}
