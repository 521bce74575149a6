/*
 * Hides the video folder activity's txt_ad view once a banner ad has loaded, and leaves that view
 * untouched when loading fails.
 */
package app.editor.actions;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoFolderActivity;

public class FolderAdListener extends AdListener {
    /**
     * The activity whose layout must contain txt_ad; if it does not, findViewById returns null and
     * the setVisibility call throws.
     */
    public final VideoFolderActivity activity;

    public FolderAdListener(VideoFolderActivity activity) {
        this.activity = activity;
    }

    /**
     * onAdLoaded() hides txt_ad. onAdFailedToLoad() ignores its argument, so txt_ad stays as it
     * was.
     */
    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
    }
}
