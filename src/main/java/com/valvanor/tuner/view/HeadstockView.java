package com.valvanor.tuner.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.valvanor.tuner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws animated strings and notes for various guitar headstocks
 */
public class HeadstockView extends View {

    /**
     * Null until setMetaData; onDraw and the hit-test methods then return early.
     */
    private HeadstockViewModel metaData;
    //Padding from top and left of the view.
    //Useful to align headstock in center of view, and position labels and pegs on top of headstock
    private int top, left;
    private Paint labelPaint, linePaint, textPaint;
    /**
     * strings, labelPaintPressed, stringPaints and animators are parallel lists sharing the string
     * index.
     */
    private List<Bitmap> strings = new ArrayList<>();
    private List<Paint> labelPaintPressed = new ArrayList<>();
    private Rect textSize = new Rect();
    private List<Paint> stringPaints = new ArrayList<>();
    private List<Animator> animators = new ArrayList<>();
    private int labelScale = 2; // allows more touch range for a note label area
    /**
     * Set in onSizeChanged and used in onDraw to place the headstock.
     */
    private int width, height;
    private Bitmap headstock;
    private Rect srcRect = new Rect();
    private Rect destRect = new Rect();
    private HeadstockViewTouchHelper touchHelper;
    private OnStringTouchListener listener;

    public HeadstockView(Context context) {
        super(context);
        init();
    }

