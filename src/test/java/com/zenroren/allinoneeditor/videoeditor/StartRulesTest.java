/*
 * Checks two rules directly, without tapping through screens: how StartResponseListener handles
 * feed bodies passed to onResponse by hand, and how EmptyRecyclerView swaps between itself and its
 * empty view. The activity is built offline so it makes no request of its own, which leaves the
 * listener's calls as the only input; its fields topLayoutOne, topLayoutTwo and adRecyclerView
 * show the result. The Rows adapter lets the test change the row count and notify, which is what
 * drives the empty view.
 */
package com.zenroren.allinoneeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.activity.StartActivity;
import com.zenroren.allinoneeditor.videoeditor.view.EmptyRecyclerView;

import app.editor.actions.StartResponseListener;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the launcher screen's jobs: the feed's own-package filter and the creations' empty view. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void theFeedKeepsOtherAppsUpToABadEntryAndIgnoresOnlyOwnLinks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Offline, the activity starts no feed request, so only the two onResponse calls below can
        // fill the list or the preferences.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity.cachedAds.clear(); // a fresh process: the list is static
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The own link here uses the market scheme rather than the https store page, so this shows
        // own links in that form are dropped too.
        String own = "market://details?id=" + app.getPackageName();
        StartResponseListener listener = new StartResponseListener(start);

        // Only the app's own links: nothing to show, the offline layout stays and nothing is saved.
        listener.onResponse("{\"apicall\":[{\"apiname\":\"Us\",\"apiimg\":\"\",\"apilink\":\"" + own + "\"}]}");
        assertEquals(View.GONE, start.topLayoutTwo.getVisibility());
        assertNull(start.adRecyclerView.getAdapter());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(start).contains(app.getPackageName()));

        // An entry without a link ends the parse: the apps before it still show and are saved.
        listener.onResponse("{\"apicall\":[{\"apiname\":\"Other\",\"apiimg\":\"\",\"apilink\":\"market://details?id=com.other\"},"
                + "{\"apiname\":\"Broken\",\"apiimg\":\"\"},"
                + "{\"apiname\":\"Late\",\"apiimg\":\"\",\"apilink\":\"market://details?id=com.late\"}]}");
        assertEquals(View.VISIBLE, start.topLayoutTwo.getVisibility());
        assertEquals(View.GONE, start.topLayoutOne.getVisibility());
        // Late is well formed but comes after Broken, so it is dropped and the count is 1, not 2.
        assertEquals(1, start.adRecyclerView.getAdapter().getItemCount());
        // A missing key would give null here, not an empty list, and building the JSONArray would
        // fail.
        JSONArray saved = new JSONArray(PreferenceManager.getDefaultSharedPreferences(start).getString(app.getPackageName(), null));
        assertEquals(1, saved.length());
        assertEquals("Other", saved.getJSONObject(0).getString("name"));
    }

    /** An adapter whose number of rows the test sets. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemCount reads this value, but a change takes effect only after
         * notifyDataSetChanged.
         */
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A plain View is enough, because the rows are only counted and never bound to data.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void theEmptyViewShowsExactlyWhileTheAdapterHasNoRows() {
        Context context = RuntimeEnvironment.getApplication();
        EmptyRecyclerView list = new EmptyRecyclerView(context, null);
        View empty = new View(context);
        Rows rows = new Rows();

        // No adapter yet, or no empty view yet: nothing switches.
        list.setEmptyView(empty);
        // The empty view keeps its default VISIBLE state, because without an adapter there is no
        // row count to act on.
        assertEquals(View.VISIBLE, empty.getVisibility());
        EmptyRecyclerView bare = new EmptyRecyclerView(context, null);
        bare.setAdapter(new Rows());
        // A list with no empty view stays visible even with an adapter of zero rows.
        assertEquals(View.VISIBLE, bare.getVisibility());

        // Attaching an adapter that already has zero rows switches at once: the empty view shows
        // and the list hides.
        list.setAdapter(rows);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        rows.count = 2;
        // notifyDataSetChanged triggers the check; with two rows the empty view hides and the list
        // shows.
        rows.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        rows.count = 0;
        // Going back to zero rows reverses the swap, so the rule holds in both directions.
        rows.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
