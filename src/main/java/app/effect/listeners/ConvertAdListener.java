/*
 * Hides the txt_ad placeholder in ConvertVideoActivity once an ad has loaded. The failure callback
 * does nothing, so after a failed load the placeholder text stays on screen where the ad would be.
 */
package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;

/**
 * ConvertAdListener - Hides the ad placeholder text for ConvertVideoActivity
 */
public class ConvertAdListener extends AdListener {

    public final ConvertVideoActivity activity;

    public ConvertAdListener(ConvertVideoActivity activity) {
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
