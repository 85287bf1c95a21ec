/*
 * Contract for listing local images asynchronously, with the list or a failure delivered through
 * OnRetrieveCallback.
 */
package com.nd.pptshell.ocr.service;

import com.nd.pptshell.ocr.model.Media;

import java.util.List;

public interface LocalMediaService {
    interface OnRetrieveCallback {
        void onSuccess(List<Media> list);

        void onFailure();
    }

    void retrieveImageList(OnRetrieveCallback callback);
}
