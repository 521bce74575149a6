// Stand-in for the composing task that GPUMp4Composer of the GPUVideo-android library runs: writes
// the composer's destination from its source through the ffmpeg program of the machine.
package com.daasuu.gpuv.composer;

import io.microshow.rxffmpeg.RxFFmpegCommand;

import java.io.File;

public class ComposeTask implements Runnable {

    public final GPUMp4Composer composer;

    public ComposeTask(GPUMp4Composer composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        final GPUMp4Composer.Listener listener = composer.listener;
        String[] command = {"ffmpeg", "-y", "-i", composer.srcPath, "-c:v", "mpeg4", "-q:v", "3", "-c:a", "aac",
                composer.destPath};
        String error;
        try {
            error = RxFFmpegCommand.run(command, new RxFFmpegCommand.ProgressListener() {
                @Override
                public void onProgress(double fraction, long timeMs) {
                    if (listener != null) {
                        listener.onProgress(fraction);
                    }
                }
            });
        } catch (InterruptedException e) {
            // shutdownNow() of the executor interrupts this thread; the partial file is of no use.
            new File(composer.destPath).delete();
            if (listener != null) {
                listener.onCanceled();
            }
            return;
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onCompleted();
        } else {
            new File(composer.destPath).delete();
            listener.onFailed(new RuntimeException(error));
        }
    }
}
