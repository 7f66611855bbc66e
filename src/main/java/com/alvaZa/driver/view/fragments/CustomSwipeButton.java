/*
 * Draws everything itself with three paints and tracks a single drag. thumbX is the thumb's left
 * offset along the track, touchOffset is the finger's x where the drag began, and dragging records
 * whether the current gesture started on the thumb. onTouchEvent updates thumbX, onDraw reads it,
 * and a release resets it to zero. The label comes from android:text or setText, and the callback
 * comes from setSwipeButtonCustomItems.
 */
package com.alvaZa.driver.view.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alvaZa.driver.R;

/**
 * Slide-to-confirm button: a round thumb on a track with a centred label. Dragging the thumb past
 * 85% of the width and letting go calls onSwipeConfirm; the thumb then returns to the start.
 */
public class CustomSwipeButton extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SwipeButtonCustomItems swipeButtonCustomItems;
    private String text;
    private float thumbX, touchOffset;
    private boolean dragging;

    public CustomSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is read; the TypedArray has to be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String label = a.getString(0);
        a.recycle();
        setText(label == null ? "" : label);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setSwipeButtonCustomItems(SwipeButtonCustomItems swipeButtonCustomItems) {
        this.swipeButtonCustomItems = swipeButtonCustomItems;
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    private void setText(String text) {
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height is used as the corner radius and as the thumb's centre, so the track
        // ends are semicircles. For example, a height of 60 gives radius 30 and a thumb circle of
        // radius 24.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // Subtracting half of descent plus ascent from the baseline centres the text vertically on
        // the middle line.
        canvas.drawText(text, getWidth() / 2f,
                radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawCircle(thumbX + radius, radius, radius * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb occupies a square as tall as the view.
        float thumbSize = getHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the press lands within the first thumbSize pixels. For
            // example, a view 60 px tall accepts a down event at x ≤ 60 and ignores the rest.
            dragging = event.getX() <= thumbSize;
            touchOffset = event.getX();
            // Keeps the drawer from taking over a drag that starts near the screen edge.
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(dragging);
            return dragging;
        }
        if (!dragging)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The thumb follows the finger minus the starting offset, clamped between 0 and
                // width minus thumbSize so it never leaves the track.
                thumbX = Math.max(0, Math.min(event.getX() - touchOffset, getWidth() - thumbSize));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Confirmation needs the thumb's right edge to reach 85% of the width. For
                // example, width 400 and height 60 need thumbX ≥ 280. A cancel never confirms.
                boolean confirmed = event.getActionMasked() == MotionEvent.ACTION_UP
                        && thumbX + thumbSize >= getWidth() * 0.85f;
                // The thumb is reset before the callback runs, so it is back at the start whatever
                // the callback does next.
                dragging = false;
                thumbX = 0;
                invalidate();
                if (confirmed && swipeButtonCustomItems != null)
                    swipeButtonCustomItems.onSwipeConfirm();
                break;
        }
        return true;
    }
}
