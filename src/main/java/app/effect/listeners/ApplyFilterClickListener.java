/*
 * Click handler that starts the effect export. It shows a non-cancelable progress dialog and
 * builds a timestamped output path under the public Movies directory into activity.label. It then
 * sets up a GPUMp4Composer with the activity's filter, a crop-to-fill mode and a
 * CodecFailureListener bound to the progress bar. The composer runs on a single-thread executor
 * and is stored in activity.processor.
 */
package app.effect.listeners;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daasuu.gpuv.composer.ComposeTask;
import com.daasuu.gpuv.composer.FillMode;
import com.daasuu.gpuv.composer.GPUMp4Composer;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

public class ApplyFilterClickListener implements View.OnClickListener {

    public final VideoEffectActivity activity;

    public ApplyFilterClickListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(null);
        activity.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.progressDialog.show();
        activity.progressDialog.setCancelable(false);
        // The pattern gives year and month, then day, then hours, minutes and seconds, so two
        // clicks within the same second build the same path.
        activity.label = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/effect_" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + ".mp4";
        Toast.makeText(activity, "Applying Filter!", Toast.LENGTH_SHORT).show();
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        bar.setMax(100);
        // processor is cleared first, so it stays null until the new composer has been handed to
        // its executor.
        activity.processor = null;
        GPUMp4Composer processor = new GPUMp4Composer(activity.videoPath, activity.label);
        // PRESERVE_ASPECT_CROP keeps the aspect ratio and crops rather than stretching the frame.
        processor.fillMode = FillMode.PRESERVE_ASPECT_CROP;
        processor.filter = activity.filter;
        processor.listener = new CodecFailureListener(activity, bar);
        // Run the processing on a single background thread
        if (processor.executorService == null) {
            processor.executorService = Executors.newSingleThreadExecutor();
        }
        // ComposeTask runs the composition off the UI thread, and progress and failures go to the
        // listener set above.
        processor.executorService.execute(new ComposeTask(processor));
        activity.processor = processor;
    }
}
