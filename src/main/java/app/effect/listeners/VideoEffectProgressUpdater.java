package app.effect.listeners;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * While playing, posts updateTask again every second. The position is cast to int for the seek bar
 * and divided by 1000 for whole seconds.
 */
public class VideoEffectProgressUpdater implements Runnable {

    public final VideoEffectActivity activity;

    public VideoEffectProgressUpdater(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.seekBar != null) {
            activity.seekBar.setProgress((int) activity.player.getCurrentPosition());
        }
        if (activity.playing) {
            activity.seekBar.postDelayed(activity.updateTask, 1000);
            activity.startTimeView.setText(activity.formatTime((int) (activity.player.getCurrentPosition() / 1000)));
        }
    }
}
