/*
 * Plays one finished video and offers ways to share it, with a native ad underneath. onCreate
 * takes the file path from the "VideoFilePath" extra, points MyVideoView at it and wires
 * listeners. This class handles play/pause clicks and seek bar touches; separate Share* listeners
 * handle preparation, completion and the back layout. updateProgress schedules
 * ShareProgressUpdater on the main Handler 100 ms ahead. The share buttons send a FileProvider
 * content URI with read permission, either through a general chooser or restricted to one
 * installed app. Back opens CreationActivity with EXTRA_FROM_VIDEO, so that screen's own back key
 * goes on to StartActivity.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import c.f.b.b.e.a.cb;
import c.f.b.b.e.a.ck2;
import c.f.b.b.e.a.h5;
import c.f.b.b.e.a.hj2;
import c.f.b.b.e.a.qj2;
import c.f.b.b.e.a.uj2;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.editor.actions.ShareProgressUpdater;
import app.editor.actions.SharePreparedListener;
import app.editor.actions.ShareCompletionListener;
import app.editor.actions.ShareBackClickListener;
import app.editor.preview.ColorHolder;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.ad.TemplateView;
import com.zenroren.allinoneeditor.videoeditor.view.MyVideoView;

import java.io.File;

public class ShareVideoActivity extends AppCompatActivity implements MyVideoView.PlayPauseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ColorDrawable adBackground;
    public Long duration = 0L;
    public TextView endTimeText;
    /**
     * Created with the activity on the main thread, so ShareProgressUpdater runs on the UI thread.
     */
    public Handler handler = new Handler();
    public LinearLayout backLayout;
    public TextView fileNameText;
    public ImageView pauseButton;
    public Runnable progressUpdater;
    public SeekBar seekBar;
    public int seekTarget;
    public TextView startTimeText;
    public File videoFile;
    public String videoPath;
    public MyVideoView videoView;
    /**
     * Cleared whenever playback is restarted from the pause button.
     */
    public boolean wasPaused;

    /**
     * First line of the text sent with the video from the share-all button.
     */
    public String appName = "Video Editor";

    @Override
    public void onBackPressed() {
        f.a();
        // CLEAR_TOP reuses an existing CreationActivity in the task and drops the screens above
        // it; the extra makes that screen's back key go to StartActivity.
        startActivity(new Intent(this, CreationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXTRA_FROM_VIDEO", true));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        this.videoView = (MyVideoView) findViewById(R.id.my_videoViewer);
        this.startTimeText = (TextView) findViewById(R.id.txtTimer_start);
        this.endTimeText = (TextView) findViewById(R.id.txtTimer_end);
        this.pauseButton = (ImageView) findViewById(R.id.ivImgPause);
        this.seekBar = (SeekBar) findViewById(R.id.sbVideo);
        this.backLayout = (LinearLayout) findViewById(R.id.lin_ShaBack);
        this.fileNameText = (TextView) findViewById(R.id.txt_ShFileName);

        // Callers must pass this extra: a missing one yields null, and new File(null) throws
        // NullPointerException.
        this.videoPath = getIntent().getStringExtra("VideoFilePath");
        this.videoFile = new File(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);

        // Shows the full path, not just the file name.
        this.fileNameText.setText(this.videoPath);
        this.progressUpdater = new ShareProgressUpdater(this);

        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new SharePreparedListener(this));
        findViewById(R.id.ivFB).setOnClickListener(this);
        findViewById(R.id.ivWApp).setOnClickListener(this);
        findViewById(R.id.ivInsta).setOnClickListener(this);
        findViewById(R.id.ivShareAll).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);

        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new ShareCompletionListener(this));

        this.backLayout.setOnClickListener(new ShareBackClickListener(this));

        //Admob Advanced Ad
        String adId = getResources().getString(R.string.admob_ad_unit_id);
        c.f.b.a.q0.a_2.k(this, "context cannot be null");
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                ColorHolder mColors = new ColorHolder();
                mColors.background = adBackground;

                TemplateView template = findViewById(R.id.my_ShTemplate);
                template.setStyles(mColors);
                template.setNativeAd(nativeAd);
                template.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_ad).setVisibility(View.GONE);
            }
        };
        // Stays null if building the loader throws, and then the null check below skips the ad
        // request.
        AdLoader adLoader = null;
        hj2 clientFactory = uj2.j.b;
        cb adapterCreator = new cb();

        if (clientFactory == null) {
            throw null;
        }

        ck2 loaderBuilder = (ck2) new qj2(clientFactory, this, adId, adapterCreator).b(this, false);
        try {
            // A failure here is only logged; the loader is still built and the request still sent.
            loaderBuilder.e2(new h5(listener));
        } catch (RemoteException e) {
            c.f.b.a.q0.a_2.z2("Failed to add google native ad listener", e);
        }
        try {
            adLoader = new AdLoader(this, loaderBuilder.m3());
        } catch (RemoteException e2) {
            c.f.b.a.q0.a_2.w2("Failed to build AdLoader.", e2);
        }
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and removes any pending updater so neither runs after the screen is gone.
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        super.onDestroy();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // No scheduled progress update runs while the thumb is being dragged.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    /**
     * Removes any pending updater before posting, so at most one copy is queued; two quick play
     * taps still leave a single post 100 ms ahead. The catch only prints an exception.
     */
    public void updateProgress() {
        try {
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressUpdater);
        // Treats progress as a percentage of the duration counted in whole seconds; e.g. progress
        // 50 with a duration of 95,500 ms gives 95 s, 0.5 × 95 = 47.5, truncated to 47, so
        // seekTarget is 47,000.
        this.seekTarget = (int) (seekBar.getProgress() / 100.0 * (this.videoView.getDuration() / 1000)) * 1000;
        this.videoView.seekTo(seekBar.getProgress());
        // Progress updates resume only if the video is still playing; a paused video keeps them
        // off until play is pressed.
        if (this.videoView.isPlaying()) {
            updateProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; onResume does not start it
        // again.
        this.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImgPause:
                // Pausing leaves the updater as it was; starting clears wasPaused and schedules a
                // fresh progress update.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                } else {
                    this.videoView.start();
                    this.wasPaused = false;
                    updateProgress();
                }
                break;
            case R.id.ivShareAll: {
                String packageUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                // The authority must match a FileProvider declared for this package, and the file
                // must lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, "com.zenroren.allinoneeditor.videoeditor.provider", videoFile);
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra("android.intent.extra.STREAM", uri);
                // The text reads "Video Editor", a newline, "Created By : ", then the store link
                // for this package.
                sharingIntent.putExtra("android.intent.extra.TEXT", (this.appName + "\nCreated By : ") + packageUrl);
                // Lets the receiving app read the content URI; setFlags replaces any flags set
                // earlier.
                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share Video"));
                break;
            }
            case R.id.ivFB:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.ivInsta:
                shareToApp("com.instagram.android", "Instagram");
                break;
            case R.id.ivWApp:
                shareToApp("com.whatsapp", "Whatsapp");
                break;
        }
    }

    /**
     * Builds the same video send intent as share-all, then checks whether packageName is
     * installed, using NameNotFoundException from getPackageInfo as the "not installed" signal.
     * When it is installed, a chooser limited to that package opens; otherwise a toast such as
     * "Please Install " plus packageTitle is shown.
     */
    public void shareToApp(String packageName, String packageTitle) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(
                this,
                "com.zenroren.allinoneeditor.videoeditor.provider",
                videoFile));
        shareIntent.setType("video/mp4");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        boolean installed;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            // setPackage restricts the chooser to activities of that one package.
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
            return;
        }

        Toast.makeText(getApplicationContext(), "Please Install " + packageTitle, Toast.LENGTH_SHORT).show();
    }

    /**
     * Intentionally empty: the seek position is applied only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
