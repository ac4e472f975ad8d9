/*
 * Callbacks for showing a level by id, a normalized amount, or text.
 */
package com.valvanor.tuner.view;

public interface LevelView {

    void setLevel(final int levelId);

    void updateLevel(final float normalized);

    void updateLevelText(final String levelText);
}
