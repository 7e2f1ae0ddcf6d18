/*
 * Starts the launcher from the manifest and checks the root screen's title, up arrow, ad slot and
 * first entry. It also checks the share chooser and how FlagStore reads flags.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Dashboard startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher is no longer Dashboard.
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        // Runs the work posted to the main looper during startup before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void launcherListsThePhotoIndexAndOpensIt() {
        Dashboard dashboard = startLauncher();
        assertEquals("Photo Wallpaper", dashboard.getTitle().toString());
        // The root screen must have no up arrow, so the DISPLAY_HOME_AS_UP bit is clear.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Dashboard shows ads, so its slot holds one ad view.
        assertEquals(1, ((ViewGroup) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());

        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Child 0 is the first entry of activity_000_classes, titled with its manifest label.
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Index", entry.getText().toString());
        entry.performClick();
        // The test expects the start to have happened by the time performClick returns.
        assertEquals(Gallery186378.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserThatNamesTheApp() {
        Dashboard dashboard = startLauncher();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the app name, a space and a store link ending in the package id; the text
        // itself is the failure message.
        assertTrue(text, text.startsWith("Photo Wallpaper ") && text.endsWith("?id=com.mivorio.dev678369.app872420"));
    }

    @Test
    public void flagStoreReadsNoneAsEnabledAndOtherFlagsFromSettings() {
        FlagStore flags = new FlagStore();
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertTrue(flags.isEnabled(context, "none"));
        assertFalse(flags.isEnabled(context, "captions"));
        // commit writes at once, so the next read sees true; "none" needs nothing stored.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("captions", true).commit();
        assertTrue(flags.isEnabled(context, "captions"));
    }
}
