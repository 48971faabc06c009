/*
 * Queries the media store for the file path of every external image and returns one unselected
 * PhotoItem per row, with the highest _ID first.
 */
package com.ixdalio.library.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片扫描器，扫描本地所有图片
 */
public class PhotoScanner {
    public static ArrayList<PhotoItem> scanImages(Activity activity) {
        ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
        ContentResolver mContentResolver = activity.getContentResolver();
        String[] projections = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
        };
        // A null selection and null arguments ask for all images, with no filter.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projections,
                null,
                null,
                MediaStore.Images.Media._ID);
        // A missing or empty result gives an empty list, and the cursor is closed in both cases
        // whenever it is non-null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                photoItem.setSelected(false);
                photoList.add(photoItem);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Rows arrive sorted by ascending _ID, so reversing the list puts the largest IDs at the
        // top of the grid.
        Collections.reverse(photoList);
        return photoList;
    }
}
