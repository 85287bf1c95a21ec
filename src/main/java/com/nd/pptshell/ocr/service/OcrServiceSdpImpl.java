/*
 * Adapts the shared OCR manager to OcrService, turning its structured result into plain text with
 * one line per recognised entry.
 */
package com.nd.pptshell.ocr.service;

import android.graphics.Bitmap;

import com.nd.pptshell.ai.bean.OCRResult;
import com.nd.pptshell.ai.ocr.OcrManager;

public class OcrServiceSdpImpl implements OcrService {

    @Override
    public void recognize(Bitmap bitmap, final Callback callback) {
        // The task ID comes from the return value of getImagePosition and reaches onTaskIdReturn
        // only after that call returns, so a result delivered during the call reaches the caller
        // first.
        String taskId = OcrManager.getInstance().getImagePosition(bitmap, new OcrManager.Callback() {
            @Override
            public void onResult(OCRResult ocrResult) {
                if (callback != null) {
                    // Each entry is followed by a newline: entries "ab" and "cd" give "ab\ncd\n".
                    // A null result or a null list gives an empty string, which is still reported
                    // as success.
                    StringBuilder builder = new StringBuilder();
                    if (ocrResult != null && ocrResult.getWords_result() != null) {
                        for (int i = 0; i < ocrResult.getWords_result().size(); ++i) {
                            builder.append(ocrResult.getWords_result().get(i).getWords()).append("\n");
                        }
                    }
                    callback.onSuccess(builder.toString());
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });

        if (callback != null) {
            callback.onTaskIdReturn(taskId);
        }
    }

    @Override
    public void cancel(String taskId) {
        OcrManager.getInstance().cancel(taskId);
    }

}
