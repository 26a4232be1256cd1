package com.jaltelin.myapplication.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jaltelin.myapplication.application.LocalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a JPEG under the app's external cache directory (the internal cache
     * when there is no external storage) and returns the file's path, for upload.
     */
    public static String saveImage(Bitmap bitmap) throws IOException {
        Context context = LocalApplication.getInstance();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = File.createTempFile("img_", ".jpg", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, PictureUtils.JPEG_QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
