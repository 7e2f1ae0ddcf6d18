package com.mivorio.dev678369.app872420;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Large screens (600 dp and up on their shorter side) fit their grid columns to the view.
     */
    public static boolean useDynamicColumns(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