    public HeadstockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadstockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(OnStringTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Initializes {@link HeadstockView#labelPaint},
     * {@link HeadstockView#linePaint}, {@link HeadstockView#textPaint}
     * initializes accessibility {@link HeadstockView#touchHelper}
     */
    private void init() {
        // The helper gets hover, key and focus events first, through the overrides below, so
        // accessibility services can address each label.
        touchHelper = new HeadstockViewTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, touchHelper);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getContext().getColor(R.color.noteGrayBackground));

        linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        linePaint.setColor(getContext().getColor(R.color.noteGrayBackground));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 22 dp converted to pixels.
        float textSize = 22 * getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_book));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return touchHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return touchHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                               @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        touchHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Creates {@link Bitmap} for each string of the guitar. For example: for a guitar with 6
     * strings, creates 6 bitmaps each representing one string. Also initializes the
     * {@link HeadstockView#labelPaintPressed}, {@link HeadstockView#stringPaints} and
     * {@link HeadstockView#animators} array so that for each string there is one paint which
     * represents the color of the label circle when pressed, another paint represents string color
     * when highlighted and one animator which cycles through each color from start to end
     *
     * Note: If metaData is not set, empty headstock view will be displayed
     *
     * @param metaData object containing resources for guitar headstock, meta data for pegs and
     *                 labels stored in an {@link HeadstockViewModel} object
     */
    public void setMetaData(HeadstockViewModel metaData) {
        // metaData must be non-null because its fields are read directly. Earlier lists are
        // cleared so the indexes restart at 0.
        this.metaData = metaData;
        strings.clear();
        labelPaintPressed.clear();
        stringPaints.clear();
        animators.clear();

        headstock = BitmapFactory.decodeResource(getResources(), metaData.headstock);

        for (int i=0; i < metaData.stringResources.size(); i++) {
            Bitmap cachedBitmap = getBitmap(metaData.stringResources.get(i));
            strings.add(cachedBitmap);

            Paint labelOutlinePaintPressed = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelOutlinePaintPressed.setColor(getContext().getColor(R.color.fenderGreen));
            // Highlights start fully transparent and become visible only while the animator runs.
            labelOutlinePaintPressed.setAlpha(0);
            labelPaintPressed.add(labelOutlinePaintPressed);

            Paint stringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            stringPaint.setAlpha(0);
            stringPaints.add(stringPaint);

            animators.add(createAnimator(stringPaints.get(i), labelPaintPressed.get(i)));
        }
        invalidate();
    }

    /**
     * Creates bitmap for a string
     * @param stringResource resource id of the input file containing string's picture
     * @return Bitmap of the string
     */
    public Bitmap getBitmap(int stringResource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Decodes at half width and height. onDraw stretches each string back over the headstock
        // rectangle.
        options.inSampleSize = 2;
        return BitmapFactory.decodeResource(getResources(), stringResource, options);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmaps are recycled here, so a reattached view needs setMetaData again before its
        // next draw.
        super.onDetachedFromWindow();
        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i) != null) {
                strings.get(i).recycle();
            }
            strings.set(i, null);
        }
        if (headstock != null) {
            headstock.recycle();
        }
        headstock = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (metaData == null || metaData.notes.isEmpty() || metaData.labelPositions.isEmpty()
                || metaData.pegPositions.isEmpty()) {
            return;
        }
        // A view taller than the bitmap pins the headstock to the bottom, e.g. height 1000 and
        // bitmap 800 give top 200. left centers it horizontally and is negative when the view is
        // narrower.
        int heightDiff = height - headstock.getHeight();
        int widthDiff = width - headstock.getWidth();


        if (heightDiff > 0) {
            top = Math.abs(heightDiff);
        } else {
            top = 0;
        }
        left = widthDiff/2;

        // labelPositions and labelPaintPressed are indexed with the peg count, so all three lists
        // must be the same length. Each line is drawn gray first, then again in the fading green.
        for (int i = 0; i < metaData.pegPositions.size(); i++) {
            PointF startPoint = metaData.labelPositions.get(i);
            PointF stopPoint = metaData.pegPositions.get(i);
            canvas.drawLine(startPoint.x + left, startPoint.y + top,
                    stopPoint.x + left, stopPoint.y + top, linePaint);
            canvas.drawLine(startPoint.x + left, startPoint.y + top,
                    stopPoint.x + left, stopPoint.y + top, labelPaintPressed.get(i));
        }

        //draw headstock
        canvas.drawBitmap(headstock, left, top, null);

        //draw default state label paints
        for (int i = 0; i < metaData.labelPositions.size(); i++) {
            canvas.drawCircle(metaData.labelPositions.get(i).x + left,
                    metaData.labelPositions.get(i).y + top, metaData.labelDiameter, labelPaint);
        }

        // Drawing order puts lines under the headstock, then highlights over the labels, and note
        // text last so it stays on top.
        for (int i = 0; i < strings.size(); i++) {
            // Alpha 0 means the string is not animating, so its bitmap is skipped.
            if (stringPaints.get(i).getAlpha() != 0) {
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = strings.get(i).getWidth();
                srcRect.bottom = strings.get(i).getHeight();

                destRect.left = left;
                destRect.top = top;
                destRect.right = left + headstock.getWidth();
                destRect.bottom = top + headstock.getHeight();
                canvas.drawBitmap(strings.get(i), srcRect, destRect, stringPaints.get(i));
                canvas.drawCircle(metaData.labelPositions.get(i).x + left,
                        metaData.labelPositions.get(i).y + top, metaData.labelDiameter,
                        labelPaintPressed.get(i));
            }
        }

        for (int i = 0; i < metaData.labelPositions.size(); i++) {
            drawNote(canvas, metaData.labelPositions.get(i), metaData.notes.get(i));
        }
    }

    private void drawNote(Canvas canvas, PointF coordinates, String value) {
        textPaint.getTextBounds(value, 0, value.length(), textSize);
        canvas.drawText(value,
                (coordinates.x - ((textSize.right - textSize.left) / 2) + left),
                (coordinates.y + ((textSize.bottom - textSize.top) / 2) + top),
                textPaint);
    }

