/*
 * Stands in for the device's media store so that the app's picture picker finds photos. photo
 * registers this provider under the media authority once, writes a blank PNG into the app's
 * external files directory and inserts the file's path as a row. The provider keeps the inserted
 * values in a list. insert and query both derive a row's id from its list position, so the row at
 * index n has id n + 1.
 */
package com.obbefen.arleague.arshow.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store ("media" provider; Robolectric's own keeps no file paths): holds the
 * image rows inserted into it and answers queries with their _id and _data columns, newest first.
 */
public class DeviceGallery extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    /** Puts the provider on the device and a photo of w x h pixels into its gallery; gives the file. */
    public static File photo(String name, int w, int h) throws IOException {
        android.content.ContentProviderClient media = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY);
        // Registers only when the authority is missing or held by another provider, so photos
        // added earlier stay in the same instance's rows.
        if (media == null || !(media.getLocalContentProvider() instanceof DeviceGallery)) {
            Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        }
        // The client was needed only for the check above, so it is closed on both paths.
        if (media != null) {
            media.close();
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks from the last row down, so the newest photo comes first; selection, arguments and
        // sort order are ignored.
        for (int n = rows.size() - 1; n >= 0; n--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // With three rows, the first cursor row is index 2 with _id "3"; a projected
                // column that the row lacks gives null.
                row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? String.valueOf(n + 1) : rows.get(n).get(projection[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The id is the new list size, so the third insert returns .../3, matching that row's _id
        // in query.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    /**
     * Nothing is removed or changed here or in update; both report zero rows affected.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
