/*
 * Keeps the running Application in a static field for code that has no Context, such as
 * WallpaperHelper.
 */
package com.mivorio.dev678369.app872420;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * The running application.
     */
    public static MivorioApplication getInstance() {
        // Null until onCreate has run.
        return application;
    }
}
