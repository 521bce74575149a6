/*
 * Shows every entry of a folder, whose path arrives in the "filepath" intent extra, in a
 * three-column grid, with the path as a scrolling title and an adaptive banner ad below. The
 * entries are gathered as absolute path strings and handed to the gallery adapter in one list. The
 * banner is loaded from a posted task, so it runs after the container has been laid out and has a
 * real width.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.lists.ImageGalleryAdapter;
import app.effect.listeners.ExtractImageAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.zenroren.allinoneeditor.videoeditor.R;

import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ExtractImageActivity extends AppCompatActivity {

    public TextView fileNameText;
    public RecyclerView recyclerView;
    public String filePath;
    public LinearLayout backButton;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_img);

        fileNameText = findViewById(R.id.txt_imgfileNM);
        fileNameText.setSelected(true);
        recyclerView =  findViewById(R.id.recycler_view);
        // The grid's own size does not depend on its content, so adapter changes skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        filePath = getIntent().getStringExtra("filepath");
        ArrayList<String> filePaths = new ArrayList<>();
        File targetDirectory = new File(filePath);
        fileNameText.setText(filePath);
        // listFiles promises no order, so the grid follows whatever the file system returns,
        // subdirectories included. A folder that is missing or unreadable gives null and an empty
        // grid.
        File[] files = targetDirectory.listFiles();
        for (File file : files == null ? new File[0] : files) {
            filePaths.add(file.getAbsolutePath());
        }
        recyclerView.setAdapter(new ImageGalleryAdapter(this, filePaths));

        backButton = findViewById(R.id.lin_imgPreBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.Ad_container);
        // Posting defers the load until after layout; run directly here, getWidth would still be
        // 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(ExtractImageActivity.this);
            }
        });
    }

    /**
     * Sizes the banner to the container width in dp, using the screen width when the container is
     * not yet measured. Example: a container 1080 px wide at density 2.75 gives an adWidth of 392.
     */
    public static void loadBannerAd(ExtractImageActivity activity) {
        activity.adView = new AdView(activity);
        String ad_id = activity.getResources().getString(R.string.admob_banner_id);
        activity.adView.setAdUnitId(ad_id);
        // Clearing the container first means a repeated call leaves only one banner in it.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        DisplayMetrics d = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float adWidthPixels = activity.adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = d.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / d.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AdRequest adRequest = StringUtils.buildAdRequest(activity.adView, adSize);
        activity.adView.loadAd(adRequest);
        // The listener is attached only after loadAd has been called.
        activity.adView.setAdListener(new ExtractImageAdListener(activity));
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
