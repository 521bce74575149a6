/*
 * Previews one video named by intent extras and re-encodes it to AVI, MP4 or MKV with FFmpeg.
 * onCreate wires the views and listeners. When the TextureView's surface becomes available, a
 * looping MediaPlayer is built, and it feeds the seek bar and the position labels. The spinner
 * stores the chosen index in formatIndex. The convert button maps that index to an extension,
 * compares it with the source file's own extension, and calls startConversion, which shows a
 * progress dialog and hands the FFmpeg run to ConvertProgressSubscriber. The ad banner is built in
 * a runnable posted to its container.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.effect.listeners.ConvertAdListener;
import app.effect.listeners.ConvertProgressSubscriber;
import app.effect.listeners.PlaybackProgressUpdater;
import app.util.StringUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.zenroren.allinoneeditor.videoeditor.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConvertVideoActivity extends Activity implements TextureView.SurfaceTextureListener, AdapterView.OnItemSelectedListener {
    public LinearLayout backLayout;
    public LinearLayout convertButton;
    public String durationText;
    public TextView durationTextView;
    public TextView endPositionText;
    public String extension;
    public FrameLayout adContainerView;
    public AdView adView;
    public Spinner formatSpinner;
    public ArrayAdapter<String> formatSpinnerAdapter;
    /**
     * 0, 1 and 2 stand for AVI, MP4 and MKV, in the order the formats list is filled in onCreate.
     */
    public int formatIndex = 0;
    public List<String> formats;
    public ImageView iv_play_pause;
    /**
     * Starts true because onPrepared starts playback as soon as the player is ready.
     */
    public Boolean isPlaying = true;
    public LinearLayout ll_SpinItem;
    public LinearLayout ll_play_pause;
    public MediaPlayer mediaPlayer;
    public TextureView mediaPlayerView;
    public String nameText;
    /**
     * Absolute path of the latest conversion target, overwritten by each startConversion call.
     */
    public String outputPath;
    public ProgressDialog progressDialog;
    /**
     * A PlaybackProgressUpdater built in onCreate but first posted only from onPrepared.
     */
    public Runnable progressUpdater;
    public SeekBar seekBar;
    public String sizeText;
    public TextView sizeTextView;
    public TextView startPositionText;
    public TextView titleTextView;
    public String videoPath;
    public Uri videoUri;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter holds exactly three entries, so every real selection maps straight to its
        // index; any other position would leave formatIndex unchanged.
        if (position == 0) {
            this.formatIndex = 0;
        } else if (position == 1) {
            this.formatIndex = 1;
        } else if (position == 2) {
            this.formatIndex = 2;
        }
    }

    /**
     * Keeping the previous formatIndex means the last choice still applies.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Returns the text after the last dot, without the dot and in its original case, so "clip.MP4"
     * gives "MP4". It returns "" when there is no dot or the dot ends the name, and null for null.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dotIndex = fileName.lastIndexOf('.');

        // No dot -> no extension
        if (dotIndex == -1) {
            return "";
        }

        // Taking the later of both separators handles '/' and '\\' paths alike; for
        // "/a/b.dir/clip" the slash comes after the dot, so the result is "".
        int lastSlashIndex = Math.max(
                fileName.lastIndexOf('/'),
                fileName.lastIndexOf('\\')
        );

        // Dot is part of directory path -> no extension
        if (lastSlashIndex > dotIndex) {
            return "";
        }

        // Extract extension
        String extension = fileName.substring(dotIndex + 1);

        return extension;
    }
    /**
     * Builds the banner, swaps it into the container and requests an ad sized in dp, for example a
     * 1080 px wide container at density 2.75 gives 392 dp.
     */
    public static void setupAdBanner(ConvertVideoActivity activity) {
        AdView adView = new AdView(activity);
        activity.adView = adView;
        adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        activity.adContainerView.removeAllViews();
        activity.adContainerView.addView(activity.adView);
        // Adaptive banner width in dp: container width, or the screen width before layout
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;
        float width = (float) activity.adContainerView.getWidth();
        // A width of 0 means the container has not been measured yet, so the screen width is used
        // instead.
        if (width == 0.0f) {
            width = (float) displayMetrics.widthPixels;
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (width / density));
        AdRequest adRequest = StringUtils.buildAdRequest(activity.adView, adSize);
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new ConvertAdListener(activity));
    }

    public void startConversion(String targetExtension) {
        // targetExtension carries its leading dot, for example ".mp4". The timestamp has one-second
        // resolution.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), StringUtils.concat("convert_Video", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), targetExtension));
        this.outputPath = file.getAbsolutePath();
        // Video is always re-encoded with libx264, and FFmpeg picks the container from the output
        // file's extension. The leading "ffmpeg" fills the program-name slot of the argument list.
        String[] command = new String[]{"ffmpeg", "-i", this.videoPath, "-c:v", "libx264", file.getAbsolutePath()};
        this.progressDialog.setProgress(0);
        this.progressDialog.setMax(100);
        this.progressDialog.setMessage("Processing...");
        // The dialog cannot be dismissed by the user while FFmpeg runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Progress and completion are delivered to ConvertProgressSubscriber, which is given this
        // activity.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new ConvertProgressSubscriber(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below can find its view.
        setContentView(R.layout.activity_convertfile);
        this.extension = getFileExtension(this.videoPath);
        this.formatSpinner = (Spinner) findViewById(R.id.ConSpinner);
        this.ll_SpinItem = (LinearLayout) findViewById(R.id.dd_SpinItem);
        this.backLayout = (LinearLayout) findViewById(R.id.con_back);
        this.mediaPlayerView = (TextureView) findViewById(R.id.con_videoView);
        this.iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        this.ll_play_pause = (LinearLayout) findViewById(R.id.lin_playPause);
        this.convertButton = (LinearLayout) findViewById(R.id.convert_Video);
        // One dialog is created here and reused by every startConversion call.
        this.progressDialog = new ProgressDialog(this);
        this.titleTextView = (TextView) findViewById(R.id.ConVdoTitle);
        this.sizeTextView = (TextView) findViewById(R.id.ConVdoSize);
        this.durationTextView = (TextView) findViewById(R.id.ConVdoDur);
        this.seekBar = (SeekBar) findViewById(R.id.Con_seekBar);
        this.startPositionText = (TextView) findViewById(R.id.ConTxt_SPos);
        this.endPositionText = (TextView) findViewById(R.id.ConTxt_EPos);
        this.progressUpdater = new PlaybackProgressUpdater(this);
        // mediaPlayer stays null until this listener's onSurfaceTextureAvailable runs.
        this.mediaPlayerView.setSurfaceTextureListener(this);
        // The four extras are read by these exact keys.
        this.videoPath = getIntent().getStringExtra("videoPath");
        this.sizeText = getIntent().getStringExtra("videoSize");
        this.durationText = getIntent().getStringExtra("videoDur");
        this.nameText = getIntent().getStringExtra("videonm");
        this.sizeTextView.setText(this.sizeText);
        this.titleTextView.setText(this.nameText);
        this.durationTextView.setText(this.durationText);
        this.videoUri = Uri.parse(this.videoPath);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConvertVideoActivity.this.onBackPressed();
            }
        });
        this.convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConvertVideoActivity.this.mediaPlayer.pause();
                // Determine the extension based on selected format
                ConvertVideoActivity.this.extension = getFileExtension(ConvertVideoActivity.this.videoPath);
                String targetFormat;
                String targetDesc;
                if (ConvertVideoActivity.this.formatIndex == 0) { // .avi
                    targetFormat = ".avi";
                    targetDesc = "avi";
                } else if (ConvertVideoActivity.this.formatIndex == 1) { // .mp4
                    targetFormat = ".mp4";
                    targetDesc = "mp4";
                } else if (ConvertVideoActivity.this.formatIndex == 2) { // .mkv
                    targetFormat = ".mkv";
                    targetDesc = "mkv";
                } else {
                    // Only reached if formatIndex ever holds a value other than 0, 1 or 2; the
                    // click then does nothing.
                    return;
                }

                // Check if the file is already in the targeted format, whatever the extension's case
                if (ConvertVideoActivity.this.extension.equalsIgnoreCase(targetDesc)) {
                    Toast.makeText(ConvertVideoActivity.this,
                            "Video is already ." + targetDesc + " format!", Toast.LENGTH_SHORT).show();
                } else {
                    // Convert the video if the format is different
                    ConvertVideoActivity.this.startConversion(targetFormat);
                }
            }
        });
        this.ll_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean nowPlaying;
                ConvertVideoActivity convertVideoActivity = ConvertVideoActivity.this;
                // isPlaying is a Boolean, so this test unboxes it.
                if (ConvertVideoActivity.this.isPlaying) {
                    ConvertVideoActivity.this.iv_play_pause.setImageResource(R.drawable.ic_play_btn);
                    ConvertVideoActivity.this.mediaPlayer.pause();
                    nowPlaying = false;
                } else if (ConvertVideoActivity.this.isPlaying) {
                    return;
                } else {
                    ConvertVideoActivity.this.iv_play_pause.setImageResource(R.drawable.ic_pause_btn);
                    convertVideoActivity.mediaPlayer.start();
                    nowPlaying = true;
                }
                // The flag is written once, after the icon and the player have both changed.
                convertVideoActivity.isPlaying = nowPlaying;
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code arrives with fromUser false and is ignored, so only user
                // drags seek the player.
                if (fromUser) {
                    ConvertVideoActivity.this.seekBar.setProgress(progress);
                    // The bar works in milliseconds because its max is set to getDuration, so
                    // progress 65000 becomes 65 seconds and shows "01:05".
                    ConvertVideoActivity.this.startPositionText.setText(ConvertVideoActivity.this.formatSeconds(ConvertVideoActivity.this.seekBar.getProgress() / 1000));
                    ConvertVideoActivity.this.mediaPlayer.seekTo(progress);
                    ConvertVideoActivity.this.mediaPlayer.start();
                    // Seeking plays, so the icon and flag say playing and the next tap pauses.
                    ConvertVideoActivity.this.iv_play_pause.setImageResource(R.drawable.ic_pause_btn);
                    ConvertVideoActivity.this.isPlaying = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The order of these three adds fixes spinner positions 0, 1 and 2, which onItemSelected
        // and the convert button rely on.
        this.formats = new ArrayList<>();
        this.formats.add(getResources().getString(R.string.save_as_avi));
        this.formats.add(getResources().getString(R.string.save_as_mp4));
        this.formats.add(getResources().getString(R.string.save_as_mkv));
        this.formatSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, this.formats);
        // spinner_item styles the closed spinner, and this resource styles the rows of its open
        // list.
        this.formatSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.formatSpinner.setAdapter(this.formatSpinnerAdapter);
        this.formatSpinner.setOnItemSelectedListener(this);
        // Tapping the surrounding row opens the spinner's list as if the spinner itself were
        // tapped.
        this.ll_SpinItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConvertVideoActivity.this.formatSpinner.performClick();
            }
        });
        this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        // The banner setup is posted so it runs after the container is attached; setupAdBanner
        // still copes with a width of 0.
        this.adContainerView.post(new Runnable() {
            @Override
            public void run() {
                ConvertVideoActivity.setupAdBanner(ConvertVideoActivity.this);
            }
        });
    }

    /**
     * Only minutes and seconds within the hour are shown, so 3725 seconds leaves remainder 125 and
     * gives "02:05".
     */
    public String formatSeconds(int totalSeconds) {
        int remainder = totalSeconds % 3600;
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface and player are created each time a surface becomes available, and the
        // player renders into this texture.
        Surface surface = new Surface(surfaceTexture);
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(this, this.videoUri);
            this.mediaPlayer.setSurface(surface);
            // Looping restarts the preview at the end, so it never stops by itself.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The bar max and end label come from the prepared duration, and the first
                    // progress tick is posted one second later.
                    mediaPlayer.start();
                    ConvertVideoActivity.this.seekBar.setMax(mediaPlayer.getDuration());
                    ConvertVideoActivity.this.seekBar.postDelayed(ConvertVideoActivity.this.progressUpdater, 1000);
                    ConvertVideoActivity.this.startPositionText.setText(ConvertVideoActivity.this.formatSeconds(mediaPlayer.getCurrentPosition() / 1000));
                    ConvertVideoActivity.this.endPositionText.setText(ConvertVideoActivity.this.formatSeconds(mediaPlayer.getDuration() / 1000));
                }
            });
        } catch (IOException e) {
            // If setDataSource fails, the trace is printed and the player is left unprepared, so
            // onPrepared never runs.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the player drawing
        // into it is released in onDestroy, before the view is torn down.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so onDestroy then releases the player.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            // The player is stopped and released, then nulled so this check skips it on any later
            // pass.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
