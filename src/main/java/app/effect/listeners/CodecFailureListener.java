package app.effect.listeners;

import android.util.Log;
import android.widget.ProgressBar;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * CodecFailureListener - Handles codec failure events
 */
public class CodecFailureListener implements c.e.a.a.g_2.a_2 {

    /**
     * Holds the activity and bar so CodecFinishTask can reach them.
     */
    public final VideoEffectActivity activity;
    public final ProgressBar progressBar;

    public CodecFailureListener(VideoEffectActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Only writes to stdout and logcat. The exception itself is not logged and no view changes.
     */
    public void a(Exception exc) {
        System.out.println("--AA >> Failed");
        Log.d("Video Editor", "onFailed()");
    }
}
