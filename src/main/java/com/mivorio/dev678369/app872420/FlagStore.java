package com.mivorio.dev678369.app872420;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Feature flags kept in the app's settings.
 */
public final class FlagStore {

    /**
     * "none" names no flag and is always enabled; any other flag is off until it is set.
     */
    public boolean isEnabled(Context context, String name) {
        return "none".equals(name)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
    }
}
