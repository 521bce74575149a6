/*
 * Seek-bar listener for VideoEffectActivity that seeks the player only when the user drags; touch
 * start and stop do nothing.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoEffectActivity activity;

    public VideoSeekBarListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out the setProgress calls made by the progress updater, which would
        // otherwise seek the player back to its own position on each tick.
        if (activity.player != null && fromUser) {
            // The bar counts whole seconds, as ProgressHandler sets its max and progress.
            activity.startTimeView.setText(activity.formatTime(progress));
            // Seconds are scaled to milliseconds for the player: progress 7 seeks to 7000 ms.
            activity.player.seekTo(progress * 1000);
        }
    }
}
