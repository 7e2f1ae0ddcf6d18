/*
 * Names the states an audio player reports; AdsTest broadcasts the name of Paused.
 */
package com.mivorio.dev678369.app872420;

public final class AudioPlayback {

    private AudioPlayback() {
    }

    public enum PlaybackState {
        Playing,
        Preparing,
        Paused,
        Stopped
    }
}
