// Stand-in for com.restream.viewrightplayer2's VmxPlayerException: a playback failure of the DRM
// client.
package com.restream.viewrightplayer2.util;

public class VmxPlayerException extends PlayerException {

    public VmxPlayerException(String message, boolean recoverable) {
        super(message, recoverable);
    }
}
