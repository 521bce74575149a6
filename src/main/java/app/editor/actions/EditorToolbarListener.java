/*
 * Runs the editing operation the user picked, once an interstitial ad has been dismissed.
 * onAdClosed first reloads the interstitial so another ad is ready. It then reads the code in the
 * activity's pendingOperation and does one of two things: it calls an editing method on the
 * activity, or it starts another editing screen with the video's path, size, duration and name.
 * Several codes also set the static VideoEditorActivity.operationType first. Codes outside 1 to 14
 * do nothing beyond reloading the ad.
 */
package app.editor.actions;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.FastMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;

public class EditorToolbarListener extends AdListener {
    public final VideoEditorActivity activity;

    public EditorToolbarListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Loading and opening need no action here; only closing the ad triggers work.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    // Requests the next ad, then runs the editing operation that was picked.
    @Override
    public void onAdClosed() {
        // The reload comes first, so every close starts a fresh ad request. This holds even when
        // the close ends in a toast or an unknown code.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The code is read once and each branch returns, so at most one operation runs per close.
        int operation = activity.pendingOperation;
        if (operation == 1) {
            activity.cutVideo();
            return;
        }
        if (operation == 2) {
            // Merge passes the path under the key "location" instead of videoPath, and starts
            // without a path check.
            Intent intent = new Intent(activity, MergeVideosActivity.class);
            intent.putExtra("location", activity.videoPath);
            activity.startActivity(intent);
            return;
        }
        if (operation == 3) {
            // operationType is set before the path check, so it changes even when only the toast
            // appears. Codes 5, 9, 10 and 11 follow the same order with the values 3, 4, 5 and 6.
            VideoEditorActivity.operationType = 2;
            String path = activity.videoPath;
            // matches with an empty pattern is true only for an empty string. A null path and an
            // empty path therefore both show the toast.
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a Video", Toast.LENGTH_SHORT).show();
            } else {
                activity.compressVideo();
            }
            return;
        }
        if (operation == 4) {
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a Video", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, RotateVideoActivity.class);
                // The effect, convert, reverse, slow-motion and fast-motion branches send these
                // same four keys.
                intent.putExtra("videoPath", activity.videoPath);
                intent.putExtra("videoSize", activity.videoSize);
                intent.putExtra("videoDur", activity.videoDuration);
                intent.putExtra("videonm", activity.videoName);
                activity.startActivity(intent);
            }
            return;
        }
        if (operation == 5) {
            VideoEditorActivity.operationType = 3;
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a Video", Toast.LENGTH_SHORT).show();
            } else {
                activity.fadeInOutVideo();
            }
            return;
        }
        if (operation == 6) {
            Intent intent = new Intent(activity, VideoEffectActivity.class);
            intent.putExtra("videoPath", activity.videoPath);
            intent.putExtra("videoSize", activity.videoSize);
            intent.putExtra("videoDur", activity.videoDuration);
            intent.putExtra("videonm", activity.videoName);
            activity.startActivity(intent);
            return;
        }
        if (operation == 7) {
            Intent intent = new Intent(activity, ConvertVideoActivity.class);
            // The same four keys as the other branches, which ConvertVideoActivity reads.
            intent.putExtra("videoPath", activity.videoPath);
            intent.putExtra("videoSize", activity.videoSize);
            intent.putExtra("videoDur", activity.videoDuration);
            intent.putExtra("videonm", activity.videoName);
            activity.startActivity(intent);
            return;
        }
        if (operation == 8) {
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a Video", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, VideoReverseActivity.class);
                intent.putExtra("videoPath", activity.videoPath);
                intent.putExtra("videoSize", activity.videoSize);
                intent.putExtra("videoDur", activity.videoDuration);
                intent.putExtra("videonm", activity.videoName);
                activity.startActivity(intent);
            }
            return;
        }
        if (operation == 9) {
            VideoEditorActivity.operationType = 4;
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a video", Toast.LENGTH_SHORT).show();
            } else {
                // The seek bar's selected values are scaled by 1000. For example, min 2 and max 5
                // give 2000 and 5000. intValue drops any fraction, so 2.7 becomes 2000.
                int start = activity.rangeSeekBar.getSelectedMinValue().intValue() * 1000;
                int end = activity.rangeSeekBar.getSelectedMaxValue().intValue() * 1000;
                activity.extractImages(start, end);
            }
            return;
        }
        if (operation == 10) {
            VideoEditorActivity.operationType = 5;
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Video not found!", Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestAudioPermissions();
            } else {
                activity.extractAudio();
            }
            return;
        }
        if (operation == 11) {
            VideoEditorActivity.operationType = 6;
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a video", Toast.LENGTH_SHORT).show();
            } else {
                activity.muteAudio();
            }
            return;
        }
        if (operation == 12) {
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a video", Toast.LENGTH_SHORT).show();
            } else {
                activity.convertToGif();
            }
            return;
        }
        if (operation == 13) {
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a video", Toast.LENGTH_SHORT).show();
            } else {
                // Slow motion and fast motion (code 14) send the same four extras as the rotate
                // branch.
                Intent intent = new Intent(activity, SlowMotionActivity.class);
                intent.putExtra("videoPath", activity.videoPath);
                intent.putExtra("videoSize", activity.videoSize);
                intent.putExtra("videoDur", activity.videoDuration);
                intent.putExtra("videonm", activity.videoName);
                activity.startActivity(intent);
            }
            return;
        }
        if (operation == 14) {
            String path = activity.videoPath;
            if (path == null || path.matches("")) {
                Toast.makeText(activity.appContext, "Upload a video", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, FastMotionActivity.class);
                intent.putExtra("videoPath", activity.videoPath);
                intent.putExtra("videoSize", activity.videoSize);
                intent.putExtra("videoDur", activity.videoDuration);
                intent.putExtra("videonm", activity.videoName);
                activity.startActivity(intent);
            }
        }
    }
}
