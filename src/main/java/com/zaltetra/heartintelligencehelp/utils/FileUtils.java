/*
 * Turns a view into a bitmap, saves bitmaps to the device's pictures and copies text to the
 * clipboard, reporting each outcome with a toast. The View-based saveBitmap chains two steps:
 * viewTOBitmapBill renders the view, then the Context-based saveBitmap stores the result. Storing
 * goes first through MediaStore; only when that gives no URI is the picture written as a JPEG in
 * app storage and then handed to the media scanner.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views, saving them to the gallery, and the clipboard.
 */
public class FileUtils {

    /**
     * Draws the view (on white) into a bitmap; a view that has not been laid out yet is measured
     * first.
     */
    public static Bitmap viewTOBitmapBill(View view, Context context) {
        // A view that has not been laid out reports a zero size, so it is measured against the
        // screen width (at most) with free height and laid out at that size before drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            // UNSPECIFIED lets content taller than the screen keep its full measured height
            // instead of being cut off.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 pixel; a view that
        // still measures 0x0 becomes a single white pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted before the view so that transparent areas of the view come out white in the
        // saved picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap to the gallery (falling back to the app's pictures folder) and toasts the
     * outcome.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            ToastUtils.showToast(context, "保存失败");
            return;
        }
        // insertImage returns the new content URI as text, or null when the insert fails; only
        // null leads to the file fallback below.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        if (uri == null) {
            // The app's external pictures directory, or internal files when getExternalFilesDir
            // gives null because external storage is unavailable.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            File file = new File(dir, fileName + ".jpg");
            // try-with-resources closes the stream even when writing throws; the picture is
            // written as JPEG at quality 100.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                LogUtils.e("FileUtils", "save failed: " + e.getMessage());
                ToastUtils.showToast(context, "保存失败");
                return;
            }
            // Reached only after a successful write, so that the new file gets indexed by the
            // media store.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        // Both the MediaStore path and the successful fallback end here with the success toast.
        ToastUtils.showToast(context, "图片已保存到相册");
    }

    public static void saveBitmap(View view, String fileName, Context context) {
        saveBitmap(context, viewTOBitmapBill(view, context), fileName);
    }

    public static void copyTextToClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with the text as a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(context, "复制成功");
    }
}
