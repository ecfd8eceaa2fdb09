/*
 * Holds only the State enum, which names the phases an audio player can be in.
 */
package com.mivorio.dev518376.app490312;

public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum State {
        Paused, Playing, Preparing, Stopped
    }
}
