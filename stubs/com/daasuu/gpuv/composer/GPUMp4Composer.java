// Stand-in for com.daasuu.gpuv.composer.GPUMp4Composer of the GPUVideo-android library: the
// settings of one run that ComposeTask carries out. The GL filter is a renderer's job and is not
// drawn.
package com.daasuu.gpuv.composer;

import com.daasuu.gpuv.egl.filter.GlFilter;

import java.util.concurrent.ExecutorService;

/**
 * Settings are plain public fields here, and nothing here starts a run, whereas the library sets
 * them through chained builder methods and begins the run with start().
 */
public class GPUMp4Composer {

    /** Told on the composer's own thread how the run goes. */
    public interface Listener {
        /** The run failed. */
        void onFailed(Exception exception);

        /** Progress, 0..1. */
        void onProgress(double progress);

        /** The destination file is written. */
        void onCompleted();

        /** The run was cancelled (its executor shut down). */
        void onCanceled();
    }

    public final String srcPath;
    public final String destPath;
    public FillMode fillMode;
    public GlFilter filter;
    public Listener listener;
    /** Runs the composing task; shutting it down cancels the run. */
    public ExecutorService executorService;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }
}
