package app.effect.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;

/**
 * When onAdLoaded is called the txt_ad view is hidden; the error passed to onAdFailedToLoad is
 * ignored.
 */
public class SlowMotionAdListener extends AdListener {

    public final SlowMotionActivity activity;

    public SlowMotionAdListener(SlowMotionActivity activity) {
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
