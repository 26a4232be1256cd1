// Stand-in for the image-selector library in stubs/, written from the app's callers; the camera is not rebuilt.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Shows one picture in the selector's grid. Serializable because the config travels in an Intent. */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
