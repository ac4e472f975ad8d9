/*
 * Moves an arrow image back and forth. The Builder collects the image and a horizontal offset.
 * moveArrowAtInitialSpeed starts a translate animation that repeats endlessly in reverse mode, and
 * destroyAnimation cancels it and clears it from the view so it can be started again.
 */
package com.valvanor.tuner.customui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Moves an arrow image sideways and back, over and over, until destroyed. Does nothing without an
 * image.
 */
public class CustomArrowAnimation {

    private static final int DURATION_MS = 600;

    private final ImageView arrow;
    private final int movementX;
    private TranslateAnimation animation;

    private CustomArrowAnimation(Builder builder) {
        arrow = builder.arrow;
        movementX = builder.movementX;
    }

    /** Starts the movement, unless it is already running. */
    public void moveArrowAtInitialSpeed() {
        // A non-null animation marks the movement as running, so repeated calls do not restart it.
        if (arrow == null || animation != null) {
            return;
        }
        animation = new TranslateAnimation(0, movementX, 0, 0);
        animation.setDuration(DURATION_MS);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE makes each 600 ms pass go out to movementX and the next pass come back to 0.
        animation.setRepeatMode(Animation.REVERSE);
        arrow.startAnimation(animation);
    }

    public void destroyAnimation() {
        if (arrow == null || animation == null) {
            return;
        }
        animation.cancel();
        arrow.clearAnimation();
        animation = null;
    }

    public static class Builder {
        private final ImageView arrow;
        /**
         * Stays 0 unless horizontalMovementX is called, which gives an animation with no visible
         * movement.
         */
        private int movementX;

        public Builder(ImageView arrow) {
            this.arrow = arrow;
        }

        public Builder horizontalMovementX(int movementX) {
            this.movementX = movementX;
            return this;
        }

        public CustomArrowAnimation build() {
            return new CustomArrowAnimation(this);
        }
    }
}
