package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the screen as the interstitial's pending action, or at once when the interstitial is
     * off or not eligible here.
     */
    public static void launch(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        InterstitialHelperBase interstitial = AdHelper.interstitial;
        if (interstitial.enabled && interstitial.isEnabledIn(activity) && interstitial.isEligibleFor(activity)) {
            interstitial.requestShow(activity, start);
        } else {
            start.run();
        }
    }
}
