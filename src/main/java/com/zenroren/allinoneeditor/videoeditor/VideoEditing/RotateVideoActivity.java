/*
 * Plays a chosen video in a TextureView, lets the user turn it by quarter turns and mirror it,
 * then exports an edited copy with FFmpeg. onCreate reads the path and labels from the launching
 * Intent, wires the buttons and registers the activity as the texture listener. Once the texture
 * is ready, onSurfaceTextureAvailable builds the player, and its prepared callback sizes the
 * progress bar and adds a range bar. The rotate and flip buttons change only the view's rotation
 * and scale, recording the choice in the static quarter-turn index and the two flip flags, which
 * the Done button turns into an FFmpeg filter.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.effect.listeners.RotateExportSubscriber;
import app.effect.listeners.RotatePlaybackTask;
import app.effect.listeners.RotateProgressUpdater;
import app.effect.listeners.RotateRangeListener;
import app.video.format.TimeFormatter;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.rangeseekbar.WindowedSeekBar;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements SurfaceTextureListener so that the TextureView's callbacks decide when the player is
 * built. The helper objects built in onCreate are each given this activity, which is why its state
 * is kept in public fields.
 */
public class RotateVideoActivity extends Activity implements SurfaceTextureListener {
   public LinearLayout backLayout,doneLayout,rotateLeftLayout,rotateRightLayout,flipVerticalLayout,flipHorizontalLayout;
    public TextureView videoView;
    public MediaPlayer mediaPlayer;
    public SeekBar progressSeekBar;
    /**
     * True means the preview is not mirrored top to bottom (scale 1). False means it is mirrored,
     * and the export then adds vflip.
     */
    public Boolean verticalFlipEnabled=true;
    public Uri videoUri;
    public ProgressDialog progressDialog;
    public ImageView playPauseButton;
    /**
     * horizontalFlipEnabled works the same way for left-to-right mirroring and hflip. playingState
     * records whether the pause icon is showing, and togglePlayback branches on it.
     */
    public Boolean horizontalFlipEnabled=true,playingState=true;
    // Quarter-turn index of the preview: 0 = 90, 1 = 180, 2 = 270, 3 = 360 degrees
    public static int rotationState[] = new int[1];
    public Handler handler=new Handler();
    public Runnable seekBarTicker;
    public Runnable playbackTicker;
    public TextView startTimeView;
    public TextView endTimeView;
    public String startLabel;
    public LinearLayout bottomLayout;
    public WindowedSeekBar rangeSeekBar;
    public TextView leftThumbTime;
    public double rangeStart;
    /**
     * totalDuration is 100.0 only until the player is prepared, when it is replaced by the
     * duration in milliseconds. seekTarget stays 0 unless it is set from outside the code shown
     * here.
     */
    public double totalDuration=100.0,seekTarget;
    public double lastSeekRatio;
    public int screenWidth;
    public long trimStartMs;
    public String currentTimeLabel;
    public TextView rightThumbTime;
    public TimeFormatter timeFormatter;
    public long durationMs;
    public long trimEndMs;
    public TextView titleView;
    public TextView sizeView;
    public TextView durationView;
    public String videoSizeText;
    public String durationText;
    public String titleText;
    public String videoPath;
    public String outputPath;
    public String rotationLabel;


    /**
     * Steps the index down by one, wrapping 0 to 3, and turns the preview 90 degrees
     * counter-clockwise: 90 goes to 360, then 270, 180 and back to 90. Because the index is
     * static, it is shared by every instance and outlives the activity. An index outside 0 to 3
     * matches no branch, so nothing changes.
     */
    public static void rotateLeft(RotateVideoActivity activity) {
        if (rotationState[0] == 0) {
            activity.videoView.setRotation(360.0F);
            rotationState[0] = 3;
            return;
        }
        if (rotationState[0] == 3) {
            activity.videoView.setRotation(270.0F);
            rotationState[0] = 2;
            return;
        }
        if (rotationState[0] == 2) {
            activity.videoView.setRotation(180.0F);
            rotationState[0] = 1;
            return;
        }
        if (rotationState[0] == 1) {
            activity.videoView.setRotation(90.0F);
            rotationState[0] = 0;
        }
    }

