/*
 * Adds nothing beyond passing a Context up to BaseDataHelper's constructor.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

public class VideoTransferDataHelper  extends BaseDataHelper{

    public VideoTransferDataHelper(Context mContext) {
        super(mContext);
    }
}
