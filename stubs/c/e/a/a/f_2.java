// Stand-in for the composing task of the GPU video composer library (obfuscated c.e.a.a.f): writes
// the composer's destination from its source through the ffmpeg program of the machine.
package c.e.a.a;

import io.microshow.rxffmpeg.RxFFmpegCommand;

import java.io.File;

public class f_2 implements Runnable {

    public final g_2 composer;

    public f_2(g_2 composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        final g_2.a_2 listener = composer.h;
        String[] command = {"ffmpeg", "-y", "-i", composer.srcPath, "-c:v", "mpeg4", "-q:v", "3", "-c:a", "aac",
                composer.destPath};
        String error;
        try {
            error = RxFFmpegCommand.run(command, new RxFFmpegCommand.ProgressListener() {
                @Override
                public void onProgress(double fraction, long timeMs) {
                    if (listener != null) {
                        listener.b(fraction);
                    }
                }
            });
        } catch (InterruptedException e) {
            // shutdownNow() of the executor interrupts this thread; the partial file is of no use.
            new File(composer.destPath).delete();
            if (listener != null) {
                listener.d();
            }
            return;
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.c();
        } else {
            new File(composer.destPath).delete();
            listener.a(new RuntimeException(error));
        }
    }
}
