package app.effect.listeners;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.ExtractImageActivity;

/**
 * ExtractImageAdListener - Hides the ad placeholder text for ExtractImageActivity
 */
public class ExtractImageAdListener extends c.f.b.b.a.c_2 {

    public final ExtractImageActivity activity;

    public ExtractImageAdListener(ExtractImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void C() {
        // Hides txt_ad. The view must exist in the current layout, or this throws
        // NullPointerException.
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void w(c.f.b.b.a.m loadAdError) {
    }
}
