/*
 * While RotateVideoActivity's player exists, reads its position and duration and reposts itself on
 * the activity's handler every 100 ms. The loop ends once mediaPlayer becomes null.
 */
package app.effect.listeners;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;

/**
 * RotatePlaybackTask - Polls the player every 100 ms while it exists
 */
public class RotatePlaybackTask implements Runnable {

    public final RotateVideoActivity activity;

    public RotatePlaybackTask(RotateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.getDuration();
            activity.mediaPlayer.getCurrentPosition();
            activity.handler.postDelayed(this, 100);
        }
    }
}
