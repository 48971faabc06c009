package com.telnotix.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images from URLs through Universal Image Loader (initialised by the Application).
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;

    /**
     * The context is not used and the instance holds no state. Synchronized so two threads always
     * get the same instance.
     */
    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    public void displayImage(ImageView view, String url) {
        // Universal Image Loader takes the URL first, then the view.
        ImageLoader.getInstance().displayImage(url, view);
    }

    /** The type names the kind of picture; every kind loads the same way. */
    public void displayImageWithType(ImageView view, String url, int type) {
        displayImage(view, url);
    }
}
