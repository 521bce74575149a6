/*
 * Plays one video passed in by intent extras and offers a set of editing tools over it, alongside
 * banner and interstitial ads. Some tools build an ffmpeg argument array and hand it to
 * runFfmpegCommand, which shows a blocking progress dialog. On finish it registers the output with
 * the media scanner and opens a result screen chosen by the static operationType, so each such
 * tool must set operationType and outputPath before calling it. Other tools open their own screens
 * with the path, size, duration and name extras; when an interstitial is loaded they show it
 * instead, after recording the choice in pendingOperation. Cutting goes through a crop screen
 * started for result and finishes in onActivityResult, while playback position and the device-wide
 * mute are saved on pause and reapplied on resume.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.editor.actions.EditorAdListener;
import app.editor.actions.EditorLoadTask;
import app.editor.actions.EditorToolbarListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractAudioActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractImageActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.FastMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.MergeVideosActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.RotateVideoActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.vrgsoft.videcrop.VideoCropActivity;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class VideoEditorActivity extends AppCompatActivity {

    public String videoPath;
    /**
     * Destination of the most recent ffmpeg run or crop. The finish handler, the media scan and
     * onActivityResult all read it, so it must be set before a command or the crop screen starts.
     * It is also saved in onSaveInstanceState so a recreated activity still has it when a result
     * arrives.
     */
    public String outputPath;
    public String videoName;
    /**
     * Resolution, size and duration arrive as display strings from the intent and are shown or
     * forwarded unchanged; the numeric duration the tools compute with comes from the player
     * instead.
     */
    public String videoResolution;
    public String videoSize;
    public String videoDuration;
    public LinearLayout backLayout;
    public TextView nameText, resolutionText, sizeText, leftTimeText, rightTimeText;
    public VideoView videoView;
    public ProgressDialog progressDialog;
    public ImageView playbackButton;
    public LinearLayout addFiltersLayout, cutVideoLayout, mergeVideosLayout, compressVideoLayout, rotateVideoLayout, fadeInOutLayout, slowMotionLayout,
            reverseVideoLayout, extractImagesLayout, extractAudioLayout, muteAudioLayout, fastMotionLayout, convertToGifLayout, transcodeLayout,
            playPauseLayout, seekBarLayout;
    public LinearLayout muteLayout;
    public FloatingActionButton muteButton;
    /**
     * True while this screen has set the music stream to zero; the mute handler, the volume-up
     * key, onPause and onResume all consult it.
     */
    public boolean muted;
    public int originalVolume;
    public SeekBar seekBar;
    public FrameLayout adContainer;
    /**
     * Records whether the play/pause and seek rows were last shown. The delayed hide runnables
     * make the rows GONE without clearing it, which is why the tap handlers re-derive it from the
     * views' visibility.
     */
    public Boolean controlsVisible = false;
    /**
     * Whole seconds, truncated, from the last onPrepared. Because it is static it is shared by all
     * instances and keeps the previous video's value until the new one is prepared; the range bar
     * and the fade-out start both use it.
     */
    public static int videoDurationSeconds;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public Context appContext;
    /**
     * Selects a start and end in whole seconds; its bounds are set to the full duration once the
     * player is prepared, and only the image extraction handler reads its selection.
     */
    public RangeSeekBar rangeSeekBar;
    /**
     * Playback position in milliseconds captured in onPause and sought to in onResume; it starts
     * at 0, so the first onResume seeks to the beginning.
     */
    public int savedPosition;
    public String  selectedResolution;
    /**
     * Formatted once when the instance is created, so repeated runs of one tool in the same
     * instance produce the same file name; the -y flag in each command lets ffmpeg overwrite the
     * earlier file.
     */
    public String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    /**
     * Selects the screen opened after an ffmpeg run: 1, 2, 3 and 6 go to the share screen, 4 to
     * image results, 5 to audio results, and any other value opens nothing. It is static and only
     * replaced by the next tool, so each tool that runs a command must set it first.
     */
    public static int operationType;
    /**
     * Results with REQ_CODE_VERSION_UPDATE are skipped in onActivityResult, CUT_VIDEO_REQ_CODE
     * marks the crop screen's answer, and EDIT_VIDEO_PERMISSIONS_REQ_CODE marks the audio
     * permission request.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 200;
    private static final int CUT_VIDEO_REQ_CODE = 300;
    private static final int EDIT_VIDEO_PERMISSIONS_REQ_CODE = 100;

    /**
     * Refreshes the elapsed-time label and the seek bar from the player's position in
     * milliseconds. It reposts itself one second later only while the video is playing, so the
     * loop ends by itself after a pause and has to be posted again on each resume.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                leftTimeText.setText(formatTime(videoView.getCurrentPosition() / 1000));
                seekBar.setProgress(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                seekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };
    /**
     * Flipped by the play/pause button: the first press pauses and sets it true, the next resumes
     * and clears it, so true means paused by the button.
     */
    public boolean playing = false;
    /**
     * Number of the tool whose screen was due when an interstitial was shown in its place: 2
     * merge, 4 rotate, 6 filters, 7 transcode, 8 reverse, 13 slow motion, 14 fast motion.
     */
    public int pendingOperation = 0;

    // Loads an adaptive banner sized to the width of the ad container.
    public static void loadBanner(VideoEditorActivity activity) {
        activity.bannerAdView = new AdView(activity);
        activity.bannerAdView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        // Any earlier banner is removed first, so repeated calls leave a single ad view in the
        // container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.bannerAdView);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float adWidthPixels = activity.adContainer.getWidth();
        // Before the container has been laid out its width reads 0, so the full screen width is
        // used instead.
        if (adWidthPixels == 0.0F) {
            adWidthPixels = metrics.widthPixels;
        }
        // The adaptive size takes a width in density-independent pixels: for example 1080 px at
        // density 2.75 is 392.7, truncated to 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (adWidthPixels / density));
        activity.bannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.bannerAdView.loadAd(adRequest);
        activity.bannerAdView.setAdListener(new EditorAdListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        // Keeps the screen on while this activity is shown, including during long ffmpeg runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new ProgressDialog(this);
        appContext = this;
        muted = false;
        muteButton = (FloatingActionButton) findViewById(R.id.fab_mute);
        muteLayout = (LinearLayout) findViewById(R.id.mute);
        playbackButton = (ImageView) findViewById(R.id.playback);
        addFiltersLayout = (LinearLayout) findViewById(R.id.addFilters);
        cutVideoLayout = (LinearLayout) findViewById(R.id.cutVideo);
        mergeVideosLayout = (LinearLayout) findViewById(R.id.mergeVideos);
        compressVideoLayout = (LinearLayout) findViewById(R.id.compressVideo);
        rotateVideoLayout = (LinearLayout) findViewById(R.id.rotateVideo);
        fadeInOutLayout = (LinearLayout) findViewById(R.id.fadeInOut);
        slowMotionLayout = (LinearLayout) findViewById(R.id.slowMotion);
        reverseVideoLayout = (LinearLayout) findViewById(R.id.reverseVideo);
        extractImagesLayout = (LinearLayout) findViewById(R.id.extractImages);
        extractAudioLayout = (LinearLayout) findViewById(R.id.extractAudio);
        muteAudioLayout = (LinearLayout) findViewById(R.id.muteAudio);
        fastMotionLayout = (LinearLayout) findViewById(R.id.fastMotion);
        convertToGifLayout = (LinearLayout) findViewById(R.id.convert_to_gif);
        transcodeLayout = (LinearLayout) findViewById(R.id.transcode);
        playPauseLayout = (LinearLayout) findViewById(R.id.ll_Play_Pause);
        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekBar);
        leftTimeText = (TextView) findViewById(R.id.tvLeft);
        rightTimeText = (TextView) findViewById(R.id.tvRight);
        nameText = (TextView) findViewById(R.id.txt_Vname);
        resolutionText = (TextView) findViewById(R.id.resolution);
        sizeText = (TextView) findViewById(R.id.vidSize);
        videoView = (VideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekBar);

        try {
            videoName = getIntent().getStringExtra("videoName");
            videoPath = getIntent().getStringExtra("videoPath");
            videoResolution = getIntent().getStringExtra("videoRes");
            videoSize = getIntent().getStringExtra("videoSize");
            videoDuration = getIntent().getStringExtra("videoDuration");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Held in a final local so the mute click handler below can use it.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Captured once; the mute toggle, and leaving the screen while muted, return to this value.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        extractAudioLayout.setVisibility(View.VISIBLE);

        // A missing extra comes back as null, so each label is only filled when its value is
        // present.
        if (videoName != null) {
            nameText.setText(videoName);
            nameText.setSelected(true);
        }

        if (videoResolution != null) {
            resolutionText.setText(videoResolution);
        }

        if (videoSize != null) {
            sizeText.setText(videoSize);
        }

        // Playback and the prepared listener are set up only for a non-empty path; otherwise the
        // seek and range bars keep their defaults and the tools that check the path show a toast
        // instead.
        if (videoPath != null && !videoPath.matches("")) {
            videoView.setVideoPath(videoPath);
            // VideoView accepts start before the media is prepared and begins playback once it is
            // ready.
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is truncated to whole seconds: 95,400 ms gives 95, shown as 01:35.
                    // The seek bar instead works in milliseconds, so its progress can be passed
                    // straight to seekTo.
                    videoDurationSeconds = mp.getDuration() / 1000;
                    leftTimeText.setText(formatTime(videoView.getCurrentPosition() / 1000));
                    rightTimeText.setText(formatTime(mp.getDuration() / 1000));
                    seekBar.setMax(videoView.getDuration());
                    // Starts the one-second update loop for the first time.
                    seekBar.postDelayed(progressUpdater, 1000);
                    // set the absolute range of the range bar to the whole video
                    rangeSeekBar.setRangeValues(0, videoDurationSeconds);
                    rangeSeekBar.setSelectedMinValue(0);
                    rangeSeekBar.setSelectedMaxValue(videoDurationSeconds);
                }
            });
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set by progressUpdater arrives with
                // fromUser false and is ignored, which avoids seeking to the position just read.
                if (fromUser) {
                    videoView.seekTo(progress);
                    leftTimeText.setText(formatTime(videoView.getCurrentPosition() / 1000));
                    // Dragging also resumes playback and restarts the update loop, since the loop
                    // stops on its own while paused.
                    videoView.start();
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // On entry the controls are shown for one second and then hidden; the flag stays true
        // afterwards, which the tap handlers correct by checking visibility.
        if (!controlsVisible) {
            playPauseLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playPauseLayout.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                }
            }, 1000);
            controlsVisible = true;
        }

        findViewById(R.id.rv_VideoView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either row being GONE counts as hidden, so a tap after the delayed hide shows
                // the controls again rather than trying to hide them.
                if (playPauseLayout.getVisibility() == View.GONE || seekBarLayout.getVisibility() == View.GONE) {
                    controlsVisible = false;
                }
                if (controlsVisible) {
                    playPauseLayout.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                    controlsVisible = false;
                } else {
                    if (controlsVisible) {
                        return;
                    }
                    // Shown rows hide themselves after 1.5 seconds; each tap that shows them posts
                    // another hide.
                    playPauseLayout.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playPauseLayout.setVisibility(View.GONE);
                            seekBarLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                    controlsVisible = true;
                }
            }
        });

        // Repeats the container's show/hide toggle for taps delivered to the video view itself.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playPauseLayout.getVisibility() == View.GONE || seekBarLayout.getVisibility() == View.GONE) {
                    controlsVisible = false;
                }
                if (controlsVisible) {
                    playPauseLayout.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                    controlsVisible = false;
                } else {
                    if (controlsVisible) {
                        return;
                    }
                    playPauseLayout.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playPauseLayout.setVisibility(View.GONE);
                            seekBarLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                    controlsVisible = true;
                }
            }
        });
        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing switches the icon to play; resuming switches it to pause and restarts
                // the update loop.
                if (!playing) {
                    playbackButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    videoView.pause();
                    playing = true;
                } else {
                    playbackButton.setImageResource(R.drawable.ic_pause_black_24dp);
                    videoView.start();
                    seekBar.postDelayed(progressUpdater, 1000);
                    playing = false;
                }
            }
        });
        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets the device-wide music stream to zero, and unmuting sets it back to
                // the volume captured in onCreate rather than to the level at the moment of
                // muting. Flag 0 changes the volume without showing the system volume panel.
                if (!muted) {
                    muted = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    muteButton.setImageResource(R.drawable.ic_volume_up_black_24dp);
                } else {
                    muted = false;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                    muteButton.setImageResource(R.drawable.ic_volume_off_black_24dp);
                }
            }
        });

        cutVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before the crop screen takes over.
                videoView.pause();
                cutVideo();
            }
        });

        mergeVideosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                // The merge screen gets the path under "location" rather than "videoPath", and
                // opens without checking that a path exists.
                pendingOperation = 2;
                // A loaded interstitial is shown instead of opening the screen here; the tool
                // number set just above is what remains of the choice.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent mergeVideos = new Intent(VideoEditorActivity.this, MergeVideosActivity.class);
                    mergeVideos.putExtra("location", videoPath);
                    startActivity(mergeVideos);
                }
            }
        });

        compressVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 makes the finished compress run open the share screen.
                operationType = 2;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    compressVideo();
                } else {
                    Toast.makeText(appContext, "upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rotateVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 4 marks rotate; the screen opens here only when a path exists and no
                // interstitial is loaded.
                pendingOperation = 4;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        videoView.pause();
                        Intent rotateVideo = new Intent(VideoEditorActivity.this, RotateVideoActivity.class);
                        rotateVideo.putExtra("videoPath", videoPath);
                        rotateVideo.putExtra("videoSize", videoSize);
                        rotateVideo.putExtra("videoDur", videoDuration);
                        rotateVideo.putExtra("videonm", videoName);
                        startActivity(rotateVideo);
                    }
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fadeInOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 3 makes the finished fade run open the share screen.
                operationType = 3;
                videoView.pause();
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    fadeInOutVideo();
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 6 marks the filter tool; like transcode, it opens without checking that a
                // path exists.
                pendingOperation = 6;
                videoView.pause();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent videoEffects = new Intent(VideoEditorActivity.this, VideoEffectActivity.class);
                    videoEffects.putExtra("videoPath", videoPath);
                    videoEffects.putExtra("videoSize", videoSize);
                    videoEffects.putExtra("videoDur", videoDuration);
                    videoEffects.putExtra("videonm", videoName);
                    startActivity(videoEffects);
                }
            }
        });

        transcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 7 marks transcode; the convert screen receives the same four extras as the
                // other tool screens.
                pendingOperation = 7;
                videoView.pause();

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent videoEffects = new Intent(VideoEditorActivity.this, ConvertVideoActivity.class);
                    videoEffects.putExtra("videoPath", videoPath);
                    videoEffects.putExtra("videoSize", videoSize);
                    videoEffects.putExtra("videoDur", videoDuration);
                    videoEffects.putExtra("videonm", videoName);
                    startActivity(videoEffects);
                }
            }
        });

        reverseVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 8 marks reverse, opened only for a non-empty path.
                pendingOperation = 8;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent videoEffects = new Intent(VideoEditorActivity.this, VideoReverseActivity.class);
                        videoEffects.putExtra("videoPath", videoPath);
                        videoEffects.putExtra("videoSize", videoSize);
                        videoEffects.putExtra("videoDur", videoDuration);
                        videoEffects.putExtra("videonm", videoName);
                        startActivity(videoEffects);
                    }
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        extractImagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 4 sends the finished run to the image results screen with the folder path.
                operationType = 4;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    // The range bar works in whole seconds; they are turned into milliseconds here
                    // and divided back in extractImages, so a selection of 10 to 25 gives start
                    // 10000 and end 25000.
                    extractImages(rangeSeekBar.getSelectedMinValue().intValue() * 1000, rangeSeekBar.getSelectedMaxValue().intValue() * 1000);
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        extractAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 5 sends the finished run to the audio results screen.
                operationType = 5;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    // From Android 6 permissions are granted at run time, so they are checked and
                    // requested first; earlier versions grant them at install and extraction
                    // starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestAudioPermissions();
                    } else {
                        extractAudio();
                    }
                } else {
                    Toast.makeText(appContext, "Video not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        muteAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 6 sends the silent copy to the share screen.
                operationType = 6;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    muteAudio();
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        convertToGifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    // convertToGif sets operationType itself, so the handler leaves it alone.
                    convertToGif();
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        slowMotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values 13 and 14 mark slow and fast motion; both pass the same extras to their
                // screens.
                pendingOperation = 13;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent slowMotionActivity = new Intent(VideoEditorActivity.this, SlowMotionActivity.class);
                        slowMotionActivity.putExtra("videoPath", videoPath);
                        slowMotionActivity.putExtra("videoSize", videoSize);
                        slowMotionActivity.putExtra("videoDur", videoDuration);
                        slowMotionActivity.putExtra("videonm", videoName);
                        startActivity(slowMotionActivity);
                    }
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fastMotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingOperation = 14;
                videoView.pause();
                if (videoPath != null && !videoPath.matches("")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent fastMotionActivity = new Intent(VideoEditorActivity.this, FastMotionActivity.class);
                        fastMotionActivity.putExtra("videoPath", videoPath);
                        fastMotionActivity.putExtra("videoSize", videoSize);
                        fastMotionActivity.putExtra("videoDur", videoDuration);
                        fastMotionActivity.putExtra("videonm", videoName);
                        startActivity(fastMotionActivity);
                    }
                } else {
                    Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backLayout = (LinearLayout) findViewById(R.id.lin_vdoEditBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leads to onBackPressed, which closes the screen.
                onBackPressed();
            }
        });

        // The interstitial is requested once here; each tool handler shows it only after isLoaded
        // reports true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interestial_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new EditorToolbarListener(this));

        adContainer = findViewById(R.id.cre_Ad_container);

        // post queues the load task on the container's UI thread, so it runs after onCreate has
        // returned.
        adContainer.post(new EditorLoadTask(this));
    }

    /**
     * Asks for a target resolution in a dialog and, on OK, compresses the video into the Movies
     * folder with a fixed frame rate, codec and bitrates.
     */
    @SuppressLint("ResourceType")
    public void compressVideo() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.compress_video_dialog, null);
        // use the inflated layout as the dialog's custom view
        dialog.setView(dialogView);
        dialog.setContentView(R.layout.compress_video_dialog);
        dialog.setIcon(R.mipmap.ic_launcher);

        Spinner spinner = (Spinner) dialogView.findViewById(R.id.resolutions_spinner);

        // Default used if OK is pressed before the spinner reports a selection; any position
        // outside 0 to 2 keeps the value last set.
        selectedResolution = "256x144";
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.compress_video_res, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        selectedResolution = "256x144";
                        break;
                    case 1:
                        selectedResolution = "320x240";
                        break;
                    case 2:
                        selectedResolution = "640x360";
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedResolution = "256x144";
            }
        });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The local named width holds the full WxH string, such as "320x240", which -s
                // expects.
                String width = selectedResolution;
                File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                String outputFileName = "compress_video" + timestamp + ".mp4";
                File dest = new File(movies, outputFileName);

                Log.d("Video Editor", "startTrim: src: " + videoPath);
                Log.d("Video Editor", "startTrim: dest: " + dest.getAbsolutePath());
                outputPath = dest.getAbsolutePath();
                // Output is 25 fps MPEG-4 video at 150 kbit/s, with stereo audio at 48000 bit/s
                // and 22050 Hz.
                final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-s", width, "-r", "25", "-vcodec", "mpeg4", "-b:v", "150k", "-b:a", "48000", "-ac", "2", "-ar", "22050", outputPath};

                runFfmpegCommand(complexCommand);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancel only closes the dialog; no command runs and outputPath stays unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes one JPEG per second of the range from start to end, both in milliseconds, into a new
     * folder under Pictures. The folder path becomes outputPath and is later handed to the image
     * results screen.
     */
    public void extractImages(int start, int end) {
        File dirImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int index = 0;
        String folderName = "VideoEditor";
        File dirCreate = new File(dirImage, folderName);
        // The first choice is "VideoEditor"; while a folder exists, "Video Editor1", "Video
        // Editor2" and so on are tried in turn, so each run gets a folder of its own.
        while (dirCreate.exists()) {
            index++;
            folderName = "Video Editor" + index + "";
            dirCreate = new File(dirImage, folderName);
        }
        dirCreate.mkdir();
        outputPath = dirCreate.getAbsolutePath();

        // ffmpeg expands %03d into a three-digit frame counter: extract_picture001.jpg,
        // extract_picture002.jpg and so on.
        File outputDstFile = new File(dirCreate, "extract_picture" + "%03d" + ".jpg");

        // Integer division drops any milliseconds: 10000 to 25000 gives -ss 10 and -t 15, and at
        // one frame per second about 15 pictures.
        String durationStr = (end - start) / 1000 + "";
        String startStr = start / 1000 + "";

        // -an leaves out audio; with -ss placed after -i, ffmpeg decodes and discards frames up to
        // the start point.
        final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-an", "-r", "1", "-ss", startStr, "-t", durationStr, outputDstFile.getAbsolutePath()};
        runFfmpegCommand(complexCommand);
    }

    /**
     * Collects whichever of the two audio permissions are not yet granted. If none are missing,
     * audio is extracted at once; otherwise the answer arrives in onRequestPermissionsResult.
     */
    public void requestAudioPermissions() {
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ArrayList<String> permissionsList = new ArrayList<>();

        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.RECORD_AUDIO);

        if (permissionCheck2 != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

        String[] permissions = null;
        if (!permissionsList.isEmpty())
            permissions = permissionsList.toArray(new String[0]);

        if (permissions != null && permissions.length > 0)
            ActivityCompat.requestPermissions(this, permissions, EDIT_VIDEO_PERMISSIONS_REQ_CODE);
        else
            extractAudio();
    }

    /**
     * Formats whole seconds as mm:ss. The first step keeps only the seconds within the current
     * hour, so hours are dropped: 3725 gives 125, then 2 minutes and 5 seconds, shown as "02:05";
     * 95 gives "01:35".
     */
    public String formatTime(int seconds) {
        String minutesStr;
        String secondsStr;

        int hours = seconds % (60 * 60);
        int minutes = hours / 60;
        int secs = seconds % 60;

        minutesStr = String.format("%02d", minutes);
        secondsStr = String.format("%02d", secs);
        return minutesStr + ":" + secondsStr;
    }

    /**
     * -an leaves out the audio stream, so the copy in Movies holds only video; the caller sets
     * operationType 6 so the result goes to the share screen.
     */
    public void muteAudio() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String outputFileName = "mute_video" + timestamp + ".mp4";
        File dest = new File(movies, outputFileName);
        outputPath = dest.getAbsolutePath();
        final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-an", outputPath};
        runFfmpegCommand(complexCommand);
    }

    /**
     * Asks the media scanner to index the given path so the media store picks it up; for extracted
     * images that path is the folder.
     */
    public void scanMediaFile(File photo, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(String.valueOf(photo)));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and the version-update code is excluded before any
        // other check.
        if (resultCode == RESULT_OK && requestCode != REQ_CODE_VERSION_UPDATE) {
            if (requestCode == CUT_VIDEO_REQ_CODE) {
                Log.v("Video Editor", "Crop successful");
                // outputPath was set in cutVideo before the crop screen started, or restored from
                // the saved state if the activity was recreated in the meantime.
                File dest = new File(outputPath);
                scanMediaFile(dest, VideoEditorActivity.this);
                Intent intent = new Intent(VideoEditorActivity.this, ShareVideoActivity.class);
                intent.putExtra("VideoFilePath", outputPath);
                startActivity(intent);
                // This screen closes once it has handed over to the share screen.
                finish();
            } else if (requestCode == 400) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    assert extras != null;
                    String filePathVideo = extras.getString("INTENT_AUDIO_FILE");
                    Intent intent = new Intent(VideoEditorActivity.this, ExtractAudioActivity.class);
                    intent.putExtra("filepath", filePathVideo);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the path saved in onSaveInstanceState, so a recreated activity can still act on
        // crop results and finished runs.
        outputPath = savedInstanceState.getString("filepath");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filepath", outputPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of taking the default handling.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Raises the music stream one step only while it is below maximum: at 15 of 15 it
                // stays at 15. FLAG_PLAY_SOUND plays the feedback tone.
                if (currentVolume >= 0 && currentVolume < maxVolume) {
                    currentVolume = currentVolume + 1;
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                // Any volume-up press counts as unmuting, so the flag and icon are reset even when
                // the volume is already at maximum. The press is consumed, so the system does not
                // raise the volume a second step.
                muteButton.setImageResource(R.drawable.ic_volume_off_black_24dp);
                muted = false;
                return true;
        }
        // Other keys, including volume down, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can continue from the same point.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
        // Mute is device-wide, so the volume is given back while the screen is left, and taken
        // again in onResume.
        if (muted) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case EDIT_VIDEO_PERMISSIONS_REQ_CODE:
                // Only the first result is checked, which belongs to the first permission in the
                // requested array; a refusal leaves the tool doing nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    extractAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first start, when savedPosition is 0, and restarts playback even if the
        // play/pause button had paused it.
        videoView.seekTo(savedPosition);
        videoView.start();
        // Mutes again the stream that onPause gave back.
        if (muted) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    public void convertToGif() {
        // No screen opens after the GIF; a choice left by an earlier tool must not open one.
        operationType = 0;
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String outputFileName = "gif_img" + timestamp + ".gif";
        File dest = new File(movies, outputFileName);
        outputPath = dest.getAbsolutePath();
        // scale=500:-1 makes the GIF 500 px wide, with the height following the aspect ratio; -t
        // 10 keeps only the first 10 seconds, at 10 frames per second.
        final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-vf", "scale=500:-1", "-t", "10", "-r", "10", outputPath};
        runFfmpegCommand(complexCommand);
    }

    public void cutVideo() {
        // Set before the path check; the crop result is handled in onActivityResult, not by the
        // ffmpeg finish handler.
        operationType = 1;
        if (videoPath != null && !videoPath.matches("")) {
            File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            String outputFileName = "cut_video_" + timestamp + ".mp4";
            File dest = new File(movies, outputFileName);
            outputPath = dest.getAbsolutePath();
            // The returned intent is started for result with CUT_VIDEO_REQ_CODE, which sends the
            // answer to the cut branch of onActivityResult.
            Intent intent = VideoCropActivity.v(this, videoPath, outputPath);
            startActivityForResult(intent, CUT_VIDEO_REQ_CODE);
        } else {
            Toast.makeText(appContext, "Upload a video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one ffmpeg argument array through RxFFmpeg while a non-cancellable progress dialog is
     * shown. The callbacks read outputPath and operationType when the run ends rather than when it
     * starts, so both must stay unchanged until then.
     */
    public final void runFfmpegCommand(String[] command) {
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The user cannot cancel the progress dialog; onFinish, onCancel and onError dismiss it.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // The scan runs before routing, so even runs that open no screen, such as the GIF,
                // are indexed.
                scanMediaFile(new File(outputPath), getApplicationContext());
                Intent intent;
                if (operationType == 1 || operationType == 2 || operationType == 3 || operationType == 6) {
                    intent = new Intent(VideoEditorActivity.this, ShareVideoActivity.class);
                    intent.putExtra("VideoFilePath", outputPath);
                } else if (operationType == 4) {
                    intent = new Intent(VideoEditorActivity.this, ExtractImageActivity.class);
                    intent.putExtra("filepath", outputPath);
                } else if (operationType == 5) {
                    intent = new Intent(VideoEditorActivity.this, ExtractAudioActivity.class);
                    intent.putExtra("filepath", outputPath);
                } else return;
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Each update resets the bar to 0 and writes the percentage into the message, so
                // progress appears as text such as "Process : 42 %".
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setMessage("Process : " + progress + " %");
                System.out.println("RX== progress " + progress + "  " + progressTime);
            }

            @Override
            public void onCancel() {
                System.out.println("RX== cancel");
                progressDialog.dismiss();
            }

            // A failure only dismisses the dialog and shows a toast; no result screen opens, and
            // outputPath keeps the failed run's destination.
            @Override
            public void onError(String message) {
                System.out.println("RX== error " + message);
                progressDialog.dismiss();
                Toast.makeText(VideoEditorActivity.this, "Process Failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fades the picture in over the first 5 seconds and out over the last 5, copying the audio
     * stream unchanged.
     */
    public void fadeInOutVideo() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String outputFileName = "fade_video" + timestamp + ".mp4";
        File dest = new File(movies, outputFileName);
        outputPath = dest.getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        // The fade-out starts at the duration minus 5, so a 60-second video gives st=55 and a
        // 3-second clip gives st=-2. The value comes from the player's onPrepared.
        builder.append("fade=t=in:st=0:d=5,fade=t=out:st=").append((videoDurationSeconds - 5)).append(":d=5");
        final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-acodec", "copy", "-vf", builder.toString(), outputPath};
        runFfmpegCommand(complexCommand);
    }

    /**
     * -vn drops the video, and the audio is re-encoded as MP3 at 44100 Hz, stereo and 256 kbit/s
     * into the Music folder. The caller sets operationType 5 so the finished file opens in the
     * audio results screen.
     */
    public void extractAudio() {
        File musics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        String outputFileName = "extract_audio" + timestamp + ".mp3";
        File dest = new File(musics, outputFileName);
        outputPath = dest.getAbsolutePath();
        final String[] complexCommand = {"ffmpeg", "-y", "-i", videoPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "256k", "-f", "mp3", outputPath};
        runFfmpegCommand(complexCommand);
    }
}
