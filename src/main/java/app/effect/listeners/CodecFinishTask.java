/*
 * Runs after the composer reports completion. It fills the bar, closes the progress dialog if one
 * exists, re-enables the start button, and opens ShareVideoActivity with the activity's label as
 * the output file path.
 */
package app.effect.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

/**
 * CodecFinishTask - Shows completion of the codec run and opens the share screen
 */
public class CodecFinishTask implements Runnable {

    public final CodecFailureListener holder;

    public CodecFinishTask(CodecFailureListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Forces the bar to its maximum, so it reads full even if the last onProgress value was
        // below 1.
        holder.progressBar.setProgress(100);
        if (holder.activity.progressDialog != null) {
            holder.activity.progressDialog.dismiss();
        }
        holder.activity.findViewById(R.id.start_codec_button).setEnabled(true);
        Toast.makeText(holder.activity, "codec complete path =" + holder.activity.label, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(holder.activity, ShareVideoActivity.class);
        // Uses the same "VideoFilePath" key as every other listener here that opens the share
        // screen.
        intent.putExtra("VideoFilePath", holder.activity.label);
        holder.activity.startActivity(intent);
        if (holder.activity.progressDialog != null) {
            holder.activity.progressDialog.dismiss();
        }
    }
}
