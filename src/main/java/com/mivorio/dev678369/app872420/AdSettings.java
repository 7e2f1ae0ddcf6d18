package com.mivorio.dev678369.app872420;

public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Where an ad goes on a screen.
     */
    public enum Placement {
        CONTENT
    }
}
