/*
 * Draws the input level as a row of ten dots spread evenly across the view width. setProgress
 * clamps the level and triggers a redraw, and onDraw lights the dots below that level.
 */
package com.valvanor.tuner.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;

/**
 * A row of dots showing the input level: the first {@link #getProgress()} dots are lit.
 */
public class RmsLevelMeter extends View {

    private static final int DOT_COUNT = 10;

    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RmsLevelMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        litPaint.setColor(ContextCompat.getColor(context, R.color.fenderGreen));
        dimPaint.setColor(ContextCompat.getColor(context, R.color.noteGrayBackground));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // For example, 14 becomes 10 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(DOT_COUNT, progress));
        invalidate();
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOT_COUNT;
        // Each dot gets an equal slice of the width, and its radius is a third of the smaller of
        // slice and height. For example, 200×30 gives slices of 20, a radius of about 6.67 and
        // centers at x = 10, 30, … 190.
        float radius = Math.min(step, getHeight()) / 3f;
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius,
                    i < progress ? litPaint : dimPaint);
        }
    }
}
