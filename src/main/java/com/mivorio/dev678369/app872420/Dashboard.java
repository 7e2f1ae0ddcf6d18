/*
 * The root screen turns on ads, the ad slot and the options menu, and takes the app name as its
 * title.
 */
package com.mivorio.dev678369.app872420;

/**
 * The root screen, which the app starts on.
 */
public class Dashboard extends DashboardActivity {

    /**
     * Marks this as the root screen; DashboardTest expects it to show no up arrow.
     */
    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityName() {
        return "Dashboard";
    }
}
