package app.editor.actions;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.activity.CreationActivity;

/**
 * When C is called the txt_ad view is hidden; w ignores its error argument.
 */
public class CreationAdListener extends c.f.b.b.a.c_2 {

    public final CreationActivity activity;

    public CreationAdListener(CreationActivity activity) {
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
