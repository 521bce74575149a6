// Stand-in for io.microshow.rxffmpeg.RxFFmpegSubscriber of the RxFFmpeg library: the callbacks of one
// ffmpeg run, all called on the main thread.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {

    /** ffmpeg exited with status 0. */
    public abstract void onFinish();

    /** percent of the input's duration reached (0..100), time reached in milliseconds. */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    /** ffmpeg could not start or exited with an error; message is its last line of output. */
    public abstract void onError(String message);
}
