package app.effect.listeners;

/** Resets the progress bar of the given listener. */
public class EffectProgressResetTask implements Runnable {

    public final CodecFailureListener target;

    public EffectProgressResetTask(CodecFailureListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // This changes a view, so the task must run on the main thread.
        target.progressBar.setProgress(0);
    }
}
