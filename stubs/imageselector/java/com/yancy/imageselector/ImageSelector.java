// Stand-in for the image-selector library in stubs/, written from the app's callers; the camera is not rebuilt.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts ImageSelectorActivity for a result under {@link #IMAGE_REQUEST_CODE}; the chosen paths
 * come back as the String ArrayList extra "select_result".
 */
public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;

    static final String EXTRA_CONFIG = "config";

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(intent(activity, config), IMAGE_REQUEST_CODE);
    }

    /** The result is delivered to the fragment's onActivityResult. */
    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), IMAGE_REQUEST_CODE);
    }

    private static Intent intent(Context context, ImageConfig config) {
        return new Intent(context, ImageSelectorActivity.class).putExtra(EXTRA_CONFIG, config);
    }
}
