/*
 * Drives the tuner screen's visual feedback. It slides a pick image up into view, shows a left or
 * right arrow with its CustomArrowAnimation, fades out the detected-note image, runs a clock
 * drawable that reports back after a delay, and flashes a green border when tuning ends. All views
 * and the clock drawable come from the Builder; the constructor copies them and builds the border
 * and arrow animations once. The isFadeNoteFinished flag links the note fade and the pick: while a
 * fade runs, startFenderPick does nothing. Events go back to the caller through
 * TuneAnimationListener.
 */
package com.valvanor.tuner.customui;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;

import java.lang.ref.WeakReference;

public class TuneAnimations {

    /**
     * Pixels below its resting place where the pick starts; it slides up by this distance.
     */
    private static final int FENDER_PICK_Y_MOVEMENT = 500;
    /**
     * Horizontal distance handed to the arrow animations: positive for the left arrow, negated for
     * the right.
     */
    private static final int ARROW_MOVEMENT = 50;
    /**
     * Pick slide duration in milliseconds.
     */
    private static final int PICK_ANIMATION_DURATION = 1000;
    /**
     * Duration in milliseconds of the single green border flash.
     */
    private static final int FINISH_TUNING_ANIMATION_PERIOD = 500;

    /**
     * Note fade duration in milliseconds.
     */
    private static final int DURATION_NOTE_FADE_OUT = 2000;

    // The listener to send event from the animations.
    private TuneAnimationListener listener;

    /**
     * Callbacks fired from animation start and end events and from the delayed clock runnable;
     * they are invoked without null checks, so the Builder's listener must be non-null.
     */
    public interface TuneAnimationListener {
        void onNotifyNoteFadeOutFinished();

        void onFinalAnimationStarted();

        void onFinalAnimationFinished();

        /**
         * Receives the MIDI note that was passed to startInTuneClock, once the clock delay has
         * elapsed.
         */
        void onFinalClockAnimationFinished(final int midiNoteInTune);
    }

    private ImageView leftIndicatorImageView;
    private ImageView rightIndicatorImageView;
    private ImageView pluckGuitarImageView;
    private ImageView currentNoteDetected;
    private ImageView imageViewAnimatedClock;
    private ImageView borderGreenImageView;
    private Animatable clockAnimationDrawable;
    private CustomArrowAnimation leftArrowAnimation;
    private CustomArrowAnimation rightArrowAnimation;
    private Animation inTuneFlashingAlphaAnimation;
    /**
     * True while no note fade is running; it starts true so the pick can be shown before any fade
     * has happened.
     */
    private boolean isFadeNoteFinished = true;

    /**
     * Posted to the Handler by startInTuneClock. It holds the instance only weakly, so a pending
     * post does not keep it reachable, and it does nothing if the instance has been collected.
     */
    private static class InTuneClockAnimationRunnable implements Runnable {
        private final WeakReference<TuneAnimations> weakReference;
        private final int midiNoteInTune;

        InTuneClockAnimationRunnable(TuneAnimations tuneAnimations, final int midiNoteInTune) {
            weakReference = new WeakReference<>(tuneAnimations);
            this.midiNoteInTune = midiNoteInTune;
        }

        @Override
        public void run() {
            TuneAnimations tuneAnimations = weakReference.get();
            if (tuneAnimations == null) {
                return;
            }
            tuneAnimations.listener.onFinalClockAnimationFinished(midiNoteInTune);
        }
    }

    /**
     * Replaced on each startInTuneClock and kept so stopClockAnimation can remove the pending
     * post.
     */
    private Handler handlerClockAnimation;
    private InTuneClockAnimationRunnable runnable;

    /**
     * Takes the listener and every view from the builder; initializeAnimations must run after
     * these assignments because the arrow animations are built around the arrow views.
     */
    public TuneAnimations(Builder builder) {
        listener = builder.listener;
        leftIndicatorImageView = builder.leftIndicatorImageView;
        rightIndicatorImageView = builder.rightIndicatorImageView;
        pluckGuitarImageView = builder.pluckGuitarImageView;
        currentNoteDetected = builder.currentNoteDetected;
        imageViewAnimatedClock = builder.imageViewAnimatedClock;
        borderGreenImageView = builder.borderGreenImageView;

        clockAnimationDrawable = builder.clockAnimationDrawable;

        initializeAnimations();
    }

    /**
     * Hides the pick and right arrow, shows the left arrow and restarts its animation after
     * cancelling the right one. If the pick or either arrow view is missing, it returns right
     * after stopping the pick.
     */
    public void animateLeftArrow() {
        stopFenderPick();
        if (!areValidArrowImageViews()) {
            return;
        }

        pluckGuitarImageView.setVisibility(View.INVISIBLE);
        rightIndicatorImageView.setVisibility(View.INVISIBLE);
        leftIndicatorImageView.setVisibility(View.VISIBLE);

        rightArrowAnimation.destroyAnimation();
        leftArrowAnimation.moveArrowAtInitialSpeed();
    }

