/*
 * Shows a picked video in a GL-filtered preview, offers a horizontal row of filter thumbnails, and
 * enables the start button once a filter is chosen. onCreate reads the intent extras, wires the
 * views and hands this activity to each listener object. Each onResume builds a fresh ExoPlayer
 * and GPUPlayerView pair and starts a ProgressHandler tick; onPause tears down both views and
 * stops the ticks, so the pair exists only between resume and pause. Back shuts down the
 * composer's executor, if a composer is set, before finishing.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filter.GlFilterGroup;
import com.daasuu.gpuv.egl.filter.GlMonochromeFilter;
import com.daasuu.gpuv.egl.filter.GlVignetteFilter;
import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.effect.listeners.VideoEffectAdListener;
import app.effect.listeners.VideoEffectCallback;
import app.effect.listeners.VideoEffectListener;
import app.effect.listeners.VideoEffectProgressUpdater;
import app.effect.listeners.PlayPauseClickListener;
import app.effect.listeners.ApplyFilterClickListener;
import app.effect.listeners.VideoSeekBarListener;
import app.editor.lists.FilterAdapter;
import app.media.util.IntHolder;
import app.media.util.FilterType;
import app.util.StringUtils;
import app.video.progress.ProgressHandler;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.view.MovieWrapperView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Fields are public so the listener objects built with this activity in onCreate can reach them.
 */
public class VideoEffectActivity extends AppCompatActivity{

