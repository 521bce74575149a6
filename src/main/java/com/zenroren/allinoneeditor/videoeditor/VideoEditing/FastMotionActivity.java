/*
 * Plays a chosen video with a play/pause control, a position seek bar and a two-thumb trim range.
 * When the done button is tapped, it runs an FFmpeg command through RxFFmpegInvoke that writes a
 * double-speed copy to the public Movies directory. Intent extras supply the video path and the
 * labels shown at the top. The first MediaPlayer preparation reads the duration, sizes the seek
 * bar and builds the range view, whose callbacks turn thumb percentages into millisecond positions
 * and seek the video. Listeners, runnables and lifecycle methods share fields such as isPlaying,
 * leftPos, rightPos and totalMs, and the FFmpeg job's events go to a FastMotionSubscriber.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.effect.listeners.FastMotionAdListener;
import app.effect.listeners.FastMotionSubscriber;
import app.video.format.TimeFormatter;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FastMotionActivity extends Activity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    public LinearLayout playPauseButton;
    public SeekBar seekBar;
    public TextView startTimeView, endTimeView;
    public ImageView playPauseIcon;
    public VideoView videoView;
    public LinearLayout bottomLayout;
    /**
     * totalMs starts at 100 and offset at 0; the first preparation replaces totalMs with the video
     * duration in milliseconds, and the range callback uses totalMs minus offset as the span its
     * percentages divide.
     */
    public double totalMs = 100, offset = 0;
    public Handler handler = new Handler();
    public TextView leftThumbTime, rightThumbTime;
    public Dialog loadingDialog;
    /**
     * Guards the prepared listeners so that reading the duration and building the range view
     * happen on the first preparation only; the listener flips it to false.
     */
    public boolean firstPrepare = true;
    /**
     * Playback position in milliseconds, captured by onPause and sought back to by onResume; it is
     * 0 until the first pause.
     */
    public int savedPosition = 0;
    /**
     * startMs and endMs hold the committed trim window: 0 and the full duration after the first
     * preparation, then the thumb positions each time a thumb is released.
     */
    public long durationMs, startMs = 0, endMs;
    /**
     * Starts true because onCreate starts playback, and it mirrors the icon shown on the
     * play/pause button.
     */
    public Boolean isPlaying = true;

    public TimeFormatter timeFormatter;
    public WindowedSeekBar windowedSeekBar;
    public FrameLayout adContainer;
    public String outputPath;
    public LinearLayout backLayout, doneLayout;

    public TextView titleView, sizeView, durationView;
    public String videoPath, videoSize, videoDuration, videoName, startLabel, rightTimeText, leftTimeText;
    /**
     * Formed once when the activity is created, so every export from this instance writes the same
     * file name, and the -y flag lets FFmpeg overwrite it.
     */
    public String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

    public int screenWidth;
    /**
     * Thumb positions in milliseconds, derived from the range bar's percentages in onRangeChanged.
     */
    public double leftPos, rightPos;

    public ProgressDialog progressDialog;

    /**
     * Assigned later in onCreate; posted callers read this field when they run, so it is set
     * before the first second-long delay expires.
     */
    public Runnable progressUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole activity, including while the export dialog is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_fast_motion);

        titleView = (TextView) findViewById(R.id.FMVdoTitle);
        sizeView = (TextView) findViewById(R.id.FMVdoSize);
        durationView = (TextView) findViewById(R.id.FMVdoDur);
        playPauseButton = (LinearLayout) findViewById(R.id.FMPlayPause);
        backLayout = (LinearLayout) findViewById(R.id.lin_FastMBack);
        doneLayout = (LinearLayout) findViewById(R.id.lin_donefast);
        seekBar = (SeekBar) findViewById(R.id.seek_fastPlay);
        startTimeView = (TextView) findViewById(R.id.FMTxt_SPos);
        endTimeView = (TextView) findViewById(R.id.FMTxt_EPos);
        playPauseIcon = (ImageView) findViewById(R.id.FM_playPause);
        videoView = (VideoView) findViewById(R.id.FMVideoView);

        // The size, duration and name extras are shown as given, without parsing.
        videoSize = getIntent().getStringExtra("videoSize");
        videoDuration = getIntent().getStringExtra("videoDur");
        videoName = getIntent().getStringExtra("videonm");

        progressDialog = new ProgressDialog(this);

        sizeView.setText(videoSize);
        titleView.setText(videoName);
        durationView.setText(videoDuration);

        timeFormatter = new TimeFormatter();
        firstPrepare = true;

        Display display = getWindowManager().getDefaultDisplay();
        // Width in pixels, used later as the width of the range bar.
        screenWidth = display.getWidth();
        display.getHeight();

        new Handler();

        try {
            // If the extra is missing, trim throws a NullPointerException that the empty catch
            // swallows, leaving videoPath null for setVideoPath.
            videoPath = getIntent().getStringExtra("videoPath");
            String ext = videoPath.trim().substring(videoPath.trim().lastIndexOf(".") + 1);
        } catch (Exception e) {
        }

        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Later preparations skip the whole block, so the range view is added to
                // bottomLayout at most once.
                if (firstPrepare) {
                    durationMs = mp.getDuration();

                    firstPrepare = !firstPrepare;

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // The trim window starts as the whole video, and totalMs becomes the
                    // denominator for thumb percentages.
                    totalMs = durationMs;
                    endMs = durationMs;
                    // The max is the duration in milliseconds, so every progress value is a
                    // millisecond position that can go straight to seekTo.
                    seekBar.setMax(videoView.getDuration());
                    seekBar.postDelayed(progressUpdater, 1000);
                    startTimeView.setText(formatSeconds(mp.getCurrentPosition() / 1000));
                    endTimeView.setText(formatSeconds(mp.getDuration() / 1000));
                    bottomLayout = (LinearLayout) findViewById(R.id.FMLinearbottem);
                    // minTime 0 and maxTime totalMs place the thumbs at 0 and 100 percent of the
                    // bar.
                    bottomLayout.addView(buildRangeView(FastMotionActivity.this, 0, totalMs, 0));

                    String leftTime = timeFormatter.formatTime(0);
                    leftThumbTime.setText(leftTime);
                    startLabel = timeFormatter.formatTime(0);
                    String rightTime = timeFormatter.formatTime((int) totalMs);
                    rightThumbTime.setText(rightTime);

                    // leftPos is still 0 on first preparation unless a thumb has already been
                    // moved.
                    seekBar.setProgress((int) leftPos);
                    startTimeView.setText(timeFormatter.formatTime((int) leftPos));
                    seekBar.postDelayed(progressUpdater, 1000);
                    videoView.start();
                }
            }
        });
        // Called before preparation; VideoView records the request and begins playback once the
        // player is ready.
        videoView.start();

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView does not fall through to
                // its default error handling.
                videoView.pause();
                videoView.stopPlayback();
                return true;
            }
        });


        videoView.getDuration();
        videoView.getCurrentPosition();
        // Starts the positionLogger chain, which onDestroy stops.
        handler.postDelayed(positionLogger, 100);

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                    videoView.pause();
                    isPlaying = false;
                } else {
                    if (isPlaying)
                        return;
                    // The updater stops re-posting once playback stops, so resuming has to post it
                    // again.
                    seekBar.postDelayed(progressUpdater, 1000);
                    playPauseIcon.setImageResource(R.drawable.ic_pause_btn);
                    videoView.start();
                    isPlaying = true;
                }
            }
        });

        // Each run moves the seek bar to the current position, then re-posts itself one second
        // later only while the video plays; a pause or the end of the video ends the chain.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (seekBar != null) {
                    // Calls from here pass fromUser false to the change listener, so updating the
                    // bar never triggers a seek.
                    seekBar.setProgress((videoView.getCurrentPosition()));
                }
                if (videoView.isPlaying()) {
                    seekBar.postDelayed(progressUpdater, 1000);
                    startTimeView.setText(formatSeconds(videoView.getCurrentPosition() / 1000));
                }
            }
        };

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progressValue, boolean fromUser) {
                // Only drags by the user seek the video; programmatic setProgress calls from the
                // updater and range bar are ignored here.
                if (fromUser) {
                    seekBar.setProgress(progressValue);
                    // Progress is in milliseconds, so dividing by 1000 gives whole seconds; 65432
                    // ms shows as 01:05.
                    startTimeView.setText(formatSeconds(seekBar.getProgress() / 1000));
                    videoView.seekTo(progressValue);
                    videoView.start();
                    videoView.seekTo(progressValue);
                    videoView.start();
                    // Seeking plays, so the icon and flag say playing and the next tap pauses.
                    playPauseIcon.setImageResource(R.drawable.ic_pause_btn);
                    isPlaying = true;
                    // Posted because the chain may have ended while the video was paused.
                    seekbar.postDelayed(progressUpdater, 1000);
                }
            }
        });

        // VideoView keeps one completion listener, so the later registration further down replaces
        // this one and is the one that runs.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseIcon.setImageResource(R.drawable.ic_play_btn);
            }
        });

        //////////////done event//////////////

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Output goes to the shared Movies directory, named fast_video plus the creation
                // timestamp.
                File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                outputPath = (new File(downloadDirectory, "fast_video" + timestamp + ".mp4")).getAbsolutePath();

                // setpts=0.5*PTS halves video timestamps and atempo=2.0 doubles audio tempo, so
                // both streams run at twice the speed and stay in step. Both filtered streams are
                // mapped and encoded as mpeg4 at 2097k and 60 fps, and the command covers the
                // whole input file.
                String[] command = {"ffmpeg", "-y", "-i", videoPath,
                        "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                        "-map", "[v]",
                        "-map", "[a]",
                        "-b:v", "2097k",
                        "-r", "60",
                        "-vcodec", "mpeg4",
                        outputPath};

                // The dialog cannot be cancelled, so the user waits until the subscriber reacts to
                // the job's result.
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setMessage("Processing...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The command runs asynchronously; the subscriber receives the activity so it can
                // update this dialog and the UI.
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(command)
                        .subscribe(new FastMotionSubscriber(FastMotionActivity.this));
            }

        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





        // Besides showing the play icon, this clears isPlaying so the next tap on the button
        // restarts playback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                isPlaying = false;
            }
        });

        ////////////load admob////////////

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting delays loadAd until after layout, so adContainer.getWidth can return the
        // measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd(FastMotionActivity.this);
            }
        });
    }

    /**
     * Re-posts itself on handler every 100 ms while the activity exists; onDestroy removes it.
     */
    public Runnable positionLogger = new Runnable() {
        @Override
        public void run() {
            int musicCurPos = videoView.getCurrentPosition();
            int musicTotalDuration = videoView.getDuration();
            musicCurPos = videoView.getCurrentPosition();
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Converts whole seconds to MM:SS, dropping full hours through % 3600; for example, 3725
     * seconds leaves 125, giving min 2, sec 5 and 02:05.
     */
    public String formatSeconds(int getSec) {
        int sec, min;
        sec = getSec % 3600 % 60;
        min = getSec % 3600 / 60;
        return String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms positionLogger chain, which would otherwise keep re-posting itself and
        // touching videoView after the activity is gone.
        handler.removeCallbacks(positionLogger);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoView != null) {
                // Returns to the position saved in onPause; on the first resume savedPosition is
                // 0.
                videoView.seekTo(savedPosition);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoView != null) {
                // The icon and flag show paused, so the user's next tap on the button resumes
                // playback.
                playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                isPlaying = false;
                // Read before pause so that onResume can seek back to the same spot.
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progressValue, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progressValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Inflates the range layout and stores its thumb labels and WindowedSeekBar in fields, so the
     * prepared listener and range callback can update them. It sizes the bar to screenWidth and
     * places the thumbs at minTime and maxTime as percentages of totalMs; the position argument
     * becomes the tag of the delete button and the bar.
     */
    public View buildRangeView(final Context context, final double
            minTime, double maxTime, final int position) {
        View minView = LayoutInflater.from(context).inflate(R.layout.videorange_seekbar_view, null);
        leftThumbTime = (TextView) minView.findViewById(R.id.videorage_leftthumb_time);
        rightThumbTime = (TextView) minView.findViewById(R.id.videorage_rightthumb_time);
        windowedSeekBar = (WindowedSeekBar) minView.findViewById(R.id.windowedseekbar);
        double px = context.getResources().getDisplayMetrics().densityDpi / 160.0F;
        windowedSeekBar.setViewWidth(screenWidth - (int) (0 * px));
        // Copies the width the bar was given into its layout params, then invalidates so the new
        // width is drawn.
        windowedSeekBar.getLayoutParams().width = windowedSeekBar.getViewWidth();
        windowedSeekBar.invalidate();
        windowedSeekBar.initThumbs();
        // For example, minTime 0 and maxTime equal to totalMs of 120000 give thumbs at 0 and 100.
        windowedSeekBar.setLeftThumb((minTime * 100) / totalMs);
        windowedSeekBar.setRightThumb((maxTime * 100) / totalMs);
        Button btnDeleteView;
        btnDeleteView = (Button) minView.findViewById(R.id.btnDeleteView);
        btnDeleteView.setTag(position);
        windowedSeekBar.setTag(position);
        windowedSeekBar.setSeekBarChangeListener(new WindowedSeekBar.RangeChangeListener() {
            public double range;

            @Override
            public void onThumbSelected(int thumb) {
            }

            @Override
            public void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int thumb, int type) {


                // Kept on the listener object, though it is recomputed on every callback.
                range = (totalMs - offset);
                // leftPercent and rightPercent are thumb positions from 0 to 100 of the span from
                // offset to totalMs. For example, totalMs 120000, offset 0 and leftPercent 25 give
                // leftPos 30000 ms.
                leftPos = (range / 100 * leftPercent) + offset;
                rightPos = (range / 100 * rightPercent) + offset;
                leftTimeText = timeFormatter.formatTime((int) leftPos);
                leftThumbTime.setText(timeFormatter.formatTime((int) leftPos));
                rightTimeText = timeFormatter.formatTime((int) rightPos);
                rightThumbTime.setText(timeFormatter.formatTime((int) rightPos));
                // SeekBar clamps progress to its max, and the video then seeks to that clamped
                // value, so the playhead follows the left thumb.
                seekBar.setProgress((int) leftPos);
                startTimeView.setText(timeFormatter.formatTime((int) leftPos));
                videoView.seekTo(seekBar.getProgress());
                // Replaces the prepared listener with the same first-preparation body;
                // firstPrepare still guards it, so the range view is built at most once.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (firstPrepare) {
                            durationMs = mp.getDuration();
                            firstPrepare = !firstPrepare;
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            totalMs = durationMs;
                            endMs = durationMs;
                            seekBar.setMax(videoView.getDuration());
                            seekBar.postDelayed(progressUpdater, 1000);
                            startTimeView.setText(formatSeconds(mp.getCurrentPosition() / 1000));
                            endTimeView.setText(formatSeconds(mp.getDuration() / 1000));
                            bottomLayout = (LinearLayout) findViewById(R.id.FMLinearbottem);
                            bottomLayout.addView(buildRangeView(FastMotionActivity.this, 0, totalMs, 0));

                            String leftTime = timeFormatter.formatTime(0);
                            leftThumbTime.setText(leftTime);
                            startLabel = timeFormatter.formatTime(0);
                            String rightTime = timeFormatter.formatTime((int) totalMs);
                            rightThumbTime.setText(rightTime);

                            seekBar.setProgress((int) leftPos);
                            startTimeView.setText(timeFormatter.formatTime((int) leftPos));
                            seekBar.postDelayed(progressUpdater, 1000);
                            videoView.start();
                        }
                    }
                });

                // Playback resumes from the left thumb, and it pauses when the reported position
                // is already at or past the right thumb.
                videoView.start();
                double seekPos = (videoView.getCurrentPosition());
                if (seekPos >= rightPos) {
                    videoView.pause();
                }

                // Only a RELEASED thumb commits the trim window to startMs and endMs. MOVING moves
                // the preview without changing them.
                if (type == WindowedSeekBar.MOVING) {

                } else if (type == WindowedSeekBar.RELEASED) {
                    startMs = (long) leftPos;
                    endMs = (long) rightPos;
                    // Logs the committed window in milliseconds under the tag seekbar.
                    Log.e("seekbar", "sss=" + startMs);
                    Log.e("seekbar", "eee=" + endMs);
                }
            }
        });
        return minView;
    }

    /////////////////////////// AdsMob ///////////////////////////
    public AdView adView;

    /**
     * Static helper that takes the activity. It creates a banner AdView with the unit id from
     * resources, makes it the only child of adContainer, sizes it for the current width and starts
     * the request.
     */
    public static void loadAd(FastMotionActivity act) {
        // Create an ad.
        act.adView = new AdView(act);
        String adId = act.getResources().getString(R.string.admob_banner_id);
        act.adView.setAdUnitId(adId);
        act.adContainer.removeAllViews();
        act.adContainer.addView(act.adView);

        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(act.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;
        float adWidthPixels = (float) act.adContainer.getWidth();
        // Width is 0 when the container has not been measured, so the full display width in pixels
        // is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        // The adaptive size API expects density-independent units; for example, 1080 pixels at
        // density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get an adaptive banner size for the ad width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);

        AdRequest adRequest = StringUtils.buildAdRequest(act.adView, adSize);

        // Start loading the ad in the background.
        act.adView.loadAd(adRequest);
        // The listener is attached after loadAd is called and receives the activity, so ad events
        // can reach its views.
        act.adView.setAdListener(new FastMotionAdListener(act));
    }

}
