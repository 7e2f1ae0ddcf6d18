/*
 * Queries FileAssetProvider the way a receiving app would. It reads the OpenableColumns metadata
 * row and the MIME type, then reads the asset bytes through openInputStream and through a typed
 * asset descriptor; it also checks the failure path for an asset that does not exist. Every URI is
 * the provider's authority followed by an asset path.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static final String AUTHORITY = "content://com.mivorio.dev678369.app872420.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void aReceivingAppQueriesAndReadsASharedPhoto() throws IOException {
        Uri uri = Uri.parse(AUTHORITY + "Gallery186378/gallery_0/green.jpg");
        byte[] photo = PhotoViewerTest.read(RuntimeEnvironment.getApplication().getAssets().open("Gallery186378/gallery_0/green.jpg"));

        // A null projection asks the provider for its default columns.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // SIZE must equal the byte length of the asset, read straight from the assets above for
        // comparison.
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        assertArrayEquals(photo, PhotoViewerTest.read(resolver.openInputStream(uri)));
        assertArrayEquals(photo, PhotoViewerTest.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingAssetGivesTheFormattedMessage() throws IOException {
        Uri uri = Uri.parse(AUTHORITY + "Gallery186378/gallery_0/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is a fixed prefix followed by the full URI that was asked for.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // For a missing asset the query still returns a cursor, but it has no SIZE column, so
        // getColumnIndex gives -1.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }
}
