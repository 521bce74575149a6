/*
 * Plays the video named by the intent extras, lets the user scrub it and pick a time window on a
 * two-thumb range bar, and on the done tap runs an ffmpeg command through RxFFmpegInvoke that
 * writes a half-speed copy into the public Movies folder. onCreate loads the video and registers
 * the listeners. The first onPrepared callback, gated by firstPrepare, records the duration, sizes
 * the playback seekbar and builds the range bar through createRangeView. The range listener, the
 * playback seekbar and progressUpdater all drive the shared videoView, progressSeekBar and
 * startPosText, while startMs and endMs keep the window from the last thumb release. Export events
 * go to SlowMotionExportSubscriber and banner events go to SlowMotionAdListener.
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

import app.video.format.TimeFormatter;
import app.effect.listeners.SlowMotionAdListener;
import app.effect.listeners.SlowMotionExportSubscriber;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SlowMotionActivity extends Activity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Length of the span the range bar covers. It is 100 until the first prepare, which sets it to
     * the video duration in milliseconds.
     */
    public double totalRange = 100.0D;
    /**
     * Times in milliseconds under the left and right thumbs, recomputed on every range change.
     */
    public double leftTime;
    public double rightTime;
    /**
     * Start of the span the range bar maps onto. It stays 0 here, so the bar always starts at the
     * video's beginning.
     */
    public double minOffset = 0.0D;
    public WindowedSeekBar rangeSeekBar;
    public TextView leftThumbTime;
    public TextView rightThumbTime;
    public VideoView videoView;
    public String videoPath;
    public TextView titleText;
    public TextView sizeText;
    public TextView durationText;
    public String videoSize;
    public String videoDuration;
    public String videoName;
    public Runnable progressTicker;
    public Handler handler = new Handler();
    public TimeFormatter timeFormatter;
    public String leftTimeText;
    public String rightTimeText;
    public SeekBar progressSeekBar;
    public LinearLayout bottomSeekLayout;
    /**
     * Play/pause state, read by the play/pause tap and set by seeking, completion and onPause.
     */
    public Boolean playing;
    public Runnable progressUpdater;
    public TextView startPosText;
    public TextView endPosText;
    /**
     * Position stored by onPause and sought back to by onResume.
     */
    public int savedPosition = 0;
    /**
     * Lets the one-time setup in the prepare listeners run only once. It is false after the first
     * prepare.
     */
    public boolean firstPrepare = true;
    public ImageView playPauseImage;
    public AdView adView;
    public String initialLeftTime;
    public ProgressDialog progressDialog;
    public long durationMs;
    /**
     * Window picked on the range bar, updated only when a thumb is released. endMs starts as the
     * full duration.
     */
    public long startMs = 0;
    public long endMs;
    public FrameLayout adContainer;
    public LinearLayout doneLayout, backLayout,playPauseLayout;

    public Dialog loadingDialog;
    public String outputPath;

    public int screenWidth;
    /**
     * Stamp taken once per activity instance, so every export from the same screen targets the
     * same file name.
     */
    public String fileTimestamp;



    /**
     * Runs before onCreate. The ticker only reads videoView when it runs, and onCreate posts it
     * after binding the view.
     */
    public SlowMotionActivity() {
        playing = true;
        progressTicker = new Runnable() {
            @Override
            public void run() {

                int pos = videoView.getCurrentPosition();
                int max = videoView.getDuration();
                int secPos = videoView.getCurrentPosition();


                handler.postDelayed(this, 100);
            }
        };

        // The yyyyMMdd_HHmmss pattern yields a 15-character stamp that the done handler appends to
        // the slow_video prefix.
        fileTimestamp  = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }


    /**
     * Inflates the range bar, rebinds the thumb labels and the bar to their fields, sizes the bar
     * to the screen and places the thumbs at leftPos and rightPos as percentages of totalRange.
     * The prepare listeners call it with 0 and totalRange, so both thumbs start at the ends. pos
     * is stored as a tag on the bar and the delete button.
     */
    public View createRangeView(Context context, double leftPos, double rightPos, int pos) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View chooseView = inflater.inflate(R.layout.videorange_seekbar_view, null);
        leftThumbTime = (TextView) chooseView.findViewById(R.id.videorage_leftthumb_time);
        rightThumbTime = (TextView) chooseView.findViewById(R.id.videorage_rightthumb_time);
        rangeSeekBar = (WindowedSeekBar) chooseView.findViewById(R.id.windowedseekbar);
        int padding = 0;
        // padding is 0, so the dp-to-pixel conversion gives 0 and the bar gets the full
        // screenWidth, which onCreate must set before this runs.
        padding = (int) ((padding) * ((context.getResources().getDisplayMetrics().densityDpi) / 160f));
        int offset = screenWidth - padding;
        rangeSeekBar.setViewWidth(offset);
        rangeSeekBar.getLayoutParams().width = rangeSeekBar.getViewWidth();
        rangeSeekBar.invalidate();
        rangeSeekBar.initThumbs();
        // For example, with leftPos 0, rightPos 60000 and totalRange 60000, the thumbs go to 0 and
        // 100.
        rangeSeekBar.setLeftThumb(leftPos * 100 / totalRange);
        rangeSeekBar.setRightThumb(rightPos * 100 / totalRange);
        Button btnDeleteView = (Button) chooseView.findViewById(R.id.btnDeleteView);
        btnDeleteView.setTag(pos);
        rangeSeekBar.setTag(pos);
        rangeSeekBar.setSeekBarChangeListener(new WindowedSeekBar.RangeChangeListener() {
            private double range;

            @Override
            public void onThumbSelected(int thumb) {
            }

            @Override
            public void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int thumb, int type) {

                range = totalRange - minOffset;
                // Maps the bar's 0–100 scale back to milliseconds. For example, with totalRange
                // 60000, minOffset 0 and leftPercent 25, leftTime is 15000.
                leftTime = minOffset + range / 100.0D * leftPercent;
                rightTime = minOffset + range / 100.0D * rightPercent;


                leftTimeText = timeFormatter.formatTime((int) leftTime);

                leftThumbTime.setText(timeFormatter.formatTime((int) leftTime));
                rightTimeText = timeFormatter.formatTime((int) rightTime);

                rightThumbTime.setText(timeFormatter.formatTime((int) rightTime));
                // The playback seekbar follows the left thumb, and the seek below reads it back,
                // so the player lands on the same point.
                progressSeekBar.setProgress((int) leftTime);


                startPosText.setText(timeFormatter.formatTime((int) leftTime));

                videoView.seekTo(progressSeekBar.getProgress());
                // Replaces the prepare listener set in onCreate with one that does the same setup.
                // Once firstPrepare is false, neither does anything.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {


                        if (firstPrepare) {
                            durationMs = mp.getDuration();
                            firstPrepare = false;
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                            totalRange = durationMs;
                            endMs = durationMs;
                            progressSeekBar.setMax(videoView.getDuration());
                            progressSeekBar.postDelayed(progressUpdater, 1000);
                            startPosText.setText(formatTime(mp.getCurrentPosition() / 1000));

                            endPosText.setText(formatTime(mp.getDuration() / 1000));

                            bottomSeekLayout = (LinearLayout) findViewById(R.id.SMBottomSeek);
                            bottomSeekLayout.addView(createRangeView(SlowMotionActivity.this, 0, totalRange, 0));
                            String initialLeftTimeText = "" + timeFormatter.formatTime(0);
                            leftThumbTime.setText(initialLeftTimeText);

                            initialLeftTime=timeFormatter.formatTime(0);
                            String startString = "" + timeFormatter.formatTime((int) totalRange);
                            rightThumbTime.setText(startString);
                            progressSeekBar.setProgress((int) leftTime);
                            startPosText.setText(timeFormatter.formatTime((int) leftTime));



                            progressSeekBar.postDelayed(progressUpdater, 1000);
                            videoView.start();
                        }
                    }
                });
                // Playback restarts from the left edge. If the position already reaches rightTime
                // it is paused at once. This check runs only on a range change, not during
                // playback.
                videoView.start();
                double currentDuation = videoView.getCurrentPosition();
                if (currentDuation >= rightTime) {
                    videoView.pause();
                }
                // startMs and endMs take the thumbs' times only when a thumb is let go; while it
                // moves they keep the values from the last release.
                switch (type) {
                    case WindowedSeekBar.MOVING:
                        break;
                    case WindowedSeekBar.RELEASED:
                        startMs = (long) leftTime;
                        endMs = (long) rightTime;
                        Log.e("seekbar", "sss=" + startMs);
                        Log.e("seekbar", "eee=" + endMs);

                }
            }
        });
        return chooseView;
    }


    /**
     * Binds the views, reads the videoSize, videoDur, videonm and videoPath extras, starts loading
     * the video and registers every listener. Sizing that needs the duration waits for onPrepared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_slow_motion);
        titleText = (TextView) findViewById(R.id.SMVdoTitle);
        sizeText = (TextView) findViewById(R.id.SMVdoSize);
        durationText = (TextView) findViewById(R.id.SMVdoDur);
        playPauseLayout= (LinearLayout) findViewById(R.id.SMPlayPause);

        backLayout = (LinearLayout) findViewById(R.id.lin_SlowMBack);
        doneLayout = (LinearLayout) findViewById(R.id.lin_doneSlow);

        progressSeekBar = (SeekBar) findViewById(R.id.seek_slowPlay);
        startPosText = (TextView) findViewById(R.id.SMTxt_SPos);
        endPosText = (TextView) findViewById(R.id.SMTxt_EPos);
        playPauseImage = (ImageView) findViewById(R.id.SM_playPause);
        videoView = (VideoView) findViewById(R.id.SMVideoView);

        videoSize = getIntent().getStringExtra("videoSize");
        videoDuration = getIntent().getStringExtra("videoDur");
        videoName = getIntent().getStringExtra("videonm");

        progressDialog = new ProgressDialog(SlowMotionActivity.this);

        sizeText.setText(videoSize);
        titleText.setText(videoName);
        durationText.setText(videoDuration);
        timeFormatter = new TimeFormatter();
        firstPrepare = true;
        Display display = getWindowManager().getDefaultDisplay();
        // Read here, before any prepare callback, because createRangeView sizes the bar from it.
        screenWidth = display.getWidth();

        int screenHeight = display.getHeight();
        Handler mPreviewHandler = new Handler();


        // If the videoPath extra is absent, trim throws and the catch lets setVideoPath run with
        // whatever videoPath holds.
        try {
            videoPath = getIntent().getStringExtra("videoPath");
            String extension = videoPath.trim().substring(videoPath.trim().lastIndexOf(".") + 1);


        } catch (Exception e) {
        }
        videoView.setVideoPath(videoPath);

        // One-time setup once the player knows the video. The duration becomes both the range
        // length and the seekbar maximum, the range bar is added under SMBottomSeek, and playback
        // starts.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {


                if (firstPrepare) {
                    durationMs = mp.getDuration();
                    firstPrepare = false;

                    // Any exception from dismissing is ignored, so the rest of the setup still
                    // runs.
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    totalRange = durationMs;

                    endMs = durationMs;
                    progressSeekBar.setMax(videoView.getDuration());
                    progressSeekBar.postDelayed(progressUpdater, 1000);
                    // formatTime takes seconds, so positions are divided by 1000 first. For
                    // example, 95000 ms becomes 95 s and 01:35.
                    startPosText.setText(formatTime(mp.getCurrentPosition() / 1000));

                    endPosText.setText(formatTime(mp.getDuration() / 1000));

                    bottomSeekLayout = (LinearLayout) findViewById(R.id.SMBottomSeek);
                    bottomSeekLayout.addView(createRangeView(SlowMotionActivity.this, 0, totalRange, 0));
                    String initialLeftTimeText = "" + timeFormatter.formatTime(0);
                    leftThumbTime.setText(initialLeftTimeText);

                    initialLeftTime=timeFormatter.formatTime(0);
                    String startString = "" + timeFormatter.formatTime((int) totalRange);
                    rightThumbTime.setText(startString);
                    // leftTime is still 0 unless a range change came first, so the progress and
                    // start label begin at the start.
                    progressSeekBar.setProgress((int) leftTime);
                    startPosText.setText(timeFormatter.formatTime((int) leftTime));



                    progressSeekBar.postDelayed(progressUpdater, 1000);
                    videoView.start();
                }
            }
        });

        // Called before preparation finishes. VideoView records the request and begins playing
        // once the player is ready.
        videoView.start();
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // completion listener is not called for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                videoView.pause();
                videoView.stopPlayback();
                return true;
            }
        });

        videoView.getDuration();
        videoView.getCurrentPosition();


        // The ticker reposts itself every 100 ms for as long as the activity lives; onDestroy
        // removes it.
        this.handler.postDelayed(this.progressTicker, 100);


        // Toggles on the playing flag. Resuming also reposts progressUpdater, because that chain
        // stops while the video is paused.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {

                    playPauseImage.setImageResource(R.drawable.ic_play_btn);
                    videoView.pause();
                    playing = false;
                } else {
                    if (!playing) {
                        progressSeekBar.postDelayed(progressUpdater, 1000);


                        playPauseImage.setImageResource(R.drawable.ic_pause_btn);
                        videoView.start();
                        playing = true;
                    }
                }
            }
        });
        // Moves the seekbar to the current position. Only while the video plays does it repost
        // itself a second later and refresh the start label. It is assigned after the listeners
        // that post it, but those only run after onCreate returns, so they see it set.
        progressUpdater = new Runnable() {
            @Override
            public void run() {

                if (progressSeekBar != null) {
                    progressSeekBar.setProgress(videoView.getCurrentPosition());

                }
                if (videoView.isPlaying()) {
                    progressSeekBar.postDelayed(progressUpdater, 1000);
                    startPosText.setText(formatTime(videoView.getCurrentPosition() / 1000));

                }
            }
        };


        // Acts only on touches. setProgress calls from code report fromUser as false, so the
        // updater and range listener do not loop back through here.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {


                    progressSeekBar.setProgress(progress);
                    startPosText.setText(formatTime(progressSeekBar.getProgress() / 1000));
                    videoView.seekTo(progress);
                    videoView.start();

                    videoView.seekTo(progress);
                    videoView.start();
                    // Seeking plays, so the icon and flag say playing and the next tap pauses.
                    playPauseImage.setImageResource(R.drawable.ic_pause_btn);
                    playing = true;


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
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


                playPauseLayout.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
            }
        });



        // Builds the output path and runs the slow-motion command, with a blocking progress dialog
        // shown first.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

                String filePrefix = "slow_video";
                String fileExtn = ".mp4";

                // Because the name is fixed per instance, a second tap writes the same path, and
                // the -y flag lets ffmpeg overwrite it. For example, a 10 s input becomes a 20 s
                // output.
                outputPath = new File(moviesDir, filePrefix + fileTimestamp + fileExtn).getAbsolutePath();
                // Halves video and audio speed and re-encodes the result
                String[] cmd = new String[]
                        {"ffmpeg", "-y", "-i", videoPath, "-filter_complex", "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", outputPath};


                // The dialog is shown non-cancelable before the command starts.
                // SlowMotionExportSubscriber receives the command's events, along with this
                // activity.
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setMessage("Processing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new SlowMotionExportSubscriber(SlowMotionActivity.this));

            }

        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Shows the play icon at the end of playback and clears the flag, so the next tap starts
        // playback again. VideoView holds a single completion listener, so this later one is the
        // one in effect.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseImage.setImageResource(R.drawable.ic_play_btn);
                playing = false;
            }
        });



        // Posted so the banner is built after layout, when the container may already have a
        // measured width.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                setupAdBanner(SlowMotionActivity.this);
            }
        });


    }

    /**
     * Turns a count of seconds into mm:ss. Hours are dropped by the % 3600, so 3725 s gives 02:05.
     * Labels in milliseconds go through timeFormatter instead.
     */
    public String formatTime(int seconds) {
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;

        StringBuilder timeText = new StringBuilder();
        timeText.append(String.format("%02d", minutes));
        timeText.append(":");
        timeText.append(String.format("%02d", secs));

        return timeText.toString();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoView != null) {
                playPauseImage.setImageResource(R.drawable.ic_play_btn);
                playing = false;
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoView != null) {
                videoView.seekTo(savedPosition);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Creates an anchored adaptive banner as wide as the container in dp and loads one request.
     * For example, a 1080 px container at density 3.0 gives 360 dp. If the container has no width
     * yet, the screen width is used instead.
     */
    public static void setupAdBanner(SlowMotionActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        // Adaptive banner width: container width (or screen width) in dp
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = activity.adContainer.getWidth();
        if (width == 0) {
            width = displayMetrics.widthPixels;
        }
        int adWidth = (int) (width / density);
        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        activity.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new SlowMotionAdListener(activity));
    }


}
