/*
 * ProgressHandler host bound to one VideoEffectActivity; it adds nothing beyond that stored
 * reference.
 */
package app.effect.listeners;

import app.video.progress.ProgressHandler;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

public class VideoEffectListener implements ProgressHandler.ProgressHost {

    public final VideoEffectActivity activity;

    public VideoEffectListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

}
