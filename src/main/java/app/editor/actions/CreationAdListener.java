/*
 * Ad listener tied to one CreationActivity, whose views it reaches through the stored reference;
 * only a successful load changes the screen.
 */
package app.editor.actions;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;

/**
 * When onAdLoaded is called the txt_ad view is hidden; onAdFailedToLoad ignores its error
 * argument.
 */
public class CreationAdListener extends AdListener {

    public final CreationActivity activity;

    public CreationAdListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Override
    public void onAdLoaded() {
        // GONE, unlike INVISIBLE, also removes txt_ad from layout, so it stops taking up space
        // once the ad is showing.
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }
}
