// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer of the ExoPlayer library: plays the media
// source's file through android.media.MediaPlayer. Video frames go to no surface (the GL view
// stand-in draws nothing); sound plays.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {

    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeekMs = -1;

    public SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                           DefaultLoadControl loadControl, Object drmSessionManager) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeekMs >= 0) {
                    mp.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (VideoListener listener : videoListeners) {
                    // MediaPlayer reports the size as shown, with square pixels.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
    }

    /** Told the size of the video once the player knows it. */
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /** Prepares the source's file for playback. */
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        try {
            mediaPlayer.setDataSource(mediaSource.dataSourceFactory.context, mediaSource.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A player reports a file it cannot play and goes on; the preview stays empty.
            Log.e("SimpleExoPlayer", "cannot play " + mediaSource.uri, e);
        }
    }

    /** Plays (true) or pauses (false); before the file is prepared, playback starts once it is. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Seeks to the position in milliseconds. */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /** Stops playback. */
    public void stop(boolean reset) {
        // The reset argument is ignored here, whereas ExoPlayer's stop(true) also drops the media
        // source and resets the position.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Duration in milliseconds, -1 while unknown. */
    public long getDuration() {
        // While the duration is unknown this stub gives -1, whereas ExoPlayer gives C.TIME_UNSET.
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