    /**
     * Mirror of rotateLeft: steps the index up by one, wrapping 3 to 0, so 360 goes to 90, then
     * 180, 270 and 360. Each click is one clockwise quarter turn of the preview.
     */
    public static void rotateRight(RotateVideoActivity activity) {
        if (rotationState[0] == 3) {
            activity.videoView.setRotation(90.0F);
            rotationState[0] = 0;
            return;
        }
        if (rotationState[0] == 0) {
            activity.videoView.setRotation(180.0F);
            rotationState[0] = 1;
            return;
        }
        if (rotationState[0] == 1) {
            activity.videoView.setRotation(270.0F);
            rotationState[0] = 2;
            return;
        }
        if (rotationState[0] == 2) {
            activity.videoView.setRotation(360.0F);
            rotationState[0] = 3;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_video);
        this.mediaPlayer = new MediaPlayer();
        // The preview starts upright, which is index 3 (360 degrees), whatever an earlier screen left.
        rotationState[0] = 3;
        this.timeFormatter = new TimeFormatter();
        this.bottomLayout = (LinearLayout) findViewById(R.id.FMLinearbottem);
        this.progressSeekBar = (SeekBar) findViewById(R.id.seek_RFPlay);
        this.videoView =(TextureView) findViewById(R.id.rot_videoView);
        this.backLayout =(LinearLayout) findViewById(R.id.lin_RFBack);
        this.doneLayout =(LinearLayout) findViewById(R.id.lin_RFDone);
        this.rotateLeftLayout= (LinearLayout) findViewById(R.id.ll_Rotate_Left);
        this.rotateRightLayout= (LinearLayout) findViewById(R.id.ll_Rotate_right);
        this.flipHorizontalLayout= (LinearLayout) findViewById(R.id.ll_flip_Hori);
        this.flipVerticalLayout= (LinearLayout) findViewById(R.id.ll_flip_Ver);
        this.progressDialog = new ProgressDialog(this);
        this.playPauseButton = (ImageView) findViewById(R.id.RFPlayPause);
        titleView =(TextView)findViewById(R.id.RFVdoTitle);
        sizeView =(TextView)findViewById(R.id.RFVdoSize);
        durationView =(TextView)findViewById(R.id.RFVdoDur);
        videoSizeText =getIntent().getStringExtra("videoSize");
        durationText =getIntent().getStringExtra("videoDur");
        titleText =getIntent().getStringExtra("videonm");
        startTimeView = (TextView) findViewById(R.id.seek_SPos);
        endTimeView = (TextView) findViewById(R.id.seek_EPos);
        // Both tickers are built with this activity. The playback task is posted to the handler
        // 100 ms from now, and the progress ticker to the seek bar 1 s from now.
        playbackTicker = new RotatePlaybackTask(this);
        seekBarTicker = new RotateProgressUpdater(this);
        this.mediaPlayer.getDuration();
        this.mediaPlayer.getCurrentPosition();
        this.handler.postDelayed(this.playbackTicker, 100);
        this.progressSeekBar.postDelayed(this.seekBarTicker, 1000);
        this.playPauseButton.setImageResource(R.drawable.ic_pause_btn);
        this.mediaPlayer.start();
        playingState = true;

        sizeView.setText(videoSizeText);
        titleView.setText(titleText);
        durationView.setText(durationText);

        videoPath = getIntent().getStringExtra("videoPath");
        videoView.setSurfaceTextureListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        // The screen width in pixels is kept to size the range seek bar once the video is
        // prepared.
        this.screenWidth = display.getWidth();
        display.getHeight();
        videoUri=Uri.parse(videoPath);


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback before exporting, which pauses the preview if it was playing.
                togglePlayback();
                // Names the output in the public Movies directory with a timestamp, for example
                // rotated_video20240101_120000.mp4. Two exports within the same second would get
                // the same name.
                File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "rotated_video" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
                outputPath = outputFile.getAbsolutePath();
                // The filter mirrors each frame as the preview's flips do, then turns it clockwise
                // by the preview's quarter turns, (index + 1) * PI/2 radians, with bilinear
                // interpolation off and width and height swapped for a quarter turn. Setting the
                // stream's rotate metadata to 0 stops a player from applying a stored rotation on
                // top of it. Filtering needs decoded frames, so video is re-encoded with libx264,
                // while audio is copied unchanged.
                String angle = (rotationState[0] + 1) + "*PI/2";
                // Example trace: with index 0 and only the horizontal flip on
                // (horizontalFlipEnabled false), the filter is
                // "hflip,rotate=1*PI/2:ow=rotw(1*PI/2):oh=roth(1*PI/2):bilinear=0". At index 3 the
                // angle is 4*PI/2, a full turn, so only the flips change the picture.
                String[] command ={"ffmpeg",
                        "-i",
                        videoPath,
                        "-vf",
                        (horizontalFlipEnabled ? "" : "hflip,") + (verticalFlipEnabled ? "" : "vflip,")
                                + "rotate=" + angle + ":ow=rotw(" + angle + "):oh=roth(" + angle + "):bilinear=0",
                        "-metadata:s:v",
                        "rotate=0",
                        "-codec:v",
                        "libx264",
                        "-codec:a",
                        "copy",
                        outputFile.getAbsolutePath()};
                // Resets the dialog to 0 of 100. It cannot be dismissed by the user while the
                // command runs.
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setMessage("Processing...");
                progressDialog.setCancelable(false);
                progressDialog.show();


            // Runs the command through RxFFmpeg. The subscriber receives this activity so it can
            // react to the command's events.
            RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RotateExportSubscriber(RotateVideoActivity.this));
            }
        });


        rotateLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateVideoActivity.rotateLeft(RotateVideoActivity.this);
            }
        });

        rotateRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateVideoActivity.rotateRight(RotateVideoActivity.this);
            }
        });

        flipHorizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the flag is true the preview is unmirrored, so a negative X scale mirrors
                // it about the view's pivot and clears the flag. The next click restores scale 1
                // and sets the flag again.
                if (horizontalFlipEnabled == true) {
                    videoView.setScaleX(-1.0F);
                    horizontalFlipEnabled = false;
                    return;
                }
                if (horizontalFlipEnabled == true) {
                    return;
                }
                videoView.setScaleX(1.0F);
                horizontalFlipEnabled = true;
            }
        });

        flipVerticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the horizontal one, using the Y scale and the vertical flag.
                if (verticalFlipEnabled == true) {
                    videoView.setScaleY(-1.0F);
                    verticalFlipEnabled = false;
                     return;
                }
                if (verticalFlipEnabled == true) {
                    return;
                }
                videoView.setScaleY(1.0F);
                verticalFlipEnabled = true;
            }
        });


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });


        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The max is the duration in milliseconds, so
                // progress is divided by 1000 for the label: 75500 ms becomes 75 s, shown as
                // "01:15".
                if (fromUser) {
                    progressSeekBar.setProgress(progress);
                    startTimeView.setText(formatTime(progressSeekBar.getProgress() / 1000));
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    // Seeking plays, so the icon and flag say playing and the next tap pauses.
                    playPauseButton.setImageResource(R.drawable.ic_pause_btn);
                    playingState = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Pauses when playingState is true. Otherwise it resumes and re-posts the progress ticker 1 s
     * later, so the bar keeps updating after a pause.
     */
    public void togglePlayback() {
        if (playingState == true) {
            playPauseButton.setImageResource(R.drawable.ic_play_btn);
            mediaPlayer.pause();
            playingState = false;
        } else if (playingState == true) {
        } else {
            progressSeekBar.postDelayed(seekBarTicker, 1000);
            playPauseButton.setImageResource(R.drawable.ic_pause_btn);
            mediaPlayer.start();
            playingState = true;
        }
    }

    /**
     * Keeps only minutes and seconds of the value modulo one hour. For example, 3725 seconds
     * leaves 125, which becomes "02:05", and the hour is not shown.
     */
    public String formatTime(int seconds) {
        int remainder = seconds % 3600;
        int minutes = remainder / 60;
        remainder = remainder % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", minutes));
        builder.append(":");
        builder.append(String.format("%02d", remainder));
        return builder.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null after release, so a second pass through here skips the stop and
        // release calls.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface videoSurface = new Surface(surface);
        // A new player is built here because a Surface only exists once the texture is available.
        // It replaces the one created in onCreate, which is released first, and setSurface must
        // point at this texture's Surface for frames to show.
        this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        System.out.println("--DD >> songURI  " + this.videoUri);

        try {
            System.out.println("--DD >> songURItryyyyy  " + this.videoUri);
            // setDataSource can throw IOException. If it does, the surface, looping, prepare and
            // listener steps below are all skipped and only the toast appears.
            this.mediaPlayer.setDataSource(this, this.videoUri);
            this.mediaPlayer.setSurface(videoSurface);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepareAsync();


            mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // From here on the duration in milliseconds drives the bar's max, the end
                    // label, totalDuration and trimEndMs. For example, 90000 ms sets max 90000 and
                    // the end label "01:30".
                    durationMs = mp.getDuration();
                    progressSeekBar.setMax(mp.getDuration());
                    progressSeekBar.postDelayed(seekBarTicker, 1000L);
                    endTimeView.setText(formatTime(mp.getDuration() / 1000));
                    totalDuration = durationMs;
                    trimEndMs = durationMs;
                    progressSeekBar.setMax(mp.getDuration());
                    progressSeekBar.postDelayed(seekBarTicker, 1000L);
                    startTimeView.setText(formatTime(mp.getCurrentPosition() / 1000));
                    endTimeView.setText(formatTime(mp.getDuration() / 1000));
                    bottomLayout = (LinearLayout) findViewById(R.id.FMLinearbottem);
                    LinearLayout layout = bottomLayout;
                    View rangeView = LayoutInflater.from(RotateVideoActivity.this)
                            .inflate(R.layout.videorange_seekbar_view, null);
                    leftThumbTime = (TextView) rangeView.findViewById(R.id.videorage_leftthumb_time);
                    rightThumbTime = (TextView) rangeView.findViewById(R.id.videorage_rightthumb_time);
                    rangeSeekBar = (WindowedSeekBar) rangeView.findViewById(R.id.windowedseekbar);
                    // The subtracted margin is densityDpi/160 times 0, which is always 0, so the
                    // range bar is exactly the screen width.
                    rangeSeekBar.setViewWidth(screenWidth
                            - (int) (getResources().getDisplayMetrics().densityDpi / 160.0F * 0));
                    rangeSeekBar.getLayoutParams().width = rangeSeekBar.getViewWidth();
                    rangeSeekBar.invalidate();
                    rangeSeekBar.initThumbs();
                    // The thumbs are placed as percentages of totalDuration. The left one is 0,
                    // and the right one is 100 because durationMs equals totalDuration: 90000 *
                    // 100 / 90000.
                    rangeSeekBar.setLeftThumb(0.0 * 100.0 / totalDuration);
                    rangeSeekBar.setRightThumb(100.0 * durationMs / totalDuration);
                    ((Button) rangeView.findViewById(R.id.btnDeleteView)).setTag(0);
                    rangeSeekBar.setTag(0);
                    rangeSeekBar.setSeekBarChangeListener(new RotateRangeListener(RotateVideoActivity.this));
                    layout.addView(rangeView);
                    String leftLabel = timeFormatter.formatTime(0);
                    leftThumbTime.setText(leftLabel);
                    startLabel = timeFormatter.formatTime(0);
                    // The right thumb label gets the full duration in milliseconds cast to int,
                    // passed to the external formatter.
                    String rightLabel = timeFormatter.formatTime((int) totalDuration);
                    rightThumbTime.setText(rightLabel);
                    // Puts the progress bar and start label at seekTarget, which is 0 by default,
                    // so both show the start of the video.
                    progressSeekBar.setProgress((int) seekTarget);
                    startTimeView.setText(timeFormatter.formatTime((int) seekTarget));
                    progressSeekBar.postDelayed(seekBarTicker, 1000L);
                    mp.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The toast reports the failure, and the player is left without a data source.
            Toast.makeText(RotateVideoActivity.this, "Process Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the player drawing
        // into it is released in onDestroy, before the view is torn down.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
