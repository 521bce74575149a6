/*
 * Stands in for the device around the editor's tests. It builds real clips with ffmpeg and reads
 * their facts with ffprobe through run. It then feeds the same facts to an in-memory media table
 * and to Robolectric's metadata retriever and media player shadows, so the app sees one duration
 * and size everywhere. The editor screen is opened with extras computed from those same probes.
 * While a background job works, idleUntil pumps the main looper, and failed checks the dialog,
 * toast and started-activity trail that a failed job leaves.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host for the tests: clips made with Debian's ffmpeg, a MediaStore over real files
 * (authority "media"), permission grants and the main looper while a run goes on.
 */
public final class Host {
    /**
     * Granted or denied all together by grantPermissions, so through this helper the app never
     * holds only some of them.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    private Host() {
    }

    /** The device's media store: one table for every kind of file, queried as the app asks. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Public so tests can insert rows or run raw SQL, such as setting a column to NULL; the
         * database lives in memory only as long as this provider instance.
         */
        public SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table serves every query whatever the uri, so video, audio and image lookups all
            // read and write these same rows; columns a row never sets read back as NULL.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " bucket_display_name TEXT, bucket_id TEXT, duration INTEGER, _size INTEGER, resolution TEXT,"
                    + " date_added INTEGER, datetaken INTEGER, mime_type TEXT, artist TEXT, is_ringtone INTEGER,"
                    + " is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored and no grouping is applied; projection, selection, arguments and
            // sort order go to SQLite unchanged, so the app's own query shapes the result.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the caller's uri with the new row id appended; SQLite reports a failed
            // insert as -1, which would then end the uri.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any uri.
            return null;
        }

        /** Adds the row the device would hold for a real video file, its facts read with ffprobe. */
        public void addVideo(File video, long dateAdded) {
            // Every value is probed from the file itself, so the file must already exist.
            ContentValues row = new ContentValues();
            row.put("_data", video.getAbsolutePath());
            row.put("_display_name", video.getName());
            // Strips only the last extension: "trip.final.mp4" gives "trip.final", and a name with
            // no dot is kept whole.
            row.put("title", video.getName().replaceFirst("\\.[^.]*$", ""));
            row.put("bucket_display_name", video.getParentFile().getName());
            // The bucket id is the hash of the parent folder's path, so every file in one folder
            // shares it.
            row.put("bucket_id", video.getParent().hashCode());
            // ffprobe's seconds become whole milliseconds, e.g. 2.04 s is stored as 2040.
            row.put("duration", Math.round(duration(video) * 1000));
            row.put("_size", video.length());
            row.put("resolution", videoSize(video));
            row.put("date_added", dateAdded);
            // datetaken is dateAdded times 1000, e.g. 100 becomes 100000.
            row.put("datetaken", dateAdded * 1000);
            db.insert("files", null, row);
        }
    }

    public static MediaStoreProvider mediaStore() {
        // Registers a fresh provider under the "media" authority so resolver calls for that
        // authority reach its table, and returns it so tests can reach db.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Lays the device's storage out as on a phone: Movies, Music and Pictures exist inside the shared
     * storage, and FileProvider, as in a new app process, has read no storage roots of an earlier test.
     */
    public static void storage() {
        // The public directories are pointed at the shared storage root first, so the folders made
        // below land inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String dir : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES}) {
            Environment.getExternalStoragePublicDirectory(dir).mkdirs();
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The editor with the extras VideoItemClickListener sends for a row of the video list. */
    public static VideoEditorActivity editor(File clip) {
        // Extras are computed from ffprobe. Minutes are not wrapped at an hour, so 3725000 ms
        // reads "62:05". The size is bytes over 1048576, rounded to two decimals, so 1572864 bytes
        // reads "1.5MB" and 2097152 bytes reads "2.0MB".
        long millis = Math.round(duration(clip) * 1000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putExtra("videoPath", clip.getAbsolutePath()).putExtra("videoName", clip.getName())
                .putExtra("videoDuration", String.format("%02d:%02d", millis / 60000, millis / 1000 % 60))
                .putExtra("videoRes", videoSize(clip))
                .putExtra("videoSize", Math.round(clip.length() / 10485.76) / 100.0 + "MB");
        // setup runs the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(VideoEditorActivity.class, open).setup().get();
    }

    public static void grantPermissions(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        }
    }

    /** A clip with a test picture and a tone, made with Debian's ffmpeg. */
    public static File clip(File dir, String name, String size, double seconds) {
        // The size is ffmpeg's WIDTHxHEIGHT, e.g. "320x240". The picture runs at 25 frames a
        // second and the tone at 440 Hz. -shortest ends the file with the shorter stream, and -y
        // overwrites an earlier file of the same name.
        dir.mkdirs();
        File out = new File(dir, name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest", "-c:v", "mpeg4",
                "-c:a", "aac", out.getAbsolutePath());
        // The output of run is not checked here; a file ffmpeg could not write makes the probe's
        // text fail to parse as a duration instead.
        describeMedia(out);
        return out;
    }

    /** The clip with its sound dropped, as a clip recorded without sound is. */
    public static File silent(File clip) {
        File out = new File(clip.getParentFile(), "silent_" + clip.getName());
        // -an drops the audio stream and -c copy keeps the video stream without re-encoding, so
        // picture and size match the source.
        run("ffmpeg", "-y", "-v", "error", "-i", clip.getAbsolutePath(), "-an", "-c", "copy", out.getAbsolutePath());
        describeMedia(out);
        return out;
    }

    /** The latest dialog, shown by the run just started, closes and the user is told the run failed; nothing opens. */
    public static void failed(Activity screen) {
        // Must be called while the job's dialog is still up; the wait allows 30 seconds for it to
        // close before the test fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing(), 30000);
        assertEquals("Process Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Tells the device's media framework (metadata retriever, media player) about a real file, read with ffprobe. */
    public static void describeMedia(File media) {
        String path = media.getAbsolutePath();
        long millis = Math.round(duration(media) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        String[] size = videoSize(media).split("x");
        // A file with no video stream probes as an empty string, which splits to one element, so
        // no width or height is registered for it.
        if (size.length == 2) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        }
        for (String source : new String[]{path, "file://" + path}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo((int) millis, 0));
        }
    }

    public static String run(String... command) {
        try {
            // Error output is merged into the result, so a failing command returns its message
            // rather than a value.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing stdin makes a command that reads input see end of input instead of waiting.
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            // Output is drained before waitFor, so a child that fills its pipe is not left
            // blocked; read returns -1 at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
            // The exit code is not examined; callers judge success from the text.
            process.waitFor();
            // Trimming drops the trailing newline, so a probe's single value parses directly.
            return output.toString("UTF-8").trim();
        } catch (Exception e) {
            // Any I/O failure or interruption becomes an AssertionError, so call sites need no
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    public static double duration(File media) {
        // csv=p=0 prints the bare number, e.g. "2.000000" for a two-second clip; any other text,
        // such as an error message, throws NumberFormatException.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                media.getAbsolutePath()));
    }

    /** The kinds of stream the file holds, one a line, e.g. "video\naudio". */
    public static String streams(File media) {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", media.getAbsolutePath());
    }

    /** WIDTHxHEIGHT of the first video stream. */
    public static String videoSize(File media) {
        // csv=s=x joins the fields with x, giving "320x240"; a file with no video stream yields
        // the empty string.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of",
                "csv=s=x:p=0", media.getAbsolutePath());
    }

    /** The system's player has prepared the clip for the view, as on a device. */
    public static void prepared(VideoView view, File clip) throws Exception {
        // The fresh player relies on the media info that describeMedia registered for this path.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getAbsolutePath());
        player.prepare();
        // Hands that player to the listener the screen set on the view, as the view itself would
        // once the clip is ready.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** Runs the main looper until the condition holds, as the device would while a background job works. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        // The deadline is wall-clock time, checked before each pass; fail throws, which ends the
        // loop.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the job");
            }
            // Each pass runs the main-thread tasks already posted, then sleeps 20 ms so worker
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last pass runs whatever the finishing step posted, such as a toast or a dialog
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest file in the folder whose name starts with the prefix, or null. */
    public static File newest(File dir, String prefix) {
        File found = null;
        File[] files = dir.listFiles();
        // A missing folder, or one that cannot be listed, gives null from listFiles; it is treated
        // as empty, so the result is null.
        for (File file : files == null ? new File[0] : files) {
            // The >= lets a later-listed file with the same modification time win a tie.
            if (file.getName().startsWith(prefix) && (found == null || file.lastModified() >= found.lastModified())) {
                found = file;
            }
        }
        return found;
    }
}
