package app.effect.listeners;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * Toggles playback through player.setPlayWhenReady and swaps the icon. The playing flag must flip here too,
 * because the progress updater stops posting once it is false.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoEffectActivity activity;

    public PlayPauseClickListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            if (activity.playing) {
                activity.playing = false;
                activity.player.setPlayWhenReady(false);
                activity.playPauseIcon.setImageResource(R.drawable.ic_play_btn);
            } else {
                activity.playing = true;
                activity.player.setPlayWhenReady(true);
                activity.playPauseIcon.setImageResource(R.drawable.ic_pause_btn);
                activity.seekBar.postDelayed(activity.updateTask, 1000);
            }
        }
    }
}