    /**
     * Mirror of animateLeftArrow for the right arrow.
     */
    public void animateRightArrow() {
        stopFenderPick();
        if (!areValidArrowImageViews()) {
            return;
        }

        pluckGuitarImageView.setVisibility(View.INVISIBLE);
        leftIndicatorImageView.setVisibility(View.INVISIBLE);
        rightIndicatorImageView.setVisibility(View.VISIBLE);

        leftArrowAnimation.destroyAnimation();
        rightArrowAnimation.moveArrowAtInitialSpeed();
    }

    /**
     * Both arrow animations are destroyed before the view check, so they stop even when a view is
     * missing; only the visibility changes need all three views.
     */
    public void stopAllArrows() {
        stopFenderPick();
        leftArrowAnimation.destroyAnimation();
        rightArrowAnimation.destroyAnimation();

        if (!areValidArrowImageViews()) {
            return;
        }
        leftIndicatorImageView.setVisibility(View.INVISIBLE);
        rightIndicatorImageView.setVisibility(View.INVISIBLE);
    }

    public void startFenderPick() {
        if (pluckGuitarImageView == null) {
            return;
        }
        // Skipped while a note fade runs (flag false), so the pick cannot appear over the fading
        // note.
        if (isFadeNoteFinished) {
            // Y offset goes from 500 to 0, so the pick rises into its laid-out position over 1000
            // ms and slows near the end.
            TranslateAnimation fenderPickAnimation = new TranslateAnimation(0,
                    0,
                    FENDER_PICK_Y_MOVEMENT,
                    0);

            fenderPickAnimation.setInterpolator(new DecelerateInterpolator());
            fenderPickAnimation.setDuration(PICK_ANIMATION_DURATION);

            pluckGuitarImageView.setVisibility(View.VISIBLE);
            pluckGuitarImageView.startAnimation(fenderPickAnimation);
            fenderPickAnimation.startNow();
        }
    }

    public void stopFenderPick() {
        if (pluckGuitarImageView == null) {
            return;
        }
        // Detaching and clearing the animation stops any running slide before the view is hidden.
        pluckGuitarImageView.setAnimation(null);
        pluckGuitarImageView.clearAnimation();
        pluckGuitarImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades the note view from opaque to transparent over 2000 ms, speeding up toward the end. On
     * completion it hides the view, sets the flag back to true and notifies the listener. The pick
     * is stopped and the flag cleared first, so startFenderPick is blocked until the fade ends.
     */
    public void startNoteFadeOut() {
        if (currentNoteDetected == null) {
            return;
        }
        stopFenderPick();
        isFadeNoteFinished = false;

        // Fade out animation for the current note.
        AlphaAnimation fadeNoteOutAnimation = new AlphaAnimation(1, 0);
        fadeNoteOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeNoteOutAnimation.setDuration(DURATION_NOTE_FADE_OUT);

        AnimationListener listener = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                currentNoteDetected.setVisibility(View.INVISIBLE);
                isFadeNoteFinished = true;
                TuneAnimations.this.listener.onNotifyNoteFadeOutFinished();
            }
        };

        fadeNoteOutAnimation.setAnimationListener(listener);

