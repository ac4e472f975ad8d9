/*
 * Draws a metronome-style scene: two vertical walls at the view's edges and a ball that swings
 * between them, one crossing per beat. onSizeChanged works out the ball's two end positions and
 * builds the ball animator, so startBeat and reset need the view to have been sized first. Each
 * startBeat call animates the ball toward the opposite wall and flips isGoingRight. It also
 * flashes the wall the ball is leaving by fading that wall's overlay paint from opaque to clear.
 * Every animator update calls invalidate, and onDraw paints the walls, overlays and ball from the
 * shared fields.
 */
package com.valvanor.tuner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;

public class PongView extends View {
    /**
     * Fade time in ms for a wall flash, shared by both wall animators.
     */
    private static final int hitWallAnimationDuration = 800;

    private Paint paintWall;
    /**
     * Overlay paint drawn over the left wall. Its alpha, driven by leftWallAnimator, is the flash,
     * and it starts at 0 so nothing shows.
     */
    private Paint hitWallLeft;
    private Paint hitWallRight;
    private Paint paintBall;
    private ValueAnimator animator;
    private ValueAnimator leftWallAnimator;
    private ValueAnimator rightWallAnimator;

    private float cX;
    private float cY;
    private float desX;
    private float beginX;
    private float endX;
    private float radiusBall;

    private int w;
    private int h;
    private boolean isGoingRight;

    /**
     * Stays true until the first rightward beat. That first beat starts with the ball already
     * resting at the left wall, so that wall does not flash.
     */
    private boolean firstBeat = true;


    public PongView(Context context) {
        super(context);
        init();
    }

    public PongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintWall = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWall.setColor(Color.BLACK);
        paintWall.setStrokeWidth(getResources().getDimension(R.dimen.pong_view_wall_stroke_width));

        hitWallLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        hitWallLeft.setColor(ContextCompat.getColor(getContext(), R.color.fenderRed));
        hitWallLeft.setStrokeWidth(getResources().getDimension(R.dimen.pong_view_wall_stroke_width));
        hitWallLeft.setAlpha(0);

        hitWallRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        hitWallRight.setColor(ContextCompat.getColor(getContext(), R.color.fenderRed));
        hitWallRight.setStrokeWidth(getResources().getDimension(R.dimen.pong_view_wall_stroke_width));
        hitWallRight.setAlpha(0);

        paintBall = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBall.setColor(ContextCompat.getColor(getContext(), R.color.fenderRed));

        radiusBall = getResources().getDimension(R.dimen.pong_view_ball_radius);
        isGoingRight = true;

        // Alpha runs from 255 to 0 and speeds up toward the end under AccelerateInterpolator, so
        // the flash lingers and then drops off.
        leftWallAnimator = ValueAnimator.ofInt(255, 0);
        leftWallAnimator.setDuration(hitWallAnimationDuration);
        leftWallAnimator.setInterpolator(new AccelerateInterpolator());
        leftWallAnimator.addUpdateListener(valueAnimator -> {
            hitWallLeft.setAlpha((int) valueAnimator.getAnimatedValue());
            invalidate();
        });

        rightWallAnimator = ValueAnimator.ofInt(255, 0);
        rightWallAnimator.setDuration(hitWallAnimationDuration);
        rightWallAnimator.setInterpolator(new AccelerateInterpolator());
        rightWallAnimator.addUpdateListener(valueAnimator -> {
            hitWallRight.setAlpha((int) valueAnimator.getAnimatedValue());
            invalidate();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for both wall strokes plus the ball's diameter. With a 4 px stroke, a 10 px
        // radius and no padding this is 4*2+10*2 = 28 px wide and 20 px high.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + 2 * paintWall.getStrokeWidth() + 2 * radiusBall);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radiusBall);
        int actualWidth = measureDimension(desiredWidth, widthMeasureSpec);
        int actualHeight = measureDimension(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(actualWidth, actualHeight);
    }

    public void startBeat(int bpm) {
        // Seconds per beat is 60 / bpm, so 120 bpm gives 0.5 s, and the ball takes one whole beat
        // to cross.
        double bpmToSeconds = 1.0 / ((double) bpm / 60);
        double bpmToSecondsMs = bpmToSeconds * 1000;
        // Going right means the ball sits at the left wall, so that wall flashes as the ball
        // leaves it; going left flashes the right wall instead.
        if (isGoingRight) {
            if (!firstBeat) {
                leftWallAnimator.start();
            }
            firstBeat = false;
            animator.setFloatValues(beginX, endX);
        } else {
            rightWallAnimator.start();
            animator.setFloatValues(endX, beginX);
        }
        animator.setDuration((long) bpmToSecondsMs);
        animator.start();
        // Flipped after the animation starts, so the next call sends the ball back the other way.
        isGoingRight = !isGoingRight;
    }

    public void reset() {
        firstBeat = true;
        hitWallLeft.setAlpha(0);
        hitWallRight.setAlpha(0);
        // isGoingRight false means the last beat sent the ball rightward. The ball is pulled from
        // wherever it is back to the left wall in 200 ms, so the next beat starts there.
        if (!isGoingRight) {
            animator.setFloatValues(cX, beginX);
            animator.setDuration(200);
            animator.start();
            isGoingRight = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        // At rest the ball centre touches the inner edge of the left wall stroke, and desX mirrors
        // that position against the right wall.
        cX = radiusBall + paintWall.getStrokeWidth();
        cY = h / 2;
        if (cX == radiusBall + paintWall.getStrokeWidth()) {
            desX = w - cX;
        } else {
            desX = radiusBall + paintWall.getStrokeWidth();
        }
        beginX = cX;
        endX = desX;
        // Rebuilt on every size change so its end points match the new width; the animator stays
        // null until the first size change.
        animator = ValueAnimator.ofFloat(beginX, endX);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            cX = (float) valueAnimator.getAnimatedValue();
            invalidate();
        });
    }

    private int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = desiredSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        // Reached when EXACTLY or AT_MOST gives less room than the walls and ball need.
        if (result < desiredSize) {
            Log.e("ChartView", "The view is too small, the content might get cut");
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each line sits half a stroke width in from its edge, so the whole stroke falls inside
        // the view.
        canvas.drawLine(paintWall.getStrokeWidth() / 2f, 0, paintWall.getStrokeWidth() / 2f, h, paintWall);
        // The overlay is skipped once its flash has faded to zero alpha.
        if (hitWallLeft.getAlpha() != 0) {
            canvas.drawLine(paintWall.getStrokeWidth() / 2f, 0, paintWall.getStrokeWidth() / 2f, h, hitWallLeft);
        }
        canvas.drawLine(w - paintWall.getStrokeWidth() / 2f, 0, w - paintWall.getStrokeWidth() / 2f, h, paintWall);
        if (hitWallRight.getAlpha() != 0) {
            canvas.drawLine(w - paintWall.getStrokeWidth() / 2f, 0, w - paintWall.getStrokeWidth() / 2f, h, hitWallRight);
        }
        canvas.drawCircle(cX, cY, radiusBall, paintBall);
    }
}
