/*
 * Runnable that keeps RotateVideoActivity's seek bar in line with the MediaPlayer position in
 * milliseconds and, while playing, updates the start-time label in whole seconds.
 */
package app.effect.listeners;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;

public class RotateProgressUpdater implements Runnable {

    public final RotateVideoActivity activity;

    public RotateProgressUpdater(RotateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.progressSeekBar != null) {
            activity.progressSeekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        }
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            // The position is divided by 1000 before formatting; for example, 65400 ms is passed
            // as 65.
            activity.startTimeView.setText(activity.formatTime(activity.mediaPlayer.getCurrentPosition() / 1000));
            // The repost happens only while playing, so pausing or finishing ends the loop; it
            // continues through whatever runnable seekBarTicker holds.
            activity.progressSeekBar.postDelayed(activity.seekBarTicker, 1000);
        }
    }
}
