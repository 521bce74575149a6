/*
 * Keeps an ordered list of clips and a banner ad on one screen. onCreate seeds the list from the
 * "location" extra and wires the back, add and merge buttons. The add button opens the system
 * picker, and onActivityResult turns the returned Uri into a file path and appends it. The merge
 * button copies the paths out of the list, asks for an output size and hands the activity to
 * MergeClickListener. The banner is built only after its container is laid out, so that its width
 * can be measured.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.lists.MergeVideoAdapter;
import app.effect.listeners.MergeAdListener;
import app.effect.listeners.MergeClickListener;
import app.effect.listeners.MergeDismissListener;
import app.model.TextHolder;
import app.util.StringUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.ArrayList;

/**
 * Lists the clips to merge, starting with the video in the "location" extra. More are picked from
 * the device; the merge dialog picks the output size and MergeClickListener runs the merge.
 */
public class MergeVideosActivity extends AppCompatActivity {
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    public static final int PICK_VIDEO_REQ_CODE = 1;

    /**
     * The adapter is given this very list, so every change to it must be followed by an adapter
     * notify call.
     */
    public ArrayList<TextHolder> videoList = new ArrayList<>();
    /** The clips' paths in list order, refreshed from videoList when Merge is tapped. */
    public ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * The chosen entry of compress_video_res. It is reset to the first entry each time the dialog
     * opens and changed by a tap on an item.
     */
    public String resolution;
    public String pendingPath;
    public ProgressDialog progressDialog;
    public MergeVideoAdapter adapter;
    public RecyclerView videoListView;
    public FrameLayout adContainer;
    public AdView adView;

    public static void loadBannerAd(MergeVideosActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        // Clearing first keeps a single banner in the container even if this runs again.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        DisplayMetrics metrics = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        // The width is converted from px to dp below, e.g. a 1080 px container at density 2.75
        // gives (int) 392.7 = 392.
        float containerWidth = activity.adContainer.getWidth();
        // fall back to the screen width while the container has not been laid out yet
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / metrics.density));
        // buildAdRequest also sets the ad size on the view, which AdMob needs before loadAd.
        AdRequest adRequest = StringUtils.buildAdRequest(activity.adView, adSize);
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new MergeAdListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_videos);
        progressDialog = new ProgressDialog(this);

        // Without the extra the list starts empty, and clips come only from the picker.
        String location = getIntent().getStringExtra("location");
        if (location != null) {
            TextHolder first = new TextHolder();
            first.path = location;
            videoList.add(first);
        }
        videoListView = findViewById(R.id.rv_mergeVideos);
        adapter = new MergeVideoAdapter(this, videoList);
        videoListView.setLayoutManager(new LinearLayoutManager(this));
        videoListView.setAdapter(adapter);

        ((LinearLayout) findViewById(R.id.lin_mergeBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((LinearLayout) findViewById(R.id.lin_addVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer comes back through onActivityResult with PICK_VIDEO_REQ_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, PICK_VIDEO_REQ_CODE);
            }
        });
        ((LinearLayout) findViewById(R.id.lin_mergeVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMergeDialog();
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the ad load until the container is attached and laid out, so getWidth in
        // loadBannerAd is normally above zero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(MergeVideosActivity.this);
            }
        });
    }

    /** Asks for the output size (the first one preselected); MergeClickListener merges. */
    public void showMergeDialog() {
        // Removed clips leave videoList only, so the paths are taken from it afresh.
        videoPaths.clear();
        for (TextHolder clip : videoList) {
            videoPaths.add(clip.path);
        }
        final String[] sizes = getResources().getStringArray(R.array.compress_video_res);
        // The dialog preselects index 0 but calls the item listener only on a tap; without this
        // line, a size chosen on an earlier open would carry over.
        resolution = sizes[0];
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Select Size")
                .setSingleChoiceItems(sizes, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        resolution = sizes[which];
                    }
                })
                .create();
        // MergeClickListener is handed the whole activity, whose videoPaths and resolution were
        // set just above.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Merge", new MergeClickListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new MergeDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives RESULT_CANCELED, and a result with no data or no Uri is dropped.
        if (requestCode == PICK_VIDEO_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            if (path != null) {
                TextHolder clip = new TextHolder();
                clip.path = path;
                videoList.add(clip);
                // The new clip is last, so its position is size − 1; e.g. the third clip goes in
                // at 2.
                adapter.notifyItemInserted(videoList.size() - 1);
            }
        }
    }

    /** The file path of a file:// Uri, or the MediaStore DATA column of a content:// one. */
    public String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the "_data" column is asked for. A null cursor, an empty one or a null column value
        // all end in a null path.
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
