/*
 * Contract for asynchronous text recognition of a bitmap: a task ID comes back for cancelling,
 * followed by the recognised text or an error.
 */
package com.nd.pptshell.ocr.service;

import android.graphics.Bitmap;

public interface OcrService {
    interface Callback {
        void onTaskIdReturn(String taskId);

        void onSuccess(String str);

        void onFailure(Throwable throwable);
    }

    void recognize(Bitmap bitmap, Callback callback);

    void cancel(String taskId);
}
