/*
 * Moves ConvertVideoActivity's seek bar to the player's position in milliseconds. While playback
 * continues, it shows the elapsed whole seconds and reposts activity.progressUpdater one second
 * later. Once the player pauses or is null, it stops rescheduling.
 */
package app.effect.listeners;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;

/**
 * PlaybackProgressUpdater - Updates seekbar progress during playback
 */
public class PlaybackProgressUpdater implements Runnable {

    public final ConvertVideoActivity activity;

    public PlaybackProgressUpdater(ConvertVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SeekBar seekBar = activity.seekBar;
        if (seekBar != null) {
            MediaPlayer player = activity.mediaPlayer;
            if (player != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }
        }

        if(activity.mediaPlayer!=null && activity.mediaPlayer.isPlaying()) {
            // At position 65400 ms this calls formatSeconds(65), because integer division drops
            // the partial second.
            activity.startPositionText.setText(activity.formatSeconds(activity.mediaPlayer.getCurrentPosition()/1000));
            activity.seekBar.postDelayed(activity.progressUpdater, 1000);
        }
    }
}
