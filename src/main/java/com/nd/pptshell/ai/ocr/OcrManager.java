package com.nd.pptshell.ai.ocr;

import android.graphics.Bitmap;

import com.nd.pptshell.ai.bean.OCRResult;
import com.nd.pptshell.ai.ocr.impl.OcrManagerImpl;
import com.nd.sdp.imapp.fix.Hack;

/**
 * OCR识别管理器，异步实现，标准回调
 */
public abstract class OcrManager {

    public OcrManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 识别回调
    public interface Callback {

        /**
         * The interface does not fix which thread these methods are called on; the implementation
         * decides that.
         */
        public void onResult(OCRResult result);

        public void onError(Exception exception); //异常回调监听器
    }

    /**
     * 单例模式
     * @return OcrManager实例
     */
    public static OcrManager getInstance() {
        // This delegates to OcrManagerImpl, which decides what instance comes back.
        return OcrManagerImpl.getInstance();
    }

    /**
     * 图片OCR识别接口，获取文字及位置信息
     * @param image 待识别图片
     * @param callback 识别回调函数
     * @return 任务Id
     */
    public abstract String getImagePosition(Bitmap image, Callback callback);

    /**
     * 取消OCR识别任务
     * @param taskId 任务Id
     */
    public abstract void cancel(String taskId);
}
