package app.effect.listeners;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * While playing, posts updateTask again every second. The position is divided by 1000, since the
 * seek bar and the label both count whole seconds.
 */
public class VideoEffectProgressUpdater implements Runnable {

    public final VideoEffectActivity activity;

    public VideoEffectProgressUpdater(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.seekBar != null) {
            activity.seekBar.setProgress((int) (activity.player.getCurrentPosition() / 1000));
        }
        if (activity.playing) {
            activity.seekBar.postDelayed(activity.updateTask, 1000);
            activity.startTimeView.setText(activity.formatTime((int) (activity.player.getCurrentPosition() / 1000)));
        }
    }
}
