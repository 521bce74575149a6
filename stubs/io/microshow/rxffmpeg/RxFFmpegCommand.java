// Part of the stand-in for the RxFFmpeg library: runs the ffmpeg program of the machine for
// RxFFmpegInvoke and for the other stand-ins that write videos.
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegCommand {

    /** Receives how far a run has got: fraction 0..1 of the input duration, time in milliseconds. */
    public interface ProgressListener {
        void onProgress(double fraction, long timeMs);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");

    /**
     * Runs the command to its end on the calling thread. Returns null when ffmpeg exits with 0, else
     * its last line of output (or why it could not start). When the calling thread is interrupted the
     * ffmpeg process is destroyed and InterruptedException thrown.
     */
    public static String run(String[] command, ProgressListener listener) throws InterruptedException {
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            return "cannot run " + command[0] + ": " + e.getMessage();
        }
        try {
            // stdin is closed so ffmpeg never waits for an answer.
            process.getOutputStream().close();
            Reader out = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            String lastLine = "";
            double totalMs = 0;
            int c;
            while ((c = out.read()) != -1) {
                // ffmpeg ends its progress lines with '\r'.
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                    continue;
                }
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                String text = line.toString().trim();
                line.setLength(0);
                if (text.isEmpty()) {
                    continue;
                }
                lastLine = text;
                Matcher duration = DURATION.matcher(text);
                if (duration.find()) {
                    // Several inputs (a merge) are written one after the other.
                    totalMs += millis(duration);
                }
                Matcher time = TIME.matcher(text);
                if (time.find() && listener != null) {
                    long ms = millis(time);
                    listener.onProgress(totalMs > 0 ? Math.min(1.0, ms / totalMs) : 0, ms);
                }
            }
            if (line.toString().trim().length() > 0) {
                lastLine = line.toString().trim();
            }
            int status = process.waitFor();
            return status == 0 ? null : lastLine;
        } catch (IOException e) {
            process.destroy();
            return e.getMessage();
        } catch (InterruptedException e) {
            process.destroy();
            throw e;
        }
    }

    private static long millis(Matcher m) {
        return Math.round((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
