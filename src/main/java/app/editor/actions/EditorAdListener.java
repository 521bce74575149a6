package app.editor.actions;

import android.view.View;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.activity.VideoEditorActivity;

public class EditorAdListener extends c.f.b.b.a.c_2 {
    public final VideoEditorActivity activity;

    public EditorAdListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * C() hides txt_ad. w() ignores its argument, so txt_ad stays as it was.
     */
    @Override
    public void C() {
        activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void w(c.f.b.b.a.m errorCode) {
    }
}
