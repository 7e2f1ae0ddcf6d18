package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ads, on the stand-in ad network: the content ad slot and the interstitial.
 */
public final class AdHelper {

    static final InterstitialHelperBase interstitial = new StandInAdNetwork.Interstitial();

    private AdHelper() {
    }

    /**
     * Shows an ad in the slot on a screen that shows ads, and hides the slot on any other.
     */
    public static void setUpAdLayout(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout == null) {
            return;
        }
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowAds()) {
            layout.addView(StandInAdNetwork.createAdView(activity, placement));
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every screen creation, so that an interstitial is loaded when a screen is launched.
     */
    public static void onActivityCreated() {
        loadInterstitial();
    }

    /**
     * Runs after each interstitial, shown or not, to load the next one.
     */
    public static void onInterstitialDone() {
        loadInterstitial();
    }

    private static void loadInterstitial() {
        if (!interstitial.isAdReady()) {
            interstitial.loadAd();
        }
    }
}
