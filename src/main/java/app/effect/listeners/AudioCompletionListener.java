/*
 * Turns off the ExtractAudioActivity's visualizer when playback reaches its end, so no more
 * waveform data is captured until something enables it again.
 */
package app.effect.listeners;

import android.media.MediaPlayer;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractAudioActivity;

/**
 * AudioCompletionListener - Handles media player completion
 */
public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ExtractAudioActivity activity;

    public AudioCompletionListener(ExtractAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.visualizer.setEnabled(false);
    }
}
