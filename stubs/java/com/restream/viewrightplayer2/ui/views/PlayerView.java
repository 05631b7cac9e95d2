// Stand-in for com.restream.viewrightplayer2's PlayerView (a video renderer): a plain view that
// keeps what it was asked to play, whether it plays, and the position it was moved to.
package com.restream.viewrightplayer2.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {

    private String mediaUrl;
    private boolean playing;
    private long position;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the stream at the url from its beginning. */
    public void play(String url) {
        mediaUrl = url;
        position = 0;
        playing = true;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void resume() {
        if (mediaUrl != null) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        mediaUrl = null;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long positionMs) {
        position = Math.max(positionMs, 0);
    }

    public long getCurrentPosition() {
        return position;
    }
}
