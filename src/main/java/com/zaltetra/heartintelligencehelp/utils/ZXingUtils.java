/*
 * Encodes text as a QR code and returns it as a black-on-white bitmap, or null when the content is
 * empty or encoding fails. ZXing builds a bit matrix, which is copied pixel by pixel into an ARGB
 * bitmap.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures.
 */
public class ZXingUtils {

    /**
     * @param noMargin true for a code without the white quiet zone
     * @return the QR code of the content, or null when the content is empty
     */
    public static Bitmap generateBitmap(String content, int width, int height, boolean noMargin) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text encode correctly; error correction is medium, and MARGIN
        // counts quiet-zone modules: 1 normally, 0 for noMargin.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 1);
        try {
            // Negative sizes are raised to 0; ZXing never renders smaller than the code itself
            // needs.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    Math.max(width, 0), Math.max(height, 0), hints);
            // The matrix can be larger than requested, so its own size decides the pixel array.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major order: pixel (x, y) sits at y*w + x, so x=3, y=2 in a 100-wide
                    // matrix is index 203.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtils.e("ZXingUtils", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
