/*
 * Plays one audio file whose path arrives in the "filepath" intent extra, draws it through a
 * visualizer, and lets the user make it the default ringtone or share it. onCreate wires the
 * buttons and starts a native ad request. onResume builds a looping MediaPlayer and a Visualizer
 * bound to its audio session, and onPause releases both, so the pair exists only while the screen
 * is in the foreground. Every share action hands the file out as a FileProvider content URI and
 * grants the receiving app read permission on it. Setting the ringtone needs write-settings
 * permission on API 23 and later; when it is missing, the user is sent to the system screen for
 * this package.
 */
package com.zenroren.allinoneeditor.videoeditor.VideoEditing;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.editor.preview.ColorHolder;
import app.effect.listeners.AudioCompletionListener;
import app.effect.listeners.VisualizerDataListener;

import c.f.b.b.e.a.cb;
import c.f.b.b.e.a.ck2;
import c.f.b.b.e.a.h5;
import c.f.b.b.e.a.hj2;
import c.f.b.b.e.a.qj2;
import c.f.b.b.e.a.uj2;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.ad.TemplateView;
import com.zenroren.allinoneeditor.videoeditor.view.VisualizerView;

import java.io.File;

public class ExtractAudioActivity extends AppCompatActivity {

    /**
     * Null from onPause until the next onResume, and also null when MediaPlayer.create fails;
     * onPause checks it before releasing anything.
     */
    public MediaPlayer mediaPlayer;
    public String filePath;
    public Visualizer visualizer;
    public VisualizerView visualizerView;
    public File file;
    /**
     * Content URI of the MediaStore row inserted by setDefaultRingtone, or null if the insert
     * failed.
     */
    public Uri RingtoneUri;
    public ColorDrawable backgroundDrawable;
    /**
     * Sent as the first line of the generic share text; the appName parameter of shareToApp hides
     * this field inside that method.
     */
    public String appName = "Video Editor";
    public LinearLayout backButton, setRingtoneButton, whatsappButton, facebookButton, instagramButton,moreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_audio);

        // The extra must be present, because a null path makes the File constructor throw.
        filePath = getIntent().getStringExtra("filepath");
        file = new File(filePath);
        visualizerView =  findViewById(R.id.visualizerView);
        backButton =  findViewById(R.id.lin_audioPreBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        setRingtoneButton =  findViewById(R.id.ll_setRingtone);
        setRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings.System.canWrite exists only from API 23, and below that level the click
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingsCanWrite = Settings.System.canWrite(ExtractAudioActivity.this);
                    if (settingsCanWrite) {
                        if (setDefaultRingtone()) {
                            Toast.makeText(ExtractAudioActivity.this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ExtractAudioActivity.this, "Process Failed!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The result is not awaited, so after granting access in system settings
                        // the user must tap the button again.
                        Intent changeSystemPermissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        changeSystemPermissionIntent.setData(Uri.parse("package:" + getPackageName()));
                        changeSystemPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(changeSystemPermissionIntent);
                    }
                }
            }
        });

        whatsappButton =  findViewById(R.id.ll_SHWhatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });
        facebookButton =  findViewById(R.id.SHFacebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });
        instagramButton =  findViewById(R.id.SHInsta);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        moreButton = findViewById(R.id.SHMore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike shareToApp, this share has no target package, so the chooser lists every
                // app that accepts audio, and the extra text carries a store link built from this
                // app's package name.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                // The authority is the package name plus ".provider" and has to match a
                // FileProvider declared with that authority, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(ExtractAudioActivity.this, getPackageName()+".provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, appName + "\nCreated By : " + url);
                // setFlags replaces all flags, leaving only the read grant that lets the receiver
                // open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Audio"));
            }
        });

        // Native ad loader, built step by step
        String ad_id = getResources().getString(R.string.admob_ad_unit_id);
        c.f.b.a.q0.a_2.k(this, "context cannot be null");
        hj2 builderSource = uj2.j.b;
        cb adapterCreator = new cb();
        if (builderSource == null) {
            throw null;
        }
        ck2 builder = new qj2(builderSource, this, ad_id, adapterCreator).b(this, false);
        // A RemoteException here is only logged, and the loader is still built and requested, just
        // without this callback.
        try {
            builder.e2(new h5(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    // The ad card takes backgroundDrawable as its background, is made visible, and
                    // the txt_ad view is hidden.
                    ColorHolder colorHolder = new ColorHolder();
                    colorHolder.background = backgroundDrawable;
                    TemplateView template = findViewById(R.id.my_audioTemplate);
                    template.setStyles(colorHolder);
                    template.setNativeAd(ad);
                    template.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_ad).setVisibility(View.GONE);
                }
            }));
        } catch (RemoteException e) {
            c.f.b.a.q0.a_2.z2("Failed to add google native ad listener", e);
        }
        // Stays null if building fails, in which case no ad request is sent.
        AdLoader adLoader = null;
        try {
            adLoader = new AdLoader(this, builder.m3());
        } catch (RemoteException e) {
            c.f.b.a.q0.a_2.w2("Failed to build AdLoader.", e);
        }
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shares the file to one app only: getPackageInfo throws NameNotFoundException when the
     * package is absent, and the user then gets an install toast instead of a chooser.
     */
    public void shareToApp(String pkgName, String appName) {
        Uri uri = FileProvider.getUriForFile(ExtractAudioActivity.this, getPackageName() + ".provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("audio/*");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(pkgName,PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            shareIntent.setPackage(pkgName);
            // With setPackage set, the chooser lists only that app's matching activities.
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Player and visualizer are built on every resume and released in onPause, so each visible
     * period owns at most one pair (none when the file cannot be played).
     */
    @Override
    public void onResume() {
        super.onResume();
        // While this screen is shown, the volume keys adjust the music stream that the player
        // uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        TextView tv = findViewById(R.id.txt_audiofileNM);
        // A TextView marquee scrolls only while the view is selected, so long paths can still be
        // read in full.
        tv.setSelected(true);
        tv.setText(filePath);

        mediaPlayer = MediaPlayer.create(this, Uri.parse(filePath));
        // create gives null for a file that cannot be opened or decoded; nothing plays then.
        if (mediaPlayer == null) {
            return;
        }
        // The visualizer follows the player's audio session, so it has to be created after the
        // player and dropped together with it.
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        // Index 1 of the range is the largest capture size, giving the most samples per frame.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Captures at half the maximum rate, with waveform data on and FFT data off.
        visualizer.setDataCaptureListener(new VisualizerDataListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }


    /**
     * Registers the file in MediaStore as ringtone, notification and alarm, then makes it the
     * default ringtone. Returns whether the default changed.
     */
    private boolean setDefaultRingtone() {
        File ringtoneFile = new File(filePath);
        if (filePath != null) {
            ContentValues values = new ContentValues();
            // DATA holds the absolute path, and the delete below matches rows on that same column.
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the internal or external audio table from the path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            // Removing any row that already exists for this path keeps repeated taps from adding
            // duplicate entries.
            getContentResolver().delete(
                    uri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
            RingtoneUri = getContentResolver().insert(uri, values);
            // A failed insert or settings write returns false, so the caller shows the failure.
            try {
                if (RingtoneUri != null) {
                    // Can throw if settings are not writable; the catch lets that fall through to
                    // the false return.
                    RingtoneManager.setActualDefaultRingtoneUri(
                            this, RingtoneManager.TYPE_RINGTONE,
                            RingtoneUri);
                    return true;
                }
            } catch (Throwable th) {
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // The visualizer is released with the player, and mediaPlayer is set to null so a
            // second pause without a successful resume skips both releases.
            visualizer.release();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
