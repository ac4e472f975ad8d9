/*
 * A custom view drawing the meter directly on its canvas: setNeedleLocation clamps and stores the
 * offset, setIdle toggles the needle, and both invalidate so onDraw repaints the ticks and needle
 * from the current width and height.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;

/**
 * A needle meter from -50 to +50 cents: a scale of ticks and a needle, green within 5 cents of
 * the centre. When idle the needle is hidden.
 */
public class CentsMeterView extends View {

    /**
     * Half-width of the scale in cents: setNeedleLocation clamps to plus or minus this, and x()
     * maps it to 45% of the width on each side of the centre.
     */
    private static final int RANGE_CENTS = 50;
    /**
     * Offsets of at most this many cents either way, endpoints included, draw the needle in the
     * in-tune colour.
     */
    private static final int IN_TUNE_CENTS = 5;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int inTuneColor;
    private final int offColor;
    /**
     * Starts idle, so only the scale draws until setIdle(false).
     */
    private boolean idle = true;
    private int cents;

    public CentsMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp scaled by display density: at density 3 the tick is 6 px and the
        // needle 12 px.
        float density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(ContextCompat.getColor(context, R.color.noteGrayBackground));
        tickPaint.setStrokeWidth(2 * density);
        needlePaint.setStrokeWidth(4 * density);
        inTuneColor = ContextCompat.getColor(context, R.color.fenderGreen);
        offColor = ContextCompat.getColor(context, R.color.fenderRed);
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
        invalidate();
    }

    public void setNeedleLocation(int cents) {
        // Clamp example: 73 becomes 50 and -80 becomes -50, so the needle never leaves the scale.
        this.cents = Math.max(-RANGE_CENTS, Math.min(RANGE_CENTS, cents));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Eleven ticks every 10 cents from -50 to 50; the centre tick starts at 10% of the height
        // and the others at 30%, all ending at half height.
        for (int tick = -RANGE_CENTS; tick <= RANGE_CENTS; tick += 10) {
            float x = x(tick, width);
            canvas.drawLine(x, height * (tick == 0 ? 0.1f : 0.3f), x, height * 0.5f, tickPaint);
        }
        if (!idle) {
            // Colour is picked on every draw from the stored offset, e.g. -5 is in tune, 6 is not.
            needlePaint.setColor(Math.abs(cents) <= IN_TUNE_CENTS ? inTuneColor : offColor);
            // The needle pivots at the bottom centre and its tip sits at 10% of the height.
            canvas.drawLine(width / 2, height, x(cents, width), height * 0.1f, needlePaint);
        }
    }

    private static float x(int cents, float width) {
        // Linear map: for width 200, 0 cents gives 100, 50 gives 190 and -25 gives 55, so the
        // scale spans the middle 90% of the view.
        return width / 2 + cents * (width * 0.45f) / RANGE_CENTS;
    }
}
