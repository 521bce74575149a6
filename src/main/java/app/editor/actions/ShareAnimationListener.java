/*
 * Ties the visibility of ShareVideoActivity's pauseButton to one animation's lifetime: shown at
 * start, hidden at end, and left alone on repeats.
 */
package app.editor.actions;

import android.view.View;
import android.view.animation.Animation;

import com.zenroren.allinoneeditor.videoeditor.activity.ShareVideoActivity;

public class ShareAnimationListener implements Animation.AnimationListener {

    public final ShareVideoActivity activity;

    public ShareAnimationListener(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.pauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the button's space in layout, so neighbouring views do
        // not shift when it hides.
        activity.pauseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
