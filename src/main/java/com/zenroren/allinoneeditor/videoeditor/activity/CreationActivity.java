/*
 * Lists the app's saved videos in a two-column grid, with a banner ad below it. onCreate asks for
 * the movies folder to be rescanned, then queries MediaStore for videos whose path lies under that
 * folder. It keeps only files that still exist and hands the list to CreationListAdapter; when the
 * list is empty, the yes/no buttons get listeners. The banner is loaded from a runnable posted to
 * its container, so the layout has run first. The back key leads to StartActivity only when the
 * screen was opened with EXTRA_FROM_VIDEO.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.editor.actions.CreationAdListener;
import app.editor.actions.CreationBackClickListener;
import app.editor.actions.OpenVideoFolderClickListener;
import app.editor.lists.CreationListAdapter;
import app.model.MediaSegment;
import app.video.storage.StorageUtils;
import app.util.StringUtils;
import app.video.view.GridSpacingDecoration;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.view.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {
    public LinearLayout backLayout;
    public Button noButton;
    public Button yesButton;
    /**
     * Set in onCreate from whether the launching intent carries EXTRA_FROM_VIDEO, which
     * ShareVideoActivity adds on back; onBackPressed reads it to choose where to go.
     */
    public boolean fromVideo = false;
    /**
     * Filled once in onCreate and passed to the adapter; each entry's label holds the absolute
     * file path.
     */
    public ArrayList<MediaSegment> videos;
    public TextView title;
    public EmptyRecyclerView videoAlbumList;
    public CreationListAdapter adapter;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Builds a new AdView, puts it in place of whatever adContainer held, sizes an anchored
     * adaptive banner to the container width in dp, and starts the load. It reads adContainer, so
     * onCreate assigns that field before posting this call, and a null activity throws
     * NullPointerException at the first check.
     */
    public static void loadBannerAd(CreationActivity activity) {
        if (activity == null) {
            throw null;
        }
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        // Emptying the container first means a repeated call still leaves a single banner in it.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;

        // getWidth returns 0 until the container has been laid out; in that case the full screen
        // width in pixels is used instead.
        float adWidthPixels = activity.adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) displayMetrics.widthPixels;
        }
        // Pixels become dp by dividing by density and truncating, e.g. 1080 px at density 2.75
        // gives 392.7, passed as 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (adWidthPixels / density));

        AdRequest adRequest = StringUtils.buildAdRequest(activity.adView, adSize);

        // Start loading the ad in the background.
        activity.adView.loadAd(adRequest);

        activity.adView.setAdListener(new CreationAdListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creation);

        try {
            // Sends a MEDIA_MOUNTED broadcast for the movies folder so recently written files can
            // show up in the query below; any exception from sending is only printed, and the rest
            // of onCreate still runs.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(StorageUtils.moviesDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the presence of the extra counts; its value is ignored.
        this.fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");

        this.videoAlbumList = (EmptyRecyclerView) findViewById(R.id.rv_videoalbum);
        this.title = (TextView) findViewById(R.id.toolbar_title);
        this.backLayout = (LinearLayout) findViewById(R.id.ar_back);
        this.yesButton = (Button) findViewById(R.id.btn_yes);
        this.noButton = (Button) findViewById(R.id.btn_no);
        this.videos = new ArrayList<>();

        // Collect the saved videos that still exist on disk, newest first
        // Only rows whose path contains the movies folder path are kept, newest capture first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"}, "_data like '%" + StorageUtils.moviesDir.getAbsolutePath() + "%'",null, "datetaken DESC");

        // moveToFirst returns false for an empty result, which leaves videos empty and lets the
        // empty view show.
        if (cursor.moveToFirst()) {
            int pathColumn = cursor.getColumnIndex("_data");
            int durationColumn = cursor.getColumnIndex("duration");
            int titleColumn = cursor.getColumnIndex("title");
            int dateTakenColumn = cursor.getColumnIndex("datetaken");

            do {
                MediaSegment video = new MediaSegment();
                // The columns land in MediaSegment fields as they stand: endMs gets duration,
                // label the _data path, mimeType the title and startMs datetaken.
                video.endMs = cursor.getLong(durationColumn);
                video.label = cursor.getString(pathColumn);
                video.mimeType = cursor.getString(titleColumn);
                video.startMs = cursor.getLong(dateTakenColumn);
                // Rows that are still indexed but whose file is gone are dropped, so the adapter
                // only receives paths that existed at query time.
                if (new File(video.label).exists()) {
                    this.videos.add(video);
                }
            } while (cursor.moveToNext());
        }
        // Closed after the loop on both the empty and the filled path.
        cursor.close();

        this.title.setText(getResources().getString(R.string.tit_cre));

        this.backLayout.setOnClickListener(new CreationBackClickListener(this));

        // Two columns; GridSpacingDecoration below adds the gap of R.dimen.value_6 pixels between
        // cells.
        videoAlbumList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        videoAlbumList.setEmptyView(findViewById(R.id.Photo_empty));
        videoAlbumList.setItemAnimator(new DefaultItemAnimator());

        videoAlbumList.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.value_6)));
        CreationListAdapter creationListAdapter = new CreationListAdapter(this, videos);
        adapter = creationListAdapter;
        videoAlbumList.setAdapter(creationListAdapter);

        // The same empty view registered above also opens the video folder when tapped.
        findViewById(R.id.Photo_empty).setOnClickListener(new OpenVideoFolderClickListener(this));

        // The yes/no buttons get listeners only when no video was found: yes opens
        // VideoFolderActivity and closes this screen, no just closes it.
        if (videos.isEmpty()) {
            this.yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CreationActivity.this.startActivity(new Intent(CreationActivity.this, VideoFolderActivity.class));
                    CreationActivity.this.finish();
                }
            });

            this.noButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CreationActivity.this.finish();
                }
            });
        }

        //Admob Banner Ad
        adContainer = (FrameLayout) findViewById(R.id.cre_Ad_container);
        // Use a Runnable to ensure that the size of the activity is computed before the ad request.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(CreationActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.fromVideo) {
            // Returns to an existing StartActivity and drops the screens above it, instead of
            // stacking a new copy.
            startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return;
        }
        // Without the flag, finishing returns to whichever screen is below, such as StartActivity
        // when this screen was opened from its button.
        finish();
    }
}
