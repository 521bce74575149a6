package app.effect.listeners;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ConvertVideoActivity;

/**
 * ConvertAdListener - Hides the ad placeholder text for ConvertVideoActivity
 */
public class ConvertAdListener extends c.f.b.b.a.c_2 {

    public final ConvertVideoActivity activity;

    public ConvertAdListener(ConvertVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void C() {
        // Hides txt_ad. findViewById must find it in the current layout, or this throws
        // NullPointerException.
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void w(c.f.b.b.a.m loadAdError) {
    }
}
