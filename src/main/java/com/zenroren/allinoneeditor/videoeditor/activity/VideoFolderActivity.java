/*
 * Builds a grid of video folders from the MediaStore video table and puts a banner ad under it.
 * onCreate reads every video row ordered by date added and walks the cursor from the last row
 * backwards, so the newest videos come first. It keeps one entry per bucket display name, together
 * with the path of the first existing file seen for that bucket. The two parallel lists
 * folderNames and videoPaths are the same instances handed to FolderAdapter, and because they are
 * always appended together, index i of one matches index i of the other. The ad is loaded from a
 * Runnable posted to its container, so it runs after the layout pass.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.editor.actions.FolderAdListener;
import app.editor.lists.FolderAdapter;

import com.zenroren.allinoneeditor.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoFolderActivity extends AppCompatActivity {
    public FolderAdapter folderAdapter;
    public RecyclerView albumList;
    public LinearLayout backLayout;
    public FrameLayout adContainer;

    public AdView adView;

    /**
     * Parallel lists shared with the adapter: folderNames.get(i) is a bucket name and
     * videoPaths.get(i) is the newest existing video file in that bucket.
     */
    public List<String> videoPaths = new ArrayList<>();
    public List<String> folderNames = new ArrayList<>();

    public final String[] projection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA};

    /**
     * Creates a fresh AdView on each call, and removeAllViews keeps at most one banner in the
     * container. The adaptive size needs a width in dp, so pixels are divided by density. For
     * example, with an unmeasured container, a 1080 px wide screen and density 2.75, the width
     * passed is (int) 392.7 = 392.
     */
    public static void loadBannerAd(VideoFolderActivity videoFolderActivity) {
        videoFolderActivity.adView = new AdView(videoFolderActivity);
        videoFolderActivity.adView.setAdUnitId(videoFolderActivity.getResources().getString(R.string.admob_banner_id));
        videoFolderActivity.adContainer.removeAllViews();
        videoFolderActivity.adContainer.addView(videoFolderActivity.adView);
        DisplayMetrics metrics = StringUtils.getDisplayMetrics(videoFolderActivity.getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float containerWidth = videoFolderActivity.adContainer.getWidth();
        // fall back to the screen width while the container has not been laid out yet
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(videoFolderActivity,
                (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density));
        AdRequest adRequest = StringUtils.buildAdRequest(videoFolderActivity.adView, adSize);
        videoFolderActivity.adView.loadAd(adRequest);
        videoFolderActivity.adView.setAdListener(new FolderAdListener(videoFolderActivity));
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdo_folder);

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null,
                MediaStore.Video.Media.DATE_ADDED);
        String folderName, folderPath;
        ArrayList<String> folders = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        Set<String> bucketFolders = new HashSet<>();
        // an interrupted scan leaves the lists untouched but still sets up the screen
        scan:
        if (cursor != null) {
            // DATE_ADDED sorts ascending, so starting at the last row and moving back visits the
            // newest videos first. An empty cursor skips the loop but is still closed.
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) {
                        break scan;
                    }

                    folderName = cursor.getString(cursor.getColumnIndex(projection[0]));
                    folderPath = cursor.getString(cursor.getColumnIndex(projection[1]));

                    // Rows whose file is gone from disk are skipped. A folder's thumbnail can
                    // therefore come from an older video, and a folder with no remaining files is
                    // left out entirely.
                    if (new File(folderPath).exists()) {
                        // The set only removes duplicates. The folders list keeps the order of
                        // first appearance, which is newest first.
                        if (!bucketFolders.contains(folderName)) {
                            folders.add(folderName);
                            images.add(folderPath);
                            bucketFolders.add(folderName);
                        }
                    }
                } while (cursor.moveToPrevious());

            }
            cursor.close();

            // Cleared before refilling because these list instances are the ones the adapter
            // holds.
            this.folderNames.clear();
            this.videoPaths.clear();

            this.folderNames.addAll(folders);
            this.videoPaths.addAll(images);
        }

        albumList = findViewById(R.id.rv_VdoAlbum);

        folderAdapter = new FolderAdapter(folderNames, videoPaths, VideoFolderActivity.this);
        albumList.setLayoutManager(new GridLayoutManager(VideoFolderActivity.this, 3));
        albumList.setAdapter(folderAdapter);

        backLayout = findViewById(R.id.ll_vdoAlbumBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays the ad load until after layout, so adContainer.getWidth() usually returns
        // the real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(VideoFolderActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    }
