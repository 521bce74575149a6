/*
 * Runs the editing tools from the editor under Robolectric and checks their ffmpeg output by size,
 * duration, streams and PSNR against the input clips. Before each test, host() sets up storage,
 * grants permissions and gives every new MediaPlayer a zero-length "none" source. open() taps a
 * view and builds the screen it started, and shared() waits up to 90 seconds for a run's share
 * screen and returns the file it names. psnr() and probe() call ffmpeg and ffprobe through
 * Host.run. Dialogs are driven through ShadowDialog's latest dialog, so the main looper is idled
 * after each tap that shows one.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.lists.FilterAdapter;
import app.effect.listeners.MergeClickListener;
import app.media.util.IntHolder;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.*;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import net.vrgsoft.videcrop.VideoCropActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The editing tools (cut, merge, compress, rotate, fade, filter, convert), started from the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private File movies;
    private File camera;

    @Before
    public void host() {
        Host.storage();
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        // The create listener applies to every player made afterwards, including players the
        // screens create during setup.
        Host.grantPermissions(true);
        // A player given no source yet answers as a device's does (duration 0), not with Robolectric's NPE.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("none"), new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
    }

    /** Taps the view and returns the screen it starts, built and shown. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // The click handler may post its work to the main looper, so the looper is idled before
        // the started intent is read.
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits for the run to open the share screen and returns the file it shares, checked to be under Movies. */
    private File shared(Activity screen, String pattern) {
        // Peeks while waiting so the intent is still queued for getNextStartedActivity, which
        // removes it.
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 90000);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("VideoFilePath"));
        assertEquals(movies, file.getParentFile());
        assertTrue(file.getName(), file.getName().matches(pattern));
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PSNR (dB) of video's frame at t against ref's frame at refT, ref passed through filter and scaled to video's size. */
    private static double psnr(File video, double t, File ref, double refT, String filter) {
        // -ss before each input seeks that input on its own, so video at t is compared with ref at
        // refT. The filter runs on ref first, and ref is then scaled to the video's size because
        // psnr needs equal sizes: a 240x320 output gives scale=240:320. Only one frame is
        // compared.
        String out = Host.run("ffmpeg", "-hide_banner", "-ss", "" + t, "-i", video.getAbsolutePath(), "-ss", "" + refT,
                "-i", ref.getAbsolutePath(), "-filter_complex", "[1:v]" + filter + "scale="
                        + Host.videoSize(video).replace('x', ':') + "[r];[0:v][r]psnr", "-frames:v", "1", "-f", "null", "-");
        // The greedy regex keeps the last "average:" value in the log; "inf" for identical frames
        // becomes 99 so threshold checks still work.
        String average = out.replaceAll("(?s).*average:(\\S+).*", "$1");
        return average.equals("inf") ? 99 : Double.parseDouble(average);
    }

    /** ffprobe's values for the entries, e.g. "stream=width", comma-separated. */
    private static String probe(File media, String... options) {
        // nw=1:nk=1 prints bare values one per line. The options follow the path, and the lines
        // are joined with commas, so width and height of a 256x144 stream read "256,144".
        String[] command = {"ffprobe", "-v", "error", "-of", "default=nw=1:nk=1", media.getAbsolutePath()};
        String[] all = Arrays.copyOf(command, command.length + options.length);
        System.arraycopy(options, 0, all, command.length, options.length);
        return Host.run(all).replace('\n', ',');
    }

    @Test
    public void cutRunsTheCropScreenAndSharesItsFile() {
        VideoEditorActivity editor = Host.editor(Host.clip(camera, "a.mp4", "320x240", 2));
        editor.findViewById(R.id.cutVideo).performClick();
        // The cut screen is started for a result. It is built from that intent, runs on its own
        // until it finishes, and its result code and intent are then handed back to the editor.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, started.intent).setup().get();
        Host.idleUntil(crop::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        File cut = shared(editor, "cut_video_\\d{8}_\\d{6}\\.mp4");
        assertEquals(2.0, Host.duration(cut), 0.2);
        // After handing off to the share screen, the editor must be finishing.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void mergeJoinsTheAddedClipInOrderAtThePickedSize() {
        File a = Host.clip(camera, "a.mp4", "320x240", 2);
        File b = Host.clip(camera, "b.mp4", "480x270", 3);
        Host.mediaStore().addVideo(b, 100);
        MergeVideosActivity merge = open(Host.editor(a), R.id.mergeVideos, MergeVideosActivity.class);
        // Merging before any clip is added must only show a toast and start nothing.
        mergeAt(merge, 0);
        assertEquals("Please Add Video to Merge!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merge).peekNextStartedActivity());

        merge.findViewById(R.id.lin_addVideo).performClick();
        Intent pick = shadowOf(merge).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is a media store Uri. After it the list holds the editor's own clip
        // plus the picked one, two rows in all.
        shadowOf(merge).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        RecyclerView rows = merge.findViewById(R.id.rv_mergeVideos);
        assertEquals(2, rows.getAdapter().getItemCount());
        // a third row, taken off again by a quick double tap on its remove button
        shadowOf(merge).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        layOut(rows);
        // The third row is removed with two quick taps on its button, and the count must fall back
        // to 2: the second tap must not remove another row.
        View remove = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_removeImg);
        remove.performClick();
        remove.performClick();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Size index 2 gives 640x360 output. The merged length is the sum of the two clips, 2 + 3
        // = 5 s, so second 0.5 must match a, and second 3.5 must match b at 1.5 (3.5 - 2), each
        // far closer than to the other clip.
        mergeAt(merge, 2);
        File merged = shared(merge, "merged_video\\d{8}_\\d{6}\\.mp4");
        assertEquals("640x360", Host.videoSize(merged));
        assertEquals(5.0, Host.duration(merged), 0.2);
        assertTrue(psnr(merged, 0.5, a, 0.5, "") > 30 && psnr(merged, 0.5, b, 0.5, "") < 25);
        assertTrue(psnr(merged, 3.5, b, 1.5, "") > 30 && psnr(merged, 3.5, a, 1.5, "") < 25);
    }

    /** Taps Merge, picks the size at the index and taps the dialog's Merge. */
    private static void mergeAt(MergeVideosActivity merge, int size) {
        merge.findViewById(R.id.lin_mergeVideo).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list item click selects the size; the positive button then starts the run with that
        // size.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(size), size, size);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void compressWritesThePickedSize() {
        VideoEditorActivity editor = Host.editor(Host.clip(camera, "a.mp4", "480x270", 2));
        editor.findViewById(R.id.compressVideo).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.resolutions_spinner)).setSelection(1);
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File compressed = shared(editor, "compress_video\\d{8}_\\d{6}\\.mp4");
        assertEquals("320x240", Host.videoSize(compressed));
        assertEquals(2.0, Host.duration(compressed), 0.2);
    }

    @Test
    public void rotateTurnsTheVideoHalfRound() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        RotateVideoActivity rotate = open(Host.editor(clip), R.id.rotateVideo, RotateVideoActivity.class);
        // Called directly so the screen's surface setup runs before any button is tapped.
        rotate.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idle();
        // Two right turns make a half turn, so the result matches the clip flipped both ways
        // (hflip,vflip) and keeps 320x240.
        rotate.findViewById(R.id.ll_Rotate_right).performClick();
        rotate.findViewById(R.id.ll_Rotate_right).performClick();
        rotate.findViewById(R.id.lin_RFDone).performClick();
        File rotated = shared(rotate, "rotated_video\\d{8}_\\d{6}\\.mp4");
        assertEquals(2.0, Host.duration(rotated), 0.2);
        assertEquals("320x240", Host.videoSize(rotated));
        assertTrue(psnr(rotated, 1, clip, 1, "hflip,vflip,") > 30);
        assertTrue(psnr(rotated, 1, clip, 1, "") < 20);
    }

    /** The export turns and mirrors the video as the preview shows it: here a quarter turn right of the mirrored picture. */
    @Test
    public void rotateExportsTheChosenTurnAndFlip() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        RotateVideoActivity rotate = open(Host.editor(clip), R.id.rotateVideo, RotateVideoActivity.class);
        // A right turn plus a horizontal flip swaps width and height to 240x320; the frame must
        // match the clip mirrored and then turned a quarter clockwise.
        rotate.findViewById(R.id.ll_Rotate_right).performClick();
        rotate.findViewById(R.id.ll_flip_Hori).performClick();
        rotate.findViewById(R.id.lin_RFDone).performClick();
        File rotated = shared(rotate, "rotated_video\\d{8}_\\d{6}\\.mp4");
        assertEquals("240x320", Host.videoSize(rotated));
        assertTrue(psnr(rotated, 1, clip, 1, "hflip,transpose=1,") > 30);
    }

    /** The preview's quarter-turn index steps with the buttons, the view turned (index + 1) * 90 degrees; flips mirror it. */
    @Test
    public void rotateButtonsStepThePreviewState() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        RotateVideoActivity rotate = open(Host.editor(clip), R.id.rotateVideo, RotateVideoActivity.class);
        View preview = rotate.videoView;
        // Right adds 1 and left adds 3, both mod 4, so left steps back one: from 2, left gives (2
        // + 3) % 4 = 1, and the view shows (1 + 1) * 90 = 180 degrees. Both rotations are taken
        // mod 360 since the view's rotation may keep growing.
        int[] moves = {R.id.ll_Rotate_right, R.id.ll_Rotate_right, R.id.ll_Rotate_Left, R.id.ll_Rotate_right,
                R.id.ll_Rotate_right, R.id.ll_Rotate_right, R.id.ll_Rotate_Left, R.id.ll_Rotate_Left};
        for (int move : moves) {
            int before = RotateVideoActivity.rotationState[0];
            rotate.findViewById(move).performClick();
            int expected = (before + (move == R.id.ll_Rotate_right ? 1 : 3)) % 4;
            assertEquals(expected, RotateVideoActivity.rotationState[0]);
            assertEquals((expected + 1) * 90 % 360, preview.getRotation() % 360, 0f);
        }
        // Each pass taps both flips, so both scales toggle together through -1, 1, -1; both flags
        // must be set exactly on the passes that end at 1.
        for (float scale : new float[]{-1f, 1f, -1f}) {
            rotate.findViewById(R.id.ll_flip_Hori).performClick();
            rotate.findViewById(R.id.ll_flip_Ver).performClick();
            assertEquals(scale, preview.getScaleX(), 0f);
            assertEquals(scale, preview.getScaleY(), 0f);
            assertEquals(scale > 0, rotate.horizontalFlipEnabled && rotate.verticalFlipEnabled);
        }
        // a new screen starts upright, whatever the last one was turned to: one tap turns it a quarter
        for (int first : new int[]{R.id.ll_Rotate_right, R.id.ll_Rotate_Left}) {
            // rotationState is static and carries the last screen's turn, yet a fresh screen from
            // the same intent must turn to 90 degrees on one right tap and to 270 on one left tap.
            RotateVideoActivity fresh = Robolectric.buildActivity(RotateVideoActivity.class, rotate.getIntent()).setup().get();
            fresh.findViewById(first).performClick();
            assertEquals(first == R.id.ll_Rotate_right ? 90f : 270f, fresh.videoView.getRotation(), 0f);
        }
    }

    @Test
    public void fadeDarkensBothEnds() throws Exception {
        // A twelve-second clip: the faded output must be dark at both ends (PSNR under 15 at 0 and
        // 11.9 s), unchanged in the middle, the same length, and keep its sound.
        File clip = Host.clip(camera, "a.mp4", "320x240", 12);
        VideoEditorActivity editor = Host.editor(clip);
        Host.prepared(editor.videoView, clip);
        editor.findViewById(R.id.fadeInOut).performClick();
        File faded = shared(editor, "fade_video\\d{8}_\\d{6}\\.mp4");
        assertEquals(12.0, Host.duration(faded), 0.2);
        assertEquals("video\naudio", Host.streams(faded));
        assertTrue(psnr(faded, 0, clip, 0, "") < 15);
        assertTrue(psnr(faded, 6, clip, 6, "") > 30);
        assertTrue(psnr(faded, 11.9, clip, 11.9, "") < 15);
    }

    @Test
    public void filterStartsOnlyAfterAPick() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        VideoEditorActivity editor = Host.editor(clip);
        // Clears host()'s create listener, so the players made for this screen get no preset
        // "none" source.
        ShadowMediaPlayer.setCreateListener(null);
        VideoEffectActivity effect = open(editor, R.id.addFilters, VideoEffectActivity.class);
        // Start stays disabled until a filter is picked.
        assertFalse(effect.startButton.isEnabled());
        // the bar counts seconds: a drag to 1 plays from 1000 ms, and the updater keeps it at 1
        idle();
        effect.seekBar.setProgress(1);
        shadowOf(effect.seekBar).getOnSeekBarChangeListener().onProgressChanged(effect.seekBar, 1, true);
        assertEquals("00:01", effect.startTimeView.getText().toString());
        // The player is paused before the update task runs once by hand, so the bar must still
        // read the one second the drag set.
        effect.player.setPlayWhenReady(false);
        idle();
        effect.updateTask.run();
        assertEquals(1, effect.seekBar.getProgress());
        pickFilter(effect, 3);
        assertTrue(effect.startButton.isEnabled());
        effect.startButton.performClick();
        // This screen names its output with its own digits-and-dash pattern under Movies.
        File out = shared(effect, "effect_\\d{6}_\\d{2}-\\d{6}\\.mp4");
        assertEquals(2.0, Host.duration(out), 0.2);
        assertEquals("video\naudio", Host.streams(out));
    }

    /** Taps the filter thumbnail at the position, scrolled into view. */
    private static void pickFilter(VideoEffectActivity effect, int position) {
        RecyclerView list = effect.findViewById(R.id.list);
        list.scrollToPosition(position);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter).performClick();
    }

    private static void layOut(RecyclerView list) {
        // The AT_MOST width of 100000 lets the list lay out many thumbnails at once, so the holder
        // at the scrolled-to position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** Thumbnails 0-6 apply without storing the position, 7-36 store and apply, later ones only store it. */
    @Test
    public void filterAdapterPositionRule() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        // An extra thumbnail is appended so position 37 exists. Position 6 applies CONTRAST but
        // leaves the stored position at 0, 7 stores and applies, 36 applies ZOOM_BLUR, and 37 only
        // stores its position while the applied filter stays ZOOM_BLUR.
        VideoEffectActivity effect = open(Host.editor(clip), R.id.addFilters, VideoEffectActivity.class);
        RecyclerView list = effect.findViewById(R.id.list);
        FilterAdapter adapter = (FilterAdapter) list.getAdapter();
        adapter.filters.add(new IntHolder(R.drawable.defaultf));
        adapter.notifyDataSetChanged();
        pickFilter(effect, 6);
        assertEquals("CONTRAST", effect.filter.name);
        assertEquals(0, effect.position);
        pickFilter(effect, 7);
        assertEquals("CROSSHATCH", effect.filter.name);
        assertEquals(7, effect.position);
        pickFilter(effect, 36);
        assertEquals("ZOOM_BLUR", effect.filter.name);
        pickFilter(effect, 37);
        assertEquals(37, effect.position);
        assertEquals("ZOOM_BLUR", effect.filter.name);
    }

    @Test
    public void convertWritesThePickedContainer() {
        File clip = Host.clip(camera, "a.mp4", "320x240", 2);
        ConvertVideoActivity convert = open(Host.editor(clip), R.id.transcode, ConvertVideoActivity.class);
        convert.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idle();
        // Index 1 is the clip's own .mp4 container, so the tap only shows a toast; index 2 must
        // write a Matroska .mkv.
        convert.formatSpinner.setSelection(1);
        idle();
        convert.findViewById(R.id.convert_Video).performClick();
        assertEquals("Video is already .mp4 format!", ShadowToast.getTextOfLatestToast());
        convert.formatSpinner.setSelection(2);
        idle();
        convert.findViewById(R.id.convert_Video).performClick();
        File out = shared(convert, "convert_Video\\d{8}_\\d{6}\\.mkv");
        assertEquals("matroska,webm", probe(out, "-show_entries", "format=format_name"));
        assertEquals(2.0, Host.duration(out), 0.2);
    }

    /** Every clip is scaled to the size with square pixels, then joined at 30 fps with 22050 Hz stereo sound. */
    @Test
    public void mergeCommandJoinsAnyNumberOfClips() {
        // The second clip is the first re-encoded with 2:1 pixels at 15 fps and with its sound
        // copied. The three one-second clips must join into a 3 s file with square pixels at 30
        // fps and 22050 Hz stereo sound.
        File a = Host.clip(camera, "a.mp4", "320x240", 1);
        File wide = new File(camera, "wide.mp4");
        Host.run("ffmpeg", "-y", "-v", "error", "-i", a.getAbsolutePath(), "-vf", "setsar=2:1", "-r", "15", "-c:a",
                "copy", wide.getAbsolutePath());
        MergeVideosActivity merge = Robolectric.buildActivity(MergeVideosActivity.class,
                new Intent().putExtra("location", a.getAbsolutePath())).setup().get();
        merge.videoPaths = new ArrayList<>(Arrays.asList(a.getAbsolutePath(), wide.getAbsolutePath(), a.getAbsolutePath()));
        merge.resolution = "256x144";
        // Calling the dialog's listener directly with the path list and resolution set skips the
        // size dialog; the null dialog argument is never read here.
        new MergeClickListener(merge).onClick(null, DialogInterface.BUTTON_POSITIVE);
        File merged = shared(merge, "merged_video\\d{8}_\\d{6}\\.mp4");
        assertEquals(3.0, Host.duration(merged), 0.2);
        assertEquals("256,144,1:1,30/1", probe(merged, "-select_streams", "v", "-show_entries",
                "stream=width,height,sample_aspect_ratio,r_frame_rate"));
        assertEquals("22050,2", probe(merged, "-select_streams", "a", "-show_entries", "stream=sample_rate,channels"));
    }

    /** Runs that ffmpeg fails: a merge with a clip without sound, convert and rotate of odd-sized frames, a filter on a deleted clip. */
    @Test
    public void aFailedRunClosesItsDialogAndSaysSo() {
        // The four failures run one after another, and each must close its dialog and report the
        // failure through Host.failed before the next starts.
        File a = Host.clip(camera, "a.mp4", "320x240", 1);
        MergeVideosActivity merge = Robolectric.buildActivity(MergeVideosActivity.class,
                new Intent().putExtra("location", a.getAbsolutePath())).setup().get();
        // The second clip is the same video with no sound, which the merge run must fail on.
        merge.videoPaths = new ArrayList<>(Arrays.asList(a.getAbsolutePath(), Host.silent(a).getAbsolutePath()));
        merge.resolution = "256x144";
        new MergeClickListener(merge).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Host.failed(merge);

        File odd = Host.clip(camera, "odd.mp4", "321x241", 1);
        ConvertVideoActivity convert = open(Host.editor(odd), R.id.transcode, ConvertVideoActivity.class);
        convert.onSurfaceTextureAvailable(new SurfaceTexture(0), 321, 241);
        convert.formatSpinner.setSelection(2);
        idle();
        convert.findViewById(R.id.convert_Video).performClick();
        Host.failed(convert);

        RotateVideoActivity rotate = open(Host.editor(odd), R.id.rotateVideo, RotateVideoActivity.class);
        rotate.onSurfaceTextureAvailable(new SurfaceTexture(0), 321, 241);
        idle();
        rotate.findViewById(R.id.lin_RFDone).performClick();
        Host.failed(rotate);

        VideoEffectActivity effect = open(Host.editor(a), R.id.addFilters, VideoEffectActivity.class);
        pickFilter(effect, 3);
        // The clip is deleted after the filter is picked and before start, so the run's input is
        // gone.
        a.delete();
        effect.startButton.performClick();
        Host.failed(effect);
    }
}
