/*
 * Hides the txt_ad placeholder text of ExtractImageActivity once an ad has loaded. A failed load
 * runs an empty callback, so in that case the placeholder remains visible in place of the ad.
 */
package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractImageActivity;

/**
 * ExtractImageAdListener - Hides the ad placeholder text for ExtractImageActivity
 */
public class ExtractImageAdListener extends AdListener {

    public final ExtractImageActivity activity;

    public ExtractImageAdListener(ExtractImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
