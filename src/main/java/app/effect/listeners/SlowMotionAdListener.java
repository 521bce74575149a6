package app.effect.listeners;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.SlowMotionActivity;

/**
 * When C is called the txt_ad view is hidden; the error passed to w is ignored.
 */
public class SlowMotionAdListener extends c.f.b.b.a.c_2 {

    public final SlowMotionActivity activity;

    public SlowMotionAdListener(SlowMotionActivity activity) {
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
