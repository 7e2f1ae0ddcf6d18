/*
 * Stand-in for the ad network, which is not here and is not rebuilt. Its content ad is a plain
 * labelled view, and its interstitial loads at once but has no real ad to show, so the caller's
 * action runs at once.
 */
package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandInAdNetwork {

    private StandInAdNetwork() {
    }

    static View createAdView(Context context, AdSettings.Placement placement) {
        TextView ad = new TextView(context);
        ad.setText("Ad (" + placement + ")");
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(0, 24, 0, 24);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setTextColor(Color.BLACK);
        return ad;
    }

    static final class Interstitial extends InterstitialHelperBase {
        private boolean loaded;

        @Override
        protected boolean isEnabledIn(Context context) {
            return true;
        }

        @Override
        protected boolean isEligibleFor(Activity activity) {
            return loaded;
        }

        @Override
        protected boolean isAdReady() {
            return loaded;
        }

        @Override
        protected void loadAd() {
            loaded = true;
        }

        @Override
        protected boolean showAd(Activity activity) {
            // The loaded ad is used up, and there is nothing to show.
            loaded = false;
            return false;
        }

        @Override
        protected int getAdState() {
            return AdActionTiming.ON_ANY_END;
        }
    }
}
