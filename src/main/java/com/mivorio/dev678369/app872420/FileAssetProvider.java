/*
 * Content provider that serves files from the app's APK assets by URI, with each URI's path minus
 * its leading slash naming the asset. query returns one row with the file name, the asset's length
 * when it can be opened by descriptor, a fixed JPEG type and the name again in the data column.
 * openAssetFile and openTypedAssetFile return the asset's descriptor or throw
 * FileNotFoundException. Both the query and open calls use the AssetManager taken in onCreate, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev678369.app872420;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implement a provider that will allow access to asset files as long as they are stored un-compressed in the APK file.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever the asset's real type.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0;
        String assetPath = getAssetPath(uri);
        if (assetPath != null) {
            try {
                // openFd fails for assets that are missing or stored compressed; either way size
                // stays 0 and the query still returns a row.
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd!=null) {
                    size = afd.getLength();
                    try {
                        // Only the length is needed here, so the descriptor is closed at once.
                        afd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // Leave out the size column when the asset size is unknown
        String[] columnNames;
        if (size == 0) {
            columnNames = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};
        } else {
            columnNames = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(columnNames);
        if (size == 0) {
            // Row values must follow the column order chosen above, so the two branches differ
            // only by the size entry.
            List<Object> row = new ArrayList<>();
            row.add(uri.getLastPathSegment());
            row.add("image/jpeg");
            row.add(uri.getLastPathSegment());
            cursor.addRow(row);
        } else {
            List<Object> row = new ArrayList<>();
            row.add(uri.getLastPathSegment());
            row.add(size);
            row.add("image/jpeg");
            row.add(uri.getLastPathSegment());
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = getAssetPath(uri);
        if (assetPath == null) {
            throw new FileNotFoundException(buildNotFoundMessage(uri));
        }
        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildNotFoundMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not consulted, so this returns the same descriptor as
        // openAssetFile.
        String assetPath = getAssetPath(uri);
        if (assetPath == null) {
            throw new FileNotFoundException(buildNotFoundMessage(uri));
        }
        try {
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildNotFoundMessage(uri));
        }
    }

    /**
     * The asset path is the URI's path without its leading slash, or null when there is no path.
     */
    private static String getAssetPath(Uri uri) {
        // For example, a path of /img/cat.jpg gives img/cat.jpg; an empty or missing path makes
        // the open calls throw and query skip the size lookup.
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    private static String buildNotFoundMessage(Uri uri) {
        // The message is the app's unable_to_open_file string formatted with the URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public Uri insert(@SuppressWarnings("unused") Uri uri, @SuppressWarnings("unused") ContentValues values) {
        return null;
    }

    @Override
    public int update(@SuppressWarnings("unused") Uri uri, @SuppressWarnings("unused") ContentValues values, @SuppressWarnings("unused") String selection, @SuppressWarnings("unused") String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@SuppressWarnings("unused") Uri uri, @SuppressWarnings("unused") String selection, @SuppressWarnings("unused") String[] selectionArgs) {
        return 0;
    }
}
