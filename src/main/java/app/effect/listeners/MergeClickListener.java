/*
 * Builds and starts an FFmpeg command that joins MergeVideosActivity's clips into one MP4 in the
 * public Movies folder. With fewer than two clips it only shows a toast. Each clip is scaled to
 * the activity's resolution with square pixels, and then the video and audio of every clip are
 * concatenated.
 */
package app.effect.listeners;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * MergeClickListener - Handles merge button click
 * 
 * Builds FFmpeg command for merging videos
 */
public class MergeClickListener implements DialogInterface.OnClickListener {

    public final MergeVideosActivity activity;

    public MergeClickListener(MergeVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.videoPaths.size() > 1) {
            ArrayList<String> videoPaths = activity.videoPaths;
            String resolution = activity.resolution;
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            ArrayList<String> inputs = new ArrayList<>();
            StringBuilder filterSpec = new StringBuilder();
            // Each path stays one argument in inputs. filterSpec is split on ",,", because the
            // filter graph itself contains single commas ("scale=R,setsar=1:1") that must stay
            // inside one argument.
            inputs.add("ffmpeg");
            inputs.add("-y");
            filterSpec.append("-strict,,");
            filterSpec.append("experimental,,");
            filterSpec.append("-filter_complex,,");
            // i drives the second pass, which adds input k as -i together with its pads [vk][k:a],
            // so labels and inputs stay aligned.
            int i = 0;
            // For two clips and resolution R this gives
            // "[0:v]scale=R,setsar=1:1[v0];[1:v]scale=R,setsar=1:1[v1];".
            for (int clip = 0; clip < videoPaths.size(); clip++) {
                filterSpec.append("[");
                filterSpec.append(clip);
                filterSpec.append(":v");
                filterSpec.append("]");
                filterSpec.append("scale=");
                filterSpec.append(resolution);
                filterSpec.append(",");
                filterSpec.append("setsar=1:1");
                filterSpec.append("[");
                filterSpec.append("v");
                filterSpec.append(clip);
                filterSpec.append("];");
            }
            while (i < videoPaths.size()) {
                inputs.add("-i");
                inputs.add(videoPaths.get(i));
                filterSpec.append("[");
                filterSpec.append("v");
                filterSpec.append(i);
                filterSpec.append("]");
                filterSpec.append("[");
                filterSpec.append(i);
                filterSpec.append(":a");
                filterSpec.append("]");
                i++;
            }
            // With two clips the graph ends with "[v0][0:a][v1][1:a] concat=n=2:v=1:a=1".
            filterSpec.append(" concat=n=" + videoPaths.size() + ":v=1:a=1");
            String[] inputArgs = inputs.toArray(new String[0]);
            // Yields -strict, experimental and -filter_complex, with the whole graph as a fourth
            // argument.
            String[] filterArgs = filterSpec.toString().split(",,");
            // The -y flag lets FFmpeg overwrite an existing file that has the same timestamped
            // name.
            String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String absolutePath = new File(externalStoragePublicDirectory, "merged_video" + format + ".mp4").getAbsolutePath();
            File file = new File(absolutePath);
            // Set before the run starts, because MergeSubscriber.onFinish scans and shares
            // pendingPath.
            activity.pendingPath = file.getAbsolutePath();
            // Audio at 48000 bitrate, 2 channels and 22050 Hz. The frame size matches the scale
            // target, video is mpeg4 at 30 fps and 2097k, and the output file must come last.
            String[] outputArgs = {"-ab", "48000", "-ac", "2", "-ar", "22050", "-s", resolution, "-r", "30", "-vcodec", "mpeg4", "-b", "2097k", file.getAbsolutePath()};
            // Holds inputs, then filter arguments, then output arguments. Two clips give 6 + 4 +
            // 15 = 25 entries.
            String[] command = new String[(inputArgs.length + filterArgs.length + outputArgs.length)];
            System.arraycopy(inputArgs, 0, command, 0, inputArgs.length);
            System.arraycopy(filterArgs, 0, command, inputArgs.length, filterArgs.length);
            System.arraycopy(outputArgs, 0, command, inputArgs.length + filterArgs.length, outputArgs.length);
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setMax(100);
            activity.progressDialog.setMessage("Processing...");
            // Not cancellable, so the dialog stays up until MergeSubscriber dismisses it on finish
            // or error.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new MergeSubscriber(activity));
            return;
        }
        Toast.makeText(activity, "Please Add Video to Merge!", Toast.LENGTH_SHORT).show();
    }
}
