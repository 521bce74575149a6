/*
 * Runs when ShareVideoActivity's MediaPlayer reaches the end: it halts the progress loop and pins
 * both time labels to the full duration.
 */
package app.editor.actions;

import android.media.MediaPlayer;

import app.video.storage.StorageUtils;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class ShareCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ShareVideoActivity activity;

    public ShareCompletionListener(ShareVideoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting wasPaused and removing progressUpdater together end ShareProgressUpdater's 100
        // ms repost chain, even if a post is already queued.
        activity.wasPaused = true;
        activity.handler.removeCallbacks(activity.progressUpdater);
        // The start label shows the duration rather than the current position, so both labels read
        // the same once playback ends.
        activity.startTimeText.setText(StorageUtils.formatDuration(mp.getDuration()));
        activity.endTimeText.setText(StorageUtils.formatDuration(mp.getDuration()));
    }
}
