// Stand-in for the media player of the ExoPlayer library (obfuscated c.f.b.a.c0): plays the media
// source's file through android.media.MediaPlayer. Video frames go to no surface (the GL view
// stand-in draws nothing); sound plays.
package c.f.b.a;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

public class c0 {

    /** Told the size of the video once the player knows it. */
    public interface VideoListener {
        void onVideoSizeChanged(int width, int height);
    }

    /** Play or pause. */
    public class Control {
        /** Plays (true) or pauses (false); before the file is prepared, playback starts once it is. */
        public void c0(boolean playWhenReady) {
            c0.this.playWhenReady = playWhenReady;
            if (!prepared) {
                return;
            }
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public final Control b = new Control();
    /** Video listeners. */
    public final CopyOnWriteArraySet<VideoListener> e = new CopyOnWriteArraySet<>();

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeekMs = -1;

    public c0(g_2 renderersFactory, DefaultTrackSelector trackSelector, e_2 loadControl, Object drmSessionManager) {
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
                for (VideoListener listener : e) {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    /** Prepares the source's file for playback. */
    public void b(c.f.b.a.l0.e_2 mediaSource, boolean resetPosition, boolean resetState) {
        try {
            mediaPlayer.setDataSource(mediaSource.dataSourceFactory.context, mediaSource.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A player reports a file it cannot play and goes on; the preview stays empty.
            Log.e("c0", "cannot play " + mediaSource.uri, e);
        }
    }

    /** Seeks to the position in milliseconds. */
    public void v0(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /** Stops playback. */
    public void l0(boolean reset) {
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
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
