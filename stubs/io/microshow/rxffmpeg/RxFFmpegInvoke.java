// Stand-in for io.microshow.rxffmpeg.RxFFmpegInvoke of the RxFFmpeg library: commands are handed on
// to the ffmpeg program of the machine (Debian's /usr/bin/ffmpeg, found on the PATH).
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    /** Runs each task on the main thread. */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    });

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * The array is a whole command line whose first element is the program name ("ffmpeg"). Nothing
     * runs until a subscriber subscribes; the run goes on a thread of its own and reports on the main
     * thread.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(final FlowableEmitter<RxFFmpegProgress> emitter) {
                String error;
                try {
                    error = RxFFmpegCommand.run(command, new RxFFmpegCommand.ProgressListener() {
                        @Override
                        public void onProgress(double fraction, long timeMs) {
                            emitter.onNext(new RxFFmpegProgress((int) Math.round(fraction * 100), timeMs));
                        }
                    });
                } catch (InterruptedException e) {
                    // Only a disposed subscription interrupts the run: nobody is left to tell.
                    return;
                }
                if (error == null) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException(error));
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
