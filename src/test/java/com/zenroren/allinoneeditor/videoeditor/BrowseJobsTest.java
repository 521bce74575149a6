/*
 * Robolectric tests that seed media through Host and then drive the real screens with clicks,
 * touches and permission results. Each screen is reached the way a user gets there: the folder
 * list, then a tapped folder, then a tapped video. open() picks up the intent the previous screen
 * started and builds the next activity from it. The main looper is idled after each action, so
 * posted work and delayed UI changes have run before anything is asserted. Playback is faked by
 * preparing a MediaPlayer on the clip and firing the view's prepared listener.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoFolderActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A folder's videos, the editor it opens, its playback, and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private Host.MediaStoreProvider store;
    private File camera;

    @Before
    public void setUp() throws Exception {
        Host.storage();
        store = Host.mediaStore();
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        Host.grantPermissions(true);
    }

    @Test
    public void folderTapListsItsVideosNewestFirstAndPullReloads() throws Exception {
        // The second argument orders the rows: b at 200 is listed above a at 100, and o.mp4, in
        // another folder, is not listed under Camera.
        store.addVideo(Host.clip(camera, "a.mp4", "320x240", 2), 100);
        store.addVideo(Host.clip(camera, "b.mp4", "640x360", 3), 200);
        store.addVideo(Host.clip(new File(camera.getParentFile(), "Other"), "o.mp4", "320x240", 1), 300);
        VideosActivity videos = openFolder("Camera");
        assertEquals("Camera", ((TextView) videos.findViewById(R.id.folderTitle)).getText().toString());
        RecyclerView list = videos.findViewById(R.id.rv_video);
        assertEquals(List.of("b.mp4", "a.mp4"), texts(list, R.id.txt_VideosPath));
        // Durations are shown as m:ss, so 3 and 2 seconds read 0:03 and 0:02.
        assertEquals(List.of("0:03", "0:02"), texts(list, R.id.duration));

        // Added after the screen loaded, c.mp4 appears only once the pull-to-refresh reloads the
        // list, and it then tops the list at 400.
        store.addVideo(Host.clip(camera, "c.mp4", "320x240", 1), 400);
        pullDown(videos.findViewById(R.id.swipe_refresh));
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), texts(list, R.id.txt_VideosPath));
    }

    @Test
    public void deniedStorageAsksToRestart() {
        store.addVideo(Host.clip(camera, "a.mp4", "320x240", 2), 100);
        Host.grantPermissions(false);
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        clickRow(folders.findViewById(R.id.rv_VdoAlbum), R.id.txt_folderPath, "Camera");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, shadowOf(folders).getNextStartedActivity())
                .setup().get();
        // Opening the folder without the permission requests WRITE_EXTERNAL_STORAGE.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(videos).getLastRequestedPermission().requestedPermissions[0]);
        // −1 is PackageManager.PERMISSION_DENIED, which must end in the restart toast.
        videos.onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("Please Restart App and Grant Permission!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageGrantedLaterShowsTheReloadedList() {
        store.addVideo(Host.clip(camera, "a.mp4", "320x240", 2), 100);
        Host.grantPermissions(false);
        VideosActivity videos = openFolder("Camera");
        RecyclerView list = videos.findViewById(R.id.rv_video);
        // Even before the grant, the list shows what the store held when the screen opened.
        assertEquals(List.of("a.mp4"), texts(list, R.id.txt_VideosPath));
        store.addVideo(Host.clip(camera, "b.mp4", "320x240", 1), 200); // recorded while the request is up
        Host.grantPermissions(true);
        // 0 is PERMISSION_GRANTED; the grant reloads the list, which picks up b.mp4.
        videos.onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        assertEquals(List.of("b.mp4", "a.mp4"), texts(list, R.id.txt_VideosPath));
    }

    @Test
    public void videoTapOpensTheEditorAndAShortOneWarns() {
        File a = Host.clip(camera, "a.mp4", "320x240", 2);
        store.addVideo(a, 100);
        store.addVideo(Host.clip(camera, "short.mp4", "320x240", 0.5), 200);
        VideosActivity videos = openFolder("Camera");
        RecyclerView list = videos.findViewById(R.id.rv_video);

        // A 0.5 s clip shows the warning and starts nothing; tapping OK dismisses it.
        clickRow(list, R.id.txt_VideosPath, "short.mp4");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Video should be more than 1 second.", shadowOf(warning).getMessage().toString());
        assertEquals(null, shadowOf(videos).getNextStartedActivity());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        clickRow(list, R.id.txt_VideosPath, "a.mp4");
        VideoEditorActivity editor = open(videos, VideoEditorActivity.class);
        assertEquals(a.getAbsolutePath(), editor.videoPath);
        assertEquals("a.mp4", text(editor, R.id.txt_Vname));
        assertEquals("320x240", text(editor, R.id.resolution));
        // The size is in MB to two decimals: bytes / 10485.76 rounded, then / 100. For example,
        // 1,572,864 bytes give 150, shown as 1.5MB.
        assertEquals(Math.round(a.length() / 10485.76) / 100.0 + "MB", text(editor, R.id.vidSize));
        assertEquals(a.getAbsolutePath(), shadowOf(editor.videoView).getVideoPath());
    }

    @Test
    public void editorPlaysPausesSeeksShowsControlsAndMutes() {
        File a = Host.clip(camera, "a.mp4", "320x240", 3);
        store.addVideo(a, 100);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A non-zero starting volume lets the test tell an unmute (back to 5) from a mute (0).
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoEditorActivity editor = openVideo(a);
        prepare(editor.videoView, a);
        assertEquals("00:03", text(editor, R.id.tvRight));
        // The max equals the clip's length in ms, within 100 ms.
        assertEquals(3000, editor.seekBar.getMax(), 100);

        View playback = editor.findViewById(R.id.playback);
        // The first tap pauses, so playback had already started on prepare.
        playback.performClick();
        assertFalse(editor.videoView.isPlaying());
        playback.performClick();
        assertTrue(editor.videoView.isPlaying());

        // Half of a 3000 ms bar lands between 1 and 2 s, so the left timer reads 00:01 and
        // playback goes on.
        drag(editor.seekBar, 0.5f);
        assertEquals(editor.seekBar.getProgress(), editor.videoView.getCurrentPosition());
        assertTrue(editor.videoView.getCurrentPosition() > 1000 && editor.videoView.getCurrentPosition() < 2000);
        assertEquals("00:01", text(editor, R.id.tvLeft));
        assertTrue(editor.videoView.isPlaying());

        View controls = editor.findViewById(R.id.ll_Play_Pause);
        // After 1.6 s of idle time the controls have hidden themselves; a tap on the video brings
        // back both the controls and the seek bar.
        idleFor(1600);
        assertEquals(View.GONE, controls.getVisibility());
        editor.findViewById(R.id.rv_VideoView).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_seekBar).getVisibility());

        View mute = editor.findViewById(R.id.mute);
        // The sequence is: mute to 0, unmute to the saved 5, mute again; volume-up then raises the
        // volume to 1 and counts as an unmute, so the next tap mutes.
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals("volume-up unmuted, so the next tap mutes", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shareScreenPlaysSharesAndGoesBackToCreations() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File result = Host.clip(movies, "mute_video1.mp4", "320x240", 2);
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class,
                new Intent().putExtra("VideoFilePath", result.getAbsolutePath())).setup().get();
        prepare(share.videoView, result);
        // The end timer and the bar's max come from the 2 s duration.
        assertEquals("00:02", text(share, R.id.txtTimer_end));
        assertEquals(2000, share.seekBar.getMax(), 100);

        share.findViewById(R.id.ivImgPause).performClick();
        assertTrue(share.videoView.isPlaying());
        share.videoView.seekTo(1200); // the device plays on
        // Idling 100 ms lets the screen copy the new position into the bar and the start timer.
        idleFor(100);
        assertEquals(1200, share.seekBar.getProgress());
        assertEquals("00:01", text(share, R.id.txtTimer_start));
        share.findViewById(R.id.ivImgPause).performClick();
        assertFalse(share.videoView.isPlaying());

        share.findViewById(R.id.ivShareAll).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file goes out as a content Uri under the app's provider authority, not as a
        // file path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.zenroren.allinoneeditor.videoeditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/mute_video1.mp4"));

        share.findViewById(R.id.ivWApp).performClick();
        // With the messaging app absent on the test device, the tap shows a toast and starts
        // nothing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.lin_ShaBack).performClick();
        Intent back = shadowOf(share).getNextStartedActivity();
        // Back goes to CreationActivity with EXTRA_FROM_VIDEO set, and the share screen finishes.
        assertEquals(CreationActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXTRA_FROM_VIDEO", false));
        assertTrue(share.isFinishing());
    }

    /** The folder screen as the user sees it, and the tap on one folder. */
    private VideosActivity openFolder(String bucket) {
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        clickRow(folders.findViewById(R.id.rv_VdoAlbum), R.id.txt_folderPath, bucket);
        return open(folders, VideosActivity.class);
    }

    /** The editor as VideosActivity opens it for this clip. */
    private VideoEditorActivity openVideo(File clip) {
        VideosActivity videos = openFolder(clip.getParentFile().getName());
        clickRow(videos.findViewById(R.id.rv_video), R.id.txt_VideosPath, clip.getName());
        return open(videos, VideoEditorActivity.class);
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        // Fails unless the previous screen started exactly the expected activity; the next
        // activity is built from that same intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The device's player reports the file prepared, as the media framework does. */
    private static void prepare(VideoView view, File media) {
        ShadowVideoView player = shadowOf(view);
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(media.getAbsolutePath());
            mp.prepare();
            // The duration is copied into the view's shadow before the prepared callback, so the
            // screen reads the clip's real length.
            player.setDuration(mp.getDuration());
            player.getOnPreparedListener().onPrepared(mp);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int textId, String label) {
        // Idling first lets the adapter bind its rows; only rows laid out as children are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + texts(list, textId));
    }

    private static List<String> texts(RecyclerView list, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return found;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger pulls the list down past the refresh distance and lets go; the spinner then settles. */
    private static void pullDown(ViewGroup layout) throws Exception {
        // The pull goes down near the top, moves every 30 px to 400 and lifts, then a second of
        // idle time lets the refresh run.
        float x = layout.getWidth() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, x, 10);
        for (int y = 30; y <= 400; y += 30) {
            touch(layout, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(layout, MotionEvent.ACTION_UP, x, 400);
        idleFor(1000);
        // The spinner's animation has run; drawing its last frame tells the view it ended (no renderer here).
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                ended.invoke(layout.getChildAt(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the seek bar's thumb to the fraction of its track and lets go. */
    private static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        // With width 200, paddings 10 and 10 and fraction 0.5, x = 10 + 0.5 × 180 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down at the track's start, one move to the target, then up, as a single drag.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-point event with meta state 0; it is recycled after dispatch because obtain()
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
