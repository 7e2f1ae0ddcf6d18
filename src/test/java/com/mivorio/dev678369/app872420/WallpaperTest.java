/*
 * Covers "set as wallpaper". With storage permission granted, the viewer copies the photo to a
 * file, registers that file with the media provider and offers its media URI in an
 * ACTION_ATTACH_DATA chooser. Without the permission, a rationale dialog comes before the request,
 * which uses code 2. When no app resolves the chooser, the photo index sets the wallpaper through
 * WallpaperManager, and the test then expects a toast. Before each test, MediaStoreStandIn is
 * registered under the media authority, so inserts and lookups of images reach a provider.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Permission grants go to the application, so each test decides for itself whether this
     * permission is held.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Robolectric 4.18.1's own WallpaperManager shadow needs SDK 36 classes: this one keeps what setStream was given. */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        /**
         * Holds the bytes of the last stream passed to setStream. It is static, so the test reads
         * it without a WallpaperManager instance, and it stays null until setStream runs.
         */
        static byte[] wallpaper;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // read() drains the stream the app supplied and closes it.
            wallpaper = PhotoViewerTest.read(data);
        }
    }

    @Before
    public void registerMediaStore() {
        // Registering under MediaStore.AUTHORITY sends both the app's media inserts and this
        // test's lookups to MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    private Gallery186378_Content openViewer() {
        // Position 0 is blue.jpg, the asset the copy is compared against below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery186378_Content.class).putExtra("index_position", 0);
        Gallery186378_Content viewer = Robolectric.buildActivity(Gallery186378_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /** The file behind the media URI that the "set as" chooser offers. */
    private String setAsWallpaperFile(Gallery186378_Content viewer) {
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri media = attach.getData();
        assertEquals(MediaStore.AUTHORITY, media.getAuthority());
        // The chooser carries only a media URI, so the file path is recovered by looking up the
        // URI's last segment as _id and reading its _data column.
        Cursor row = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"},
                "_id=?", new String[] {media.getLastPathSegment()}, null);
        assertTrue(row.moveToFirst());
        String file = row.getString(0);
        row.close();
        return file;
    }

    @Test
    public void grantedCopiesThePhotoAndOffersItThroughTheSetAsChooser() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Gallery186378_Content viewer = openViewer();
        String first = setAsWallpaperFile(viewer);
        assertTrue(first, first.endsWith("/Water Drop Wallpaper/wallpaper.jpg"));
        assertArrayEquals(PhotoViewerTest.read(viewer.getAssets().open("Gallery186378/gallery_0/blue.jpg")),
                PhotoViewerTest.read(new FileInputStream(first)));
        // A second set-as writes wallpaper1.jpg rather than overwriting the first copy.
        String second = setAsWallpaperFile(viewer);
        assertTrue(second, second.endsWith("/Water Drop Wallpaper/wallpaper1.jpg"));
    }

    @Test
    public void withoutPermissionItAsksAfterTheRationaleAndADenialDoesNothing() {
        Gallery186378_Content viewer = openViewer();
        ShadowActivity shadow = shadowOf(viewer);
        // With a rationale requested, the first click shows a dialog instead of asking for the
        // permission at once.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        shadow.clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without a request, so no requested permission
        // is recorded.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastRequestedPermission());

        shadow.clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button leads to a request for this single permission with request code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PERMISSION, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // Clearing earlier starts lets the null check below see only what the denial callback
        // starts.
        shadow.clearNextStartedActivities();
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The grant result is sent with the same code 2 as the denial above, so the two outcomes
        // differ only in the result array.
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void withNoAppForTheChooserThePhotoIndexSetsTheWallpaperItself() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // chooser cannot start and the index's own wallpaper path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery186378 index = Robolectric.buildActivity(Gallery186378.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).createContextMenu(menu);
        // The menu belongs to the second child, position 1, whose photo is green.jpg.
        MenuItem wallpaper = menu.getItem(0);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());

        assertTrue(index.onContextItemSelected(wallpaper));
        assertArrayEquals(PhotoViewerTest.read(index.getAssets().open("Gallery186378/gallery_0/green.jpg")), WallpaperManagerShadow.wallpaper);
        // The test broadcasts ACTION_WALLPAPER_CHANGED itself and idles the looper before it
        // checks for the toast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
