// Stand-in for io.microshow.rxffmpeg.RxFFmpegSubscriber of the RxFFmpeg library: the callbacks of one
// ffmpeg run, all called on the main thread.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    /** ffmpeg exited with status 0. */
    public abstract void onFinish();

    /** percent of the input's duration reached (0..100), time reached in milliseconds. */
    public abstract void onProgress(int progress, long progressTime);

    /** The run was cancelled; no run here is ever cancelled. */
    public abstract void onCancel();

    /** ffmpeg could not start or exited with an error; message is its last line of output. */
    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
