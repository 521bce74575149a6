// Stand-in for the video composer of the GPU video composer library (obfuscated c.e.a.a.g): the
// settings of one run that f_2 carries out. The GL filter is a renderer's job and is not drawn.
package c.e.a.a;

import c.e.a.b.i.i;

import java.util.concurrent.ExecutorService;

public class g_2 {

    /** Told on the composer's own thread how the run goes. */
    public interface a_2 {
        /** The run failed. */
        void a(Exception exc);

        /** Progress, 0..1. */
        void b(double progress);

        /** The destination file is written. */
        void c();

        /** The run was cancelled (its executor shut down). */
        void d();
    }

    public final String srcPath;
    public final String destPath;
    /** Fill mode. */
    public e_2 i;
    /** Filter. */
    public i c_4;
    /** Listener. */
    public a_2 h;
    /** Runs the composing task; shutting it down cancels the run. */
    public ExecutorService n;

    public g_2(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }
}
