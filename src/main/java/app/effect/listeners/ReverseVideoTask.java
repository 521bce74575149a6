/*
 * Reverses activity.videoPath into the shared path TimeFormatter.cachedText, with or without audio
 * per withAudio. Each progress value is posted to the UI thread for the dialog bar and its text.
 * After reverse returns, it opens ShareVideoActivity with that path and finishes the activity. Any
 * exception hands cleanup to ReverseErrorTask on the UI thread.
 */
package app.effect.listeners;

import android.content.Intent;

import app.VideoReverser;
import app.opengl.FloatListener;
import app.video.format.TimeFormatter;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

/**
 * ReverseVideoTask - Background task for video reversal
 */
public class ReverseVideoTask implements Runnable {

    public final VideoReverseActivity activity;

    public ReverseVideoTask(VideoReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            VideoReverser.reverse(activity, activity.videoPath, TimeFormatter.cachedText, activity.withAudio, new FloatListener() {
                @Override
                public void onValue(final float value) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A value of 0.42 becomes 42 on the bar.
                            activity.dialogProgressBar.setProgress((int) (value * 100.0f));
                            // The text is read back from the bar, so it matches what the bar
                            // actually holds.
                            String text = activity.dialogProgressBar.getProgress() + " %";
                            activity.progressText.setText(text);
                        }
                    });
                }
            });
            Intent intent = new Intent(activity, ShareVideoActivity.class);
            intent.putExtra("VideoFilePath", TimeFormatter.cachedText);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ReverseErrorTask(activity));
        }
    }
}
