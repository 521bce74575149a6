/*
 * Runnable that, while wasPaused is false, copies the VideoView position into seekTarget and the
 * seek bar, refreshes both labels and reposts itself every 100 ms on the activity's handler.
 */
package app.editor.actions;

import app.video.storage.StorageUtils;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class ShareProgressUpdater implements Runnable {

    public final ShareVideoActivity activity;

    public ShareProgressUpdater(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.wasPaused) {
            activity.seekTarget = activity.videoView.getCurrentPosition();
            // duration grows by the 100 ms repost delay on each tick, so it counts elapsed ticks
            // rather than reading the video.
            activity.duration += 100;

            activity.startTimeText.setText(StorageUtils.formatDuration(activity.videoView.getCurrentPosition()));
            activity.endTimeText.setText(StorageUtils.formatDuration(activity.videoView.getDuration()));

            activity.seekBar.setProgress(activity.seekTarget);

            // The repost sits inside the check, so once wasPaused is true the chain ends and only
            // a fresh post restarts it.
            activity.handler.postDelayed(this, 100);
        }
    }
}
