/*
 * Draws a vertical level meter: a background fill, then a stack of colored bars clipped so that
 * only the part below the current level line shows. The level comes in one of two ways.
 * setCurrentDisplayValue sets it directly. setCurrentYValue stores a touch-style y position that
 * onDraw turns into a value using the height known at draw time. setRange sets the min and max
 * that both the value-to-height and y-to-value conversions use.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;

import java.util.ArrayList;
import java.util.List;

public class LevelAdjustView extends View {

    private int minDisplayValue;
    private int maxDisplayValue;

    private int currentY;
    private int currentDisplayValue;
    /**
     * Set by setCurrentYValue and cleared in onDraw, so the y-to-value conversion happens once per
     * new y position and uses the current view height.
     */
    private boolean shouldRecalculateCurrentDisplayValue;

    private float normalizedClipRectHeight;

    private int width;

    private int height;

    private Paint backgroundPaint;

    private List<Paint> paints;

    private int numOfBars;

    public LevelAdjustView(Context context) {
        super(context);
        init();
    }

    public LevelAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalizedClipRectHeight = 0.f;
        // Must be set before setupPaint, whose loop reads it; the level_color array needs at least
        // this many entries.
        numOfBars = 10;

        setupPaint();
    }

    private void setupPaint(){
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.level_background_color));
        paints = new ArrayList<>();
        // Entry i colors bar i, counted from the top, so index 0 is the topmost bar.
        int[] color = getContext().getResources().getIntArray(R.array.level_color);
        for (int i = 0; i < numOfBars; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color[i]);
            paint.setStyle(Paint.Style.FILL);
            paints.add(paint);
        }
    }

    public void setRange(int min, int max) {
        minDisplayValue = min;
        maxDisplayValue = max;
    }

    public void setCurrentDisplayValue(int value) {
        currentDisplayValue = value;
        invalidate();
    }

    public void setCurrentYValue(int yPos) {
        currentY = yPos;
        shouldRecalculateCurrentDisplayValue = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if(shouldRecalculateCurrentDisplayValue) {
            shouldRecalculateCurrentDisplayValue = false;
            // Example with height 200 and range 0..100: a y of 50 gives 1 - 50/200 = 0.75, which
            // becomes 75.
            currentDisplayValue = (int) getScaledLevel(currentY, height);
            Log.d("level", "current display value: " + currentDisplayValue);
        }

        // Fraction of the height left blank at the top; a value of 75 in 0..100 gives 1 - 0.75 =
        // 0.25.
        normalizedClipRectHeight = 1.f - ((float)currentDisplayValue - minDisplayValue) / (maxDisplayValue - minDisplayValue);
        // Integer division, so when the height is not a multiple of the bar count, the leftover
        // rows below the last bar keep the background color.
        int gap = height / numOfBars;

        // DIFFERENCE removes the top strip from drawing, so the bars paint only below the level
        // line; with height 200 and 0.25, the top 50 px stay background.
        canvas.clipRect(0, 0, width, height * normalizedClipRectHeight, Region.Op.DIFFERENCE);

        for (int i = 0; i < numOfBars; i++) {
            Paint paint = paints.get(i);
            canvas.drawRect(0, gap * i, width, gap * i + gap, paint);
        }
    }

    private float getScaledLevel(final int yPos, final int maxY) {
        // y = 0 (top) maps to max and y = maxY maps to min; floor rounds the scaled value down.
        float clampValue = 1f - ((float) yPos/maxY);
        return (float) Math.floor(clampValue * (maxDisplayValue - minDisplayValue) + minDisplayValue);
    }
}
