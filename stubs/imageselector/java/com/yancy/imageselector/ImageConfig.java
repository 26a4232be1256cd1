// Stand-in for the image-selector library in stubs/, written from the app's callers; the camera is not rebuilt.
package com.yancy.imageselector;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Options for ImageSelectorActivity, built with {@link Builder}. Multi-select with up to 9
 * pictures unless the builder says otherwise. crop and showCamera are kept but change nothing:
 * the camera and cropping are device features this stand-in does not rebuild.
 */
public class ImageConfig implements Serializable {

    final ImageLoader imageLoader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleSubmitTextColor;
    final int titleTextColor;
    final boolean mutiSelect;
    final int maxSize;
    final boolean crop;
    final boolean showCamera;
    final ArrayList<String> pathList;
    final String filePath;

    private ImageConfig(Builder b) {
        imageLoader = b.imageLoader;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleSubmitTextColor = b.titleSubmitTextColor;
        titleTextColor = b.titleTextColor;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        crop = b.crop;
        showCamera = b.showCamera;
        pathList = new ArrayList<>(b.pathList);
        filePath = b.filePath;
    }

    /** Folder (under external storage) where the library stored camera shots. */
    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private int steepToolBarColor = 0xFF3F51B5;
        private int titleBgColor = 0xFF3F51B5;
        private int titleSubmitTextColor = Color.WHITE;
        private int titleTextColor = Color.WHITE;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean crop;
        private boolean showCamera;
        private List<String> pathList = new ArrayList<>();
        private String filePath = "/ImageSelector/Pictures";

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        /** Status bar color. */
        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /** A tap on a picture returns it at once. */
        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        /** Kept for the callers; the chosen file is returned as is. */
        public Builder crop() {
            crop = true;
            return this;
        }

        /** Kept for the callers; there is no camera tile. */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /** Pictures shown as already selected. The list is copied. */
        public Builder pathList(List<String> paths) {
            pathList = paths == null ? new ArrayList<String>() : paths;
            return this;
        }

        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
