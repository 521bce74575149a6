/*
 * Hides FastMotionActivity's txt_ad placeholder once an ad loads. onAdFailedToLoad is empty, so
 * when loading fails nothing changes and the placeholder text keeps showing where the ad would go.
 */
package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.FastMotionActivity;

/**
 * FastMotionAdListener - Hides the ad placeholder text for FastMotionActivity
 */
public class FastMotionAdListener extends AdListener {

    public final FastMotionActivity activity;

    public FastMotionAdListener(FastMotionActivity activity) {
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
