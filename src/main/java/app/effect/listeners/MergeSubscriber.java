/*
 * Drives MergeVideosActivity's progress dialog from the merge run's FFmpeg callbacks. On finish it
 * closes the dialog, broadcasts a media-scanner request for the file at pendingPath and opens
 * ShareVideoActivity with that path, without a success toast. An error closes the dialog and shows
 * a failure toast. MergeClickListener sets pendingPath before starting the run, so the path names
 * this run's output.
 */
package app.effect.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

/**
 * MergeSubscriber - Handles FFmpeg merge progress and completion events
 */
public class MergeSubscriber extends RxFFmpegSubscriber {

    public final MergeVideosActivity activity;

    public MergeSubscriber(MergeVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.progressDialog.dismiss();
        System.out.println("--onSuccess-->");
        File file = new File(activity.pendingPath);
        Context applicationContext = activity.getApplicationContext();
        // Ask the media scanner to index the new file
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(file));
        applicationContext.sendBroadcast(scanIntent);
        // Passes the same pendingPath under "VideoFilePath" for the share screen.
        activity.startActivity(
            new Intent(activity,
                ShareVideoActivity.class)
                .putExtra("VideoFilePath", activity.pendingPath));
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // The bar stays at 0 of 100, and only the message shows the percentage, for example
        // "Process : 42 %".
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(100);
        activity.progressDialog.setMessage("Process : " + progress + " %");
        System.out.println("RX== progress " + progress + "  " + progressTime);
    }

    @Override
    public void onCancel() {
        System.out.println("RX== cancel");
    }

    /**
     * Cancel only prints. An error closes the dialog and tells the user.
     */
    @Override
    public void onError(String message) {
        System.out.println("RX== error " + message);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Process Failed!", Toast.LENGTH_SHORT).show();
    }
}
