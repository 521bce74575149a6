/*
 * Drives the launcher screen StartActivity under Robolectric and follows each of its buttons to
 * the screen or intent it leads to. Each test first seeds Host's fake media store and permission
 * answer. It then builds the activity with start(), which must set apiUrl before setup() so the
 * creation callbacks see it, and presses views with tap(), which takes one started intent at a
 * time. Lists are read with rows() after the main looper runs. Feed tests serve a fixed body from
 * a local HttpServer on a free port and stop it in finally; their results are checked in the
 * static StartActivity.cachedAds and under the preferences key PACKAGE.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.sun.net.httpserver.HttpServer;
import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.StartActivity;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoFolderActivity;

import app.video.storage.StorageUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the launcher screen opens, the feed, leaving, and deleting a creation. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The application id ends the store links and marks the feed entry that must be dropped as the
     * app itself. It is also the default-preferences key under which the shown feed is saved as
     * JSON.
     */
    private static final String PACKAGE = "com.zenroren.allinoneeditor.videoeditor";

    /** The launcher screen; a null feed address means the device is offline, so no feed is fetched. */
    private static StartActivity start(String apiUrl) {
        if (apiUrl == null) {
            Context app = RuntimeEnvironment.getApplication();
            // With no active network info the ConnectivityManager reports no connection, which
            // keeps the activity from requesting a feed; a non-null address leaves the network as
            // Robolectric has it.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
        // buildActivity only constructs the activity, so apiUrl is set on that instance before
        // setup() runs the creation and resume callbacks that read it to start the request.
        controller.get().apiUrl = apiUrl;
        return controller.setup().get();
    }

    /** The text of the view with that id in each shown row of the list. */
    private static List<String> rows(RecyclerView list, int id) {
        // Running the main looper for 100 ms first lets posted adapter updates and layout happen.
        // Only the children laid out at that moment are read, in child order, so rows beyond the
        // visible area would be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Makes a byte-for-byte copy of the clip under a new name, replacing any file already there,
     * so every copy has the source's duration. mkdirs lets the target folder be new, such as
     * Other.
     */
    private static File copy(File clip, File dir, String name) throws Exception {
        dir.mkdirs();
        File copy = new File(dir, name);
        Files.copy(clip.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Host.describeMedia(copy);
        return copy;
    }

    /**
     * Clicks the view, runs the work its click posted on the main looper, and returns the next
     * intent the activity started, or null if it started none. Each call consumes that intent, so
     * a later tap sees only what its own click started.
     */
    private static Intent tap(StartActivity start, int id) {
        start.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void startOpensOneFolderPerBucketWithItsNewestExistingVideo() throws Exception {
        // Camera gets old (100), newer (200) and gone (300); Other gets other (250). gone is
        // deleted after being added, so its store row points at no file. The folders are expected
        // in order of their newest existing video, Other (250) before Camera (200), each with that
        // video's path. Had the deleted file counted, Camera with 300 would come first and its
        // path would be gone.mp4.
        Host.MediaStoreProvider store = Host.mediaStore();
        File root = Environment.getExternalStorageDirectory();
        File camera = new File(root, "Camera");
        File old = Host.clip(camera, "old.mp4", "160x120", 1);
        store.addVideo(old, 100);
        File newer = copy(old, camera, "newer.mp4");
        store.addVideo(newer, 200);
        File other = copy(old, new File(root, "Other"), "other.mp4");
        store.addVideo(other, 250);
        File gone = copy(old, camera, "gone.mp4");
        store.addVideo(gone, 300);
        assertTrue(gone.delete());
        Host.grantPermissions(true);

        // With permissions granted, the start button opens the folder list straight away. Its
        // intent is then used to build that screen, so any extras it carries arrive.
        Intent next = tap(start(null), R.id.lin_start);
        assertEquals(VideoFolderActivity.class.getName(), next.getComponent().getClassName());
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class, next).setup().get();
        assertEquals(Arrays.asList("Other", "Camera"), rows(folders.findViewById(R.id.rv_VdoAlbum), R.id.txt_folderPath));
        assertEquals(Arrays.asList(other.getAbsolutePath(), newer.getAbsolutePath()), folders.videoPaths);
    }

    @Test
    public void startWithPermissionsDeniedShowsTheToastAndOpensNothing() {
        // The media store is empty, and the denied answer makes the start button go through the
        // permissions library's activity instead of opening the folders.
        Host.mediaStore();
        Host.grantPermissions(false);
        StartActivity start = start(null);
        Intent ask = tap(start, R.id.lin_start);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Host.PERMISSIONS), Arrays.asList(asked));
        // One result per requested permission, all denied, is fed back under the request code the
        // activity used, as the system would after a refusal.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode, asked, denied);
        // Blocked permissions: the settings dialog; the user cancels it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
        assertTrue(permissions.isFinishing());
        // Drains every intent the launcher started; any that remain must have no component, so
        // none of the app's screens was opened.
        for (Intent started; (started = shadowOf(start).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /** Two creations under Movies, one file elsewhere and one row whose file is gone; the app's Movies folder. */
    private static CreationActivity creations(Host.MediaStoreProvider store, File movies) throws Exception {
        // The duration column is expected to show 00:02 for this clip. addVideo's number is in
        // seconds, since the expected dates are those values times 1000. So second (1700000000)
        // sorts above first (1600000000). elsewhere.mp4 (1650000000) lies outside Movies, and
        // gone.mp4 (1750000000) is the newest but has no file; neither should be listed.
        File first = Host.clip(movies, "first.mp4", "160x120", 2);
        store.addVideo(first, 1600000000);
        store.addVideo(copy(first, movies, "second.mp4"), 1700000000);
        store.addVideo(copy(first, new File(Environment.getExternalStorageDirectory(), "Camera"), "elsewhere.mp4"), 1650000000);
        File gone = copy(first, movies, "gone.mp4");
        store.addVideo(gone, 1750000000);
        assertTrue(gone.delete());
        Host.grantPermissions(true);
        // Permissions are granted first so the creations button opens CreationActivity directly
        // rather than the permissions screen.
        Intent next = tap(start(null), R.id.lin_creation);
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CreationActivity.class, next).setup().get();
    }

    @Test
    public void myCreationsListsTheMoviesNewestFirst() throws Exception {
        CreationActivity creation = creations(Host.mediaStore(), StorageUtils.moviesDir);
        RecyclerView list = creation.findViewById(R.id.rv_videoalbum);
        assertEquals(Arrays.asList("second", "first"), rows(list, R.id.txt_Vtitle));
        assertEquals(Arrays.asList("00:02", "00:02"), rows(list, R.id.txt_duration));
        // The device's default date format is used, so the expected dates are computed the same
        // way rather than written out.
        DateFormat date = DateFormat.getDateInstance();
        assertEquals(Arrays.asList(date.format(1700000000000L), date.format(1600000000000L)), rows(list, R.id.txt_itemDate));
        assertEquals(View.GONE, creation.findViewById(R.id.Photo_empty).getVisibility());
    }

    @Test
    public void myCreationsWithNoneShowsTheEmptyViewWhoseTapOpensTheFolders() {
        Host.mediaStore();
        Host.grantPermissions(true);
        Intent next = tap(start(null), R.id.lin_creation);
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class, next).setup().get();
        View empty = creation.findViewById(R.id.Photo_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, creation.findViewById(R.id.rv_videoalbum).getVisibility());
        // With no creations, the empty view itself is the way into the folder list.
        empty.performClick();
        assertEquals(VideoFolderActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyRateAndShareTheApp() {
        StartActivity start = start(null);
        Intent policy = tap(start, R.id.ll_privacy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy-policy.example/video-editor", policy.getDataString());
        // The rate link and the share text both use the https store page of this package.
        String store = "https://play.google.com/store/apps/details?id=" + PACKAGE;
        Intent rate = tap(start, R.id.ll_rateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        Intent share = tap(start, R.id.ll_shareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Video Editor\nDownload at : " + store, share.getStringExtra(Intent.EXTRA_TEXT));

        // No store app on the device: the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that nothing resolves, so the activity must catch it. tap returns null because no intent
        // was recorded, and the setting stays on for the rest of the test.
        assertNull(tap(start, R.id.ll_rateApp));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    private static HttpServer serve(String body) throws Exception {
        // Binding port 0 lets the system pick a free loopback port, which url() reads back. Only
        // /feed answers, always with status 200 and the given body, whose length is counted in
        // UTF-8 bytes because those bytes are what is sent.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    private static String entry(String name, String link) {
        // The name and link are spliced into the JSON without escaping, so they must contain no
        // quotes or backslashes.
        return "{\"apiname\":\"" + name + "\",\"apiimg\":\"http://127.0.0.1:9/" + name + ".png\",\"apilink\":\"" + link + "\"}";
    }

    @Test
    public void theFeedShowsAndSavesTheOtherAppsAndOpensOne() throws Exception {
        String link = "https://play.google.com/store/apps/details?id=";
        // The feed's apicall array holds three entries. The middle one links to this app itself
        // and must be dropped, leaving two rows in feed order.
        HttpServer server = serve("{\"apicall\":[" + entry("Photo Lab", link + "com.example.photolab") + ","
                + entry("Ourselves", link + PACKAGE) + "," + entry("Music Box", link + "com.example.musicbox") + "]}");
        try {
            StartActivity start = start(url(server));
            RecyclerView feed = start.findViewById(R.id.m_recAds);
            // The request is answered off the main thread, so the main looper is idled until the
            // adapter is set, up to the limit given to Host.idleUntil.
            Host.idleUntil(() -> feed.getAdapter() != null, 10000);
            assertEquals(Arrays.asList("Photo Lab", "Music Box"), rows(feed, R.id.txtName));
            assertEquals(View.VISIBLE, start.findViewById(R.id.linTop2).getVisibility());
            // The saved copy uses its own keys, name and link, instead of the feed's apiname and
            // apilink, and keeps the filtered order: Music Box is the second of two.
            JSONArray saved = new JSONArray(PreferenceManager.getDefaultSharedPreferences(start).getString(PACKAGE, "[]"));
            assertEquals(2, saved.length());
            assertEquals("Music Box", saved.getJSONObject(1).getString("name"));
            assertEquals(link + "com.example.musicbox", saved.getJSONObject(1).getString("link"));

            // Row 1 is Music Box because the own entry was dropped, and tapping it opens its store
            // link with a view intent.
            feed.getChildAt(1).performClick();
            Intent open = shadowOf(start).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(link + "com.example.musicbox", open.getDataString());
        } finally {
            server.stop(0);
        }
    }

    /** Idles until the feed request has its answer, then checks nothing was shown or saved. */
    private static void assertFeedIgnored(StartActivity start, BooleanSupplier answered) {
        // answered tells when the request has ended, because a failing request gives no adapter
        // change to wait for. The extra 200 ms then lets any result posted to the main looper
        // arrive before the checks that nothing was shown.
        Host.idleUntil(answered, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(((RecyclerView) start.findViewById(R.id.m_recAds)).getAdapter());
        assertTrue(StartActivity.cachedAds.isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(start).contains(PACKAGE));
    }

    @Test
    public void aDeadFeedServerOrBadJsonShowsAndSavesNothing() throws Exception {
        // Starting and then stopping a server gives a loopback port that nothing listens on. The
        // connection fails, and the only sign of an answer is a log entry under
        // StartActivity.className.
        HttpServer dead = serve("");
        String deadUrl = url(dead);
        dead.stop(0);
        assertFeedIgnored(start(deadUrl), () -> !ShadowLog.getLogsForTag(StartActivity.className).isEmpty());

        // A body that is not JSON still reaches the activity as a delivered response, so the
        // request's delivered flag is waited on instead of a log.
        HttpServer bad = serve("<html>not the feed</html>");
        try {
            StartActivity start = start(url(bad));
            assertFeedIgnored(start, () -> start.adRequest.hasHadResponseDelivered());
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void backShowsTheExitDialogNoStaysYesFinishes() {
        StartActivity start = start(null);
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No dismisses the dialog and leaves the activity running. A second back press shows a new
        // dialog, whose Yes finishes the activity.
        exit.findViewById(R.id.ll_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertTrue(start.isFinishing());
    }

    /** Taps Delete in the menu of the creation's row and answers the confirmation with the button given. */
    private static void delete(RecyclerView list, int row, int button) {
        Toolbar menu = list.getChildAt(row).findViewById(R.id.sh_toolbar);
        // Each row carries its own toolbar menu. performIdentifierAction returns true only when
        // the delete item was found and handled, and the dialog it opens is then the latest alert
        // dialog.
        assertTrue(menu.getMenu().performIdentifierAction(R.id.action_delete, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(button).performClick();
        // Idling runs the work the button posted, such as the list update after a deletion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingACreationRemovesItsFileAndRow() throws Exception {
        File movies = StorageUtils.moviesDir;
        CreationActivity creation = creations(Host.mediaStore(), movies);
        RecyclerView list = creation.findViewById(R.id.rv_videoalbum);
        File second = new File(movies, "second.mp4");

        // Cancelling leaves second.mp4 on disk and both rows in place; row 0 is second because the
        // list is newest first.
        delete(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.exists());
        assertEquals(Arrays.asList("second", "first"), rows(list, R.id.txt_Vtitle));

        // Confirming on row 0 removes only second.mp4 and its row, and first moves up to row 0.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertTrue(new File(movies, "first.mp4").exists());
        assertEquals(Arrays.asList("first"), rows(list, R.id.txt_Vtitle));

        // The row below the deleted one opens its own file.
        list.getChildAt(0).findViewById(R.id.al_View).performClick();
        // The started intent carries the clip's absolute path in the VideoFilePath extra.
        Intent share = shadowOf(creation).getNextStartedActivity();
        assertEquals(new File(movies, "first.mp4").getAbsolutePath(), share.getStringExtra("VideoFilePath"));

        // Deleting the last creation gives the same empty state as having none from the start: the
        // empty view shows and the list hides.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, creation.findViewById(R.id.Photo_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
