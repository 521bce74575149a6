/*
 * FFmpeg subscriber for RotateVideoActivity's export; each callback except cancel uses
 * activity.progressDialog, which therefore must already exist when the command runs. On finish it
 * dismisses the dialog, asks the media scanner to index outputPath, shows a success toast and
 * opens ShareVideoActivity with the path as the VideoFilePath extra. On error it dismisses the
 * dialog and shows a failure toast.
 */
package app.effect.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class RotateExportSubscriber extends RxFFmpegSubscriber {

    public final RotateVideoActivity activity;

    public RotateExportSubscriber(RotateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.progressDialog.dismiss();
        System.out.println("--onSuccess-->");
        File file = new File(activity.outputPath);
        Context applicationContext = activity.getApplicationContext();
        // Let the media scanner pick up the saved video
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // Uri.fromFile turns outputPath into a file URI for the scan broadcast.
        scanIntent.setData(Uri.fromFile(file));
        applicationContext.sendBroadcast(scanIntent);
        Toast.makeText(activity,"Save Successfully!",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, ShareVideoActivity.class);
        intent.putExtra("VideoFilePath",activity.outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // The bar stays at 0 and its max is reset on every call, so the percent appears only in
        // the text; for example, progress 42 shows "Process : 42 %".
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(100);
        activity.progressDialog.setMessage("Process : "+progress+" %");
        System.out.println("RX== progress "+progress+"  "+progressTime);
    }

    @Override
    public void onCancel() {
        // Cancel only logs, and the dialog stays open.
        System.out.println("RX== cancel");
    }

    @Override
    public void onError(String message) {
        System.out.println("RX== error "+message);
        // The dialog is dismissed before the toast, so the failure message is not hidden behind
        // it.
        activity.progressDialog.dismiss();
        Toast.makeText(activity,"Process Failed!",Toast.LENGTH_SHORT).show();
    }
}
