/*
 * Draws a fretboard diagram for one of a list of chord or scale view models, shifted up so the
 * model's base fret sits under the nut, and turns touches into listener callbacks. setViewModels
 * and setCurrentChord choose the model and rebuild the per-dot flash animators and the open-string
 * placeholder dots. onSizeChanged computes the geometry that onDraw, getTranslationY and the hit
 * tests all read. onDraw writes each dot's centre and radius back onto the Dot objects, so tap hit
 * tests only find dots after a draw. animateBy flashes the dots whose MIDI number matches a played
 * note, and the gesture listener reports taps, vertical flings and horizontal strums across the
 * strings.
 */
package com.valvanor.tuner.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public class ChordView extends View {
    /**
     * Duration in milliseconds of the vertical slide between two models in setCurrentChord.
     */
    private static final int TRANSLATION_ANIMATION_TIME = 500;
    private Paint paintString, paintInactiveString, paintFret, paintTopFret, paintFretNumber, paintFretNumberBold,
            paintFingerNumber, paintDotIndicator, paintDotColor, paintRootDot, paintFret0OpenStringDot;
    /**
     * paintTouchedDot and paintTouchedFret0OpenString run parallel to the current model's dots,
     * index for index. paintStrings has one flash paint per string. All start at alpha 0 and are
     * drawn only while an animator raises their alpha.
     */
    private List<Paint> paintTouchedDot, paintTouchedFret0OpenString, paintStrings;
    /**
     * For chords, one placeholder per string; for scales, one per fret-0 dot in dot order. onDraw
     * copies current positions into them, and getSelectedDotForFret0 tests taps against them above
     * the nut.
     */
    private List<Dot> dotsOnFret0;
    /**
     * Marked true in onDraw for each string that carries a fretted dot. A tap on a bare string is
     * reported only while its entry is false. The array is reallocated only in setCurrentChord.
     */
    private boolean[] hasDotsOnString;
    /**
     * dotAnimators and fret0DotAnimators run parallel to the current model's dots.
     * fret0DotAnimators holds null wherever no open-string or root flash was built, so indexes
     * still line up.
     */
    private List<Animator> dotAnimators, fret0DotAnimators, stringAnimators;
    /**
     * Geometry from onSizeChanged. (leftX, leftY) is the top-left corner of the fretboard, which
     * is the left end of the nut.
     */
    private float leftX, leftY, heightOfFretBoard, widthOfFretBoard, spaceBetweenFrets, spaceBetweenStrings,
            startX, startY;
    /**
     * All 25 frets are drawn every time. Only the part left inside the clip after translation is
     * visible.
     */
    private int num_of_strings = 6, num_of_frets = 25, currentChord, viewHeight, viewWidth;
    /**
     * X coordinate of each string, refreshed in drawFretboard and read by the strum and string hit
     * tests.
     */
    private float[] stringsCoordX;
    /**
     * Vertical canvas offset, zero or negative for base frets above 1. It applies to the frets,
     * bar and fretted dots, but not to the open-string row drawn above the nut.
     */
    private float translationY;
    private Rect textBounds = new Rect();
    private RectF fretBoardClip = new RectF();
    private RectF barRect = new RectF();
    private ChordViewModel selectedChordViewModel;
    private List<ChordViewModel> vms;
    private boolean isChord = true, isMiniature = false, isAnimated = true;
    /**
     * currentNoteLabel picks the text on fretted dots; its values mean different things for chords
     * and scales (see onDraw). currentStringLabel picks note (0) or interval (any other value) for
     * the open-string row.
     */
    private int currentNoteLabel = 0, currentStringLabel = 0;
    private ChordViewListener listener;
    private boolean isLeftHanded = false;
    private GestureDetectorCompat gestureDetector;
    /**
     * Set once a scroll crosses a string, so one gesture reports at most one strum. Cleared on
     * ACTION_UP.
     */
    private boolean isStrumming = false;
    private boolean isChordCollectionDetail = false;
    /**
     * Dot radius at full size. Miniature views derive their radius from the fret spacing instead.
     */
    private float circleNotationRadius = 0;

    public ChordView(Context context) {
        super(context);
        init(context);
    }

    public ChordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds every fixed paint once. String animators are sized here for the default six strings
     * and rebuilt by setViewModels if a model needs a different count.
     */
    private void init(@NonNull Context context) {
        float fret_indicator_size = getResources().getDimension(R.dimen.fret_notation_indicator);
        circleNotationRadius = fret_indicator_size;
        gestureDetector = new GestureDetectorCompat(context, new FretboardGestureDetectoListener());
        dotsOnFret0 = new ArrayList();
        paintTouchedDot = new ArrayList<>();
        paintTouchedFret0OpenString = new ArrayList<>();
        dotAnimators = new ArrayList<>();
        fret0DotAnimators = new ArrayList<>();
        stringAnimators = new ArrayList<>();

        paintString = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintString.setColor(ContextCompat.getColor(getContext(), R.color.chordViewActiveStringColor));
        paintString.setStrokeWidth(getResources().getDimension(R.dimen.string_thickness));

        paintInactiveString = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInactiveString.setColor(ContextCompat.getColor(getContext(), R.color.chordViewInActiveStringColor));
        paintInactiveString.setStrokeWidth(getResources().getDimension(R.dimen.string_thickness));

        paintFret = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFret.setColor(ContextCompat.getColor(getContext(), R.color.chordViewFretColor));
        paintFret.setStrokeWidth(getResources().getDimension(R.dimen.fret_thickness));

        paintTopFret = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTopFret.setColor(Color.BLACK);
        paintTopFret.setStrokeWidth(getResources().getDimension(R.dimen.base_fret_thickness));

        paintFretNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFretNumber.setColor(Color.BLACK);
        paintFretNumber.setTextSize(getResources().getDimension(R.dimen.fret_board_number_text_size));
        paintFretNumber.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_book_music));

        paintFretNumberBold = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFretNumberBold.setColor(Color.BLACK);
        paintFretNumberBold.setTextSize(getResources().getDimension(R.dimen.fret_board_number_text_size));
        paintFretNumberBold.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_heavy_music));

        paintFingerNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFingerNumber.setColor(Color.WHITE);
        paintFingerNumber.setTextSize(getResources().getDimension(R.dimen.finger_number_text_size));
        paintFingerNumber.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_heavy_music));

        paintDotIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDotIndicator.setColor(ContextCompat.getColor(getContext(), R.color.chordViewDotIndicatorColor));

        paintDotColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDotColor.setColor(Color.BLACK);

        paintRootDot = new Paint(Paint.ANTI_ALIAS_FLAG);

        paintFret0OpenStringDot = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFret0OpenStringDot.setColor(Color.GRAY);
        paintFret0OpenStringDot.setStyle(Paint.Style.STROKE);
        paintFret0OpenStringDot.setStrokeWidth(getResources().getDimension(R.dimen.fret_0_open_string));

        // Sized for the default string count. setViewModels reallocates it when the models' count
        // differs.
        stringsCoordX = new float[num_of_strings];

        createStringAnimators();
    }

    /**
     * Changes only the count. stringsCoordX and the string animators are resized only by
     * setViewModels.
     */
    public void setNumberOfString(int numberOfString) {
        num_of_strings = numberOfString;
    }

    public void setNoteLabel(int index) {
        currentNoteLabel = index;
    }

    public void setStringLabel(int index) {
        currentStringLabel = index;
    }

    public void setLeftHanded(boolean leftHanded) {
        isLeftHanded = leftHanded;
    }

    public void setListener(@NonNull ChordViewListener listener) {
        this.listener = listener;
    }

    public void setIsCollectionDetail(boolean isInCollectionDetail) {
        this.isChordCollectionDetail = isInCollectionDetail;
    }

    /**
     * Miniature mode thins the nut to base thickness / 2.1 and thickens the open-string ring by
     * 1.5x. onSizeChanged also reads this flag, so fretboard proportions follow it only from the
     * next size change.
     */
    public void setIsMiniature(boolean miniature) {
        isMiniature = miniature;
        paintTopFret.setStrokeWidth(getTopFretHeight(miniature));
        float currentStrockWidth = getResources().getDimension(R.dimen.fret_0_open_string);
        if(miniature){
            currentStrockWidth = currentStrockWidth*1.5f;}
        paintFret0OpenStringDot.setStrokeWidth(currentStrockWidth);
        invalidate();
    }

    /**
     * For example, a base thickness of 21 px gives 10 px in miniature.
     */
    private float getTopFretHeight(boolean isMiniature) {
        if (isMiniature) {
            return getResources().getDimension(R.dimen.base_fret_thickness) / 2.1f;
        }
        return getResources().getDimension(R.dimen.base_fret_thickness);
    }

    /**
     * Root dots are red for chords and orange for scales. A null or empty list keeps the previous
     * models, and the call to setCurrentChord then does nothing if no models were ever set.
     */
    public void setViewModels(List<ChordViewModel> vms, boolean isChord) {
        this.isChord = isChord;

        paintRootDot.setColor(ContextCompat.getColor(getContext(), isChord ? R.color.fenderRed : R.color.fenderOrange));

        if (vms != null && !vms.isEmpty()) {
            this.vms = vms;
            // Only the first model's string count is read.
            num_of_strings = vms.get(0).num_of_strings;
            // stringAnimators is cleared before rebuilding because createStringAnimators appends
            // to it while replacing paintStrings.
            if (stringsCoordX.length != num_of_strings) {
                stringsCoordX = new float[num_of_strings];
                stringAnimators.clear();
                createStringAnimators();
            }
            currentChord = 0;
        }
        setCurrentChord(0, false);
    }

    public int getCurrentChord() {
        return currentChord;
    }

    /**
     * An index outside the list is ignored, but isAnimated is still updated, which changes whether
     * onDraw recomputes translationY. A valid index rebuilds the flash animators, resets the
     * string marks, recreates the open-row placeholders, then moves to the new translation.
     */
    public void setCurrentChord(int x, boolean animated) {
        isAnimated = animated;
        if (vms == null || vms.isEmpty()
                || x < 0 || x >= vms.size()) {
            return;
        }

        currentChord = x;

        createDotAnimators();

        dotsOnFret0.clear();
        hasDotsOnString = new boolean[num_of_strings];
        for (int i = 0; i < num_of_strings; i++) {
            hasDotsOnString[i] = false;
        }

        // Chord models are read elsewhere as one dot per string (dots.get(i) by string index), so
        // chords get a placeholder for every string. Scales get one per fret-0 dot, matching the
        // index++ fill in onDraw.
        if (isChord) {
            for (int i = 0; i < num_of_strings; i++) {
                dotsOnFret0.add(new Dot());
            }
        } else {
            for (int i = 0; i < vms.get(currentChord).dots.size(); i++) {
                if (vms.get(currentChord).dots.get(i).fretNumber == 0) {
                    dotsOnFret0.add(new Dot());
                }
            }
        }

        float translateYNeeded = getTranslationY(x);
        // Slides from the current offset to the target over 500 ms, invalidating on each frame.
        // For example, moving from base fret 1 to base fret 4 with 100 px frets animates from 0
        // down to about -300.
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(translationY, translateYNeeded);
            animator.setDuration(TRANSLATION_ANIMATION_TIME);
            animator.addUpdateListener(animation -> {
                translationY = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            translationY = translateYNeeded;
            invalidate();
        }
    }

    /**
     * For each dot of the current model, builds a transparent paint plus an animator that fades it
     * from fully opaque green to transparent over 200 ms. The results are kept in lists indexed
     * like model.dots, and animateBy starts them.
     */
    private void createDotAnimators() {
        dotAnimators.clear();
        paintTouchedDot.clear();
        paintTouchedFret0OpenString.clear();
        fret0DotAnimators.clear();
        ChordViewModel model = vms.get(currentChord);
        for (int i = 0; i < model.dots.size(); i++) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAlpha(0);
            ValueAnimator animator = ValueAnimator.ofInt(255, 0);
            // A finger value of -1 gives zero duration, so the alpha jumps straight to 0 and no
            // flash is seen.
            if (model.dots.get(i).finger == -1) {
                animator.setDuration(0);
            } else {
                animator.setDuration(200);
            }
            animator.addUpdateListener(animation -> {
                int alpha = (int) animator.getAnimatedValue();
                // setColor also replaces the alpha, so the colour is set first and the animated
                // alpha is applied after it.
                paint.setColor(ContextCompat.getColor(getContext(), R.color.fenderGreen));
                paint.setAlpha(alpha);
                invalidate();
            });

            final Paint paintFret0Open = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintFret0Open.setAlpha(0);
            // A second flash for the open-string row is built for chord dots on fret 0 and for
            // root dots. Every other dot gets a null entry so the list stays index-aligned with
            // the dots.
            if ((isChord && model.dots.get(i).fretNumber == 0) || model.dots.get(i).isRoot) {
                ValueAnimator fret0animator = ValueAnimator.ofInt(255, 0);
                fret0animator.setDuration(200);
                fret0animator.addUpdateListener(animation -> {
                    int alpha = (int) animation.getAnimatedValue();
                    paintFret0Open.setColor(ContextCompat.getColor(getContext(), R.color.fenderGreen));
                    paintFret0Open.setAlpha(alpha);
                    invalidate();
                });
                fret0DotAnimators.add(fret0animator);
            } else {
                fret0DotAnimators.add(null);
            }

            dotAnimators.add(animator);
            paintTouchedDot.add(paint);
            paintTouchedFret0OpenString.add(paintFret0Open);
        }
    }

    /**
     * One green flash paint and 200 ms animator per string, built from num_of_strings at
     * construction and again whenever new view models change the string count.
     */
    private void createStringAnimators() {
        // paintStrings is replaced here, but stringAnimators is appended to, so callers must clear
        // stringAnimators first.
        paintStrings = new ArrayList<>();
        for (int i = 0; i < num_of_strings; i++) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(getResources().getDimension(R.dimen.string_thickness));
            paint.setAlpha(0);
            ValueAnimator animator = ValueAnimator.ofArgb(255, 0);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                int alpha = (int) animation.getAnimatedValue();
                paint.setColor(ContextCompat.getColor(getContext(), R.color.fenderGreen));
                paint.setAlpha(alpha);
                invalidate();
            });
            stringAnimators.add(animator);
            paintStrings.add(paint);
        }
    }

    /**
     * Base fret 1, or base fret 0 for a scale, needs no shift. Otherwise the board moves up by
     * (baseFret - 1) fret gaps. For example, base fret 5 with 100 px frets gives -400 in
     * miniature. At full size it also adds half the nut stroke minus half a fret stroke: with a 12
     * px nut and 4 px frets, that gives -(400 + 6 - 2) = -404.
     */
    private float getTranslationY(int x) {
        float translationYNeeded = 0;
        int baseFret = vms.get(x).baseFret;
        if (baseFret == 0 && !isChord) {
            translationYNeeded = 0;
        } else if (baseFret == 1) {
            translationYNeeded = 0;
        } else {
            if (isMiniature) {
                translationYNeeded = -(baseFret - 1) * spaceBetweenFrets;
            } else {
                translationYNeeded = -((baseFret - 1) * spaceBetweenFrets +
                        paintTopFret.getStrokeWidth() / 2f - paintFret.getStrokeWidth() / 2f);
            }
        }
        return translationYNeeded;
    }

    /**
     * The clip starts half a nut stroke above leftY so the nut is drawn whole. A shifted miniature
     * starts half a fret stroke above instead, because a fret line then sits in the nut's place.
     */
    private void setClipRect(Canvas canvas) {
        fretBoardClip.left = 0;
        if (isMiniature) {
            if (translationY == 0) {
                fretBoardClip.top = leftY - paintTopFret.getStrokeWidth() / 2f;
            } else {
                fretBoardClip.top = leftY - paintFret.getStrokeWidth() / 2f;
            }
        } else {
            fretBoardClip.top = leftY - paintTopFret.getStrokeWidth() / 2f;
        }

        fretBoardClip.right = viewWidth;
        // A chord in collection detail is cut off just past the fourth fret line. For example,
        // leftY 150 with 100 px frets and a 4 px stroke gives a bottom of 552.
        if(isChord&& isChordCollectionDetail){
            fretBoardClip.bottom = leftY + spaceBetweenFrets* 4 + paintFret.getStrokeWidth()/2f;
        }else
            fretBoardClip.bottom = viewHeight;
        canvas.clipRect(fretBoardClip);
    }


    /**
     * The fretboard is centred horizontally and aligned to the bottom. For example, a 1000x1000
     * full-size view gives a width of 700, leftX 150, a height of 850, leftY 150, and 140 px
     * between six strings.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        if (isMiniature) {
            widthOfFretBoard = (float) (w * 0.8);
            heightOfFretBoard = (float) (h * 0.85);
        } else {
            widthOfFretBoard = (float) (w * 0.7);
            heightOfFretBoard = (float) (h * 0.85);
        }

        leftX = (w - widthOfFretBoard) / 2f;
        leftY = h - heightOfFretBoard;
        spaceBetweenStrings = widthOfFretBoard / (num_of_strings - 1);
        // Miniature chords fit four fret gaps into the height and scales fit five. Full-size
        // spacing follows the string count: six strings give 850 / 5.2 ≈ 163.5 px.
        if (isMiniature) {
            if (isChord) {
                spaceBetweenFrets = heightOfFretBoard / 4f; //5 horizontal lines For miniature
            } else {
                spaceBetweenFrets = heightOfFretBoard / 5f;
            }
        } else {
            spaceBetweenFrets = heightOfFretBoard / (float) ((num_of_strings - 1) + 0.2);
        }
    }


    /**
     * Draws in two passes. The clipped and translated pass draws the frets, strings, bar and
     * fretted dots. After restore, the open-string row is drawn above the nut without translation.
     * Nothing is drawn until models are set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vms == null) {
            return;
        }

        // Miniature and unanimated views recompute the offset on each frame, so it follows the
        // fret spacing measured in onSizeChanged even when setCurrentChord ran before layout.
        if (isMiniature || !isAnimated) {
            translationY = getTranslationY(currentChord);
        }
        float stringHalfWidth = paintString.getStrokeWidth() / 2;
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();

        setClipRect(canvas);

        // Cached here for use by animateBy and the touch handlers, which read the model from the
        // last draw.
        selectedChordViewModel = vms.get(currentChord);
        canvas.translate(0, translationY);
        drawFretboard(canvas, stringHalfWidth);
        if (selectedChordViewModel.barPresent) {
            drawBarAssembly(canvas, selectedChordViewModel);
        }


        for (int i = 0; i < selectedChordViewModel.dots.size(); i++) {
            Dot dot = selectedChordViewModel.dots.get(i);
            int fretNumber = dot.fretNumber;
            // A fret of -1 is a muted string and 0 an open string. Both are shown in the row above
            // the nut, not on the board.
            if (fretNumber == -1 || fretNumber == 0) {
                continue;
            }

            String textOnDot = "";
            // For chords, label 0 shows the finger, 1 the note and 2 the interval. For scales, 0
            // shows the note and 1 the interval. Any other value leaves the text empty, and
            // drawDotAndInfo then draws no text.
            if (isChord) {
                switch (currentNoteLabel) {
                    case 0:
                        //finger
                        textOnDot = String.valueOf(dot.finger);
                        break;
                    case 1:
                        //note
                        textOnDot = dot.note;
                        break;
                    case 2:
                        //interval
                        textOnDot = dot.interval;
                        break;
                }
            } else {
                switch (currentNoteLabel) {
                    case 0:
                        //note
                        textOnDot = dot.note;
                        break;
                    case 1:
                        //interval
                        textOnDot = dot.interval;
                        break;
                }
            }


            // Dots covered by the bar get their own circle only if they are roots. They get text
            // only for note or interval labels, because in finger mode the bar itself shows "1".
            if (selectedChordViewModel.barPresent &&
                    selectedChordViewModel.barFret == dot.fretNumber &&
                    dot.stringNumber >= selectedChordViewModel.barStartingString &&
                    dot.stringNumber <= selectedChordViewModel.barEndingString) {
                boolean finger = currentNoteLabel == 1 || currentNoteLabel == 2;
                hasDotsOnString[dot.stringNumber] = true;

                drawDotAndInfo(i, dot, textOnDot,
                        leftX + dot.stringNumber * spaceBetweenStrings,
                        leftY + (fretNumber - 1) * spaceBetweenFrets + spaceBetweenFrets / 2,
                        canvas, paintFingerNumber, finger, dot.isRoot);
            } else {
                // Dots off the bar always get both a circle and text.
                hasDotsOnString[dot.stringNumber] = true;
                drawDotAndInfo(i, dot, textOnDot,
                        leftX + dot.stringNumber * spaceBetweenStrings,
                        leftY + (fretNumber - 1) * spaceBetweenFrets + spaceBetweenFrets / 2,
                        canvas, paintFingerNumber, true, true);
            }
        }


        // Drops the clip and translation, so the row above the nut is drawn in plain view
        // coordinates.
        canvas.restore();

        // The open row sits above the nut by 3x the nut thickness (2.5x in miniature). For
        // example, a 10 px nut puts it 30 px above leftY. It walks the strings and reads
        // dots.get(i) as string i.
        if (isChord) {
            int offset = 0;
            float x, y;
            x = leftX + (offset * spaceBetweenStrings);
            float getTopFretHeight = (isMiniature) ? getTopFretHeight(true) : getTopFretHeight(false);

            y = leftY - ((isMiniature) ? 2.5f : 3f) * (getTopFretHeight);
            for (int i = offset; i < num_of_strings; i++) {
                // The root string's label uses the heavy font.
                Paint paint = (i == selectedChordViewModel.indexForRootString) ? paintFretNumberBold : paintFretNumber;
                paint.setColor(Color.BLACK);
                Dot dot = selectedChordViewModel.dots.get(i);
                if (dot.fretNumber == 0) {
                    // An open root becomes a filled root-coloured circle with a white label. Its
                    // position is also stored on the model's dot.
                    if (dot.isRoot) {
                        dot.centerX = x;
                        dot.centerY = y;
                        dot.radius = getRadius();
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, getRootDotRadius(), paintRootDot);
                    } else {
                        paint.setColor(Color.BLACK);
                        // The green flash is painted under the grey open-string ring while it is
                        // fading.
                        if (paintTouchedFret0OpenString.get(i).getAlpha() != 0) {
                            canvas.drawCircle(x, y, getRadius(), paintTouchedFret0OpenString.get(i));
                        }
                        canvas.drawCircle(x, y, getOpenStringDotRadius(), paintFret0OpenStringDot);
                    }
                }
                // Full-size views label every string. Miniatures label only strings whose note is
                // "X", in bold.
                if (!isMiniature || dot.note.equals("X")) {
                    if (isMiniature)
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    drawText(ExtensionsKt.convertStringToUnicode(currentStringLabel == 0 ? dot.note : dot.interval), x, y, canvas, paint);
                }

                // Every string's placeholder is refreshed on each frame, including fretted
                // strings, so the open-row tap test always sees current positions.
                copyProperties(x, y, dot, dotsOnFret0.get(i));
                x += spaceBetweenStrings;
            }
        } else {
            // Scales show only their fret-0 dots in the open row, as filled dots labelled with a
            // note or interval. Each one is copied into the next placeholder in order.
            float y;
            y = leftY - ((isMiniature) ? 2.5f : 3f) * (isMiniature ? getTopFretHeight(true) : getTopFretHeight(false));
            int index = 0;
            for (int i = 0; i < selectedChordViewModel.dots.size(); i++) {
                Dot dot = selectedChordViewModel.dots.get(i);
                if (dot.fretNumber == 0) {
                    float xPosition = leftX + (dot.stringNumber * spaceBetweenStrings);
                    copyProperties(xPosition, y, dot, dotsOnFret0.get(index++));
                    String textOnDot = "";
                    switch (currentNoteLabel) {
                        case 0:
                            textOnDot = dot.note;
                            break;
                        case 1:
                            textOnDot = dot.interval;
                            break;
                    }
                    drawDotAndInfo(i, dot, textOnDot,
                            xPosition,
                            y, canvas, paintFingerNumber, true, true);
                }
            }
        }

    }

    /**
     * Copies the dot's data into a placeholder along with the position just drawn. The radius
     * comes from getRadius, not from the source dot.
     */
    private void copyProperties(float xPosition, float y, Dot sourceDot, Dot targetDot) {
        targetDot.isRoot = sourceDot.isRoot;
        targetDot.centerX = xPosition;
        targetDot.centerY = y;
        targetDot.radius = getRadius();
        targetDot.note = sourceDot.note;
        targetDot.pitch = sourceDot.pitch;
        targetDot.midiNumber = sourceDot.midiNumber;
        targetDot.interval = sourceDot.interval;
        targetDot.fretNumber = sourceDot.fretNumber;
        targetDot.finger = sourceDot.finger;
        targetDot.stringNumber = sourceDot.stringNumber;
    }

    /**
     * Draws the fret lines below the nut, then the strings, the flash overlays and the nut. At
     * full size it also adds the fret numbers and marker dots. Everything is drawn at fret 1 and
     * above, and translationY scrolls the board to the base fret.
     */
    private void drawFretboard(Canvas canvas, float stringHalfWidth) {
        for (int i = 1; i < num_of_frets; i++) {
            canvas.drawLine(leftX, leftY + i * spaceBetweenFrets,
                    leftX + widthOfFretBoard, leftY + i * spaceBetweenFrets, paintFret);
        }

        //strings
        for (int i = 0; i < num_of_strings; i++) {
            // At full size, a string whose dot (indexed by string) is muted is drawn in the
            // inactive colour and never shows a flash.
            boolean isInactive = (selectedChordViewModel.dots.get(i).fretNumber == -1 && !isMiniature);
            Paint paint = (isInactive) ? paintInactiveString : paintString;
            canvas.drawLine(leftX + i * spaceBetweenStrings, leftY, leftX + i * spaceBetweenStrings,
                    spaceBetweenFrets * num_of_frets, paint);
            // Recorded on every draw for the strum and string hit tests.
            stringsCoordX[i] = leftX + i * spaceBetweenStrings;

            if (!isInactive && paintStrings.get(i).getAlpha() != 0) {
                canvas.drawLine(leftX + i * spaceBetweenStrings, leftY, leftX + i * spaceBetweenStrings,
                        spaceBetweenFrets * num_of_frets, paintStrings.get(i));
            }
        }
        //top fret of fretboard
        canvas.drawLine(leftX - stringHalfWidth, leftY,
                leftX + widthOfFretBoard + stringHalfWidth, leftY,
                paintTopFret);
        //fret numbers
        if (!isMiniature) {
            // Numbers are centred in each fret gap in the side margin, on the right when
            // left-handed. They scroll with the board, so after translation the base fret's number
            // sits beside the first visible gap. Markers appear at i = 2, 4, 6..., which are the
            // gaps labelled 3, 5, 7 and so on.
            for (int i = 0; i < num_of_frets; i++) {
                float textX = leftX / 2;
                float textY = leftY + i * spaceBetweenFrets + spaceBetweenFrets / 2;
                if (isLeftHanded) {
                    textX = leftX + widthOfFretBoard + textX;
                }
                drawText((i + 1) + "", textX, textY, canvas, paintFretNumber);

                //fret indicator on every other fret, skipping the first
                if (i % 2 == 0 && i != 0)
                    canvas.drawCircle(leftX + widthOfFretBoard / 2, textY, getResources().getDimension(R.dimen.fret_dot_indicator), paintDotIndicator);
            }
        }
    }

    /**
     * Draws the bar as a rounded rectangle spanning from the first to the last barred string. It
     * is centred vertically in the bar fret's gap and is one dot diameter tall, so corner radius r
     * makes the ends round. For example, leftX 150, 140 px string spacing, strings 0 to 5 and r 30
     * give left 120 and right 880.
     */
    private void drawBarAssembly(Canvas canvas, ChordViewModel currentlySelectedChordViewModel) {

        int barStartingString = currentlySelectedChordViewModel.barStartingString;
        int barEndingString = currentlySelectedChordViewModel.barEndingString;
        int barFretNumber = currentlySelectedChordViewModel.barFret;
        float radius = getRadius();

        barRect.left = leftX + barStartingString * spaceBetweenStrings - radius;
        barRect.top = leftY + (barFretNumber - 1) * spaceBetweenFrets + spaceBetweenFrets / 2 - radius;
        barRect.right = leftX + barEndingString * spaceBetweenStrings + radius;
        barRect.bottom = leftY + (barFretNumber - 1) * spaceBetweenFrets + spaceBetweenFrets / 2 + radius;

        canvas.drawRoundRect(barRect, radius, radius, paintDotColor);
        if (!isMiniature && currentNoteLabel == 0) {
            float textX = barRect.left + (barRect.right - barRect.left) / 2;
            // bottom minus radius is the vertical centre of the bar. drawText then offsets the
            // baseline from there.
            float textY = barRect.bottom - radius;
            drawText(String.valueOf(1), textX, textY, canvas, paintFingerNumber);
        }
    }


    /**
     * Centres the text on the given point: it subtracts half the measured width and lowers the
     * baseline by half the glyph bounds height.
     */
    private void drawText(String text, float textX, float textY, Canvas canvas, Paint paint) {
        String strJavaUnicode = ExtensionsKt.convertStringToUnicode(text);
        paint.getTextBounds(strJavaUnicode, 0, strJavaUnicode.length(), textBounds);
        float textWidth = (int) paint.measureText(strJavaUnicode);
        textX -= textWidth / 2;
        textY += textBounds.height() / 2f;
        canvas.drawText(strJavaUnicode, textX, textY, paint);
    }

    /**
     * In miniature the radius is a fifth of the fret gap: a 50 px gap gives 10 px, while the root
     * dot (1/6) gets about 8.3 px and the open ring (1/7) about 7.1 px.
     */
    private float getRadius() {
        if (isMiniature) {
            return spaceBetweenFrets / 5f;
        } else
            return circleNotationRadius;
    }

    private float getRootDotRadius() {
        if (isMiniature) {
            return spaceBetweenFrets / 6f;
        }
        return getRadius();
    }

    private float getOpenStringDotRadius() {
        if (isMiniature) {
            return spaceBetweenFrets / 7f;
        }
        return getRadius();
    }

    /**
     * Stores the drawn centre and radius on the dot for getSelectedDot. index selects the matching
     * flash paint from paintTouchedDot. Text is drawn only at full size and only when it is
     * non-empty.
     */
    private void drawDotAndInfo(int index, Dot dot, String textOnDot, float xPosition, float yPosition,
                                Canvas canvas, Paint paintTextOnDot, boolean drawText, boolean drawBackgroundCircle) {

        Paint paintDot = dot.isRoot ? paintRootDot : paintDotColor;
        float radius = getRadius();

        dot.centerX = xPosition;
        dot.centerY = yPosition;
        dot.radius = radius;

        if (drawBackgroundCircle) {
            canvas.drawCircle(xPosition, yPosition, radius, paintDot);
        }
        if (paintTouchedDot.get(index).getAlpha() != 0) {
            canvas.drawCircle(xPosition, yPosition, radius, paintTouchedDot.get(index));
        }
        if (!isMiniature && drawText && !TextUtils.isEmpty(textOnDot)) {
            String strJavaUnicode = ExtensionsKt.convertStringToUnicode(textOnDot);
            paintTextOnDot.getTextBounds(strJavaUnicode, 0, textOnDot.length(), textBounds);
            float textWidth = (int) paintTextOnDot.measureText(strJavaUnicode);
            xPosition -= textWidth / 2;
            yPosition += textBounds.height() / 2f;
            canvas.drawText(strJavaUnicode, xPosition, yPosition, paintTextOnDot);
        }
    }

    /**
     * Starts the flash for every dot of the last drawn model whose MIDI number equals note, so the
     * same pitch on several strings flashes together. Chord open strings also flash the string and
     * the open-row circle. Their fret-0 animator is never null, because createDotAnimators built
     * one for every chord dot on fret 0.
     */
    public void animateBy(int note) {
        for (int i = 0; i < selectedChordViewModel.dots.size(); i++) {
            Dot dot = selectedChordViewModel.dots.get(i);
            if (dot.midiNumber == note) {
                dotAnimators.get(i).start();
                if (isChord && dot.fretNumber == 0) {
                    stringAnimators.get(i).start();
                    fret0DotAnimators.get(i).start();
                }
            }
        }
    }

    /**
     * Miniature views use default touch handling. Otherwise every event goes to the gesture
     * detector, and lifting the finger ends the current strum.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isMiniature) {
            boolean result = gestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                isStrumming = false;
            }
            return result;
        }
        return super.onTouchEvent(motionEvent);
    }

    private class FretboardGestureDetectoListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // One touch can produce several callbacks: a dot click or empty click, then an
            // open-row click, then a bare-string click. Returning true keeps the detector
            // delivering scroll and fling events for this gesture.
            Dot touchedDot = getSelectedDot(event);

            if (listener != null) {
                if (touchedDot != null) {
                    listener.onDotClick(touchedDot);
                } else {
                    listener.onEmptyClick();
                }
                Dot fret0Dot = getSelectedDotForFret0(event);
                if (listener != null && fret0Dot != null) {
                    // For chords it reports the model's own dot for that string rather than the
                    // placeholder copy. For scales it reports the placeholder, which carries the
                    // copied dot data.
                    if (isChord) {
                        listener.onDotClick(selectedChordViewModel.dots.get(fret0Dot.stringNumber));
                    } else {
                        listener.onDotClick(fret0Dot);
                    }
                }

                boolean barSelected = isBarSelected(event);
                int selectedString = getSelectedString(event);
                // A tap on a string counts only when it is off the bar and that string has no
                // fretted dot. It then reports the string's model dot, indexed by string number.
                if (!barSelected && selectedString != -1 &&
                        !hasDotsOnString[selectedString]) {
                    listener.onDotClick(selectedChordViewModel.dots.get(selectedString));
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isPrimaryAxisVertical = (Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX()));
            if (isPrimaryAxisVertical && listener != null) {
                listener.onFling(e2.getY() > e1.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Reports one strum per gesture. The finger must move horizontally beyond the touch
            // slop, mostly sideways, and its path must cross a string. The direction flag is true
            // when the finger moved right.
            if (isStrumming) {
                //do nothing, it is already strumming
            } else {
                float x2 = e2.getX();
                float y2 = e2.getY();
                boolean hasSufficientMoved = (Math.abs(x2 - e1.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop());
                boolean movedInPrimaryAxisHorizontally = Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
                if (hasSufficientMoved && movedInPrimaryAxisHorizontally &&
                        (listener != null && isInterceptingString(e1.getX(), e1.getY(), x2, y2, e2))) {
                    listener.onStrum(selectedChordViewModel.dots, (e1.getX() < x2));
                }
            }
            return true;
        }
    }

    /**
     * Extends the line from the gesture's start to its current point and finds its y at each
     * string's x. A string counts as crossed if any historical sample, or the current point when
     * there is no history, lies within 10 px of that y. For example, a start of (100,500) and a
     * current point of (300,520) give slope 0.1, so a string at x 250 gives 515, and a sample at
     * 512 matches. The caller's slop check runs first, so x2 differs from x1 here. Touches above
     * the clip top are ignored.
     */
    private boolean isInterceptingString(float x1, float y1, float x2, float y2, MotionEvent motionEvent) {
        if (motionEvent.getY() < fretBoardClip.top)
            return false;
        float slope = (y2 - y1) / (x2 - x1);
        for (float x3 : stringsCoordX) {
            float y3 = slope * (x3 - x2) + y2;
            if (motionEvent.getHistorySize() > 0) {
                for (int i = 0; i < motionEvent.getHistorySize(); i++) {
                    if (Math.abs(y3 - motionEvent.getHistoricalY(i)) <= 10) {
                        isStrumming = true;
                        return true;
                    }
                }
            } else {
                if (Math.abs(y3 - y2) <= 10) {
                    isStrumming = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callbacks to the host. onStrum receives every dot of the current model.
     */
    public interface ChordViewListener {
        void onStrum(List<Dot> dots, boolean fromTopToBottom);

        void onFling(boolean isDownward);

        void onDotClick(Dot dot);

        void onEmptyClick();
    }

    /**
     * Hit-tests a square around each open-row placeholder. No translation is added because that
     * row is drawn untranslated. The first match wins.
     */
    private Dot getSelectedDotForFret0(MotionEvent event) {
        if (selectedChordViewModel == null) {
            return null;
        }
        for (int i = 0; i < dotsOnFret0.size(); i++) {
            Dot dot = dotsOnFret0.get(i);
            float radius = dot.radius;
            float left = dot.centerX - radius;
            float top = dot.centerY - radius;
            float right = dot.centerX + radius;
            float bottom = dot.centerY + radius;
            if (event.getX() >= left && event.getX() <= right &&
                    event.getY() >= top && event.getY() <= bottom) {
                return dot;
            }
        }
        return null;
    }

    /**
     * barRect is stored in untranslated board coordinates, so the current translation is added to
     * its vertical bounds.
     */
    private boolean isBarSelected(MotionEvent event) {
        return event.getX() >= barRect.left && event.getX() <= barRect.right &&
                event.getY() >= (barRect.top + translationY) && event.getY() <= (barRect.bottom + translationY);
    }

    /**
     * Tests a square around each fretted dot, skipping open and muted ones. Their stored centres
     * are in board coordinates, so translationY is added vertically. The first match in list order
     * wins.
     */
    private Dot getSelectedDot(MotionEvent event) {
        if (selectedChordViewModel == null) {
            return null;
        }
        for (int i = 0; i < selectedChordViewModel.dots.size(); i++) {
            Dot dot = selectedChordViewModel.dots.get(i);
            if (dot.fretNumber <= 0) {
                continue;
            }
            float radius = dot.radius;
            float left = dot.centerX - radius;
            float top = dot.centerY - radius + translationY;
            float right = dot.centerX + radius;
            float bottom = dot.centerY + radius + translationY;
            if (event.getX() >= left && event.getX() <= right &&
                    event.getY() >= top && event.getY() <= bottom) {
                return dot;
            }
        }
        return null;
    }

    /**
     * A string matches within one stroke width on either side of its line and vertically inside
     * the clip. The first match wins, and -1 means no string was hit.
     */
    private int getSelectedString(MotionEvent event) {
        for (int i = 0; i < stringsCoordX.length; i++) {
            float x = stringsCoordX[i];
            float width = paintStrings.get(i).getStrokeWidth();
            if (event.getY() >= fretBoardClip.top && event.getY() <= fretBoardClip.bottom &&
                    event.getX() >= (x - width) && event.getX() <= (x + width)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Data for one chord or scale shape. For chords, the view reads the dots list as one dot per
     * string. compareTo orders by base fret, then by root string index, each reduced to -1, 0 or
     * 1. For example, base frets 3 and 3 with root strings 5 and 2 compare as 1.
     */
    public static class ChordViewModel implements Parcelable, Comparable<ChordViewModel> {
        public int num_of_strings;
        public List<Dot> dots;
        public int barEndingString, barStartingString, barFret;
        public boolean barPresent;
        public int baseFret;
        public String name;
        public String shortName;
        public int indexForRootString;

        public ChordViewModel() {

        }

        /**
         * Fields must be read in the same order writeToParcel writes them; baseFret comes before
         * barFret in both.
         */
        protected ChordViewModel(Parcel in) {
            num_of_strings = in.readInt();
            dots = in.createTypedArrayList(Dot.CREATOR);
            barEndingString = in.readInt();
            barStartingString = in.readInt();
            barPresent = in.readByte() != 0;
            baseFret = in.readInt();
            barFret = in.readInt();
            name = in.readString();
            shortName = in.readString();
            indexForRootString = in.readInt();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(num_of_strings);
            // Paired with createTypedArrayList(Dot.CREATOR) in the parcel constructor.
            dest.writeTypedList(dots);
            dest.writeInt(barEndingString);
            dest.writeInt(barStartingString);
            dest.writeByte((byte) (barPresent ? 1 : 0));
            dest.writeInt(baseFret);
            dest.writeInt(barFret);
            dest.writeString(name);
            dest.writeString(shortName);
            dest.writeInt(indexForRootString);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChordViewModel> CREATOR = new Creator<ChordViewModel>() {
            @Override
            public ChordViewModel createFromParcel(Parcel in) {
                return new ChordViewModel(in);
            }

            @Override
            public ChordViewModel[] newArray(int size) {
                return new ChordViewModel[size];
            }
        };

        @Override
        public int compareTo(ChordViewModel other) {
            int absoluteDiff = Integer.signum(this.baseFret - other.baseFret);
            if (absoluteDiff == 0) {
                return Integer.signum(this.indexForRootString - other.indexForRootString);
            }
            return absoluteDiff;
        }
    }

    /**
     * One note position. The view treats fretNumber -1 as muted and 0 as open, and uses
     * stringNumber as a string index. centerX, centerY and radius are screen positions written
     * during drawing and are parcelled with the rest.
     */
    public static class Dot implements Parcelable {
        public int finger, midiNumber, stringNumber, fretNumber;
        public String interval, pitch, note;
        public float centerX,centerY;
        public boolean isRoot;
        public float radius;



        public Dot() {

        }

        /**
         * The read order must match writeToParcel, with isRoot as a single byte right after
         * finger.
         */
        protected Dot(Parcel in) {
            this.finger = in.readInt();
            this.isRoot = in.readByte() != 0;
            this.midiNumber = in.readInt();
            this.stringNumber = in.readInt();
            this.fretNumber = in.readInt();
            this.interval = in.readString();
            this.pitch = in.readString();
            this.note = in.readString();
            this.centerX = in.readFloat();
            this.centerY = in.readFloat();
            this.radius = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.finger);
            dest.writeByte(this.isRoot ? (byte) 1 : (byte) 0);
            dest.writeInt(this.midiNumber);
            dest.writeInt(this.stringNumber);
            dest.writeInt(this.fretNumber);
            dest.writeString(this.interval);
            dest.writeString(this.pitch);
            dest.writeString(this.note);
            dest.writeFloat(this.centerX);
            dest.writeFloat(this.centerY);
            dest.writeFloat(this.radius);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Dot> CREATOR = new Creator<Dot>() {
            @Override
            public Dot createFromParcel(Parcel in) {
                return new Dot(in);
            }

            @Override
            public Dot[] newArray(int size) {
                return new Dot[size];
            }
        };
    }
}
