package com.mivorio.dev678369.app872420;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper besides WallpaperManager.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether some app on the device takes the "set as" (ATTACH_DATA) intent for an image.
     */
    public static boolean usesSetAsChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Whether the device has the system's own wallpaper picker.
     */
    public static boolean hasCustomHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openCustomHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
