package app.effect.listeners;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

/**
 * When C is called the txt_ad view is hidden; errors passed to w are dropped.
 */
public class VideoEffectAdListener extends c.f.b.b.a.c_2 {

    public final VideoEffectActivity activity;

    public VideoEffectAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void w(c.f.b.b.a.m error) {
    }

    @Override
    public void C() {
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }
}
