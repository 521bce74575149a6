/*
 * A FrameLayout that takes its background from a ColorHolder style and keeps a reference to a
 * UnifiedNativeAd without binding the ad to any child view.
 */
package com.zenroren.allinoneeditor.videoeditor.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.editor.preview.ColorHolder;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The frame a native ad is shown in. Only the style's background colour is applied; the ad itself
 * is not drawn.
 */
public class TemplateView extends FrameLayout {
    public UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(ColorHolder styles) {
        // A null background leaves whatever background the view already has.
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // Only stored; nothing here shows or lays out the ad.
        this.nativeAd = nativeAd;
    }
}
