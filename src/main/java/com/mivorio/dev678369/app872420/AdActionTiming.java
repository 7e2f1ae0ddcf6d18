package com.mivorio.dev678369.app872420;

/**
 * When an interstitial runs its pending action; getAdState() gives one of these.
 */
public final class AdActionTiming {

    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FINISH = 2;
    public static final int ON_ANY_END = 3;

    private AdActionTiming() {
    }
}
