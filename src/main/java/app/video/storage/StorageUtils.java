package app.video.storage;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * Static paths under the shared external storage root, resolved once when the class loads. The
 * hidden .temp folder sits inside the Movies folder.
 */
public class StorageUtils {
    public static File externalRoot;
    public static String moviesDirName;
    public static File moviesDir;
    public static final File tempDir;
    public static long bytesDeleted;
    
    static {
        externalRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        moviesDirName = Environment.DIRECTORY_MOVIES;
        moviesDir = new File(externalRoot, moviesDirName);
        tempDir = new File(moviesDir, ".temp");
        bytesDeleted = 0;
        if (!tempDir.exists()) {
            // The mkdirs result is not checked, so tempDir can still be missing after class load.
            tempDir.mkdirs();
        }
    }
    
    /**
     * Recursively delete files and directories
     * Returns true if successfully deleted, false otherwise
     */
    public static boolean deleteRecursively(File file) {
        // The returned value comes from the last delete() call, which is the one on the file
        // itself. A missing file returns false.
        boolean deleted = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles() returns null when the listing fails. Then only the directory's own
                // delete is attempted.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File currentFile : files) {
                        deleted = deleteRecursively(currentFile);
                    }
                }
            }
            // bytesDeleted is a static running total across calls and is never reset in this
            // class. Each file and folder adds its own length once, in its own call.
            bytesDeleted += file.length();
            deleted = file.delete();
        }
        return deleted;
    }
    
    /**
     * Format duration in milliseconds to MM:SS or HH:MM:SS format
     * @param durationMs Duration in milliseconds
     * @return Formatted time string (e.g., "12:34" or "01:23:45")
     */
    @SuppressLint({"DefaultLocale"})
    public static String formatDuration(long durationMs) {
        Integer defaultTime = 0;
        
        // Return "00:00" for very short durations (less than 1 second)
        if (durationMs < 1000) {
            return String.format("%02d:%02d", defaultTime, defaultTime);
        }
        
        // Convert to seconds
        long durationSeconds = durationMs / 1000;
        
        // Calculate hours
        long hours = durationSeconds / 3600;
        
        // Calculate minutes (remainder after hours)
        long minutes = (durationSeconds % 3600) / 60;
        
        // Calculate seconds (remainder after hours and minutes)
        long seconds = durationSeconds - ((hours * 3600) + (minutes * 60));
        
        // Format:
        // - If video is at least 1 hour long: "HH:MM:SS" (e.g., "01:23:45")
        // - Otherwise: "MM:SS" (e.g., "12:34")
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
