/*
 * Runs the editor's export tools end to end under Robolectric and checks what they write. Each
 * test makes a clip in the emulated Camera folder, opens the editor on it, taps a tool, waits for
 * the background ffmpeg run, then checks the file with ffmpeg or ffprobe and checks the screen
 * started next. host() rebuilds the media store and storage before every test. next() and
 * shareScreen() take started intents off the activity's queue in order, so a test that runs
 * several exports on one editor must consume each run's intent before starting the next. Picture
 * checks compare PSNR values, so a frame counts as matching when it is clearly closer to one input
 * frame than to another.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.TextView;
import app.video.format.TimeFormatter;
import androidx.recyclerview.widget.RecyclerView;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.*;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

/** The editor's export tools, from the editor as the video list opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditorExportsTest {
    /**
     * Upper bound in milliseconds for every Host.idleUntil wait; an ffmpeg run that takes longer
     * fails the test.
     */
    private static final long WAIT = 60000;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the ringtone test can read the store's own database and see the flag the screen
     * wrote.
     */
    private Host.MediaStoreProvider store;
    private File camera, movies;

    /**
     * Robolectric gives each test a fresh application, so the store, the storage and both folders
     * are set up again before every test: camera holds the inputs, and movies is where every video
     * export must land.
     */
    @Before
    public void host() {
        store = Host.mediaStore();
        Host.storage();
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so two calls need two started
     * screens; the class name is checked before the intent is returned for building that screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Uses peek, not get, so the intent is still queued when next() or shareScreen() takes it
     * afterwards.
     */
    private static void waitForScreen(Activity from) {
        Host.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, WAIT);
    }

    /** The share screen opened with a new Movies file named prefix + time stamp; it opens. */
    private File shareScreen(Activity from, String prefix) {
        // The name must be the prefix, eight digits, an underscore, six digits and ".mp4", and the
        // file must be non-empty, so an empty or misplaced output fails here.
        Intent share = next(from, ShareVideoActivity.class);
        File out = new File(share.getStringExtra("VideoFilePath"));
        assertEquals(movies, out.getParentFile());
        assertTrue(out.getName(), out.getName().matches(prefix + "\\d{8}_\\d{6}\\.mp4"));
        assertTrue(out.length() > 0);
        // Building the share screen from the same intent checks that it opens on the new file
        // without throwing.
        Robolectric.buildActivity(ShareVideoActivity.class, share).setup();
        return out;
    }

    /** PSNR of the output's first frame against the input's first frame after the filters (e.g. "reverse,"). */
    private static double firstFramePsnr(File out, File in, String inFilters) {
        // Each input is cut to its first frame and its timestamps are reset to zero, so the psnr
        // filter pairs exactly those two frames. inFilters runs on the input before the cut, so
        // "reverse," compares against the input's last frame. The result goes to the null muxer
        // and only the log is read.
        String log = Host.run("ffmpeg", "-i", out.getAbsolutePath(), "-i", in.getAbsolutePath(), "-lavfi",
                "[0:v]trim=end_frame=1,setpts=PTS-STARTPTS[a];[1:v]" + inFilters
                        + "trim=end_frame=1,setpts=PTS-STARTPTS[b];[a][b]psnr", "-f", "null", "-");
        // The psnr filter logs "average:" followed by a number, or "inf" for identical frames; inf
        // becomes 100 so comparisons such as "more than 10 dB better" still work.
        Matcher m = Pattern.compile("average:(\\S+)").matcher(log);
        assertTrue(log, m.find());
        return m.group(1).equals("inf") ? 100 : Double.parseDouble(m.group(1));
    }

    private VideoReverseActivity reverseScreen(VideoEditorActivity editor) {
        editor.findViewById(R.id.reverseVideo).performClick();
        return Robolectric.buildActivity(VideoReverseActivity.class, next(editor, VideoReverseActivity.class)).setup().get();
    }

    /**
     * The spinner's selection listener runs only after the main looper is idled, so the choice is
     * in place before the done tap. The tests use index 0 for a result with sound and 1 for one
     * without.
     */
    private File reverse(VideoEditorActivity editor, int audioChoice) {
        VideoReverseActivity screen = reverseScreen(editor);
        screen.audioSpinner.setSelection(audioChoice);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.lin_doneRever).performClick();
        // The reverse screen finishes when its run ends, and the share screen is started from the
        // reverse screen, not from the editor.
        Host.idleUntil(screen::isFinishing, WAIT);
        return shareScreen(screen, "reverse_video");
    }

    @Test
    public void reverseWithAndWithoutAudio() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        VideoEditorActivity editor = Host.editor(clip);
        File out = reverse(editor, 0);
        assertEquals("video\naudio", Host.streams(out));
        assertEquals(Host.duration(clip), Host.duration(out), 0.15);
        // If the output really runs backwards, its first frame matches the input's last frame:
        // against "reverse," it must beat the plain comparison by more than 10 dB.
        double backwards = firstFramePsnr(out, clip, "reverse,"), forwards = firstFramePsnr(out, clip, "");
        assertTrue(backwards + " dB against the last frame, " + forwards + " against the first", backwards > forwards + 10);

        // The same editor opens a second reverse screen, so the second run starts and shares its
        // own intent.
        out = reverse(editor, 1);
        assertEquals("video", Host.streams(out));
        assertEquals(Host.duration(clip), Host.duration(out), 0.15);
        assertTrue(firstFramePsnr(out, clip, "reverse,") > firstFramePsnr(out, clip, "") + 10);
    }

    /** An input ffmpeg opens but cannot write (odd width for the H.264 encoder) leaves a partial file. */
    @Test
    public void reverseOfABrokenInputRemovesThePartialFile() {
        File clip = Host.clip(camera, "odd.mp4", "321x241", 1);
        VideoReverseActivity screen = reverseScreen(Host.editor(clip));
        screen.findViewById(R.id.lin_doneRever).performClick();
        // Read right after the tap while the run is still going; the test expects it to hold this
        // run's output path, so the path can be checked after the failure.
        String partial = TimeFormatter.cachedText;
        Host.idleUntil(screen::isFinishing, WAIT);
        assertEquals("There appears to be some issue with this file.\n Please try with another File.", ShadowToast.getTextOfLatestToast());
        assertTrue(partial.contains("reverse_video"));
        // After the failed run the partial output must be gone, no reverse file may remain in
        // Movies, and no share screen may have been started.
        assertFalse(new File(partial).exists());
        assertNull(Host.newest(movies, "reverse_video"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void extractImagesOfTheRangeAndShareOne() throws Exception {
        File clip = Host.clip(camera, "b.mp4", "320x240", 4);
        VideoEditorActivity editor = Host.editor(clip);
        // The range bar values are set only after the editor's video view has been prepared with
        // the clip.
        Host.prepared(editor.videoView, clip);
        editor.rangeSeekBar.setSelectedMinValue(1);
        editor.rangeSeekBar.setSelectedMaxValue(3);
        editor.findViewById(R.id.extractImages).performClick();
        waitForScreen(editor);
        Intent show = next(editor, ExtractImageActivity.class);
        File folder = new File(show.getStringExtra("filepath"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder.getParentFile());
        String[] frames = folder.list();
        Arrays.sort(frames);
        // seconds 1 to 3 at one frame a second
        assertArrayEquals(new String[]{"extract_picture001.jpg", "extract_picture002.jpg"}, frames);
        File first = new File(folder, frames[0]);
        assertEquals("mjpeg", Host.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", first.getAbsolutePath()));
        // trim=start=1 shifts the input so its first frame is the one at second 1; the first image
        // must match that frame more than 10 dB better than it matches second 0.
        double atOne = firstFramePsnr(first, clip, "trim=start=1,setpts=PTS-STARTPTS,"), atZero = firstFramePsnr(first, clip, "");
        assertTrue(atOne + " dB against second 1, " + atZero + " against second 0", atOne > atZero + 10);

        ExtractImageActivity screen = Robolectric.buildActivity(ExtractImageActivity.class, show).setup().get();
        RecyclerView grid = screen.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Taps the second image; the dialog's path text must name frames[1], which ties the dialog
        // to the tapped row.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = ((TextView) dialog.findViewById(R.id.txt_extractImgPath)).getText().toString();
        dialog.findViewById(R.id.ll_SHExtrctImg).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File image = new File(shown);
        assertEquals(new File(folder, frames[1]), image);
        // The shared stream is a content Uri. Resolving it to name and size proves it stands for
        // the same file and not just a file with the same name.
        assertEquals(image.getName() + " " + image.length(), sharedFile(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // the folder deleted since: the screen opens with an empty grid
        Host.run("rm", "-r", folder.getAbsolutePath());
        // The same intent opens the screen on the deleted folder, and the grid must open with no
        // items instead of failing.
        screen = Robolectric.buildActivity(ExtractImageActivity.class, show).setup().get();
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
    }

    /** Name and size of the file a shared content Uri stands for, as the receiving app reads them. */
    private String sharedFile(Uri uri) {
        // A null projection returns every column, and the first row holds the file. The result
        // reads like "extract_picture002.jpg 5120", name and size joined by one space. The cursor
        // is closed by try-with-resources.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + row.getLong(row.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    /** The device's audio effects framework: the capture sizes and rate a visualizer offers. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** The system's permission screen answers the activity's request. */
    private static void answerPermissions(Activity activity, boolean granted) {
        // Robolectric records requestPermissions as a started intent with
        // ACTION_REQUEST_PERMISSIONS; the test answers it with one result per requested name, all
        // granted or all denied.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(names).contains("android.permission.RECORD_AUDIO"));
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On a grant the permissions are added to the application before the result is delivered,
        // so permission checks made when the result arrives already see them; a denial leaves them
        // ungranted.
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The user's "modify system settings" switch for the app, an app op on the device. */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package, which decides whether the
        // app may change system settings; MODE_DEFAULT leaves it ungranted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void extractAudioPlaySetRingtoneAndShare() throws Exception {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        VideoEditorActivity editor = Host.editor(clip);
        // the user first denies the audio permissions: nothing runs; then grants them
        editor.findViewById(R.id.extractAudio).performClick();
        answerPermissions(editor, false);
        // After a denial no progress dialog may show, which means no extraction started.
        assertFalse(editor.progressDialog.isShowing());
        editor.findViewById(R.id.extractAudio).performClick();
        answerPermissions(editor, true);
        waitForScreen(editor);
        Intent play = next(editor, ExtractAudioActivity.class);
        File audio = new File(play.getStringExtra("filepath"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), audio.getParentFile());
        // The audio must be an mp3 in the Music folder, named with the same digits pattern as the
        // video exports and as long as the clip within 0.15 s.
        assertTrue(audio.getName().matches("extract_audio\\d{8}_\\d{6}\\.mp3"));
        assertEquals("mp3", Host.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", audio.getAbsolutePath()));
        assertEquals(Host.duration(clip), Host.duration(audio), 0.15);

        Host.describeMedia(audio);
        ExtractAudioActivity screen = Robolectric.buildActivity(ExtractAudioActivity.class, play).setup().get();
        // The screen starts looping playback as soon as it opens.
        assertTrue(screen.mediaPlayer.isPlaying());
        assertTrue(screen.mediaPlayer.isLooping());
        byte[] wave = {1, 2, 3, 4};
        // Replaces the shadow visualizer's data with four known bytes; returning 0 reports a
        // successful read.
        shadowOf(screen.visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] into) {
                System.arraycopy(wave, 0, into, 0, wave.length);
                return 0;
            }
        });
        // Triggering a capture hands the wave to the screen's listener, and the view's first four
        // waveform bytes must equal the fed ones.
        shadowOf(screen.visualizer).triggerDataCapture();
        assertArrayEquals(wave, Arrays.copyOf(screen.visualizerView.waveform, 4));

        // set as ringtone: without the grant the settings screen opens; granted there, the tap sets it
        writeSettings(AppOpsManager.MODE_DEFAULT);
        screen.findViewById(R.id.ll_setRingtone).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        screen.findViewById(R.id.ll_setRingtone).performClick();
        assertEquals(app.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        // The tap must flag the file's row in the store's files table as a ringtone and point the
        // system ringtone setting at the screen's RingtoneUri.
        try (Cursor row = store.db.query("files", new String[]{"is_ringtone"}, "_data=?", new String[]{audio.getAbsolutePath()}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
        ContentResolver resolver = app.getContentResolver();
        assertEquals(screen.RingtoneUri.toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));

        // share to an installed app, then to a missing one
        PackageInfo facebook = new PackageInfo();
        // Registering the package with the package manager makes the targeted share resolvable;
        // the send intent is taken out of the started chooser's EXTRA_INTENT.
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        screen.findViewById(R.id.SHFacebook).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("audio/*", send.getType());
        assertEquals(audio.getName() + " " + audio.length(), sharedFile(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The second target's package was never installed, so the tap only shows a toast and
        // starts nothing.
        screen.findViewById(R.id.ll_SHWhatsapp).performClick();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** An audio file the device cannot decode: the screen opens and plays nothing. */
    @Test
    public void extractAudioScreenOfAnUndecodableFile() throws Exception {
        // An empty file, and a registered IOException for its path, make setDataSource fail the
        // way an undecodable file would on a device.
        File audio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "extract_audio.mp3");
        audio.createNewFile();
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getAbsolutePath()), new IOException("cannot decode"));
        // The screen is paused after setup, so the pause path runs with no player; mediaPlayer
        // must stay null.
        ExtractAudioActivity screen = Robolectric.buildActivity(ExtractAudioActivity.class,
                new Intent().putExtra("filepath", audio.getAbsolutePath())).setup().pause().get();
        assertNull(screen.mediaPlayer);
    }

    /** Leaving the slow, fast or reverse screen ends its position polling. */
    @Test
    public void leavingASpeedOrReverseScreenStopsItsPolling() {
        // Each of the three screens is opened from the same editor, left with back and destroyed,
        // then its handler must hold no pending callback of its own ticker or poller.
        VideoEditorActivity editor = Host.editor(Host.clip(camera, "a.mp4", "320x240", 2));
        SlowMotionActivity slow = leave(editor, R.id.slowMotion, SlowMotionActivity.class);
        assertFalse(slow.handler.hasCallbacks(slow.progressTicker));
        FastMotionActivity fast = leave(editor, R.id.fastMotion, FastMotionActivity.class);
        assertFalse(fast.handler.hasCallbacks(fast.positionLogger));
        VideoReverseActivity reverse = leave(editor, R.id.reverseVideo, VideoReverseActivity.class);
        assertFalse(reverse.handler.hasCallbacks(reverse.positionPoller));
    }

    /** Opens the tool's screen from the editor and leaves it with back. */
    private static <T extends Activity> T leave(VideoEditorActivity editor, int tool, Class<T> type) {
        // Back is followed by the full pause, stop and destroy lifecycle, so every teardown hook
        // has run before the handler is inspected.
        editor.findViewById(tool).performClick();
        ActivityController<T> screen = Robolectric.buildActivity(type, next(editor, type)).setup();
        screen.get().onBackPressed();
        return screen.pause().stop().destroy().get();
    }

    @Test
    public void muteDropsTheAudio() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        VideoEditorActivity editor = Host.editor(clip);
        editor.findViewById(R.id.muteAudio).performClick();
        waitForScreen(editor);
        File out = shareScreen(editor, "mute_video");
        // Mute keeps only the video stream, at the clip's length within 0.15 s.
        assertEquals("video", Host.streams(out));
        assertEquals(Host.duration(clip), Host.duration(out), 0.15);
    }

    /** An odd-sized clip the H.264 encoder refuses: the run fails. */
    @Test
    public void failedRunClosesTheDialogAndSaysSo() {
        VideoEditorActivity editor = Host.editor(Host.clip(camera, "odd.mp4", "321x241", 1));
        editor.findViewById(R.id.muteAudio).performClick();
        Host.failed(editor);
    }

    @Test
    public void gifKeepsTheFirstTenSecondsAndOpensNothing() {
        // A twelve-second clip is longer than the gif keeps, so the 10.0 second result shows the
        // cut to ten seconds.
        File clip = Host.clip(camera, "long.mp4", "160x120", 12);
        VideoEditorActivity editor = Host.editor(clip);
        // a mute run earlier in this app process left its choice in the shared static
        VideoEditorActivity.operationType = 6;
        editor.findViewById(R.id.convert_to_gif).performClick();
        // The gif run starts no screen, so the test waits for the progress dialog to close
        // instead.
        Host.idleUntil(() -> !editor.progressDialog.isShowing(), WAIT);
        File gif = Host.newest(movies, "gif_img");
        assertNotNull(gif);
        assertTrue(gif.getName().matches("gif_img\\d{8}_\\d{6}\\.gif"));
        assertEquals("gif", Host.run("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0", gif.getAbsolutePath()));
        assertEquals(10.0, Host.duration(gif), 0.15);
        // Runs anything still posted on the main looper before asserting that no screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * The slow and fast tests share this helper: a fresh two-second clip, the tool's screen, its
     * done button, and a shared output that keeps both streams.
     */
    private File speedChange(int tool, Class<? extends Activity> screenType, int done, String prefix) {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        VideoEditorActivity editor = Host.editor(clip);
        editor.findViewById(tool).performClick();
        Activity screen = Robolectric.buildActivity(screenType, next(editor, screenType)).setup().get();
        screen.findViewById(done).performClick();
        waitForScreen(screen);
        File out = shareScreen(screen, prefix);
        assertEquals("video\naudio", Host.streams(out));
        return out;
    }

    @Test
    public void slowMotionDoublesTheLength() {
        File out = speedChange(R.id.slowMotion, SlowMotionActivity.class, R.id.lin_doneSlow, "slow_video");
        // Slow motion must double the clip's length, within 0.2 s, and leave the last dialog
        // closed.
        assertEquals(2 * Host.duration(new File(camera, "a.mp4")), Host.duration(out), 0.2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fastMotionHalvesTheLength() {
        File out = speedChange(R.id.fastMotion, FastMotionActivity.class, R.id.lin_donefast, "fast_video");
        assertEquals(Host.duration(new File(camera, "a.mp4")) / 2, Host.duration(out), 0.15);
    }

    /** The speed changes need the clip's sound: without it the run fails, and the screen says so. */
    @Test
    public void speedChangeOfAClipWithoutSoundSaysItFailed() {
        // One editor opens the slow screen and then the fast one on the same soundless clip, and
        // each run must fail on its own.
        VideoEditorActivity editor = Host.editor(Host.silent(Host.clip(camera, "a.mp4", "320x240", 1)));
        for (boolean slow : new boolean[]{true, false}) {
            Class<? extends Activity> type = slow ? SlowMotionActivity.class : FastMotionActivity.class;
            editor.findViewById(slow ? R.id.slowMotion : R.id.fastMotion).performClick();
            Activity screen = Robolectric.buildActivity(type, next(editor, type)).setup().get();
            screen.findViewById(slow ? R.id.lin_doneSlow : R.id.lin_donefast).performClick();
            Host.failed(screen);
        }
    }

    /** What a tool leads to: the screen opened (with its extras), the compress dialog, the run's choice. */
    private String outcome(VideoEditorActivity editor) {
        // Waits for the progress dialog to close, then sums up the tool's result as one string:
        // the started screen's class and its extras, sorted by key through the TreeSet so the
        // order is stable; whether a dialog is showing and whether it is the compress dialog; the
        // output path, whether it exists, and the shared static operationType.
        Host.idleUntil(() -> !editor.progressDialog.isShowing(), WAIT);
        Intent next = shadowOf(editor).getNextStartedActivity();
        StringBuilder s = new StringBuilder(next == null ? "no screen" : next.getComponent().getClassName());
        Bundle extras = next == null ? null : next.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            s.append(' ').append(key).append('=').append(extras.get(key));
        }
        // getLatestDialog can return a dialog from an earlier tool, so only one that is still
        // showing counts; it is dismissed so the next call does not see it again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            s.append(" dialog ").append(dialog.findViewById(R.id.resolutions_spinner) != null);
            dialog.dismiss();
        }
        s.append(" output ").append(editor.outputPath).append(" type ").append(VideoEditorActivity.operationType);
        if (editor.outputPath != null) {
            File out = new File(editor.outputPath);
            s.append(out.exists());
            File[] frames = out.listFiles();
            // listFiles returns null for a plain file, so only a folder output (the extracted
            // images) has its files deleted before the folder itself.
            for (File frame : frames == null ? new File[0] : frames) {
                frame.delete();
            }
            out.delete();
        }
        // Resetting outputPath lets the next run start from nothing, so the outcome of one tool
        // cannot leak into the next.
        editor.outputPath = null;
        return s.toString();
    }

    @Test
    public void toolAfterTheInterstitialClosesDoesWhatItsButtonDoes() throws Exception {
        // long enough for the fade's five seconds in and out
        File clip = Host.clip(camera, "a.mp4", "160x120", 6);
        VideoEditorActivity editor = Host.editor(clip);
        Host.prepared(editor.videoView, clip);
        // Granted ahead of time so the extract-audio tool runs instead of stopping at a permission
        // request.
        shadowOf(editor.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS");
        int[] buttons = {R.id.cutVideo, R.id.mergeVideos, R.id.compressVideo, R.id.rotateVideo, R.id.fadeInOut,
                R.id.addFilters, R.id.transcode, R.id.reverseVideo, R.id.extractImages, R.id.extractAudio,
                R.id.muteAudio, R.id.convert_to_gif, R.id.slowMotion, R.id.fastMotion};
        // Tool numbers 1 to 14 match buttons[tool - 1]. For each one, the pending tool runs
        // through the ad's close listener, then the button is tapped, and both outcomes must be
        // equal. The last assertion fails any pending tool that started nothing and wrote nothing.
        for (int tool = 1; tool <= buttons.length; tool++) {
            editor.pendingOperation = tool;
            editor.interstitialAd.listener.onAdClosed();
            String afterAd = outcome(editor);
            editor.findViewById(buttons[tool - 1]).performClick();
            assertEquals("pending tool " + tool, outcome(editor), afterAd);
            assertFalse(afterAd, afterAd.startsWith("no screen output null"));
        }
    }
}
