// Stand-in for io.microshow.rxffmpeg.RxFFmpegInvoke of the RxFFmpeg library: commands are handed on
// to the ffmpeg program of the machine (Debian's /usr/bin/ffmpeg, found on the PATH).
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * The array is a whole command line whose first element is the program name ("ffmpeg"). Nothing
     * runs until a subscriber is given to e().
     */
    public RxFFmpegCommand runCommandRxJava(String[] command) {
        return new RxFFmpegCommand(command);
    }
}
