/*
 * Drives the photo index activity Gallery186378 through its grid. The tests cover thumbnail
 * binding, a tap that opens the viewer at the tapped position, Up finishing the activity, and the
 * Share action in the context menu. The @Before step builds a fresh activity for each test with
 * AsyncTask work run inline and the main looper idled, so every test starts from a fully loaded
 * grid.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private Gallery186378 index;
    private RecyclerView grid;

    @Before
    public void openPhotoIndex() {
        // Running AsyncTask work on the calling thread and then idling the main looper makes the
        // thumbnail loads finish before any assertion reads a drawable.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        index = Robolectric.buildActivity(Gallery186378.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsThumbnailsAndATapOpensThatPhoto() {
        assertEquals("Photo Index", index.getTitle().toString());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
        // The content ad layout is expected to stay hidden on this screen.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());

        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery186378_Content.class.getName(), intent.getComponent().getClassName());
        // The "index_position" extra carries the tapped child's position, 1, to the viewer;
        // PhotoViewerTest opens the viewer with the same key.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        assertTrue(shadowOf(index).clickMenuItem(android.R.id.home));
        assertTrue(index.isFinishing());
    }

    @Test
    public void contextMenuShareGivesTheFileAssetProviderUri() {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        // The context menu is built on the third child, so its actions apply to position 2; item 0
        // is the wallpaper action and item 1 is Share.
        grid.getChildAt(2).createContextMenu(menu);
        assertEquals(2, menu.size());
        MenuItem share = menu.getItem(1);
        assertEquals("Share", share.getTitle().toString());

        assertTrue(index.onContextItemSelected(share));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI is the provider's authority followed by the asset path, so position 2
        // resolves to orange.jpg in gallery_0.
        assertEquals(Uri.parse("content://com.mivorio.dev678369.app872420.provider.FileAssetProvider/Gallery186378/gallery_0/orange.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
