/*
 * Hides VideoReverseActivity's txt_ad placeholder once an ad has loaded. The failure callback is
 * empty, so if no ad loads the placeholder text simply stays visible in that spot.
 */
package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoReverseActivity;

/**
 * ReverseAdListener - Hides the ad placeholder text for VideoReverseActivity
 */
public class ReverseAdListener extends AdListener {

    public final VideoReverseActivity activity;

    public ReverseAdListener(VideoReverseActivity activity) {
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
