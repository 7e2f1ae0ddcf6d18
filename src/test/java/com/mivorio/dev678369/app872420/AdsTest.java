/*
 * Runs under Robolectric and checks three things: which screens fill the content ad slot, when an
 * interstitial runs its pending action for each AdActionTiming, and how the audio receiver treats
 * a paused broadcast. The test interstitial is always eligible and ready, and it takes its timing
 * from its constructor.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose ad shows when asked, at the given timing. */
    static final class Interstitial extends InterstitialHelperBase {
        final int timing;
        /**
         * Set false to make showAd fail.
         */
        boolean shows = true;

        Interstitial(int timing) {
            this.timing = timing;
        }

        @Override protected boolean isEnabledIn(Context context) { return true; }
        @Override protected boolean isEligibleFor(Activity activity) { return true; }
        @Override protected boolean isAdReady() { return true; }
        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return shows; }
        @Override protected int getAdState() { return timing; }
    }

    @Test
    public void theViewerShowsTheAdAndThePhotoIndexHidesItsSlot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery186378_Content.class);
        Gallery186378_Content viewer = Robolectric.buildActivity(Gallery186378_Content.class, intent).setup().get();
        ViewGroup slot = (ViewGroup) viewer.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        // refreshAdLayout empties the slot and the screen sets it up again, so one view remains,
        // not zero or two.
        viewer.refreshAdLayout();
        assertEquals(1, slot.getChildCount());

        // The index screen doesn't show ads, so its slot is hidden and gets no ad view.
        Gallery186378 index = Robolectric.buildActivity(Gallery186378.class).setup().get();
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void thePendingActionRunsOnceAtItsTiming() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // For each timing: runs after requestShow, after finishAd, after finishAdWithoutAction.
        int[][] expected = {
                {1, 1, 1},
                {1, 1, 1},
                {0, 1, 1},
                {0, 1, 1},
        };
        int[] timings = {AdActionTiming.BEFORE_SHOW, AdActionTiming.AFTER_SHOW, AdActionTiming.ON_FINISH, AdActionTiming.ON_ANY_END};
        for (int t = 0; t < timings.length; t++) {
            // A one-element array, since the lambda can only capture an effectively final local.
            final int[] runs = {0};
            Runnable action = () -> runs[0]++;
            // Each timing gets a fresh interstitial and counter. BEFORE_SHOW and AFTER_SHOW must
            // run inside requestShow, and the other two at finishAd. No timing may run again at
            // finishAdWithoutAction.
            Interstitial interstitial = new Interstitial(timings[t]);
            assertTrue(interstitial.requestShow(activity, action));
            assertEquals("timing " + t, expected[t][0], runs[0]);
            interstitial.finishAd();
            assertEquals("timing " + t, expected[t][1], runs[0]);
            interstitial.finishAdWithoutAction();
            assertEquals("timing " + t, expected[t][2], runs[0]);
        }

        // Without finishAd, ON_ANY_END runs its action and takes the count to 1, while ON_FINISH
        // must leave it at 1.
        final int[] runs = {0};
        Interstitial ended = new Interstitial(AdActionTiming.ON_ANY_END);
        ended.requestShow(activity, () -> runs[0]++);
        ended.finishAdWithoutAction();
        assertEquals(1, runs[0]);
        Interstitial finishOnly = new Interstitial(AdActionTiming.ON_FINISH);
        finishOnly.requestShow(activity, () -> runs[0]++);
        finishOnly.finishAdWithoutAction();
        assertEquals(1, runs[0]);

        Interstitial notShown = new Interstitial(AdActionTiming.ON_FINISH);
        notShown.shows = false;
        // When showAd fails, requestShow returns false and runs the action at once, so the count
        // goes from 1 to 2.
        assertFalse(notShown.requestShow(activity, () -> runs[0]++));
        assertEquals(2, runs[0]);
    }

    @Test
    public void aPausedBroadcastKeepsThePausedItemOnlyWhileOneIsPending() {
        // Only its identity matters; assertSame checks that the receiver kept this very object.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();

        // The receiver reads static fields, so the test sets them directly. With nothing pending,
        // the item is kept.
        InterstitialHelperBase.audioItem = item;
        InterstitialHelperBase.audioPending = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(item, InterstitialHelperBase.audioItem);

        // Once an item is pending, the paused state must clear the flag and drop the item.
        InterstitialHelperBase.audioPending = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPending);
        assertNull(InterstitialHelperBase.audioItem);
    }
}