    /**
     * Fades the string and label highlights from 255 to 0 over 3000 ms, redrawing each frame.
     * Starting it again restarts from 255.
     */
    private Animator createAnimator(final Paint stringPaint, final Paint labelPressedPaint) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            stringPaint.setAlpha(value);
            labelPressedPaint.setAlpha(value);
            invalidate();
        });
        return valueAnimator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. A label hit wins over a peg hit at the same point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //Start the fade animation for the touched note or peg and notify the listener
            int noteIndex = getSelectedNote(event.getX(), event.getY());
            int pegIndex = getSelectedPeg(event.getX(), event.getY());

            //The listener receives the string index in reverse order of the label index,
            //together with the label index itself.

            if (noteIndex != -1) {
                animators.get(noteIndex).start();
                if (listener != null) {
                    // Example with 6 strings: label 0 is reported as string 5.
                    listener.onStringTouched(metaData.NUM_OF_STRINGS - 1 - noteIndex, noteIndex);
                }
                return true;
            } else if (pegIndex != -1) {
                animators.get(pegIndex).start();
                if (listener != null) {
                    listener.onStringTouched(metaData.NUM_OF_STRINGS - 1 - pegIndex, pegIndex);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Gets the note selected at x, y of the view
     * @param x x position of the view where the user touch event occured
     * @param y y position of the view where the user touch event occured
     * @return index of the selected note
     */
    public int getSelectedNote(float x, float y) {
        if (metaData == null || metaData.labelPositions == null || metaData.labelPositions.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < metaData.labelPositions.size(); i++) {
            PointF p = metaData.labelPositions.get(i);
            // The hit area is a square of side labelDiameter * labelScale centered on the label,
            // e.g. a diameter of 40 gives 80x80.
            float paddingLeft = (metaData.labelDiameter * labelScale) / 2.0f;
            float paddingTop = paddingLeft;

            // The offsets come from the last onDraw, so before the first draw they are 0.
            float leftX = p.x + (float)left - paddingLeft;
            float leftY = p.y + (float)top - paddingTop;
            float rightX = p.x + (float)left + paddingLeft;
            float rightY = p.y + (float)top + paddingTop;

            // Edges are inclusive. The first match in index order wins.
            if ((x >= leftX && x <= rightX) && (y >= leftY && y <= rightY)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the peg selected at x, y of the view
     * @param x x position of the view where the user touch event occurred
     * @param y y position of the view where the user touch event occurred
     * @return index of the selected peg
     */
    public int getSelectedPeg(float x, float y) {
        if (metaData == null || metaData.pegPositions == null || metaData.pegPositions.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < metaData.pegPositions.size(); i++) {
            PointF p = metaData.pegPositions.get(i);
            float paddingLeft = (metaData.pegDiameter * labelScale) / 2.0f;
            float paddingTop = paddingLeft;

            float leftX = p.x + (float)left - paddingLeft;
            float leftY = p.y + (float)top - paddingTop;
            float rightX = p.x + (float)left + paddingLeft;
            float rightY = p.y + (float)top + paddingTop;

            if ((x >= leftX && x <= rightX) && (y >= leftY && y <= rightY)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get total number of note labels in the metadata for this view
     * @return number of label positions, or -1 if there are none
     */
    public int getNotesCount() {
        // Returns -1 rather than 0 when there are no labels.
        if (metaData == null || metaData.labelPositions == null || metaData.labelPositions.isEmpty()) {
            return -1;
        }
        return metaData.labelPositions.size();
    }

    public String getNoteValue(int index) {
        return metaData.notes.get(index);
    }

    /**
     * Gets the touch bounds of the note label at the given index
     * @return bounds of the label, or null if there are no labels
     */
    public Rect getBoundsForIndex(int index) {
        if (metaData == null || metaData.labelPositions == null || metaData.labelPositions.isEmpty()) {
            return null;
        }
        // Same square as getSelectedNote, truncated to whole pixels.
        PointF p = metaData.labelPositions.get(index);
        float paddingLeft = (metaData.labelDiameter * labelScale) / 2.0f;
        float paddingTop = paddingLeft;

        float leftX = p.x + (float)left - paddingLeft;
        float leftY = p.y + (float)top - paddingTop;
        float rightX = p.x + (float)left + paddingLeft;
        float rightY = p.y + (float)top + paddingTop;

        return new Rect((int) leftX, (int) leftY, (int) rightX, (int) rightY);
    }

    /**
     * Starts the animation for the clicked note and notifies the listener.
     * @param index index on the label/note or string that user has performed click on
     */
    public void onNoteClicked(int index) {
        Animator animator = animators.get(index);
        animator.start();
        if (listener != null) {
            // Reports the reversed string index, the same as a touch on the label.
            listener.onStringTouched(metaData.NUM_OF_STRINGS - 1 - index, index);
        }
    }

    /**
     * Play animator for index
     * @param index index for the string whose animator needs to be played
     */
    public void playString(int index) {
        // -1 means no string. Any other index must lie within animators.
        if (index != -1) {
            animators.get(index).start();
        }
    }
}
