/*
 * Pins the app's small rules under Robolectric: time and size text, recursive deletion and its
 * byte counter, file extensions, grid spacing, and the range bar's percentages. Most tests call
 * the code directly and compare fixed values. videoListStrings alone goes through Host. It fills
 * the in-memory media table with rows for files that need not exist, then reads both the list
 * rows' text and the extras of the intent each tap starts. The range bar test drives real touch
 * events and records every listener call in order.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideosActivity;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

import app.video.format.TimeFormatter;
import app.video.storage.StorageUtils;
import app.video.view.GridSpacingDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules the browsing, editor and share jobs rest on: times, sizes, deletion, extensions, list spacing, the range bar. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void timeFormats() throws Exception {
        // TimeFormatter takes milliseconds and pads only seconds: 3725000 ms is 1 h 2 min 5 s,
        // printed "1:2:05".
        TimeFormatter range = new TimeFormatter();
        assertEquals("0:05", range.formatTime(5000));
        assertEquals("1:05", range.formatTime(65000));
        assertEquals("1:2:05", range.formatTime(3725000));

        // StorageUtils.formatDuration drops partial seconds and pads every field, so 999 ms is
        // "00:00" and 65999 ms is "01:05".
        assertEquals("00:00", StorageUtils.formatDuration(999));
        assertEquals("01:05", StorageUtils.formatDuration(65999));
        assertEquals("01:02:05", StorageUtils.formatDuration(3725000));

        // the screens' own mm:ss of whole seconds, the hour dropped
        for (Class<? extends Activity> screen : List.of(VideoEditorActivity.class, VideoEffectActivity.class,
                RotateVideoActivity.class, SlowMotionActivity.class, VideoReverseActivity.class)) {
            // The screens are built but not created, so formatTime must work without views. It
            // takes seconds: 3725 s is 62 min 5 s, expected with the minutes wrapped to "02:05".
            Activity activity = Robolectric.buildActivity(screen).get();
            // getMethod finds only public methods, so each screen must declare formatTime(int)
            // publicly.
            Method format = screen.getMethod("formatTime", int.class);
            assertEquals(screen.getSimpleName(), "00:05", format.invoke(activity, 5));
            assertEquals(screen.getSimpleName(), "02:05", format.invoke(activity, 125));
            assertEquals(screen.getSimpleName(), "02:05", format.invoke(activity, 3725));
        }
    }

    @Test
    public void deleteRecursivelyRemovesTheWholeTree() throws Exception {
        File top = Files.createTempDirectory("creation").toFile();
        File inner = new File(top, "frames/more");
        inner.mkdirs();
        Files.write(new File(top, "a.mp4").toPath(), new byte[10]);
        Files.write(new File(inner, "b.jpg").toPath(), new byte[20]);
        // bytesDeleted is static and keeps counting across tests. The expected value is therefore
        // its current count plus the length of every walked path, directories included, beside the
        // 30 file bytes.
        long bytes = StorageUtils.bytesDeleted + Files.walk(top.toPath()).mapToLong(p -> p.toFile().length()).sum();
        assertTrue(StorageUtils.deleteRecursively(top));
        assertEquals(bytes, StorageUtils.bytesDeleted);
        assertFalse(top.exists());
        // A second call on the vanished tree reports false.
        assertFalse(StorageUtils.deleteRecursively(top));
    }

    @Test
    public void fileExtension() {
        assertEquals("mp4", ConvertVideoActivity.getFileExtension("/a/clip.mp4"));
        // Case is kept, and a dot in a folder name is not an extension, so only the last path
        // segment counts.
        assertEquals("MKV", ConvertVideoActivity.getFileExtension("/a/b.c/clip.MKV"));
        assertEquals("", ConvertVideoActivity.getFileExtension("/a/my.dir/clip"));
        assertEquals("", ConvertVideoActivity.getFileExtension("clip"));
        // A null path comes back as null.
        assertNull(ConvertVideoActivity.getFileExtension(null));
    }

    /**
     * The rows' duration text, and the duration, resolution and size a tap hands the editor, in a
     * locale with a decimal comma; a row with no duration shows none.
     */
    @Test
    public void videoListStrings() {
        Host.MediaStoreProvider store = Host.mediaStore();
        Host.grantPermissions(true);
        // Rows go in with date_added 100, 200, 300 and 50; the assertions expect the list newest
        // first, in the order 300, 200, 100, 50.
        row(store, "long.mp4", 100, 3725000, 1572864);
        // This is 2 MiB plus 4000 bytes, just over 2.0 MB, and is expected to show as "2.0MB".
        row(store, "minute.mp4", 200, 65000, 2 * 1048576 + 4000);
        row(store, "short.mp4", 300, 5000, 0);
        row(store, "none.mp4", 50, 0, 0);
        // row always stores a number, so the missing duration is set to NULL afterwards; that row
        // must show an empty duration.
        store.db.execSQL("UPDATE files SET duration = NULL WHERE date_added = 50");
        Locale locale = Locale.getDefault();
        // The decimal-comma locale is in force only while the screen is created, and it is
        // restored even if creation throws; sizes must still read with a dot.
        Locale.setDefault(Locale.GERMANY);
        VideosActivity videos;
        try {
            // Folder_Name matches the rows' bucket_display_name.
            videos = Robolectric.buildActivity(VideosActivity.class, new Intent().putExtra("Folder_Name", "Camera")).setup().get();
        } finally {
            Locale.setDefault(locale);
        }
        RecyclerView list = videos.findViewById(R.id.rv_video);
        // Lets the list's posted loading and layout run before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0:05", "01:05", "1:02:05", ""), List.of(text(list, 0, R.id.duration),
                text(list, 1, R.id.duration), text(list, 2, R.id.duration), text(list, 3, R.id.duration)));

        // The hour-long clip reads "62:05" with its minutes unwrapped; 1572864 bytes is "1.5MB"
        // and 0 bytes is "0.0MB".
        String[][] expected = {{"00:05", "0.0MB"}, {"01:05", "2.0MB"}, {"62:05", "1.5MB"}};
        for (int i = 0; i < 3; i++) {
            // The retriever reports 5000 ms for every clip while the expected durations differ, so
            // these checks pass only if the editor's duration comes from the row.
            ShadowMediaMetadataRetriever.addMetadata("/m/Camera/" + text(list, i, R.id.txt_VideosPath),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            list.getChildAt(i).performClick();
            Intent editor = shadowOf(videos).getNextStartedActivity();
            assertEquals(expected[i][0], editor.getStringExtra("videoDuration"));
            assertEquals(expected[i][1], editor.getStringExtra("videoSize"));
            // The resolution comes from the rows' fixed resolution column.
            assertEquals("1920x1080", editor.getStringExtra("videoRes"));
        }
    }

    @Test
    public void gridSpacingDoublesTheFirstRowsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager layout = new GridLayoutManager(activity, 2);
        grid.setLayoutManager(layout);
        // With spacing 6, every item expects 6 on its left, right and bottom. Only the first row
        // expects a doubled top of 12; with 2 columns that is items 0 and 1, and items 2 to 4 get
        // no top spacing.
        grid.addItemDecoration(new GridSpacingDecoration(6));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(grid);
        // Idling lets the layout pass place all five items before their decorations are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            View item = grid.getChildAt(i);
            assertEquals("top of item " + i, i < 2 ? 12 : 0, layout.getTopDecorationHeight(item));
            assertEquals(6, layout.getBottomDecorationHeight(item));
            assertEquals(6, layout.getLeftDecorationWidth(item));
            assertEquals(6, layout.getRightDecorationWidth(item));
        }
    }

    /** A finger drags each thumb of the range bar; the listener hears percentages, type 1 moving and 2 on release. */
    @Test
    public void windowedSeekBarPercentages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowedSeekBar bar = new WindowedSeekBar(activity, null);
        int span = 200;
        // The view is as wide as the span plus one thumb, so a thumb's centre travels 200 px, from
        // half a thumb to half a thumb plus 200.
        bar.setViewWidth(span + bar.thumbWidth);
        bar.measure(View.MeasureSpec.makeMeasureSpec(span + bar.thumbWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, span + bar.thumbWidth, 40);
        // Runs after layout so the thumbs are placed against the measured width.
        bar.initThumbs();
        List<String> heard = new ArrayList<>();
        bar.setSeekBarChangeListener(new WindowedSeekBar.RangeChangeListener() {
            @Override
            public void onThumbSelected(int thumb) {
                heard.add("thumb " + thumb);
            }

            @Override
            public void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int thumb, int type) {
                heard.add(leftPercent + "-" + rightPercent + " thumb " + thumb + " type " + type);
            }
        });
        // Each x is half a thumb plus an offset into the span, and the percent is that offset over
        // 200: 2 px is 1%, 100 px is 50% and 50 px is 25%.
        float half = bar.thumbWidth / 2f;
        // Pressing near the left edge picks thumb 1, and the press itself already reports a type 1
        // change.
        touch(bar, MotionEvent.ACTION_DOWN, half + 2);
        touch(bar, MotionEvent.ACTION_MOVE, half + span / 2f);
        touch(bar, MotionEvent.ACTION_UP, half + span / 4f);
        // Pressing at the far right picks thumb 2, reported at 100% while the left thumb stays at
        // 25%.
        touch(bar, MotionEvent.ACTION_DOWN, half + span);
        // The drag to 10% is expected to stop at the left thumb's 25%, so the right thumb never
        // passes it.
        touch(bar, MotionEvent.ACTION_MOVE, half + span / 10f);
        // Releasing at 120 px reports 60% with type 2.
        touch(bar, MotionEvent.ACTION_UP, half + span * 0.6f);
        assertEquals(List.of("thumb 1", "1-100 thumb 1 type 1", "50-100 thumb 1 type 1", "25-100 thumb 1 type 2",
                "thumb 2", "25-100 thumb 2 type 1", "25-25 thumb 2 type 1", "25-60 thumb 2 type 2"), heard);
    }

    /**
     * Rows point at paths under /m/Camera that are never created; title and date taken stay NULL.
     */
    private static void row(Host.MediaStoreProvider store, String name, long added, long duration, long size) {
        ContentValues row = new ContentValues();
        row.put("_data", "/m/Camera/" + name);
        row.put("_display_name", name);
        row.put("bucket_display_name", "Camera");
        row.put("duration", duration);
        row.put("_size", size);
        row.put("resolution", "1920x1080");
        row.put("date_added", added);
        store.db.insert("files", null, row);
    }

    /**
     * Reads the child view at that index, so the index follows on-screen order.
     */
    private static String text(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is 20, the middle of the bar's 40 px height, and meta state 0 means no modifier keys
        // are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
