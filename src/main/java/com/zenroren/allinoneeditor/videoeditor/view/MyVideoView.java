/*
 * A VideoView that stores a PlayPauseListener reference and otherwise plays as the base class
 * does.
 */
package com.zenroren.allinoneeditor.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that holds the PlayPauseListener its screen gives it.
 */
public class MyVideoView extends VideoView {
    /**
     * Only stored; nothing in this class calls it.
     */
    public PlayPauseListener playPauseListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    /** The screen that plays this view; it asks nothing of it. */
    public interface PlayPauseListener {
    }
}
