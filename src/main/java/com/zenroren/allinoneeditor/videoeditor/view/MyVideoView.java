package com.zenroren.allinoneeditor.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener when playback is started or paused.
 */
public class MyVideoView extends VideoView {
    public PlayPauseListener playPauseListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onVideoStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onVideoPause();
        }
    }

    /** Both calls do nothing unless the listener overrides them. */
    public interface PlayPauseListener {
        default void onVideoStart() {
        }

        default void onVideoPause() {
        }
    }
}
