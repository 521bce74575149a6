/*
 * Maps the windowed seek bar's thumb percentages onto RotateVideoActivity's span from rangeStart
 * to totalDuration. It updates the time labels and the progress bar, then restarts preview
 * playback at the left bound. Only a change of type 2 stores the bounds as trimStartMs and
 * trimEndMs.
 */
package app.effect.listeners;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

/**
 * RotateRangeListener - Handles range seekbar changes for trimming
 */
public class RotateRangeListener implements WindowedSeekBar.RangeChangeListener {

    public final RotateVideoActivity activity;
    public double rangeWidth;

    public RotateRangeListener(RotateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThumbSelected(int id) {
    }

    @Override
    public void onRangeChanged(int leftPct, int leftVal, int rightPct, int rightVal, int rangeLeftChange, int type) {
        // With totalDuration 60000, rangeStart 0 and thumbs at 25 and 75 percent, this gives
        // seekTarget 15000 and lastSeekRatio 45000.
        this.rangeWidth = activity.totalDuration - activity.rangeStart;
        activity.seekTarget = ((this.rangeWidth / 100.0d) * ((double) leftPct)) + activity.rangeStart;
        activity.lastSeekRatio = ((this.rangeWidth / 100.0d) * ((double) rightPct)) + activity.rangeStart;
        activity.startLabel = activity.timeFormatter.formatTime((int) activity.seekTarget);
        activity.leftThumbTime.setText(activity.timeFormatter.formatTime((int) activity.seekTarget));
        activity.rotationLabel = activity.timeFormatter.formatTime((int) activity.lastSeekRatio);
        activity.rightThumbTime.setText(activity.timeFormatter.formatTime((int) activity.lastSeekRatio));
        activity.progressSeekBar.setProgress((int) activity.seekTarget);
        activity.startTimeView.setText(activity.timeFormatter.formatTime((int) activity.seekTarget));
        activity.mediaPlayer.seekTo((int) activity.seekTarget);
        activity.mediaPlayer.start();
        // Previewing plays, so the icon and flag say playing and the next tap pauses.
        activity.playPauseButton.setImageResource(R.drawable.ic_pause_btn);
        activity.playingState = true;
        double currentPos = (double) activity.mediaPlayer.getCurrentPosition();
        // The pause happens once the position has reached the right bound.
        if (currentPos >= activity.lastSeekRatio) {
            activity.mediaPlayer.pause();
        }
        // This is the same as type == 2. Other types move the preview without changing the stored
        // trim bounds.
        if (type != 1 && type == 2) {
            activity.trimStartMs = (long) activity.seekTarget;
            activity.trimEndMs = (long) activity.lastSeekRatio;
        }
    }
}
