package com.ixdalio.library;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The device's media store for tests: the test's images, a row for each picture the camera is to
 * take, and the content address of a file the system scans.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Static so a test sets the rows before the screen queries. Every query returns this same
     * cursor whatever the URI or projection, and null while it is unset.
     */
    public static Cursor rows;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert gets id 100, so each new row has the same address: the given URI with /100
        // appended.
        return ContentUris.withAppendedId(uri, 100);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The address is built from arg's hash, so the same arg always gives the same address. A
        // null arg throws.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + Math.abs(arg.hashCode())));
        return out;
    }
}