    public GPUPlayerView gpuView;
    public SimpleExoPlayer player;
    public SeekBar seekBar;
    public LinearLayout playPauseLayout;
    public ProgressHandler progressHandler;
    public LinearLayout startButton;
    public TextView startTimeView,endTimeView;
    public ImageView playPauseIcon;
    public int position;
    public String label;
    public String videoPath,videoName;
    public String videoSize, videoDuration;
    public TextView titleView,sizeView,durationView;
    public Runnable updateTask;
    public LinearLayout backLayout;
    /**
     * Starts as a monochrome plus vignette group; applyFilter replaces it with the chosen filter.
     */
    public GlFilter filter = new GlFilterGroup(new GlMonochromeFilter(), new GlVignetteFilter());
    /**
     * Starts true to match onResume, which calls setPlayWhenReady(true).
     */
    public boolean playing = true;
    public ProgressDialog progressDialog;
    /**
     * Stays null until assigned elsewhere; onBackPressed only acts on it when it is set.
     */
    public GPUMp4Composer processor;
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onBackPressed(){
        // A local copy is checked and used, so the null test and the shutdown act on the same
        // object.
        GPUMp4Composer composer = processor;
        if (composer != null) {
            // Stop any export that is still running
            if (composer.executorService == null) {
                composer.executorService = Executors.newSingleThreadExecutor();
            }
            composer.executorService.shutdownNow();
        }
        // Finishing comes after the shutdown request, so any export job has been told to stop
        // first.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_effect);
        this.backLayout = findViewById(R.id.lin_EffBack);
        this.playPauseLayout = (LinearLayout) findViewById(R.id.FMPlayPause);
        this.startTimeView = (TextView) findViewById(R.id.FMTxt_SPos);
        this.endTimeView = (TextView) findViewById(R.id.FMTxt_EPos);
        this.startButton = (LinearLayout) findViewById(R.id.start_codec_button);
        this.seekBar = (SeekBar) findViewById(R.id.ef_seekBar);
        this.playPauseIcon = (ImageView) findViewById(R.id.Fil_PlayPause);
        this.updateTask = new VideoEffectProgressUpdater(this);
        // The on-screen back control reuses onBackPressed, so it gets the same export
        // cancellation.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoEffectActivity.this.onBackPressed();
            }

        });
        // videoPath is later passed to new File in onResume, so a missing extra there raises a
        // NullPointerException.
        this.videoPath = getIntent().getStringExtra("videoPath");
        this.videoSize = getIntent().getStringExtra("videoSize");
        this.videoDuration = getIntent().getStringExtra("videoDur");
        this.videoName = getIntent().getStringExtra("videonm");
        this.titleView = (TextView) findViewById(R.id.FMVdoTitle);
        this.sizeView = (TextView) findViewById(R.id.FMVdoSize);
        this.durationView = (TextView) findViewById(R.id.FMVdoDur);
        this.sizeView.setText(this.videoSize);
        this.titleView.setText(this.videoName);
        this.durationView.setText(this.videoDuration);
        this.playPauseLayout.setOnClickListener(new PlayPauseClickListener(this));
        // The start button stays disabled until applyFilter runs for some position.
        this.startButton.setEnabled(false);
        this.startButton.setClickable(false);
        this.startButton.setOnClickListener(new ApplyFilterClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        RecyclerView recyclerView = findViewById(R.id.list);

        // applyFilter maps a position to FilterType.values() by index, so a thumbnail picks its
        // matching filter only if this order follows the enum's declaration order; 37 entries are
        // added.
        ArrayList<IntHolder> filters = new ArrayList<>();
        filters.add(new IntHolder(R.drawable.defaultf));
        filters.add(new IntHolder(R.drawable.bilateralblur));
        filters.add(new IntHolder(R.drawable.boxblur));
        filters.add(new IntHolder(R.drawable.brightness));
        filters.add(new IntHolder(R.drawable.bulgedistortion));
        filters.add(new IntHolder(R.drawable.cgacolorspace));
        filters.add(new IntHolder(R.drawable.contrast));
        filters.add(new IntHolder(R.drawable.crosshatch));
        filters.add(new IntHolder(R.drawable.exposure));
        filters.add(new IntHolder(R.drawable.filtergroup));
        filters.add(new IntHolder(R.drawable.gamma));
        filters.add(new IntHolder(R.drawable.gaussianfilter));
        filters.add(new IntHolder(R.drawable.grayscale));
        filters.add(new IntHolder(R.drawable.halftone));
        filters.add(new IntHolder(R.drawable.haze));
        filters.add(new IntHolder(R.drawable.highlightshadow));
        filters.add(new IntHolder(R.drawable.hue));
        filters.add(new IntHolder(R.drawable.invert));
        filters.add(new IntHolder(R.drawable.lookuptable));
        filters.add(new IntHolder(R.drawable.luminace));
        filters.add(new IntHolder(R.drawable.luminacethreshold));
        filters.add(new IntHolder(R.drawable.monochrome));
        filters.add(new IntHolder(R.drawable.pixelate));
        filters.add(new IntHolder(R.drawable.posterize));
        filters.add(new IntHolder(R.drawable.rgb));
        filters.add(new IntHolder(R.drawable.saturation));
        filters.add(new IntHolder(R.drawable.sepia));
        filters.add(new IntHolder(R.drawable.sharp));
        filters.add(new IntHolder(R.drawable.solarize));
        filters.add(new IntHolder(R.drawable.sphererefraction));
        filters.add(new IntHolder(R.drawable.swirl));
        filters.add(new IntHolder(R.drawable.tonecurve));
        filters.add(new IntHolder(R.drawable.tone));
        filters.add(new IntHolder(R.drawable.vibrance));
        filters.add(new IntHolder(R.drawable.vignette));
        filters.add(new IntHolder(R.drawable.weakpixel));
        filters.add(new IntHolder(R.drawable.zoomblur));
        FilterAdapter listAdapter = new FilterAdapter(this,filters);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        listAdapter.clickListener = new VideoEffectCallback(this);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers the ad load until the container has been laid out, so loadBannerAd can
        // read a real width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(VideoEffectActivity.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL view is paused before it is detached from the wrapper; the field is then cleared,
        // so applyFilter relies on a later onResume rebuilding it.
        this.gpuView.onPause();
        MovieWrapperView mainView = findViewById(R.id.layout_movie_wrapper);
        mainView.removeAllViews();
        this.gpuView = null;
        // stop(false) halts playback without resetting, then release frees the player's resources;
        // the field is cleared because onResume always builds a new one.
        this.player.stop(false);
        this.player.release();
        this.player = null;
        // Resets the play button background, clears running and removes queued what-0 messages, so
        // the progress ticks stop.
        if (this.progressHandler != null) {
            this.playPauseLayout.setBackgroundResource(R.drawable.ic_play_btn);
            ProgressHandler progressHandler = this.progressHandler;
            progressHandler.running = false;
            progressHandler.removeMessages(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The intent path becomes a file Uri for both the data spec and the media source.
        Uri videoTrackURI = Uri.fromFile(new File(videoPath));

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The spec reads from byte 0 with length -1, meaning the whole file, no cache key and no
        // flags.
        DataSpec dataSpec = new DataSpec(videoTrackURI, 0L, 0L, -1L, null, 0);

        FileDataSource fileDataSource = new FileDataSource();
        try {
            // The file is opened here to get its Uri; an open failure is only printed, and getUri
            // is still used below.
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "GPUVideoAndroid"), bandwidthMeter);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(fileDataSource.getUri(), dataSourceFactory, extractorsFactory, -1, null, 1048576, null);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
        this.player = new SimpleExoPlayer(
                renderersFactory, trackSelector, defaultLoadControl, null);

        // Both reset flags are true, so each resume starts playback from the beginning with fresh
        // state.
        this.player.prepare(mediaSource, true, true);
        this.player.setPlayWhenReady(true);
        this.gpuView = new GPUPlayerView(this);
        GPUPlayerView gLSurfaceView = this.gpuView;
        SimpleExoPlayer newPlayer = this.player;
        // Any player already held by the view is released and detached, so the view drives one
        // player at a time.
        SimpleExoPlayer oldPlayer = gLSurfaceView.player;
        // Release any player previously attached to the view
        if (oldPlayer != null) {
            oldPlayer.release();
            gLSurfaceView.player = null;
        }
        // The view gets the player, registers for its video events, and its renderer gets the same
        // player, in that order.
        gLSurfaceView.player = newPlayer;
        newPlayer.addVideoListener(gLSurfaceView);
        gLSurfaceView.renderer.simpleExoPlayer = newPlayer;
        // Fit-to-height scaling is set before the view is added to the wrapper and resumed.
        this.gpuView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
        ((MovieWrapperView) findViewById(R.id.layout_movie_wrapper)).addView(this.gpuView);
        this.gpuView.onResume();


        // A new handler is made on every resume; lastTick is set to now and running to true, then
        // handleMessage is called directly to run the first tick on this thread.
        this.progressHandler = new ProgressHandler();
        this.progressHandler.host = new VideoEffectListener(this);
        ProgressHandler handler = this.progressHandler;
        handler.lastTick = System.currentTimeMillis();
        handler.running = true;
        handler.handleMessage(new Message());
    }

    public void applyFilter(int position) {
        // An index outside the enum's range makes get throw an index exception.
        List<FilterType> filters = Arrays.asList(FilterType.values());
        this.filter = null;
        // Two separate filter instances are made: one kept in the field, the other set on the
        // preview view, so they are distinct objects.
        this.filter = FilterType.createGlFilter(filters.get(position), getApplicationContext());
        this.gpuView.setGlFilter(FilterType.createGlFilter(filters.get(position), getApplicationContext()));
        // Choosing any filter makes the start button usable.
        this.startButton.setEnabled(true);
        this.startButton.setClickable(true);
    }

    /**
     * Hours are dropped and only minutes and seconds shown; for example, 3725 s leaves 125 s,
     * giving 02:05.
     */
    public String formatTime(int seconds) {
        int remainder = seconds % 3600;
        int minutes = remainder / 60;
        int secs = remainder % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", secs);
    }

    /**
     * Static helper that takes the activity explicitly; onCreate posts it to run after layout.
     */
    public static void loadBannerAd(VideoEffectActivity srcVideoEffectActivity) {
        srcVideoEffectActivity.adView = new AdView(srcVideoEffectActivity);
        srcVideoEffectActivity.adView.setAdUnitId(srcVideoEffectActivity.getResources().getString(R.string.admob_banner_id));
        // Clearing the container first means repeated calls leave a single AdView in it.
        srcVideoEffectActivity.adContainer.removeAllViews();
        srcVideoEffectActivity.adContainer.addView(srcVideoEffectActivity.adView);

        // Adaptive banner width in dp, falling back to the screen width before layout
        DisplayMetrics metrics = StringUtils.getDisplayMetrics(srcVideoEffectActivity.getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        // The width is in pixels and is 0 before layout, in which case the screen width is used;
        // dividing by density gives dp, e.g. 1080 px at density 2.625 gives 411 dp.
        float containerWidth = srcVideoEffectActivity.adContainer.getWidth();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(srcVideoEffectActivity,
                (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density));

        // The request is built from the new AdView and the computed adaptive size.
        AdRequest adRequest = StringUtils.buildAdRequest(srcVideoEffectActivity.adView, adSize);

        srcVideoEffectActivity.adView.loadAd(adRequest);
        // The ad listener is attached after loadAd is called.
        srcVideoEffectActivity.adView.setAdListener(new VideoEffectAdListener(srcVideoEffectActivity));
    }


}
