package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.view.LevelView;

/**
 * Turns a vertical touch position into a level within [min, max] and back. y is in pixels with 0
 * at the top of a screen of the given height, so the top is max and the bottom min.
 */
public class LevelPresenter {

    private final LevelView view;
    private final int min;
    private final int max;
    private int current;

    public LevelPresenter(LevelView view, int min, int max, int current) {
        this.view = view;
        this.min = min;
        this.max = max;
        this.current = current;
    }

    /**
     * Shows the starting level without reporting it as a change.
     */
    public void initialize(int height) {
        view.setLevel(positionOf(current, height));
        view.updateLevelText(String.valueOf(current));
    }

    /**
     * A touch at y sets the level, clamped to the range, and reports it.
     */
    public void processPosition(int y, int height) {
        double value = Math.floor((1.0 - (double) y / height) * (max - min) + min);
        current = (int) Math.max(min, Math.min(max, value));
        view.setLevel(positionOf(current, height));
        view.updateLevel(current);
        view.updateLevelText(String.valueOf(current));
    }

    /**
     * Moves the meter to a level set elsewhere (tap tempo), which has already been reported.
     */
    public void processPositionByBpm(int bpm, int height) {
        current = bpm;
        view.setLevel(positionOf(bpm, height));
    }

    private int positionOf(int value, int height) {
        return (int) Math.floor((1.0 - (double) (value - min) / (max - min)) * height);
    }
}
