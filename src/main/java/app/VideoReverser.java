/*
 * Runs one ffmpeg command that reverses a clip's frames, and its audio or none, then waits for the
 * engine's callbacks. The subscriber's four callbacks feed a one-count latch and a one-slot error
 * holder. The calling thread parks on the latch, then throws if a cancel or error message was
 * stored, and otherwise reports full progress.
 */
package app;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import app.opengl.FloatListener;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Writes a video reversed in time through the ffmpeg engine.
 */
public class VideoReverser {

    /**
     * Writes out as in played backwards, its audio reversed too when withAudio, else with no audio.
     * Blocks until ffmpeg ends, so it must run off the main thread (the engine reports there).
     * Progress goes to listener from 0 to 1; a failed or cancelled run throws.
     */
    public static void reverse(Context context, String in, String out, boolean withAudio, final FloatListener listener) throws IOException, InterruptedException {
        // "-y" lets ffmpeg overwrite an existing out file, and "-an" drops the audio stream
        // instead of reversing it.
        String[] command = withAudio
                ? new String[]{"ffmpeg", "-y", "-i", in, "-vf", "reverse", "-af", "areverse", out}
                : new String[]{"ffmpeg", "-y", "-i", in, "-vf", "reverse", "-an", out};
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous subscriber store the message through a final
        // local.
        final String[] error = new String[1];
        listener.onValue(0f);
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                done.countDown();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // The engine's percent becomes a fraction, e.g. 45 gives 0.45.
                listener.onValue(progress / 100f);
            }

            @Override
            public void onCancel() {
                error[0] = "cancelled";
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = message;
                done.countDown();
            }
        });
        // Finish, cancel and error each count the latch down once, so whichever comes first
        // releases this wait.
        done.await();
        if (error[0] != null) {
            throw new IOException("reverse failed: " + error[0]);
        }
        listener.onValue(1f);
    }
}
