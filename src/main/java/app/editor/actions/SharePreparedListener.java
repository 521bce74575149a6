/*
 * Once ShareVideoActivity's MediaPlayer is prepared, sizes the seek bar to the clip and fills in
 * the start and end time labels.
 */
package app.editor.actions;

import android.media.MediaPlayer;

import app.video.storage.StorageUtils;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class SharePreparedListener implements MediaPlayer.OnPreparedListener {

    public final ShareVideoActivity activity;

    public SharePreparedListener(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts 100 ms into the clip; seekTo is asynchronous, so the getCurrentPosition read
        // below may still report the position before the seek.
        mp.seekTo(100);
        // Max is the duration in milliseconds, matching the millisecond positions
        // ShareProgressUpdater writes as progress.
        activity.seekBar.setMax(mp.getDuration());
        activity.startTimeText.setText(StorageUtils.formatDuration(mp.getCurrentPosition()));
        activity.endTimeText.setText(StorageUtils.formatDuration(mp.getDuration()));
    }

}
