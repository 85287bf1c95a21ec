package com.nd.pptshell.ai.ocr;

import android.graphics.Bitmap;

import com.nd.pptshell.ai.bean.OCRResult;
import com.nd.pptshell.ai.bean.TextBlock;
import com.nd.pptshell.ai.ocr.baidu.OCRBaidu;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * OCR抽象类
 * 1、封装第三方OCR为本地结构
 * 2、提供快速识别和获取位置信息和精准识别功能
 * 3、提供抽象方法result2TextBlock，将OCR结果转为标准形式TextBlock
 */
public abstract class AbsOCR {

    public AbsOCR() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * OCR回调,异步实现，通过{@link #getImagePosition(Bitmap, Callback)}与{@link #getImagePositionAccurately(Bitmap, Callback)}触发
     */
    public interface Callback {

        /**
         * 成功回调，包含Ocr结果信息
         * @param result Ocr结果
         */
        void onSuccess(OCRResult result);

        /**
         * 失败回调
         */
        void onFail();
    }

    /**
     * 快速识别，获取图片中包含的所有文字及其所在位置信息
     * @param image 要进行识别的图片
     * @param callback 回调（含异步实现）
     */
    public abstract void getImagePosition(Bitmap image, Callback callback);

    /**
     * 精准识别，获取图片中包含的所有文字及其所在位置信息
     * @param image 要进行识别的图片
     * @param callback 回调（含异步实现）
     */
    public abstract void getImagePositionAccurately(Bitmap image, Callback callback);

    /**
     * OCR结果转换为标准格式{@link TextBlock}
     * @param result OCR结果
     * @param croppedBlock 截取回来的图片区域
     * @param originWidth 截取前的原始图片宽度
     * @param originHeight 截取前的原始图片高度
     * @return OCR返回的位置信息所对应的标准形式TextBlock
     */
    public abstract List<TextBlock> result2TextBlock(OCRResult result, TextBlock croppedBlock, float originWidth, float originHeight);

    //region         //////////////////            自动分块(将比例超出一定范围的区域调整为较小的块)

    private static final int MAX_RATIO = 5; //长宽比:宽 : 高
    /**
     * Positions and sizes are fractions of the image from 0 to 1, so 0.3 means 30% of the image
     * height.
     */
    private static final float AUTO_RATIO = 0.3f; //自动分块：分块时单块的相对高度

    /**
     * 根据宽高比例决定是否需要分块
     * 需要分块，则调整TextBlock的纵向位置和高度
     * @param block 要识别的区域
     * @return true表示需要分块，false表示不用分块
     */
    public static boolean convertRect(TextBlock block) {
        boolean flag = false;
        // The fields are floating point, so this is a true ratio. A zero height with a positive
        // width gives infinity and also splits. Only y and h change: the block becomes the strip
        // directly above its old top edge, at most AUTO_RATIO tall. For example, y=0.5 gives
        // y=0.2, h=0.3, and y=0.1 gives y=0, h=0.1.
        if (block.w / block.h > MAX_RATIO && block.y > 0) { //宽比高大于MAX_RATIO，则分块进行识别
            if (block.y < AUTO_RATIO) {
                block.h = block.y;
                block.y = 0;
            } else {
                block.h = AUTO_RATIO;
                block.y = block.y - AUTO_RATIO;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 由block相对图片位置截取图片获取对应Bitmap
     * @param image 原图
     * @param block 块与原图的位置
     */
    public static Bitmap getBlockImage(Bitmap image, TextBlock block) {
        Bitmap bitmap = null;
        int bitmapWidth = image.getWidth();
        int bitmapHeight = image.getHeight();

        // Clamping writes back into the caller's block, so the caller sees the trimmed size
        // afterwards.
        if (block.x + block.w > 1) { //超过最右边
            block.w = 1 - block.x;
        }
        if (block.y + block.h > 1) { //超过最下边
            block.h = 1 - block.y;
        }
        // 把相对位置修改为绝对坐标
        TextBlock block2 = new TextBlock();
        // For example, x=0.25 and w=0.5 on a 1000px-wide image give x=250 and w=500.
        block2.x = block.x * bitmapWidth;
        block2.y = block.y * bitmapHeight;
        block2.w = block.w * bitmapWidth;
        block2.h = block.h * bitmapHeight;

        // The int casts truncate and never round up, so after clamping x plus width stays inside
        // the bitmap. A block under one pixel wide or high truncates to 0, which createBitmap
        // rejects with IllegalArgumentException.
        bitmap = Bitmap.createBitmap(image, (int) block2.x, (int) block2.y, (int) block2.w, (int) block2.h);  //从图中截取对应区域
        return bitmap;
    }

    //endregion 自动分块

    //region        ///////////////////         Ocr Channel     支持第三方识别渠道

    public static AbsOCR getInstance(OCRChannel ocrChannel) {
        // Only BAIDU has a case, so any other channel returns null.
        AbsOCR ocr = null;
        switch (ocrChannel) {
            case BAIDU:
                ocr = new OCRBaidu();
                break;
        }
        return ocr;
    }

    public enum OCRChannel {
        BAIDU;

        OCRChannel() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    //endregion
}
