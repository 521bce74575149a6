package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * When onAdLoaded is called the txt_ad view is hidden; errors passed to onAdFailedToLoad are
 * dropped.
 */
public class VideoEffectAdListener extends AdListener {

    public final VideoEffectActivity activity;

    public VideoEffectAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }
}
