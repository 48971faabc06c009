package com.ixdalio.library.timchat.utils;

import android.content.Context;
import android.net.Uri;

import com.ixdalio.library.AppContext;
import com.ixdalio.library.photo.FileUtils;

import java.io.File;

/**
 * Files the chat makes (photos taken, voice recordings) and the paths of files it is given.
 */
public class FileUtil {

    public enum FileType {
        /**
         * FILE has no extension, so its name is only the timestamp.
         */
        IMG(".jpg"), AUDIO(".amr"), FILE("");

        private final String extension;

        FileType(String extension) {
            this.extension = extension;
        }
    }

    /** A new file of the type in the app's external cache, or null when there is none. */
    public static File createFile(FileType type) {
        // Null when external storage is not available.
        File dir = AppContext.getContext().getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        // One folder per type, named in lower case: img, audio, file.
        File folder = new File(dir, type.name().toLowerCase());
        folder.mkdirs();
        // Named <current millis><extension>; two calls within the same millisecond get the same
        // file.
        return new File(folder, System.currentTimeMillis() + type.extension);
    }

    public static String getFilePath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
