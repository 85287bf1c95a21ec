// Stand-in for the native ZBar decoder (libzbar JNI), decoding QR codes with ZXing core instead.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class ZbarManager {

    /** Decodes the Y plane of a YUV frame, inside (x, y, cwidth, cheight) when isCrop; null when nothing is found. */
    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight) {
        if (!isCrop) {
            x = 0;
            y = 0;
            cwidth = width;
            cheight = height;
        }
        x = Math.max(0, x);
        y = Math.max(0, y);
        cwidth = Math.min(cwidth, width - x);
        cheight = Math.min(cheight, height - y);
        if (cwidth <= 0 || cheight <= 0) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, x, y, cwidth, cheight, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            // ZXing's finder search misses some codes that ZBar reads; a code alone in the frame is read directly
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
