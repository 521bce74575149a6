/*
 * Drives ConvertVideoActivity's progress dialog from the FFmpeg run's callbacks and hands on the
 * finished file. On finish it closes the dialog, asks the media scanner to index the file at the
 * activity's outputPath, shows a success toast and opens ShareVideoActivity with that path. On
 * error it closes the dialog and shows a failure toast. outputPath must already name this run's
 * output when onFinish fires.
 */
package app.effect.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

/**
 * ConvertProgressSubscriber - Handles FFmpeg command progress/completion events
 */
public class ConvertProgressSubscriber extends RxFFmpegSubscriber {

    public final ConvertVideoActivity activity;

    public ConvertProgressSubscriber(ConvertVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.progressDialog.dismiss();
        System.out.println("--onSuccess-->");
        File file = new File(activity.outputPath);
        Context applicationContext = activity.getApplicationContext();
        // Ask the media scanner to index the new file
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(file));
        applicationContext.sendBroadcast(scanIntent);
        Toast.makeText(activity, "Save Successfully!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, ShareVideoActivity.class);
        intent.putExtra("VideoFilePath", activity.outputPath);
        // ShareVideoActivity receives the path under "VideoFilePath", the same key the other
        // listeners here use.
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // Each update resets the bar to 0 of 100 and carries the percentage only in the message
        // text, for example "Process : 42 %".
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
