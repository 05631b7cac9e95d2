// Stand-in for com.restream.viewrightplayer2's PlayerException: a playback failure, telling
// whether playing again may succeed.
package com.restream.viewrightplayer2.util;

public class PlayerException extends Exception {

    private final boolean recoverable;

    public PlayerException(String message, boolean recoverable) {
        super(message);
        this.recoverable = recoverable;
    }

    public boolean isRecoverable() {
        return recoverable;
    }
}
