/*
 * Draws a track, a coloured range and two square thumbs, and turns touches into thumb moves. On a
 * down event onTouchEvent picks the nearer thumb. moveThumb clamps and stores its pixel position
 * and reports percentages to the listener, and onDraw paints from leftX and rightX. All pixel
 * maths goes through span(), so viewWidth, when set above zero, takes the place of the laid-out
 * width.
 */
package com.zenroren.allinoneeditor.videoeditor.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that mark a range. Thumb positions are given and reported as percentages
 * 0..100 of the bar; a drag moves the thumb nearer the touch, never past the other one.
 */
public class WindowedSeekBar extends View {
    /**
     * Values of selectedThumb; 0 means no thumb is held, and moveThumb then does nothing.
     */
    public static final int LEFT_THUMB = 1;
    public static final int RIGHT_THUMB = 2;
    /** onRangeChanged's type while a thumb moves, and when it is let go. */
    public static final int MOVING = 1;
    public static final int RELEASED = 2;

    public int viewWidth;
    public int thumbWidth;
    /** Left edges of the thumbs in pixels, from 0 to span(). */
    public float leftX, rightX;
    public int selectedThumb;
    public RangeChangeListener listener;
    public final Paint paint = new Paint();

    public WindowedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /** Puts the thumbs at both ends of the bar. */
    public void initThumbs() {
        leftX = 0;
        // The right thumb's left edge sits at span(), so its right edge meets the end of the bar.
        rightX = span();
        invalidate();
    }

    public void setLeftThumb(double percent) {
        // With width 532 and thumbWidth 32, span is 500, so 40 puts leftX at 200 px. Values
        // outside 0..100 are stored as given.
        leftX = (float) (percent * span() / 100);
        invalidate();
    }

    public void setRightThumb(double percent) {
        rightX = (float) (percent * span() / 100);
        invalidate();
    }

    public void setSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /** The distance a thumb's left edge can travel. */
    public float span() {
        int width = viewWidth > 0 ? viewWidth : getWidth();
        // The floor of 1 keeps the divisions in moveThumb away from zero when the view is no wider
        // than a thumb.
        return Math.max(1, width - thumbWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(viewWidth > 0 ? viewWidth : getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch x is shifted by half a thumb so it can be compared with left edges, e.g. a touch
        // at 216 with a 32 px thumb becomes 200.
        float x = event.getX() - thumbWidth / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - leftX);
                float toRight = Math.abs(x - rightX);
                // Thumbs on one spot: the side of the touch decides.
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < leftX) ? LEFT_THUMB : RIGHT_THUMB;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onThumbSelected(selectedThumb);
                }
                // The held thumb jumps to the touch at once, not only after the first move.
                moveThumb(x, MOVING);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x, MOVING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is reported with RELEASED before the selection is cleared,
                // since moveThumb needs selectedThumb.
                moveThumb(x, RELEASED);
                selectedThumb = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void moveThumb(float x, int type) {
        if (selectedThumb == LEFT_THUMB) {
            // The left thumb stays within 0..rightX and the right one within leftX..span(), so the
            // thumbs may meet but never cross.
            leftX = Math.max(0, Math.min(x, rightX));
        } else if (selectedThumb == RIGHT_THUMB) {
            rightX = Math.max(leftX, Math.min(x, span()));
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            // With span 500, leftX 200.4 and rightX 449.8 report 40 and 200, then 90 and 449:
            // percents are rounded, pixels truncated.
            listener.onRangeChanged(Math.round(leftX * 100 / span()), (int) leftX,
                    Math.round(rightX * 100 / span()), (int) rightX, selectedThumb, type);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float half = thumbWidth / 2f;
        // Track, chosen range, then the thumbs; the thumb being dragged is drawn in another colour.
        paint.setColor(0xFFBDBDBD);
        // Track and range run between thumb centres, hence the half-thumb offset.
        canvas.drawRect(half, height / 3, span() + half, height * 2 / 3, paint);
        paint.setColor(0xFF43A047);
        canvas.drawRect(leftX + half, height / 3, rightX + half, height * 2 / 3, paint);
        paint.setColor(selectedThumb == LEFT_THUMB ? 0xFFFF9800 : 0xFF1565C0);
        canvas.drawRect(leftX, 0, leftX + thumbWidth, height, paint);
        paint.setColor(selectedThumb == RIGHT_THUMB ? 0xFFFF9800 : 0xFF1565C0);
        canvas.drawRect(rightX, 0, rightX + thumbWidth, height, paint);
    }

    public interface RangeChangeListener {
        /** A thumb was touched: LEFT_THUMB or RIGHT_THUMB. */
        void onThumbSelected(int thumb);

        /**
         * The thumbs as percentages and pixel positions, the thumb that moved, and MOVING or
         * RELEASED.
         */
        void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int thumb, int type);
    }
}
