package com.jaltelin.myapplication.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads network images into views through universal-image-loader, which MainActivity.initImage
 * configures. A screen reached before MainActivity has run (e.g. after the process was restored)
 * gets the library's default configuration instead of a crash.
 */
public class ImageFrame {
    private static final ImageFrame instance = new ImageFrame();

    private ImageFrame() {
    }

    public static ImageFrame with(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
