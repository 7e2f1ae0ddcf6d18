package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items that every screen shares.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * Handles the up arrow, which goes back to the screen above. Returns whether the item was
     * handled.
     */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The "index_position" that the screen was opened with, or -1 without one.
     */
    public static int getStartIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
