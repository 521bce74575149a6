/*
 * Turns a millisecond count into H:M:SS text, with hours only when nonzero and minutes unpadded.
 */
package app.video.format;

import app.util.StringUtils;

public class TimeFormatter {
    public static String cachedText;
    
    public String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        milliseconds %= 3600000;
        // After the modulo the value is below 3,600,000, so casting to int before dividing cannot
        // overflow.
        int minutes = (int) milliseconds / 60000;
        int seconds = (int) (milliseconds % 60000 / 1000);
        String result = "";
        if (hours > 0) {
            result = result + hours + ":";
        }
        return result + minutes + ":" + StringUtils.concat(seconds < 10 ? "0" : "", seconds);
    }
}
