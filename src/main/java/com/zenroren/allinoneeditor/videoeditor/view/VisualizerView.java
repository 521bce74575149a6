/*
 * Converts the byte array into line segments that join neighbouring samples across the full width,
 * using one paint set up in the constructor.
 */
package com.zenroren.allinoneeditor.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws waveform (8-bit unsigned samples, 128 the centre line, as Visualizer captures them) as a
 * line across the view. Nothing is drawn while waveform is null.
 */
public class VisualizerView extends View {
    /**
     * Assigning it does not redraw; the view repaints at its next invalidate().
     */
    public byte[] waveform;
    public final Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 128, 255));
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length < 2) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Four floats (x0, y0, x1, y1) per segment, so n samples give n − 1 segments.
        float[] points = new float[(waveform.length - 1) * 4];
        for (int i = 0; i < waveform.length - 1; i++) {
            points[i * 4] = width * i / (waveform.length - 1);
            // Adding 128 in byte arithmetic maps unsigned to signed: a stored −128 (0x80) becomes
            // 0 at the centre, and a stored −1 (0xFF) becomes 127, nearly the bottom edge.
            points[i * 4 + 1] = height / 2 + ((byte) (waveform[i] + 128)) * (height / 2) / 128;
            points[i * 4 + 2] = width * (i + 1) / (waveform.length - 1);
            points[i * 4 + 3] = height / 2 + ((byte) (waveform[i + 1] + 128)) * (height / 2) / 128;
        }
        canvas.drawLines(points, paint);
    }
}
