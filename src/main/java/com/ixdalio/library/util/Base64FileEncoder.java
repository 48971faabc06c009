/*
 * Reads a whole file into memory and returns its bytes as one Base64 string.
 */
package com.ixdalio.library.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A file's bytes as Base64 text, for handing images to the pages.
 */
public class Base64FileEncoder {

    public static String encodeFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // A read may return fewer bytes than asked for, so the loop keeps filling from the
            // current offset and stops early only when the stream ends.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        // NO_WRAP keeps the output on a single line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
