package com.jaltelin.myapplication.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩. Callers decode the chosen file with compressImage, shrink it with imageZoom and save the
 * result with FileUtils.saveImage, which writes the same JPEG quality imageZoom measures.
 */
public class PictureUtils {
    static final int JPEG_QUALITY = 100;

    /**
     * Decodes the file at path, subsampled by a power of two so that its longer side is at most
     * maxSide pixels. Returns null when the file cannot be decoded.
     */
    public static Bitmap compressImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, until its JPEG encoding is at most maxSize
     * KB. A bitmap already within the limit is returned as it is.
     */
    public static Bitmap imageZoom(Bitmap bitMap, double maxSize) {
        Bitmap result = bitMap;
        double sizeKb = jpegSizeKb(result);
        while (sizeKb > maxSize) {
            // The encoded size goes roughly with the pixel count, so each side shrinks by the
            // square root of the ratio.
            double scale = Math.sqrt(maxSize / sizeKb);
            int width = Math.max(1, (int) (result.getWidth() * scale));
            int height = Math.max(1, (int) (result.getHeight() * scale));
            if (width == result.getWidth() && height == result.getHeight()) {
                break;
            }
            result = Bitmap.createScaledBitmap(result, width, height, true);
            sizeKb = jpegSizeKb(result);
        }
        return result;
    }

    private static double jpegSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.size() / 1024.0;
    }
}
