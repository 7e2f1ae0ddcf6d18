/*
 * Opens the photo viewer Gallery186378_Content at position 2. The tests check the page's text and
 * image, its theme, its menus, caption hiding across pages and through recreation, and sharing
 * through the file provider. page() fetches a page's view through the pager adapter, and read()
 * drains a stream into bytes; ProvidersTest and WallpaperTest reuse read(). Each test gets a fresh
 * controller from @Before, with AsyncTask work run inline and the looper idled.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private ActivityController<Gallery186378_Content> controller;

    @Before
    public void openLastPhoto() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery186378_Content.class).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery186378_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View page(Gallery186378_Content viewer, int i) {
        // Asks the adapter for page i through instantiateItem on the pager and returns that
        // fragment's view.
        return ((PhotoViewerFragment) viewer.photoAdapter.instantiateItem(viewer.pager, i)).getView();
    }

    /**
     * Copies the stream in chunks of 4096 bytes until read returns -1, then closes it, so the
     * caller hands over the stream; an empty stream gives an empty array.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void opensAtTheGivenIndexInThePinnedTheme() {
        Gallery186378_Content viewer = controller.get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Orange", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("An orange placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeId());

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The menu is built from the photo view itself, and its first two items are the wallpaper
        // action and then Share.
        page.findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());

        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsHideOnEveryPageAndStayHiddenAfterRecreation() {
        Gallery186378_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Idling for one second of clock time runs posted and delayed main-thread tasks that the
        // toggle may schedule before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
        // Page 1 is checked as well as the current page 2, so the hidden state must reach pages
        // other than the one on screen.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());

        // recreate() destroys and rebuilds the activity, so the hidden state must outlive the old
        // instance; page 0 is then reached by paging, to check a page first shown after
        // recreation.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
        viewer.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void shareStreamsACopyThroughTheFileProvider() throws IOException {
        Gallery186378_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Without the read grant, the receiving app could not open the content URI it is handed.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev678369.app872420.provider", uri.getAuthority());
        // Comparing bytes shows that the provider serves an exact copy of orange.jpg, the asset at
        // position 2.
        assertArrayEquals(read(viewer.getAssets().open("Gallery186378/gallery_0/orange.jpg")),
                read(viewer.getContentResolver().openInputStream(uri)));

        // With no room for the copy, share offers nothing and the viewer stays open.
        File files = viewer.getFilesDir();
        // Emptying and deleting the files directory, then putting a plain file at its path, makes
        // any later copy into it fail.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
