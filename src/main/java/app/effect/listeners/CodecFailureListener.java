package app.effect.listeners;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * CodecFailureListener - Handles the composer's progress, completion, cancellation and failure
 */
public class CodecFailureListener implements GPUMp4Composer.Listener {

    /**
     * Holds the activity and bar so CodecFinishTask and EffectProgressResetTask can reach them.
     */
    public final VideoEffectActivity activity;
    public final ProgressBar progressBar;

    public CodecFailureListener(VideoEffectActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Failure comes on the composer's thread, so the dialog is closed and the user told on the UI
     * thread.
     */
    @Override
    public void onFailed(Exception exc) {
        System.out.println("--AA >> Failed");
        Log.d("Video Editor", "onFailed()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Process Failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Progress from 0 to 1 moves the bar, whose max is 100.
     */
    @Override
    public void onProgress(double progress) {
        progressBar.setProgress((int) (progress * 100));
    }

    /**
     * Completion comes on the composer's thread, so CodecFinishTask runs on the UI thread.
     */
    @Override
    public void onCompleted() {
        activity.runOnUiThread(new CodecFinishTask(this));
    }

    /**
     * Cancellation resets the bar on the UI thread.
     */
    @Override
    public void onCanceled() {
        activity.runOnUiThread(new EffectProgressResetTask(this));
    }
}
