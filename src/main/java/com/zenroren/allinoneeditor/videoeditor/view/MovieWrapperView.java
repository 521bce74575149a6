/*
 * A plain FrameLayout with only the inflation constructor and no behaviour of its own.
 */
package com.zenroren.allinoneeditor.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the filter preview's GL view.
 */
public class MovieWrapperView extends FrameLayout {

    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
