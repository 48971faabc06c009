/*
 * Creates the folder if needed and writes the bitmap into it as a PNG, logging rather than
 * throwing when the write fails.
 */
package com.telnotix.component.image;

import android.graphics.Bitmap;

import com.telnotix.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a PNG file.
 */
public class ImageFileSaver {

    public static void save(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppLog.logError("save " + fileName + " failed: " + e);
        }
    }
}
