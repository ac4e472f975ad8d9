package com.valvanor.tuner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;

/**
 * Custom View for displaying a circular timer
 */
public class CircularTimerView extends View {

    /**
     * Row capacity used for the row count in onMeasure, so a view with 7 circles measures two
     * rows.
     */
    private static final int MAX_NUM_CIRCLE_PER_ROW = 4;

    /**
     * Circle center x and y positions in pixels, indexed by circle; both are reallocated to
     * numCircle entries by invalidateData.
     */
    private float[] cXs;

    private float[] cYs;

    /**
     * Stays 0 until setNumCircles is called, and until then the arrays and paints are null.
     */
    private int numCircle = 0;

    private Rect textBounds;

    private float radius;

    private Paint paintInActive, paintActive, paintText, paintSecondaryBg;

    //Index of the circle shown lit, -1 when none is lit
    private int litIndex;

    private float verticleSpacing;

    public CircularTimerView(Context context) {
        this(context, null);
    }

    public CircularTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircularTimerView, defStyle, 0);
        try {
            // Defaults are 25 and 10 pixels when the attribute is absent; the TypedArray is
            // recycled in finally even if a read fails.
            radius = a.getDimension(R.styleable.CircularTimerView_radius, 25);
            verticleSpacing = a.getDimension(R.styleable.CircularTimerView_verticalSpacing, 10);
        } finally {
            a.recycle();
        }
    }

    /**
     * Rebuilds the position arrays at the new size and recreates every paint, so it must run
     * before the next measure or draw reads them.
     */
    private void invalidateData() {
        cXs = new float[numCircle];
        cYs = new float[numCircle];
        paintInActive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInActive.setColor(ContextCompat.getColor(getContext(), R.color.fender_gray));
        paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintActive.setColor(ContextCompat.getColor(getContext(), R.color.fenderRed));
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(getResources().getDimension(R.dimen.timer_lit_text_size));
        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintSecondaryBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSecondaryBg.setColor(Color.BLACK);
        textBounds = new Rect();
        // A new circle count always starts with no circle lit.
        litIndex = -1;
    }

    /**
     * Resets the timer. All circles shown greyed out
     */
    public void reset() {
        litIndex = -1;
        invalidate();
    }

    /**
     * @param index 0 based index of the circle to be shown lit
     */
    public void setLit(int index) {
        litIndex = index;
        invalidate();
    }

    /**
     * invalidateData runs before requestLayout because onMeasure writes positions into arrays that
     * must already hold numCircle entries.
     */
    public void setNumCircles(int num) {
        this.numCircle = num;
        invalidateData();
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h;
        int numOfRows;
        // Row count is numCircle / 4 rounded up, e.g. 7 gives 2 rows and 8 gives 2 rows.
        if (numCircle % MAX_NUM_CIRCLE_PER_ROW == 0) {
            numOfRows = numCircle / MAX_NUM_CIRCLE_PER_ROW;
        } else {
            numOfRows = numCircle / MAX_NUM_CIRCLE_PER_ROW + 1;
        }
        // Two circles sit in one row, so width is 4r + spacing, e.g. r=25 and spacing=10 give 110.
        if (numCircle == 2) {
            w = (int) (MAX_NUM_CIRCLE_PER_ROW * radius + verticleSpacing);
            positionCircles(0, 2, radius, radius);
        } else if (numCircle == 3 || numCircle == 5 || numCircle == 6) {
            // Counts 3, 5 and 6 use rows of three, width 6r + 2*spacing, e.g. 170 for r=25 and
            // spacing=10; the second row's center y is 3r + spacing.
            w = (int) (6 * radius + 2 * verticleSpacing);
            positionCircles(0, 3, radius, radius);
            if (numCircle == 5) {
                positionCircles(3, 2, getStartingX(w, 2), radius * 3 + verticleSpacing);
            } else if (numCircle == 6) {
                positionCircles(3, 3, radius, radius * 3 + verticleSpacing);
            }
        } else if ((numCircle % 4 == 0) || (numCircle == 7)) {
            // Four circles per row, width 8r + 3*spacing, e.g. 230 for r=25 and spacing=10. A
            // count that matches no branch keeps w at 0.
            w = (int) (MAX_NUM_CIRCLE_PER_ROW * 2 * radius + 3 * verticleSpacing);
            positionCircles(0, 4, radius, radius);
            for (int row = 1; numCircle % 4 == 0 && row < numOfRows; row++) {
                positionCircles(row * MAX_NUM_CIRCLE_PER_ROW, MAX_NUM_CIRCLE_PER_ROW, radius,
                        radius + row * (2 * radius + verticleSpacing));
            }
            if (numCircle == 7) {
                positionCircles(MAX_NUM_CIRCLE_PER_ROW, 3, getStartingX(w, 3),
                        radius * 3 + verticleSpacing);
            }
        }

        // Height is 2r per row plus spacing between rows, e.g. 2 rows at r=25 and spacing=10 give
        // 110. The measure specs are not consulted.
        h = (int) (radius * 2 * numOfRows + (numOfRows - 1) * verticleSpacing + 0);
        setMeasuredDimension(w, h);
    }

    /**
     * Calculates the starting x index position to place circles in next row, so that the circles
     * of that row are centered horizontally.
     * @param w Width of the view
     * @param numCircleCurrentRow number of circles to be placed in current row
     * @return X position of center of the circle to place first in the queue
     */
    private int getStartingX(int w, int numCircleCurrentRow) {
        // Example with r=25 and spacing=10: w=170 and 2 circles give 85-5-0-25=55, so centers fall
        // at 55 and 115 around the midpoint 85.
        int num = numCircleCurrentRow / 2;
        float aCircleDia = radius * 2;
        float result;
        if (numCircleCurrentRow % 2 == 0) {
            result = w / 2.0f - verticleSpacing/2 - verticleSpacing*(num-1) -
                    (num * aCircleDia - radius);
        } else {
            result = w / 2.0f - radius - verticleSpacing * num - (num * aCircleDia - radius);
        }
        return (int) result;
    }

    /**
     * Positions circles consecutively after the first circle
     * @param index index on cXs and cYs arrays to begin placing
     * @param numberOfCirclesCurrentRow number of circles to place in current row
     * @param startingX center x position of the circle going to be placed 1st
     * @param cY Center y pos of the circles in the current row
     */
    private void positionCircles(int index, int numberOfCirclesCurrentRow,
                                 float startingX, float cY) {
        // index + numberOfCirclesCurrentRow must not exceed numCircle. Neighbouring centers are 2r
        // + spacing apart.
        cXs[index] = startingX;
        cYs[index] = cY;

        for ( int i = index + 1; i < index + numberOfCirclesCurrentRow; i++) {
            cXs[i] = cXs[i - 1] + verticleSpacing + 2 * radius;
            cYs[i] = cY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With numCircle 0 the loop does not run, so the null arrays and paints left before
        // setNumCircles are never read.
        for (int i = 0; i < numCircle; i++) {
            if (litIndex == i) {
                // Only the first circle uses the active color when lit; any other lit circle gets
                // the black background.
                canvas.drawCircle(cXs[i], cYs[i], radius,
                        (i == 0) ? paintActive : paintSecondaryBg);
                drawText(String.valueOf(i + 1), cXs[i], cYs[i], canvas, paintText);
            } else {
                canvas.drawCircle(cXs[i], cYs[i], radius, paintInActive);
            }
        }
    }

    /**
     * Draw text and announce for accessibility for TalkBack
     * @param text print that
     * @param xPos center x position of the parent where which the text is placed
     * @param yPos center y position of the parent where which the text is placed
     * @param canvas
     * @param paint
     */
    private void drawText(String text, float xPos, float yPos, Canvas canvas, Paint paint) {
        paintText.getTextBounds(text, 0, text.length(), textBounds);
        // The x value is the center minus half the measured width. The y value drops the baseline
        // by half the glyph bounds height, which centers the digits vertically.
        float x = xPos - ((int) paintText.measureText(text) / 2.0f);
        float y = yPos + textBounds.height() / 2.0f;

        canvas.drawText(text, x, y, paint);
        // This runs inside onDraw, so every redraw while a circle is lit repeats the announcement.
        announceForAccessibility(text);
    }
}
