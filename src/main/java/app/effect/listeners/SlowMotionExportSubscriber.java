/*
 * FFmpeg subscriber for SlowMotionActivity's export, driving activity.progressDialog, which every
 * callback except cancel dereferences. On finish the saved file is handed to the media scanner, a
 * success toast is shown and ShareVideoActivity opens with outputPath under the VideoFilePath
 * extra. On error the dialog closes with a failure toast.
 */
package app.effect.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class SlowMotionExportSubscriber extends RxFFmpegSubscriber {

    public final SlowMotionActivity activity;

    public SlowMotionExportSubscriber(SlowMotionActivity activity) {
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
        // Uri.fromFile gives the file URI of outputPath that the scan broadcast carries.
        scanIntent.setData(Uri.fromFile(file));
        applicationContext.sendBroadcast(scanIntent);
        Toast.makeText(activity,"Save Successfully!",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, ShareVideoActivity.class);
        // The same outputPath that was scanned is passed on, so the share screen opens the file
        // just written.
        intent.putExtra("VideoFilePath", activity.outputPath);
        activity.startActivity(intent);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // Progress is held at 0 and max is reset on every call; the percent appears only in the
        // message, for example progress 75 gives "Process : 75 %".
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(100);
        activity.progressDialog.setMessage("Process : "+progress+" %");
        System.out.println("RX== progress "+progress+"  "+progressTime);
    }

    @Override
    public void onCancel() {
        // Cancel only logs; the dialog is left as it is.
        System.out.println("RX== cancel");
    }

    @Override
    public void onError(String message) {
        System.out.println("RX== error "+message);
        // The dialog is closed on failure as well, so the screen is not left blocked by it.
        activity.progressDialog.dismiss();
        Toast.makeText(activity,"Process Failed!",Toast.LENGTH_SHORT).show();
    }
}
