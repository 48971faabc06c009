package com.ixdalio.library.jsmodel.constant;

import android.os.Environment;

/**
 * Where the library keeps its files.
 */
public class StoragePaths {

    /** Pictures taken or scaled for the pages. */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/ixdalio/images";
}
