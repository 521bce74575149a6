/*
 * Shows a video picked elsewhere, lets the user preview it, choose a time range on a two-thumb
 * seek bar and pick whether audio is kept, then starts a background reverse job. onCreate wires
 * the views and listeners; the first onPrepared callback reads the duration, turns it into the
 * range bounds and adds the range view. Range changes keep the thumb times in milliseconds in
 * fields, and trimStart and trimEnd are set only when a thumb is released. The done button pauses
 * playback, shows a fixed progress dialog, empties a progress file and calls startReverse, which
 * stores the output path in a static field and runs ReverseVideoTask with this activity on a new
 * thread.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.effect.listeners.ReverseAdListener;
import app.effect.listeners.ReverseVideoTask;
import app.video.format.TimeFormatter;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoReverseActivity
        extends AppCompatActivity
        implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Moves the seek bar to the playback position once a second. It posts itself again only while
     * the video is playing, so it stops after a pause until something posts it again.
     */
    public Runnable progressUpdater;
    public SeekBar seekBar;
    public TimeFormatter reverseHelper;
    public Handler handler;
    public TextView startTimeText, endTimeText;
    public Runnable positionPoller;
    public String videoPath;
    public VideoView videoView;
    /**
     * Set true in onCreate and cleared by the first prepared callback, so the duration and range
     * setup run once per activity.
     */
    public boolean firstPrepare = true;
    public Dialog progressDialog;
    public ProgressBar dialogProgressBar;
    public TextView progressText;
    public Thread reverseThread;
    /**
     * Left and right thumb positions in milliseconds, worked out from thumb percentages in
     * onRangeChanged. Both start at 0.
     */
    public double leftThumbValue;
    public double rightThumbValue;
    /**
     * Starts at 100 and becomes the duration in milliseconds on first prepare. Range percentages
     * are scaled against it.
     */
    public double maxValue = 100.0D;
    public double minValue = 0.0D;
    public String leftThumbText;
    public String rightThumbText;
    public TextView leftThumbTime, rightThumbTime;
    public int screenWidth;
    public String videoName;
    public String videoSize;
    public String videoDuration;
    public TextView sizeText;
    public TextView durationText;
    public TextView titleText;
    public LinearLayout bottomLayout;
    public LinearLayout playPauseLayout;
    public ImageView playPauseIcon;
    public LinearLayout doneButtonLayout;
    public LinearLayout backButtonLayout;
    public Spinner audioSpinner;
    public ArrayAdapter<String> audioAdapter;
    public List<String> audioOptions;
    /**
     * Playback position in milliseconds saved by onPause and restored by onResume. It is 0 until
     * the first pause.
     */
    public int savedPosition = 0;
    /**
     * Trim bounds in milliseconds. trimEnd gets the duration on first prepare, and both change
     * only when a range thumb is released.
     */
    public long trimStart = 0, trimEnd;
    public Dialog loadingDialog;
    /**
     * Set from the spinner: index 0 keeps audio and index 1 drops it.
     */
    public boolean withAudio = true;
    public long duration;
    public FrameLayout adContainer;
    public AdView adView;

    public VideoReverseActivity() {
        // Polls the playback position every 100 ms until onDestroy removes it
        positionPoller = new Runnable() {
            @Override
            public void run() {
                videoView.getCurrentPosition();
                videoView.getDuration();
                videoView.getCurrentPosition();
                handler.postDelayed(this, 100L);
            }
        };
        // The handler is built here, in the constructor, so it exists before onCreate posts
        // positionPoller to it.
        handler = new Handler();
    }

    /**
     * Builds an adaptive anchored banner sized to the ad container and loads it. A null activity
     * makes the throw statement raise a NullPointerException.
     */
    public static void configureAdBanner(VideoReverseActivity activity) {
        if (activity == null) {
            throw null;
        }
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        // Any earlier banner is cleared out so that only the new AdView stays in the container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float widthPixels = (float) activity.adContainer.getWidth();
        // If the container has not been measured yet and its width reads 0, the full display width
        // is used instead.
        if (widthPixels == 0) {
            widthPixels = (float) outMetrics.widthPixels;
        }
        // Converts pixels to density-independent units for the adaptive size. For example, 1080 px
        // at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AdRequest adRequest = StringUtils.buildAdRequest(activity.adView, adSize);
        activity.adView.loadAd(adRequest);
        // The listener is attached after loadAd and gets this activity.
        activity.adView.setAdListener(new ReverseAdListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is showing, during both preview and reversing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videoreverse);

        this.videoView = ((VideoView) findViewById(R.id.REV_VideoView));
        this.playPauseLayout = ((LinearLayout) findViewById(R.id.btnPlayPause));
        this.seekBar = ((SeekBar) findViewById(R.id.seek_reversePlay));
        this.startTimeText = ((TextView) findViewById(R.id.FMTxt_SPos));
        this.endTimeText = ((TextView) findViewById(R.id.FMTxt_EPos));
        this.bottomLayout = ((LinearLayout) findViewById(R.id.linearbottem));
        this.playPauseIcon = ((ImageView) findViewById(R.id.iv_play_pause));
        this.titleText = ((TextView) findViewById(R.id.REV_VdoTitle));
        this.sizeText = ((TextView) findViewById(R.id.REV_VdoSize));
        this.durationText = ((TextView) findViewById(R.id.REV_VdoDur));
        this.audioSpinner = ((Spinner) findViewById(R.id.spinner));
        this.doneButtonLayout = ((LinearLayout) findViewById(R.id.lin_doneRever));
        this.backButtonLayout = ((LinearLayout) findViewById(R.id.lin_reverseBack));
        // The size, duration and name extras are shown exactly as passed in. A missing extra makes
        // setText receive null.
        this.videoSize = getIntent().getStringExtra("videoSize");
        this.videoDuration = getIntent().getStringExtra("videoDur");
        this.videoName = getIntent().getStringExtra("videonm");
        this.sizeText.setText(this.videoSize);
        this.titleText.setText(this.videoName);
        this.durationText.setText(this.videoDuration);
        this.reverseHelper = new TimeFormatter();
        this.firstPrepare = true;
        Display localDisplay = getWindowManager().getDefaultDisplay();
        this.screenWidth = localDisplay.getWidth();
        localDisplay.getHeight();

        new Handler();
        try {
            this.videoPath = getIntent().getStringExtra("videoPath");
            this.videoPath.trim().substring(this.videoPath.trim().lastIndexOf(".") + 1);
        } catch (Exception ignored) {
        }
        // The path extra is read inside the try block. If it is null, the trim call throws and is
        // swallowed, so setVideoPath is called with null.
        this.videoView.setVideoPath(this.videoPath);
        this.audioOptions = new ArrayList<>();
        this.audioOptions.add("With Audio Reverse");
        this.audioOptions.add("Without Audio  Reverse");
        // The order of the two options decides the spinner positions that onItemSelected maps to
        // withAudio.
        this.audioAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.audioOptions);
        this.audioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.audioSpinner.setAdapter(this.audioAdapter);
        this.audioSpinner.setOnItemSelectedListener(this);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the first prepare does setup. Later prepares leave the range view and
                // duration alone.
                if (VideoReverseActivity.this.firstPrepare) {
                    VideoReverseActivity.this.duration = mp.getDuration();
                    VideoReverseActivity.this.firstPrepare = false;
                    try {
                        VideoReverseActivity.this.loadingDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    // Duration in milliseconds becomes both the range maximum and the default trim
                    // end.
                    VideoReverseActivity.this.maxValue = VideoReverseActivity.this.duration;
                    VideoReverseActivity.this.trimEnd = VideoReverseActivity.this.duration;
                    VideoReverseActivity.this.seekBar.setMax(VideoReverseActivity.this.videoView.getDuration());
                    VideoReverseActivity.this.seekBar.postDelayed(VideoReverseActivity.this.progressUpdater, 1000L);
                    VideoReverseActivity.this.startTimeText.setText(VideoReverseActivity.this.formatTime(mp.getCurrentPosition() / 1000));
                    VideoReverseActivity.this.endTimeText.setText(VideoReverseActivity.this.formatTime(mp.getDuration() / 1000));
                    // createRangeView assigns leftThumbTime and rightThumbTime, so it has to run
                    // before the two setText calls below.
                    VideoReverseActivity.this.bottomLayout.addView(VideoReverseActivity.this.createRangeView(VideoReverseActivity.this, VideoReverseActivity.this.minValue, VideoReverseActivity.this.maxValue, 0));
                    VideoReverseActivity.this.leftThumbTime.setText(VideoReverseActivity.this.reverseHelper.formatTime((int) VideoReverseActivity.this.minValue));
                    VideoReverseActivity.this.rightThumbTime.setText(VideoReverseActivity.this.reverseHelper.formatTime((int) VideoReverseActivity.this.maxValue));
                    // leftThumbValue is still 0 here, so the seek bar and start label begin at the
                    // start of the video.
                    VideoReverseActivity.this.seekBar.setProgress((int) VideoReverseActivity.this.leftThumbValue);
                    VideoReverseActivity.this.startTimeText.setText(VideoReverseActivity.this.reverseHelper.formatTime((int) VideoReverseActivity.this.leftThumbValue));
                    VideoReverseActivity.this.seekBar.postDelayed(VideoReverseActivity.this.progressUpdater, 1000L);
                    VideoReverseActivity.this.videoView.start();
                }
            }
        });
        // This is created after the prepared listener is registered. That listener only reads the
        // field when it fires, so the order works.
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (VideoReverseActivity.this.seekBar != null) {
                    VideoReverseActivity.this.seekBar.setProgress(VideoReverseActivity.this.videoView.getCurrentPosition());
                }
                if (VideoReverseActivity.this.videoView.isPlaying()) {
                    VideoReverseActivity.this.seekBar.postDelayed(VideoReverseActivity.this.progressUpdater, 1000L);
                    VideoReverseActivity.this.startTimeText.setText(VideoReverseActivity.this.formatTime(VideoReverseActivity.this.videoView.getCurrentPosition() / 1000));
                }
            }
        };
        // This anonymous listener is the one attached to the seek bar. It seeks and resumes
        // playback only for user drags.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from progressUpdater arrive with fromUser false,
                // so they never cause a seek back into the video.
                if (fromUser) {
                    VideoReverseActivity.this.seekBar.setProgress(progress);
                    // The label shows mm:ss built from progress milliseconds divided by 1000.
                    VideoReverseActivity.this.startTimeText.setText(VideoReverseActivity.this.formatTime(VideoReverseActivity.this.seekBar.getProgress() / 1000));
                    VideoReverseActivity.this.videoView.seekTo(progress);
                    VideoReverseActivity.this.videoView.start();
                    VideoReverseActivity.this.videoView.seekTo(progress);
                    VideoReverseActivity.this.videoView.start();
                    // Dragging always resumes playback, so the icon switches to pause and the
                    // per-second updater is restarted.
                    VideoReverseActivity.this.playPauseIcon.setImageResource(R.drawable.ic_pause_btn);
                    seekBar.postDelayed(VideoReverseActivity.this.progressUpdater, 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.videoView.start();
        // On a playback error the video is paused and stopped. Returning true marks the error as
        // handled, so the completion listener is not called for it.
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                VideoReverseActivity.this.videoView.pause();
                VideoReverseActivity.this.videoView.stopPlayback();
                return true;
            }
        });
        this.videoView.getDuration();
        this.videoView.getCurrentPosition();
        this.handler.postDelayed(this.positionPoller, 100L);
        // Toggles playback. Resuming also restarts progressUpdater, which stopped posting itself
        // while paused.
        this.playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoReverseActivity.this.videoView.isPlaying()) {
                    VideoReverseActivity.this.playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                    VideoReverseActivity.this.videoView.pause();
                } else {
                    VideoReverseActivity.this.seekBar.postDelayed(VideoReverseActivity.this.progressUpdater, 1000L);
                    VideoReverseActivity.this.playPauseIcon.setImageResource(R.drawable.ic_pause_btn);
                    VideoReverseActivity.this.videoView.start();
                }
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoReverseActivity.this.playPauseIcon.setImageResource(R.drawable.ic_play_btn);
            }
        });
        // Starts reversing from the chosen range and audio setting, behind a progress dialog the
        // user cannot dismiss.
        this.doneButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                // Calling onPause directly saves the current position and pauses the preview
                // before the job starts.
                VideoReverseActivity.this.onPause();
                progressDialog = new Dialog(VideoReverseActivity.this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressText = progressDialog.findViewById(R.id.textprogress);
                dialogProgressBar = progressDialog.findViewById(R.id.progressBar);
                progressText.setText("0%");
                dialogProgressBar.setProgress(0);
                // The dialog fills the screen width and is only as tall as its content.
                progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                progressDialog.show();

                // Clear the progress file before reversing
                try {
                    // Opening a PrintWriter on the path cuts any existing file to empty. Any
                    // failure is ignored, so the reverse still starts.
                    final File progressFile = new File(getProgressFilePath());
                    PrintWriter printWriter = new PrintWriter(progressFile);
                    printWriter.print("");
                    printWriter.close();
                } catch (Exception ignored) {
                }
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    retriever.release();
                } catch (Exception ignored) {
                }

                // Runs last, after the dialog and its views are assigned to fields, so the
                // background task finds them already set.
                VideoReverseActivity.this.startReverse();
            }
        });
        this.backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoReverseActivity.this.onBackPressed();
            }
        });

        this.adContainer = ((FrameLayout) findViewById(R.id.ad_view_container));
        // Posting to the container delays the banner setup until after layout, when the container
        // usually has a real width.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                configureAdBanner(VideoReverseActivity.this);
            }
        });
    }

    /**
     * Builds a timestamped mp4 path in the public Movies folder and starts the reverse task on a
     * new thread. For example, a press at 14:30:05 on some day gives a name like
     * reverse_video<date>_143005.mp4.
     */
    public final void startReverse() {
        File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String imageFileName = StringUtils.concat("reverse_video", timeStamp, ".mp4");
        File file = new File(moviesDir, imageFileName);
        String reverse_video_path = file.getAbsolutePath();
        // The output path is stored in a static field before the thread starts, so it is already
        // set when the task begins running.
        TimeFormatter.cachedText = reverse_video_path;

        reverseThread = new Thread(new ReverseVideoTask(VideoReverseActivity.this));
        reverseThread.start();
    }

    /**
     * Inflates one range row, wires its two-thumb bar and returns it. It also assigns
     * leftThumbTime and rightThumbTime, which callers use right after the call.
     */
    public View createRangeView(Context context, double leftValue, double rightValue, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.videorange_seekbar_view, null);
        this.leftThumbTime = view.findViewById(R.id.videorage_leftthumb_time);
        this.rightThumbTime = view.findViewById(R.id.videorage_rightthumb_time);
        final WindowedSeekBar windowedSeekBar = view.findViewById(R.id.windowedseekbar);
        // The subtracted term is multiplied by 0, so the bar takes the full screen width.
        windowedSeekBar.setViewWidth(screenWidth

                - (int) (0 * (context.getResources().getDisplayMetrics().densityDpi / 160f)));
        ViewGroup.LayoutParams layoutParams = windowedSeekBar.getLayoutParams();
        layoutParams.width = windowedSeekBar.getViewWidth();
        windowedSeekBar.invalidate();
        windowedSeekBar.initThumbs();
        // Thumbs are placed as percentages of maxValue. leftValue 0 gives 0, and rightValue equal
        // to maxValue gives 100.
        windowedSeekBar.setLeftThumb(leftValue * 100.0D / this.maxValue);
        windowedSeekBar.setRightThumb(rightValue * 100.0D / this.maxValue);
        Button deleteBtn = view.findViewById(R.id.btnDeleteView);
        // The index is stored as a tag on both the delete button and the bar.
        deleteBtn.setTag(index);
        windowedSeekBar.setTag(index);
        windowedSeekBar.setSeekBarChangeListener(new WindowedSeekBar.RangeChangeListener() {
            double rangeSpan;

            @Override
            public void onThumbSelected(int thumb) {
            }

            @Override
            public void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int thumb, int type) {
                // Maps percentages back to milliseconds. With minValue 0, maxValue 60000 and
                // leftPercent 25, rangeSpan is 60000 and leftThumbValue is 15000.
                rangeSpan = (maxValue - minValue);
                leftThumbValue = (minValue + rangeSpan / 100.0D * leftPercent);
                rightThumbValue = (minValue + rangeSpan / 100.0D * rightPercent);
                // The thumb times are cast to int milliseconds before formatting.
                leftThumbText = reverseHelper.formatTime((int) leftThumbValue);
                leftThumbTime.setText(reverseHelper.formatTime((int) leftThumbValue));
                rightThumbText = reverseHelper.formatTime((int) rightThumbValue);
                rightThumbTime.setText(reverseHelper.formatTime((int) rightThumbValue));
                // The preview seek bar and start label follow the left thumb, so playback restarts
                // from the start of the range.
                seekBar.setProgress((int) leftThumbValue);
                startTimeText.setText(reverseHelper.formatTime((int) leftThumbValue));
                videoView.seekTo(seekBar.getProgress());
                // Replaces the video's prepared listener with one that repeats the first-prepare
                // setup. It does nothing once firstPrepare is false.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (firstPrepare) {
                            duration = mp.getDuration();
                            firstPrepare = false;
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                            maxValue = duration;
                            trimEnd = duration;
                            seekBar.setMax(videoView.getDuration());
                            seekBar.postDelayed(progressUpdater, 1000L);
                            startTimeText.setText(formatTime(mp.getCurrentPosition() / 1000));
                            endTimeText.setText(formatTime(mp.getDuration() / 1000));
                            bottomLayout.addView(createRangeView(VideoReverseActivity.this, minValue, maxValue, 0));
                            leftThumbTime.setText(reverseHelper.formatTime((int) minValue));
                            rightThumbTime.setText(reverseHelper.formatTime((int) maxValue));
                            seekBar.setProgress((int) leftThumbValue);
                            startTimeText.setText(reverseHelper.formatTime((int) leftThumbValue));
                            seekBar.postDelayed(progressUpdater, 1000L);
                            videoView.start();
                        }
                    }
                });
                videoView.start();
                // If playback is already at or past the right thumb, it is paused. This check runs
                // only when a range change event arrives.
                double position = videoView.getCurrentPosition();
                if (position >= rightThumbValue)
                    videoView.pause();

                // Only RELEASED copies the thumb times into trimStart and trimEnd. Any other type
                // only moves the preview.
                switch (type) {
                    case WindowedSeekBar.MOVING:
                        break;
                    case WindowedSeekBar.RELEASED:

                        // The double millisecond values are truncated to long when they become the
                        // trim bounds.
                        trimStart = (long) leftThumbValue;
                        trimEnd = (long) rightThumbValue;
                        break;
                }
            }
        });
        return view;
    }

    @Override

    public void onBackPressed() {
        // Closes the activity without asking, whether a reverse is running or not.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms position poller so it does not keep reposting to the handler after the
        // activity is destroyed.
        handler.removeCallbacks(positionPoller);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the audioOptions order. Any other position leaves withAudio as it was.
        switch (position) {
            case 0:
                this.withAudio = true;
                return;
            case 1:
                this.withAudio = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the position, then pauses, so onResume can seek back to it. Any exception is
        // ignored.
        try {
            if (this.videoView != null) {
                this.playPauseIcon.setImageResource(R.drawable.ic_play_btn);
                this.savedPosition = this.videoView.getCurrentPosition();
                this.videoView.pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * This is the activity's own seek bar callback. It seeks only on user changes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.videoView.seekTo(progress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.videoView != null) {
                // Seeks to the position saved in onPause without starting playback.
                this.videoView.seekTo(this.savedPosition);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Formats whole seconds as mm:ss. Hours are dropped by the modulo, so 3725 seconds leaves 125
     * and gives 02:05.
     */
    public String formatTime(int seconds) {
        int remainder = seconds % 3600;
        int minutes = remainder / 60;
        int secs = remainder % 60;
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Returns the progress.txt path inside a hidden temp folder on external storage, creating the
     * folder first if it is missing. The result of mkdirs is not checked.
     */
    public String getProgressFilePath() {
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1VideoEffects/.temp";
        final File folderPathFile = new File(folderPath);
        if (!folderPathFile.exists()) {
            folderPathFile.mkdirs();
        }

        final File progressFile = new File(folderPathFile.getAbsolutePath() + "/progress.txt");
        return progressFile.getAbsolutePath();
    }
}
