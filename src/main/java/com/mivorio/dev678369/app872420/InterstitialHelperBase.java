/*
 * Holds one pending action for an interstitial ad and runs it at the point in the ad's life that
 * getAdState names. requestShow stores the action and asks the subclass to show the ad. Subclasses
 * call finishAd or finishAdWithoutAction when the ad ends. Each run clears the action so that it
 * fires at most once, and each end path reports to AdHelper.onInterstitialDone. A nested receiver
 * keeps an audio item taken from a paused-playback broadcast in static fields.
 */
package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * At most one action waits at a time; a new requestShow replaces any action that never ran.
     */
    private Runnable pendingAction;
    boolean enabled = true;
    static Context context;

    public String getPlacementName()
    {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isEnabledIn(Context context);
    protected abstract boolean isEligibleFor(Activity activity);
    protected abstract boolean isAdReady();
    protected abstract void loadAd();
    protected abstract boolean showAd(Activity activity);
    protected void onAdStarted(Activity activity)
    {
    }
    protected abstract int getAdState();
    protected void onAdDismissed(Activity activity)
    {
    }
    protected void onAdFailed(Activity activity)
    {
    }

    private void runPendingAction()
    {
        //run the pending action
        if(pendingAction != null)
        {
            pendingAction.run();
            // Cleared after running, so later end paths find nothing left to run.
            pendingAction = null;
        }
    }

    protected final void finishAd()
    {
        //run the pending action
        if(getAdState() == AdActionTiming.ON_FINISH || getAdState() == AdActionTiming.ON_ANY_END)
        {
            runPendingAction();
        }

        AdHelper.onInterstitialDone();
    }

    /**
     * An ON_FINISH action is not run here; it stays pending until the next requestShow replaces
     * it.
     */
    protected final void finishAdWithoutAction()
    {
        //run the pending action
        if(getAdState() == AdActionTiming.ON_ANY_END)
        {
            runPendingAction();
        }

        AdHelper.onInterstitialDone();
    }

    public final boolean requestShow(Activity activity, Runnable runnable)
    {
        pendingAction = runnable;

        //run the pending action before the ad is shown
        if(getAdState() == AdActionTiming.BEFORE_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        //request to show the ad
        boolean shown = showAd(activity);
        // A failed show runs the action whatever the timing, and AFTER_SHOW also runs it right
        // after a successful show. For BEFORE_SHOW the action has already run and been cleared
        // above.
        if(!shown || getAdState() == AdActionTiming.AFTER_SHOW)
        {
            //run the pending action if the ad fails to show
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return shown;
    }

    static AudioItem audioItem;
    static boolean audioPending;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    /////////////////////////////////////////////////////////////////////////////////
    //
    // AudioServiceReceiver
    //
    /////////////////////////////////////////////////////////////////////////////////
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent != null)
            {
                String ACTION_PLAYBACK_STATE_CHANGED = "";

                String intentAction = intent.getAction();
                if(ACTION_PLAYBACK_STATE_CHANGED.equals(intentAction))
                {
                    String PLAYBACK_STATE = "";
                    String strState = intent.getStringExtra(PLAYBACK_STATE);
                    // Enum.valueOf throws when the extra is missing or names no PlaybackState
                    // constant.
                    AudioPlayback.PlaybackState playbackState = AudioPlayback.PlaybackState.valueOf(strState);

                    switch(playbackState)
                    {
                    case Playing:
                    {
                        break;
                    }
                    case Preparing:
                    {
                        break;
                    }
                    case Paused:
                    {
                        // Only a Paused state while audioPending is set stores the item; clearing
                        // the flag means later Paused broadcasts leave the stored item alone.
                        if(audioPending)
                        {
                            String AUDIO_ITEM = "";
                            audioItem = intent.getParcelableExtra(AUDIO_ITEM);
                            audioPending = false;
                        }
                        break;
                    }
                    case Stopped:
                    {
                        break;
                    }
                    }
                }
            }
        }
    }
}