        // The border is optional; it is hidden so it does not show during the fade.
        if (borderGreenImageView != null) {
            borderGreenImageView.setVisibility(View.INVISIBLE);
        }
        // Made visible first because a previous fade left it INVISIBLE.
        currentNoteDetected.setVisibility(View.VISIBLE);
        currentNoteDetected.startAnimation(fadeNoteOutAnimation);
        fadeNoteOutAnimation.startNow();
    }

    /**
     * Cancels the fade and reopens startFenderPick; the view's visibility is left as it is.
     */
    public void stopNoteFadeOut() {
        if (currentNoteDetected == null) {
            return;
        }
        currentNoteDetected.setAnimation(null);
        currentNoteDetected.clearAnimation();
        isFadeNoteFinished = true;
    }

    /**
     * Requires the clock view and drawable from the Builder, because they are used without null
     * checks. Stopping first cancels any earlier pending callback, so only the latest midiNote is
     * reported. The Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one. The delay comes from the clock_animation_milli_seconds integer resource.
     */
    public void startInTuneClock(final int midiNote) {

        stopClockAnimation();

        // Show the clock and start the animation.

        imageViewAnimatedClock.setVisibility(View.VISIBLE);
        clockAnimationDrawable.start();

        runnable = new InTuneClockAnimationRunnable(this, midiNote);
        handlerClockAnimation = new Handler();
        Resources resources = TunerApp.getApplicationResources();
        int clockAnimationMilliSeconds = resources.getInteger(R.integer.clock_animation_milli_seconds);
        handlerClockAnimation.postDelayed(runnable, clockAnimationMilliSeconds);
    }

    /**
     * Stops the drawable, hides the clock and removes the pending callback. It also works before
     * any start, since the handler and runnable are checked for null.
     */
    public void stopClockAnimation() {
        clockAnimationDrawable.stop();
        imageViewAnimatedClock.setAnimation(null);
        imageViewAnimatedClock.clearAnimation();
        imageViewAnimatedClock.setVisibility(View.INVISIBLE);

        if ((handlerClockAnimation != null) && (runnable != null))
            handlerClockAnimation.removeCallbacks(runnable);
    }

    /**
     * Needs the pick, border and flashing animation, or else it does nothing. It shows the border
     * and flashes it once, from opaque to transparent in 500 ms. onFinalAnimationStarted fires
     * before the animation begins, and onFinalAnimationFinished fires from its end listener.
     */
    public void setEndingTune() {
        if ((pluckGuitarImageView == null) || (borderGreenImageView == null) || (inTuneFlashingAlphaAnimation == null)) {
            return;
        }
        pluckGuitarImageView.clearAnimation();
        borderGreenImageView.setVisibility(View.VISIBLE);
        borderGreenImageView.setAnimation(inTuneFlashingAlphaAnimation);

        // Notify the listener that the ending animation has started.
        listener.onFinalAnimationStarted();

        inTuneFlashingAlphaAnimation.startNow();
    }

    /**
     * Called once from the constructor; the same border animation object is reused by every
     * setEndingTune call.
     */
    private void initializeAnimations() {
        // Create and prepare animations.

        // Border green flashing animation.
        inTuneFlashingAlphaAnimation = new AlphaAnimation(1, 0);
        inTuneFlashingAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        inTuneFlashingAlphaAnimation.setRepeatCount(0);
        inTuneFlashingAlphaAnimation.setDuration(FINISH_TUNING_ANIMATION_PERIOD);
        // With fillAfter false the faded state is not kept, so the still-visible border draws
        // normally again after the flash.
        inTuneFlashingAlphaAnimation.setFillAfter(false);
        inTuneFlashingAlphaAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Notify the listener that the ending animation has finished.
                listener.onFinalAnimationFinished();
            }
        });

        // Left arrow animation.
        leftArrowAnimation = new CustomArrowAnimation.Builder(leftIndicatorImageView)
                .horizontalMovementX(ARROW_MOVEMENT)
                .build();

        // Right arrow movement.
        rightArrowAnimation = new CustomArrowAnimation.Builder(rightIndicatorImageView)
                .horizontalMovementX(-ARROW_MOVEMENT)
                .build();
    }

    /**
     * True only when the pick and both arrow views are set, because the arrow methods change the
     * visibility of all three.
     */
    private boolean areValidArrowImageViews() {
        return (pluckGuitarImageView != null) && (rightIndicatorImageView != null) && (leftIndicatorImageView != null);
    }

    /**
     * Only the listener is needed up front, and every view setter is optional. The methods above
     * skip work when their view is missing, except the clock methods.
     */
    public static class Builder {
        private TuneAnimationListener listener;
        private ImageView leftIndicatorImageView;
        private ImageView rightIndicatorImageView;
        private ImageView pluckGuitarImageView;
        private ImageView currentNoteDetected;
        private ImageView imageViewAnimatedClock;
        private ImageView borderGreenImageView;
        private Animatable clockAnimationDrawable;

        public Builder(TuneAnimationListener listener) {
            this.listener = listener;
        }

        public Builder leftArrow(final ImageView leftIndicatorImageView) {
            this.leftIndicatorImageView = leftIndicatorImageView;
            return this;
        }

        public Builder rightArrow(final ImageView rightIndicatorImageView) {
            this.rightIndicatorImageView = rightIndicatorImageView;
            return this;
        }

        public Builder fenderPick(final ImageView pluckGuitarImageView) {
            this.pluckGuitarImageView = pluckGuitarImageView;
            return this;
        }

        public Builder currentNote(final ImageView currentNoteDetected) {
            this.currentNoteDetected = currentNoteDetected;
            return this;
        }

        public Builder counterClock(final ImageView imageViewAnimatedClock) {
            this.imageViewAnimatedClock = imageViewAnimatedClock;
            return this;
        }

        public Builder greenSplashBorder(final ImageView borderGreenImageView) {
            this.borderGreenImageView = borderGreenImageView;
            return this;
        }

        public Builder animatedClockDrawable(final Animatable clockAnimationDrawable) {
            this.clockAnimationDrawable = clockAnimationDrawable;
            return this;
        }

        public TuneAnimations build() {
            return new TuneAnimations(this);
        }
    }
}
