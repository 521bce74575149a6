/*
 * Cleans up on the UI thread after a reversal fails. It deletes the partial output file at
 * TimeFormatter.cachedText and its MediaStore row matched on the _data column, shows a long toast
 * and finishes the activity.
 */
package app.effect.listeners;

import android.provider.MediaStore;
import android.widget.Toast;

import app.video.format.TimeFormatter;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;

import java.io.File;

/**
 * ReverseErrorTask - Handles error during video reversal
 */
public class ReverseErrorTask implements Runnable {

    public final VideoReverseActivity activity;

    public ReverseErrorTask(VideoReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String outputPath = TimeFormatter.cachedText;
        new File(outputPath).delete();
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{outputPath});
        // Cleared only after both deletes, since they need the path.
        TimeFormatter.cachedText = "";
        Toast.makeText(activity.getApplicationContext(), "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
