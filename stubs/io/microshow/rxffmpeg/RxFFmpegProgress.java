// Stand-in for io.microshow.rxffmpeg.RxFFmpegProgress of the RxFFmpeg library: how far one ffmpeg run
// has got.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    /** Percent of the input's duration reached, 0..100. */
    public final int progress;
    /** Time reached in milliseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
