/*
 * Opens a chosen video in the editor after checking that it runs for at least one second. On a tap
 * it reads the file's duration with MediaMetadataRetriever. A video of 1000 ms or more starts
 * VideoEditorActivity with its path and name, plus the duration, resolution and size strings given
 * at bind time. A shorter or unreadable video gets an info dialog, which DialogCancelListener
 * closes.
 */
package app.editor.lists;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;

public class VideoItemClickListener implements View.OnClickListener {
    public final VideoListAdapter owner;
    public final int position;
    /**
     * Display text supplied by the adapter; the length check in onClick uses its own measured
     * value, not this field.
     */
    public final String duration;
    public final String resolution;
    public final String size;

    public VideoItemClickListener(VideoListAdapter owner, int position, String duration, String resolution, String size) {
        this.owner = owner;
        this.position = position;
        this.duration = duration;
        this.resolution = resolution;
        this.size = size;
    }

    // Only videos of at least one second are opened in the editor.
    @Override
    public void onClick(View view) {
        // This local variable hides the field of the same name. It is in milliseconds and stays 0
        // if reading fails, for example when the metadata is null and parseLong throws. Such
        // videos are treated as too short.
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(owner.videos.get(position).filePath);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        }
        // The release has its own try, so a failure there cannot skip the length check.
        try {
            retriever.release();
        } catch (Exception e) {
        }
        // For example, 999 ms shows the dialog, while 1000 ms opens the editor.
        if (duration >= 1000) {
            Intent intent = new Intent(owner.context, VideoEditorActivity.class);
            intent.putExtra("videoPath", owner.videos.get(position).filePath);
            intent.putExtra("videoName", owner.videos.get(position).name);
            intent.putExtra("videoDuration", this.duration);
            System.out.println("--DDD >> str_dur   " + this.duration);
            intent.putExtra("videoRes", this.resolution);
            System.out.println("--DDD >> str_res  " + this.resolution);
            intent.putExtra("videoSize", this.size);
            owner.context.startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle("Info");
        builder.setMessage("Video should be more than 1 second.");
        // The dialog cannot be cancelled, so only the Ok button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogCancelListener(owner));
        builder.create().show();
    }
}
