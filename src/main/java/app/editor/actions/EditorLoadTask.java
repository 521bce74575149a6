package app.editor.actions;

import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;

public class EditorLoadTask implements Runnable {
    public final VideoEditorActivity activity;

    public EditorLoadTask(VideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * A Runnable so loadBanner can be posted or scheduled for this activity.
     */
    @Override
    public void run() {
        VideoEditorActivity.loadBanner(activity);
    }
}
