// Stand-in for net.vrgsoft.videcrop.VideoCropActivity of the VideoCrop library, a screen where the
// user crops and trims a video. The interactive cropping is not rebuilt: the screen writes the output
// file from the input through the ffmpeg program of the machine and returns RESULT_OK, or
// RESULT_CANCELED when that fails.
package net.vrgsoft.videcrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoCropActivity extends Activity {

    private static final String EXTRA_INPUT = "VIDEO_CROP_INPUT_PATH";
    private static final String EXTRA_OUTPUT = "VIDEO_CROP_OUTPUT_PATH";

    /** The Intent that starts this screen for the input and output paths. */
    public static Intent v(Context context, String inputPath, String outputPath) {
        return new Intent(context, VideoCropActivity.class)
                .putExtra(EXTRA_INPUT, inputPath)
                .putExtra(EXTRA_OUTPUT, outputPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The streams are copied unchanged with "-c copy", so unlike the library's screen, the
        // output is never cropped or trimmed.
        String[] command = {"ffmpeg", "-y", "-i", getIntent().getStringExtra(EXTRA_INPUT), "-c", "copy",
                getIntent().getStringExtra(EXTRA_OUTPUT)};
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onError(String message) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
