/*
 * FilterAdapter selection listener holding the VideoEffectActivity it serves; it declares no
 * members beyond that reference.
 */
package app.effect.listeners;

import app.editor.lists.FilterAdapter;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

public class VideoEffectCallback implements FilterAdapter.FilterSelectListener {

    public final VideoEffectActivity activity;

    public VideoEffectCallback(VideoEffectActivity activity) {
        this.activity = activity;
    }

}
